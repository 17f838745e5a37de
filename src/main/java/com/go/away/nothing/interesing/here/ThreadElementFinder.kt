package com.go.away.nothing.interesing.here

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

/**
 * Keeps the first dm1 in fold order and ignores any later one.
 */
object ThreadElementFinder : Function2<dm1<Any?>?, CoroutineContext.Element, dm1<Any?>?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        found: dm1<Any?>?,
        element: CoroutineContext.Element
    ) = found ?: element as? dm1<Any?>
}
