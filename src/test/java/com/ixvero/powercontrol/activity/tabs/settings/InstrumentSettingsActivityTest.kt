package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.stubs.ModuleStub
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
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        // Connected on the instruments screen, the module has told its inputs: turbo, intake pressure and rpm, all shown.
        val instruments = Robolectric.buildActivity(InstrumentsActivity::class.java).setup().get()
        instruments.dataBinder.manager.setupDevices(arrayOf(module.device()), false)
        StartFlow.waitUntil(20) { instruments.binding.instrumentPanel.instrumentTurbo.root.visibility == View.VISIBLE }
        val activity = Robolectric.buildActivity(InstrumentSettingsActivity::class.java).setup().get()

        activity.binding.switchTurbo.performClick()
        activity.onBackPressed()

        val panel = Robolectric.buildActivity(InstrumentsActivity::class.java).setup().get().binding.instrumentPanel
        assertEquals(View.GONE, panel.instrumentTurbo.root.visibility)
        assertEquals(View.VISIBLE, panel.instrumentPressure.root.visibility)
    }
}
