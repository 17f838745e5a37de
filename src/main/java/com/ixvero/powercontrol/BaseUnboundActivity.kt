/*
 * Lets activity code call requireContext(), as fragment code does; it returns the activity itself.
 */
package com.ixvero.powercontrol

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * The app's AppCompat activity, before any view binding is attached.
 */
abstract class BaseUnboundActivity : AppCompatActivity() {
    fun requireContext(): Context = this
}
