package com.go.away.nothing.interesing.here

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.Subject

abstract class RxSubjectHolder(private val subject: Subject<Any?, Any?>) {

    /**
     * Each read wraps the subject anew, buffering items a slow subscriber has not yet requested.
     */
    val backpressureSubject: Observable<Any?>
        get() = subject.onBackpressureBuffer()

    fun emit(any: Any) = subject.onNext(any)

    fun getMainThreadObservable(): Observable<Any?> {
        return backpressureSubject.observeOn(AndroidSchedulers.mainThread())
    }
}
