package com.go.away.nothing.interesing.here

import java.util.ArrayList

internal fun identity(comp: Any? = null): Any? = comp

// Holds a single element directly and switches to an ArrayList once a second one is added.
internal fun appendElement(
    origin: Any?,
    value: Any?,
): Any? = when {
    // A null value appended to null stays null. A first value that is itself an ArrayList is later
    // treated as the list.
    origin == null -> {
        val next: Any? = value
        identity(next)
    }

    origin is ArrayList<*> -> {
        (origin as ArrayList<Any?>).add(value)
        val next: Any? = origin
        identity(next)
    }

    else -> {
        // The list is created with room for four elements.
        val list = ArrayList<Any?>(4).apply {
            add(origin)
            add(value)
        }
        val next: Any? = list
        identity(next)
    }
}
