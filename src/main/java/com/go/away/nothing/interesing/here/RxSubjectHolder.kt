/*
 * Wraps an Rx subject: emit and set push values to it; observe, values and backpressureSubject
 * return a fresh buffered view each time; asObservable hides the subject without buffering;
 * getMainThreadObservable delivers the buffered view on the Android main thread.
 */
package com.go.away.nothing.interesing.here

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.Subject

abstract class RxSubjectHolder<T, R>(private val subject: Subject<T, R>) {

    val backpressureSubject: Observable<R>
        get() = subject.onBackpressureBuffer()

    fun emit(value: T) = subject.onNext(value)

    fun set(value: T) = emit(value)

    fun observe(): Observable<R> = backpressureSubject

    fun values(): Observable<R> = backpressureSubject

    fun asObservable(): Observable<R> = subject.asObservable()

    fun getMainThreadObservable(): Observable<R> {
        return backpressureSubject.observeOn(AndroidSchedulers.mainThread())
    }
}
