package com.go.away.nothing.interesing.here

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class CoroutineUtils {

    companion object {

        // Adds a new job to the context unless it already has one
        @JvmStatic
        fun createScope(context: CoroutineContext): AppScope {
            return ContextBackedScope(if (context[ScopeJob] == null) context + ContextChecker.createJob() else context)
        }

        @JvmStatic
        fun isScopeActive(scope: AppScope): Boolean {
            // A scope without a ScopeJob counts as active.
            return scope.coroutineContext[ScopeJob]?.isActive ?: true
        }

        /**
         * suspendCoroutineUninterceptedOrReturn hands back any result other than
         * COROUTINE_SUSPENDED directly, so fn can finish without suspending.
         */
        @JvmStatic
        suspend fun <A> runCoroutine(fn: suspend AppScope.() -> A): A =
            suspendCoroutineUninterceptedOrReturn { uCont ->
                val coroutine = ContextContinuation(uCont.context, uCont)
                // A suspend lambda is, compiled, a function of its receiver and a continuation.
                @Suppress("UNCHECKED_CAST")
                CoroutineStarter.runCoroutineForResult(coroutine, coroutine, fn as (Any?, Continuation<Any?>) -> Any?)
            }
    }
}
