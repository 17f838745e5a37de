/*
 * Carries Int events: poster wraps the serialized subject for emitting, and events wraps one
 * shared, buffered stream of them.
 */
package com.go.away.nothing.interesing.here

import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

class EventBus {
    private val eventBus: SerializedSubject<Int, Int> = PublishSubject.create<Int>().toSerialized()
    val events: EventTypeFilter = EventTypeFilter(eventBus.onBackpressureBuffer().share())

    val poster: SubjectEmitter
        get() = SubjectEmitter(eventBus)

}
