package com.go.away.nothing.interesing.here

/**
 * State of the location source: -1 no permission, 111 / -11 GPS provider on / off, 666 fixes can be
 * had (payload starts them), -5 location unavailable, -4 client error (payload is the error).
 */
class LocationStatus(val code: Int, val usable: Boolean = false, val payload: Any? = null) {
    /**
     * Every status but a missing permission starts watching the GPS provider's on/off state.
     */
    val shouldUpdate: Boolean get() = code != -1

    fun code() = code

    override fun toString() = "LocationStatus{code=$code, usable=$usable}"
}
