/*
 * Starts and drives suspend functions given as plain (receiver, continuation) lambdas.
 * startCoroutine runs one until its first suspension with the completion's context applied to the
 * current thread, and routes a result or a thrown exception into the continuation rather than to
 * the caller. runCoroutineForResult runs one directly against a ContextContinuation and turns the
 * outcome into a return value, a rethrow or COROUTINE_SUSPENDED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.go.away.nothing.interesing.here

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

object CoroutineStarter {
    fun startCoroutine(
        function: (Any?, Continuation<Any?>) -> Any?,
        receiver: Any?,
        completion: Continuation<Any?>,
    ) {
        val resultContinuation = probeCoroutineCreated(completion)
        val invokeResult = try {
            val context = completion.context
            val countOrElement = updateThreadContext(context, null)
            try {
                function(receiver, resultContinuation)
            } finally {
                // Runs in finally so the thread's previous context comes back even when function
                // throws.
                restoreThreadContext(context, countOrElement)
            }
        } catch (throwable: Throwable) {
            resultContinuation.resumeWith(Result.failure(throwable))
            return
        }
        // COROUTINE_SUSPENDED means the function resumes resultContinuation itself later, so it is
        // only resumed here for an immediate result.
        if (invokeResult !== COROUTINE_SUSPENDED) {
            resultContinuation.resumeWith(Result.success(invokeResult as Any?))
        }
    }

    fun runCoroutineForResult(
        coroutine: ContextContinuation,
        receiver: Any?,
        function: (Any?, Continuation<Any?>) -> Any?,
    ): Any? {
        val result: Any? = try {
            function(receiver, coroutine)
        } catch (throwable: Throwable) {
            // Wrapping the exception lets it pass through processResult like any other result.
            CompletedExceptionally(throwable, false)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val processResult = coroutine.processResult(result)
        return if (processResult === CoroutineSignals.PENDING) COROUTINE_SUSPENDED
        else if (processResult is CompletedExceptionally) throw processResult.cause
        else CoroutineSignals.unwrap(processResult)
    }
}
