/*
 * Returns the appComponent of the app's PowerControlApplication, reached through
 * applicationContext from any Context. Any other Application type throws ClassCastException.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import com.ixvero.powercontrol.PowerControlApplication

/**
 * The application's Dagger component, reached from any context of the app.
 */
object ActivityDependencies {
    @JvmStatic
    fun component(context: Context): AppComponent =
        (context.applicationContext as PowerControlApplication).appComponent
}
