/*
 * Small activity helpers for the soft keyboard and system-bar insets.
 */
package com.go.away.nothing.interesing.here

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object ViewHelper {
    /** Hides the soft keyboard of the focused view, if any. */
    fun hideKeyboard(activity: Activity) {
        // With no focused view there is no window token to close the keyboard from.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Keeps the activity's root layout clear of the system bars. */
    fun fit(activity: Activity, root: View) {
        root.fitsSystemWindows = true
        // Insets are requested again so the new flag takes effect now.
        root.requestApplyInsets()
    }
}
