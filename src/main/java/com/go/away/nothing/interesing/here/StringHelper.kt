/*
 * Null-safe emptiness checks, exposed as static methods so Java callers can use them.
 */
package com.go.away.nothing.interesing.here

object StringHelper {
    @JvmStatic
    fun isNullOrEmpty(text: String?) = text.isNullOrEmpty()
}

object TextUtil {
    @JvmStatic
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
