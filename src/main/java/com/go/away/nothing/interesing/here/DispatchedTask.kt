/*
 * Resumes a coroutine continuation as a dispatched task. run takes the state from takeState and
 * decides whether to cancel, fail or deliver a value. It then resumes the wrapped continuation
 * inside that continuation's thread context. Subclasses supply delegate, takeState and
 * onCancellation, and may override how a state maps to an exception or a value. Any throwable that
 * escapes the resume or afterTask goes to handleFatalException, which wraps it and reports it
 * through the delegate's context.
 */
package com.go.away.nothing.interesing.here

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal abstract class DispatchedTask<in T>(
    public var resumeMode: Int
) : SchedulerTask() {
    internal abstract val delegate: Continuation<T>

    /**
     * Only a CompletedExceptionally state counts as a failure; any other state yields null and is
     * treated as a success value.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T

    public abstract fun takeState(): Any?

    public abstract fun onCancellation(state: Any?, cause: Throwable)

    public override fun run() {
        val taskContext = this.task
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val continuationContext = continuation.context
            // Install the continuation's thread context while resuming it
            val oldValue = updateThreadContext(continuationContext, delegate.countOrElement)
            // The undispatched completion is looked up only when updateThreadContext actually
            // installed thread elements.
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                updateUndispatchedCompletion(continuation, continuationContext, oldValue)
            } else {
                null
            }
            try {
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                // Only a successful state in a cancellable resume mode checks the Job, so an
                // exceptional state is delivered unchanged even if the job has been cancelled.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // Suppose the job was cancelled before this task ran: onCancellation receives the
                // unused state, and the continuation resumes with the job's cancellation exception
                // instead of the value.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // The old thread context is restored unless clearThreadContext on the undispatched
                // completion returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(continuationContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even when resuming threw, and runCatching captures its own failure so
            // that both failures reach handleFatalException.
            val result = kotlin.runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both failures exist, the afterTask failure is attached as suppressed to the resume
        // failure, which then becomes the reported cause.
        if (exception !== null && finallyException !== null) exception.addSuppressed(finallyException)
        val cause = exception ?: finallyException!!
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause)
        handleCoroutineException(this.delegate.context, reason)
    }
}
