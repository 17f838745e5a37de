/*
 * Pairs a finished result with the handler to run if cancellation arrives later, and compares and
 * hashes by both fields.
 */
package com.go.away.nothing.interesing.here

public class CompletedWithCancellation(
	/** Completed result. **/
	@JvmField val result: Any?,

	/** Handler for cancellation. */
	@JvmField val onCancellation: ((Throwable) -> Unit)
) {
	override fun toString(): String = "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
	override fun hashCode(): Int {
		// A null result hashes to 0 through Kotlin's nullable hashCode, so no null check is
		// needed.
		var result1 = result.hashCode()
		result1 = result1 * 31 + onCancellation.hashCode()
		return result1
	}

	override operator fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CompletedWithCancellation) return false
		if (result != other.result) return false
		// Lambdas usually compare by identity, so two holders are equal only when they share the
		// same handler object.
		if (onCancellation != other.onCancellation) return false
		return true
	}
}
