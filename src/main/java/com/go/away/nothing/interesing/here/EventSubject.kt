package com.go.away.nothing.interesing.here

import rx.subjects.PublishSubject

/**
 * A stream of events: subscribers see only what is emitted after they subscribe.
 */
class EventSubject<T : Any> : RxSubjectHolder<T, T>(PublishSubject.create())
