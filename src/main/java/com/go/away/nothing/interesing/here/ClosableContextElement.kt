/*
 * Base for closable coroutine context elements.
 */
package com.go.away.nothing.interesing.here

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

public abstract class ClosableContextElement : CoroutineContextElement(), Closeable {
    /**
     * Matches elements under the base key only when they cast to this type.
     */
    @OptIn(ExperimentalStdlibApi::class)
    public companion object Key : AbstractCoroutineContextKey<CoroutineContextElement, ClosableContextElement>(CoroutineContextElement, { it as? ClosableContextElement })
}
