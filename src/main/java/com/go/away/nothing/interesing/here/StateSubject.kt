package com.go.away.nothing.interesing.here

import rx.subjects.BehaviorSubject

/**
 * A state with a starting value: subscribers get the current value first.
 */
class StateSubject<T : Any>(initial: T) : RxSubjectHolder<T, T>(BehaviorSubject.create(initial))
