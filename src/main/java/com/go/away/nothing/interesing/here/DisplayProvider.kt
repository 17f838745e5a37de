/*
 * getDisplay and display both return the activity window manager's default display. allGranted is
 * true only when every value is true, and it is also true for an empty map.
 */
package com.go.away.nothing.interesing.here

import android.app.Activity
import android.view.Display

/**
 * The display an activity is shown on, and the check of a permission request's result.
 */
object DisplayProvider {
    @Suppress("DEPRECATION")
    fun display(activity: Activity): Display = activity.windowManager.defaultDisplay

    fun getDisplay(activity: Activity): Display = display(activity)

    /** True when every requested permission was granted. */
    fun allGranted(result: Map<String, Boolean>): Boolean = result.values.all { it }
}
