/*
 * Carries one location state as a code, a usable flag and an optional payload. Both extras default
 * to false and null, so most states are built from the code alone.
 */
package com.go.away.nothing.interesing.here

/**
 * A state of the location sources (codes in LocationProvider: -1 no permission, 111/-11 GPS on/off,
 * 666 fused locations ready, -5 unavailable, -4 client error), whether locations can be used, and
 * what goes with it (the emitter action, the availability or the error).
 */
class LocationStatus(private val code: Int, val usable: Boolean = false, val payload: Any? = null) {
    /**
     * The GPS on/off watch runs whenever location permission is there.
     */
    val shouldUpdate: Boolean
        get() = code != -1

    fun code(): Int = code
}
