/*
 * Persists the chosen start screen as an int under "startScreen", defaulting to 0, and maps it to
 * the activity class to open.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences

import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity

class StartScreenPreference(preferences: SharedPreferences) {

    private val startScreenSetting =
        IntPreference(preferences, "startScreen", 0)

    fun getStartScreen(): Int {
        return startScreenSetting.get()
    }

    fun setStartScreen(screen: Int) {
        startScreenSetting.set(screen)
    }

    /**
     * Only 1 selects InstrumentsActivity. The default 0 and any other value select
     * PowerControlActivity.
     */
    val startScreenClass: Class<*>
        get() = if (getStartScreen() == 1) InstrumentsActivity::class.java else PowerControlActivity::class.java

}
