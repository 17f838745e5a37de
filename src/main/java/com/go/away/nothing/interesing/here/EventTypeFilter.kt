/*
 * Narrows a stream of Int events to those equal to one requested type.
 */
package com.go.away.nothing.interesing.here

import rx.Observable

class EventTypeFilter(private val observable: Observable<Int>) {
    fun ofType(type: Int): Observable<Int> = observable
        .filter { value -> value == type }
}
