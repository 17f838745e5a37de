/*
 * fromName upper-cases the name before the lookup, so "dtepedalbox" works, and unknown names throw
 * IllegalArgumentException.
 */
package com.go.away.nothing.interesing.here

/** The app flavour sent as "appType" with each module history entry. */
enum class AppType {
    DTEPEDALBOX;

    companion object {
        fun fromName(name: String): AppType = valueOf(name.uppercase())
    }
}
