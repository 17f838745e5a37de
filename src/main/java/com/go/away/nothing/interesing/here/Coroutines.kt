package com.go.away.nothing.interesing.here

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object Coroutines {

	/**
	 * Starts a coroutine running [block] in the context of [scope] combined with [context].
	 *
	 * A lazy [start] creates a [LazyCoroutine] holding [block]; otherwise a [BlockingCoroutine]
	 * is created. The coroutine is started according to [start] and returned as its [Job].
	 */
	internal fun startCoroutine(
		scope: AppScope,
		context: CoroutineContext = EmptyCoroutineContext,
		start: CoroutineStart = CoroutineStart.DEFAULT,
		block: suspend AppScope.() -> Any?
	): Job {

		val context = ContextUtils2.newContext(scope, context)
		val coroutine = when {
			// A lazy coroutine keeps block so it can run when it is started later.
			start.isLazy() -> LazyCoroutine(context, block)
			else -> BlockingCoroutine(context, true)
		}
		// The coroutine is passed both as the receiver and as the completion of block.
		coroutine.start(start, coroutine, block)

		return coroutine
	}

	/**
	 * Calls [block] with the current context combined with [context], suspends until it
	 * completes, and returns its result. The combined context is checked for cancellation first.
	 */
	internal suspend fun <T> withContext(
		context: CoroutineContext,
		block: suspend AppScope.() -> T
	): T {
		// Each branch's value is what this returns: either the block's result or the suspension
		// marker.
		return suspendCoroutineUninterceptedOrReturn {

			val uCont = it
			val oldContext = uCont.context
			val newContext = ContextUtils2.combineContexts(oldContext, context)

			// always check for cancellation
			ContextChecker.ensureActive(newContext)

			if (newContext === oldContext) {
				// The context is unchanged, run the block in place.
				val coroutine = ContextContinuation(newContext, uCont)
				// Runs block directly in the caller's frame with no dispatch.
				@Suppress("UNCHECKED_CAST")
				CoroutineStarter.runCoroutineForResult(coroutine, coroutine, block as (Any?, Continuation<Any?>) -> Any?)
			} else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
				// Same interceptor: run in place with the thread context switched for the block.
				val coroutine = ThreadContextContinuation(newContext, uCont)
				// The finally restores the thread context whether block returns, suspends or
				// throws.
				val oldValue = updateThreadContext(newContext, null)
				try {
					@Suppress("UNCHECKED_CAST")
					CoroutineStarter.runCoroutineForResult(coroutine, coroutine, block as (Any?, Continuation<Any?>) -> Any?)
				} finally {
					restoreThreadContext(newContext, oldValue)
				}
			} else {
				// Different interceptor: dispatch the block and wait for its result.
				val coroutine = DeferredCoroutine<T>(newContext, uCont)

				Launcher.startCancellable(
					block,
					coroutine, coroutine
				)

				// Returns the result if block already finished, otherwise the suspension marker.
				coroutine.getResult()
			}
		}
	}
}
