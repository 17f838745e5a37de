/*
 * Wraps a BehaviorSubject, seeded with initial only when it isn't null.
 */
package com.go.away.nothing.interesing.here

import rx.subjects.BehaviorSubject

class ValueSubject<T>(initial: T? = null) :
    RxSubjectHolder<T, T>(if (initial == null) BehaviorSubject.create() else BehaviorSubject.create(initial))
