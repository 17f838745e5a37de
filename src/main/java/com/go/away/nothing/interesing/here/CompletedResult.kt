/*
 * Holds a result with two optional cancellation handlers, an idempotent-resume value and a cancel
 * cause; isCancelled is true whenever a cause is set.
 */
package com.go.away.nothing.interesing.here

internal data class CompletedResult(
    val result: Any?,
    val cancelHandler: pf? = null,
    val onCancellation: ((cause: Throwable) -> Unit)? = null,
    val idempotentResume: Any? = null,
    val cancelCause: Throwable? = null
) {
    val isCancelled: Boolean get() = cancelCause != null

    /**
     * Each non-null handler goes, with the cause, to the cancellable's k or p respectively.
     */
    fun invokeHandlers(cancellable: tf<*>, cause: Throwable?) {
        cancelHandler?.let { cancellable.k(it, cause) }
        onCancellation?.let { cancellable.p(it, cause) }
    }

    override fun toString(): String =
        "CompletedContinuation(result=" + result + ", cancelHandler=" + cancelHandler +
            ", onCancellation=" + onCancellation + ", idempotentResume=" + idempotentResume +
            ", cancelCause=" + cancelCause + ")"
}
