/*
 * Pushes integer values into a serialized Rx subject for its subscribers.
 */
package com.go.away.nothing.interesing.here

import rx.subjects.SerializedSubject

class SubjectEmitter(private val subject: SerializedSubject<Int, Int>) {
    fun emit(value: Int) {
        subject.onNext(value)
    }
}
