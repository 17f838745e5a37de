/*
 * A Context passes through unchanged. A Fragment yields its activity, and requireActivity throws
 * IllegalStateException when the fragment has none.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The context dialogs are built on: the activity itself, or the fragment's activity.
 */
object ContextProvider {
    fun dialogContext(context: Context): Context = context
    fun dialogContext(fragment: Fragment): Context = fragment.requireActivity()
}
