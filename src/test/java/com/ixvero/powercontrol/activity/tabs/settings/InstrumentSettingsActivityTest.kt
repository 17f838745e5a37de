package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.model.settings.InputChannel
import com.ixvero.powercontrol.model.settings.InputChannelSettings
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstrumentSettingsActivityTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun aChannelSwitchedOffAndSavedOnBackHidesItsGauge() {
        StartFlow.storeUser("8")
        val screen = Robolectric.buildActivity(InstrumentSettingsActivity::class.java).create()
        val settings = screen.get().dataBinder.settingsManager
        // The last module streams turbo, intake pressure and rpm, all shown.
        settings.save(settings.moduleSettings(settings.lastConnection()).enableAllChannels().inputChannelSettings(
            InputChannelSettings().translations(RealmList(InputChannel.TURBO_PRESSURE, InputChannel.INTAKE_PRESSURE, InputChannel.RPM))))
        val activity = screen.start().postCreate(null).resume().visible().get()

        activity.binding.switchTurbo.performClick()
        activity.onBackPressed()

        val panel = Robolectric.buildActivity(InstrumentsActivity::class.java).setup().get().binding.instrumentPanel
        assertEquals(View.GONE, panel.instrumentTurbo.root.visibility)
        assertEquals(View.VISIBLE, panel.instrumentPressure.root.visibility)
    }
}
