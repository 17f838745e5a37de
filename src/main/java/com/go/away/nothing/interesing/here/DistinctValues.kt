package com.go.away.nothing.interesing.here

object DistinctValues {

	/**
	 * Identity function used when no key function is specified.
	 */
	private val identityFunction: (Any?) -> Any? = { it }

	/**
	 * Equality function used when no equality predicate is specified.
	 */
	private val equalityFunction: (Any?, Any?) -> Boolean = { a, b -> a == b }

	/**
	 * Wraps [n] in a [DistinctValueHolder] using the identity key and equality,
	 * unless it is an [EmptyValue], which is returned as it is.
	 */
	fun distinct(n: ValueHolder): ValueHolder = when (n) {
		is EmptyValue -> n
		else          -> createDistinct(n, identityFunction, equalityFunction)
	}

	/**
	 * Wraps [n] in a [DistinctValueHolder] with the given functions, or returns [n]
	 * if it already is one with the very same functions.
	 *
	 * @param key Function to convert an item to a key.
	 * @param v Function to compare the values.
	 */
	private fun createDistinct(n: ValueHolder, key: (Any?) -> Any?, v: (Any?, Any?) -> Boolean): ValueHolder {
		// The functions are compared with ===, so only the very same function objects reuse n. An
		// equal-behaving but different lambda wraps n again.
		if (n is DistinctValueHolder) {
			return if (n.keySelector === key && n.areEquivalent === v) {
				n
			} else {
				DistinctValueHolder(n, key, v)
			}
		}

		// Any holder that is not already distinct gets wrapped.
		return DistinctValueHolder(n, key, v)
	}
}
