/*
 * Base for contexts looked up by typed Key; EmptyContext answers null for every key.
 */
package com.go.away.nothing.interesing.here

abstract class KeyedContext {
    val elements = mutableMapOf<Any, Any>()

    abstract operator fun get(key: KeyedContext.Key<*>): Any?

    interface Key<T>


    object EmptyContext : KeyedContext() {
        override operator fun get(key: KeyedContext.Key<*>): Any? = null
    }
}
