package com.go.away.nothing.interesing.here

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

object ThreadCountFunction : Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(
        countOrElement: Any?,
        element: CoroutineContext.Element
    ): Any? = when (element) {
        is dm1<*> -> {
            val count = countOrElement as? Int ?: 1
            // The first match turns 0 into the element; a second match sees a non-Int, counts 1,
            // and returns 2.
            if (count == 0) element else count + 1
        }
        else -> countOrElement
    }
}
