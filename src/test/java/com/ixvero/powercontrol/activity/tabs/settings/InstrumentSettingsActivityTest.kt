/*
 * Checks that InstrumentSettingsActivity's choices take effect when Back is pressed. A channel
 * switched off then hides its gauge on a newly built InstrumentsActivity. A reset puts the
 * defaults into the fields, into the stored instrument and G-meter settings and into the result
 * intent. The first test connects a module beforehand, so the gauge is visible before the change.
 * The second saves non-default values between create and start, so the reset has something to
 * undo.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.model.settings.GMeterSettings
import com.ixvero.powercontrol.model.settings.InstrumentsSettings.AccelerationMeasurement
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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
        // Hands the stub's device straight to the manager, so the instruments screen connects and
        // learns the module's inputs.
        instruments.dataBinder.manager.setupDevices(arrayOf(module.device()), false)
        StartFlow.waitUntil(20) { instruments.binding.instrumentPanel.instrumentTurbo.root.visibility == View.VISIBLE }
        val activity = Robolectric.buildActivity(InstrumentSettingsActivity::class.java).setup().get()

        // Only the turbo switch is flipped; pressure stays on and must still be visible.
        activity.binding.switchTurbo.performClick()
        // Back is where the choice is saved, and the instruments screen built next reads it from
        // storage.
        activity.onBackPressed()

        // A newly built screen, not the first one, so the gauge state comes from the saved
        // settings.
        val panel = Robolectric.buildActivity(InstrumentsActivity::class.java).setup().get().binding.instrumentPanel
        assertEquals(View.GONE, panel.instrumentTurbo.root.visibility)
        assertEquals(View.VISIBLE, panel.instrumentPressure.root.visibility)
    }

    @Test
    fun afterAResetBackStoresTheDefaultsTheScreenShows() {
        StartFlow.storeUser("8")
        val screen = Robolectric.buildActivity(InstrumentSettingsActivity::class.java).create()
        val settings = screen.get().dataBinder.settingsManager
        // Non-default instrument values: smoothing 7, interval 50 and the KMPH_100 target.
        settings.save(settings.instrumentsSettings().linearSmoothing(7).liveStreamDataInterval(50).apply { accelerationMeasurement(AccelerationMeasurement.KMPH_100) })
        // Non-default G-meter values: a HIGH filter, display 1 and threshold 1.5.
        settings.save(settings.gMeterSettings().filterSensitivity(GMeterSettings.FilterSensitivity.HIGH).apply { display(1); gThreshold(1.5f) })
        val activity = screen.start().postCreate(null).resume().visible().get()

        activity.binding.buttonReset.performClick()
        // The shown values are read right after the click, before Back.
        val shown = with(activity.binding) {
            listOf(textAccelerationMeasurement, etLinearSmoothing, etLiveStreamDataInterval, textFilter, textDisplay, gThreshold).map { it.text.toString() }
        }
        // Each shown text matches a stored value checked below: Off is OFF, Medium is MEDIUM,
        // Extremes is MAX and 0.4 is 0.4f.
        assertEquals(listOf("Off", "0", "0", "Medium", "Extremes", "0.4"), shown)
        activity.onBackPressed()

        val instruments = settings.instrumentsSettings()
        val gMeter = settings.gMeterSettings()
        assertEquals(listOf(AccelerationMeasurement.OFF, 0, 0, GMeterSettings.FilterSensitivity.MEDIUM, GMeterSettings.DisplaySetting.MAX),
            listOf(instruments.accelerationMeasurement(), instruments.linearSmoothing(), instruments.liveStreamDataInterval(), gMeter.filterSensitivity(), gMeter.display()))
        // An exact float match, with delta 0.
        assertEquals(0.4f, gMeter.gThreshold(), 0f)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(InstrumentSettingsActivity.RESET_KEY, false)) // the caller learns of the reset
    }
}
