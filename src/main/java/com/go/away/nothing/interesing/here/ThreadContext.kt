package com.go.away.nothing.interesing.here

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

/**
 * Marker compared by identity to skip restoring.
 */
@JvmField
val NO_THREAD_ELEMENTS: dk1 = dk1("NO_THREAD_ELEMENTS")
private val countAll: Function2<Any?, CoroutineContext.Element, Any?> = ThreadCountFunction
private val findOne: Function2<dm1<Any?>?, CoroutineContext.Element, dm1<Any?>?> = ThreadElementFinder
private val updateState: Function2<im1, CoroutineContext.Element, im1> = ThreadStateAccumulator


/*
 * Restores the thread context elements of the context to the given old state.
 */
fun restoreThreadContext(context: CoroutineContext, oldState: Any) {
    if (oldState === NO_THREAD_ELEMENTS) return // very fast path when there are no ThreadContextsElements in the context
    // An im1 means several elements were updated; anything else is the value returned by the
    // single element's U.
    if (oldState is im1) {
        /*
         * Several thread context elements: restore them by iterating over the thread state
         */
        oldState.b(context)
    } else {
        (context.fold(null, findOne) as dm1<Any?>).v(
            context,
            oldState
        ) // single thread context element: restore it directly
    }
}

/**
 * Returns 0 when the context has no [dm1] instances, the instance itself when there is exactly one,
 * and otherwise the number of [dm1] instances in the specified context.
 */
fun threadElementCount(context: CoroutineContext): Any = context.fold(0, countAll)!!

/**
 * Updates the state of all thread context elements.
 *
 * If [state] is not explicitly specified, then an optimal value is computed via [threadElementCount].
 */
@Suppress("UNCHECKED_CAST")
fun updateThreadContext(context: CoroutineContext, state: Any?): Any? {
    // Without a given state, the count is computed by folding the whole context.
    val countOrElement = state ?: threadElementCount(context)
    return when {
        countOrElement == 0 -> NO_THREAD_ELEMENTS // very fast path when there are no ThreadContextsElements in the context
        // An Int here is always at least 2: zero returns above, and a single element is counted as
        // itself.
        countOrElement is Int -> context.fold(
            im1(context, countOrElement),
            updateState
        )
        else -> // single thread context element
            (countOrElement as dm1<Any?>).U(context)
    }
}
