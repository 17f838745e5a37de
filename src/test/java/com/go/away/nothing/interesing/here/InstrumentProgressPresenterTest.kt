/*
 * Tests InstrumentProgressPresenter on gauges of the inflated instrument_panel layout. showChannel
 * finds the channel's position among the module's input translations, giving -1 when it is absent,
 * and sets the gauge title. showValue shows the mean over the smoothing window as text with one
 * decimal. It also sets the progress bar on a 0 to 1000 scale of full scale. The colour scale's
 * red stop is placed only after layout, so that test attaches the panel and idles the main looper.
 */
package com.go.away.nothing.interesing.here

import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.LayoutInflater
import com.ixvero.powercontrol.model.settings.InputChannel
import com.ixvero.powercontrol.model.settings.InputChannelSettings
import com.ixvero.powercontrol.model.settings.ModuleSettings
import io.realm.RealmList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatActivity
import com.ixvero.pedalbox.R

@RunWith(RobolectricTestRunner::class)
class InstrumentProgressPresenterTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val panel = InstrumentPanelBinding.bind(LayoutInflater.from(activity).inflate(R.layout.instrument_panel, null))

    // The module streams intake pressure, turbo pressure and rpm, in that order; turbo reads 0.5..1.5 bar.
    private val moduleSettings = ModuleSettings()
        .inputChannelSettings(InputChannelSettings().translations(RealmList(InputChannel.INTAKE_PRESSURE, InputChannel.TURBO_PRESSURE, InputChannel.RPM)))
        .turboPressure(11)

    @Test
    fun theTurboGaugeReadsItsStreamPositionAndShowsTheSmoothedValue() {
        val gauge = panel.instrumentTurbo.root
        val presenter = InstrumentProgressPresenter(gauge).withSmoothing(2).showChannel(InputChannel.TURBO_PRESSURE, moduleSettings)

        // TURBO_PRESSURE is second among the translations, so its index is 1.
        assertEquals(1, presenter.index())
        assertEquals(InputChannel.TURBO_PRESSURE, presenter.channel())
        assertEquals(activity.getString(R.string.instruments_title_turbo), gauge.binding.titleText.text.toString())

        presenter.showValue(0.5, true)
        presenter.showValue(1.0, true)
        // The mean of 0.5 and 1.0 is 0.75, which is shown with one decimal as "0.8".
        assertEquals("0.8", gauge.binding.valueText.text.toString()) // mean of the last two
        // 0.75 / 1.5 = 0.5, and 0.5 × 1000 = 500.
        assertEquals(500, gauge.binding.colorProgress.progress) // 0.75 of 1.5 bar

        presenter.showValue(2.0, true) // beyond full scale: the bar stops at the end
        // With a window of two, the mean of 1.0 and 2.0 is 1.5, which is full scale, so the bar
        // shows 1000.
        assertEquals(1000, gauge.binding.colorProgress.progress)
    }

    @Test
    fun theColourScaleTurnsRedAtItsStopOnceLaidOut() {
        val gauge = panel.instrumentTurbo.root
        activity.setContentView(panel.root)
        InstrumentProgressPresenter(gauge).showChannel(InputChannel.TURBO_PRESSURE, moduleSettings) // before the layout, as the screen does
        // Idling the main looper runs the layout pass and anything posted for it, so the scale
        // gets its width.
        shadowOf(Looper.getMainLooper()).idle()

        val scale = gauge.binding.colorScale
        assertTrue(scale.width > 0)
        // Integer arithmetic: for example, a width of 200 gives an inset of 200 × 950 / 1000 =
        // 190.
        assertEquals(scale.width * 950 / 1000, (scale.drawable as LayerDrawable).getLayerInsetLeft(1)) // red from 950 of 1000
    }

    @Test
    fun aChannelTheStreamLacksNeverMatches() {
        val presenter = InstrumentProgressPresenter(panel.instrumentRpm.root).showChannel(InputChannel.COMMON_RAIL, moduleSettings)
        // COMMON_RAIL is not among the translations, so the index is -1.
        assertEquals(-1, presenter.index())
    }
}
