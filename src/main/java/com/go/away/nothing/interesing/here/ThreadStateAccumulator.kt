package com.go.away.nothing.interesing.here

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2

object ThreadStateAccumulator : Function2<im1, CoroutineContext.Element, im1> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        state: im1,
        element: CoroutineContext.Element
    ): im1 {
        // Hands each dm1 with its U result to state.a; other elements leave state unchanged.
        if (element is dm1<*>) state.a(element as dm1<Any?>, element.U(state.a))
        return state
    }
}
