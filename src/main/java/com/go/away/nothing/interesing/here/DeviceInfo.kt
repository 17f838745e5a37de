/*
 * Formats Build fields: phoneModel joins manufacturer and model with a space, and phoneOs gives
 * text such as "Android 13 (33)" from the release and SDK level.
 */
package com.go.away.nothing.interesing.here

import android.os.Build

/** The phone's model and OS, as sent with each module history entry. */
object DeviceInfo {
    @JvmStatic
    fun phoneModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun phoneOs(): String = "Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"

    override fun toString() = "${phoneModel()}, ${phoneOs()}"
}
