/*
 * compat and withImmutable return the same value, the given flags OR FLAG_IMMUTABLE, so 0 becomes
 * FLAG_IMMUTABLE and bits already set stay set.
 */
package com.go.away.nothing.interesing.here

import android.app.PendingIntent

/** PendingIntent flags with FLAG_IMMUTABLE added, as API 31+ requires. */
object PendingIntentFlags {
    fun compat(flags: Int): Int = flags or PendingIntent.FLAG_IMMUTABLE

    fun withImmutable(flags: Int): Int = compat(flags)
}
