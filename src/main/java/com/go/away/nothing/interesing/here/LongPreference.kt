/*
 * Wraps one Long key. set and clear use apply, which returns before disk is written, and after
 * clear, get gives the default again.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences

/** A Long preference under one key, with a default. */
class LongPreference(private val preferences: SharedPreferences, private val key: String, private val default: Long) {
    fun get(): Long = preferences.getLong(key, default)
    fun set(value: Long) = preferences.edit().putLong(key, value).apply()
    fun clear() = preferences.edit().remove(key).apply()
}
