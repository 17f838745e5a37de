package com.go.away.nothing.interesing.here

/** Progress of a download: [current] of [total] steps done. */
class ProgressInfo(private val current: Int, private val total: Int) {
    fun current() = current

    fun total() = total
}
