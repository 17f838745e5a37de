package com.go.away.nothing.interesing.here

import java.util.concurrent.atomic.AtomicReference

/**
 * A collection of unused segments.
 * This pool is a thread-safe singleton.
 */
object SegmentPool {

	/**
	 * The maximum number of bytes to pool in each stack.
	 */
	private val maxSize = 64 * 1024

	private val EMPTY_SEGMENT = Segment(ByteArray(0), 0, 0, false, false)

	/**
	 * Heads of the segment stacks; each thread uses the one picked by its id.
	 */
	private val stackCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
	private val stacks = Array(stackCount) { AtomicReference<Segment?>() }
	/**
	 * Masking the thread id spreads threads over the stacks. Threads whose ids share the low bits
	 * share one stack.
	 */
	private fun getStack(): AtomicReference<Segment?> = stacks[(Thread.currentThread().id and (stackCount - 1L)).toInt()]

	/**
	 * Takes a segment from this thread's stack, or allocates a new one if the
	 * stack is empty or currently in use.
	 */
	fun borrow(): Segment {
		val ref = getStack()
		// EMPTY_SEGMENT marks this stack as busy until the head is restored. A concurrent borrow
		// then allocates, and a concurrent recycle drops its segment.
		val borrowed = ref.getAndSet(EMPTY_SEGMENT)
		return when {
			borrowed === EMPTY_SEGMENT -> Segment() // We were unable to borrow a segment. Allocate a fresh one.
			borrowed == null           -> {
				// The pool was empty. Return a new Segment without taking a segment.
				ref.set(null)
				Segment()
			}
			else                        -> {
				// We borrowed a segment. Replace pool's head with its successor.
				ref.set(borrowed.next)
				borrowed.next = null
				// Pooled segments use limit to hold the stack's byte count, so it must be cleared
				// before reuse.
				borrowed.limit = 0

				borrowed
			}
		}
	}

	fun recycle(segment: Segment) {
		// Only a segment unlinked from any list may be pooled.
		require(segment.next == null && segment.prev == null)

		if (segment.shared) return // This segment cannot be recycled.

		val ref = getStack()
		val first = ref.get()

		if (first === EMPTY_SEGMENT) return  // A borrow is in progress.
		// The head's limit holds the stack's pooled byte total, and an empty stack counts 0. At
		// 8192 bytes each, a stack holds at most 8 segments.
		val byteCount = first?.limit ?: 0

		if (byteCount >= maxSize) return // Pool is full.

		segment.next = first
		segment.pos = 0
		// Each pooled segment adds 8192 bytes to the count kept in the head.
		segment.limit = byteCount + 8192

		// Push this segment as the new head.
		if (!ref.compareAndSet(first, segment)) {
			// The pool was changed concurrently; unlink the segment again.
			segment.next = null
		}
	}
}
