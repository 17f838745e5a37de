/*
 * Each class binds a SharedPreferences to one fixed key and default, reads with the matching typed
 * getter, and writes through edit().apply(), which updates the in-memory value at once and writes
 * to disk in the background.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences

/** A String preference under one key, with a default. */
class StringPreference(private val preferences: SharedPreferences, private val key: String, private val default: String?) {
    fun get(): String? = preferences.getString(key, default)
    /**
     * putString with null removes the key, so a later get() returns default, the same as after
     * clear().
     */
    fun set(value: String?) = preferences.edit().putString(key, value).apply()
    fun clear() = preferences.edit().remove(key).apply()
}

/** An Int preference under one key, with a default. */
class IntPreference(private val preferences: SharedPreferences, private val key: String, private val default: Int) {
    fun get(): Int = preferences.getInt(key, default)
    fun set(value: Int) = preferences.edit().putInt(key, value).apply()
}

/** A Boolean preference under one key, with a default. */
class BooleanPreference(private val preferences: SharedPreferences, private val key: String, private val default: Boolean) {
    fun getValue(): Boolean = preferences.getBoolean(key, default)
    fun setValue(value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
