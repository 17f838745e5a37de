/*
 * An immutable pair of counts; nothing here checks current against total.
 */
package com.go.away.nothing.interesing.here

/**
 * Download progress: current of total steps done.
 */
class ProgressInfo(private val current: Int, private val total: Int) {
    fun current() = current
    fun total() = total
}
