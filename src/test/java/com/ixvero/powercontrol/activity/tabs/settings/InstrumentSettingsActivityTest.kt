package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.model.settings.GMeterSettings
import com.ixvero.powercontrol.model.settings.InputChannel
import com.ixvero.powercontrol.model.settings.InputChannelSettings
import com.ixvero.powercontrol.model.settings.InstrumentsSettings.AccelerationMeasurement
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

    @Test
    fun afterAResetBackStoresTheDefaultsTheScreenShows() {
        StartFlow.storeUser("8")
        val screen = Robolectric.buildActivity(InstrumentSettingsActivity::class.java).create()
        val settings = screen.get().dataBinder.settingsManager
        settings.save(settings.instrumentsSettings().linearSmoothing(7).liveStreamDataInterval(50).apply { accelerationMeasurement(AccelerationMeasurement.KMPH_100) })
        settings.save(settings.gMeterSettings().filterSensitivity(GMeterSettings.FilterSensitivity.HIGH).apply { display(1); gThreshold(1.5f) })
        val activity = screen.start().postCreate(null).resume().visible().get()

        activity.binding.buttonReset.performClick()
        val shown = with(activity.binding) {
            listOf(textAccelerationMeasurement, etLinearSmoothing, etLiveStreamDataInterval, textFilter, textDisplay, gThreshold).map { it.text.toString() }
        }
        assertEquals(listOf("Off", "0", "0", "Medium", "Extremes", "0.4"), shown)
        activity.onBackPressed()

        val instruments = settings.instrumentsSettings()
        val gMeter = settings.gMeterSettings()
        assertEquals(listOf(AccelerationMeasurement.OFF, 0, 0, GMeterSettings.FilterSensitivity.MEDIUM, GMeterSettings.DisplaySetting.MAX),
            listOf(instruments.accelerationMeasurement(), instruments.linearSmoothing(), instruments.liveStreamDataInterval(), gMeter.filterSensitivity(), gMeter.display()))
        assertEquals(0.4f, gMeter.gThreshold(), 0f)
    }
}
