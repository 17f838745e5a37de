/*
 * Feeds one InstrumentProgress gauge. showChannel binds the gauge to a module channel and clears
 * the reading history. showValue then draws either a raw or a smoothed reading, or, without
 * arguments, the stored target. The scale is the channel's full scale, or else the larger of the
 * peak magnitude from updateDefault and the current target. Until showChannel runs, index and
 * channel stay -1 and fullScale stays 0.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.model.settings.InputChannelDefinitions
import com.ixvero.powercontrol.model.settings.ModuleSettings
import com.ixvero.powercontrol.utils.view.InstrumentProgress
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Drives one gauge from the module's live stream: which stream position it reads (index), which
 * channel that is (channel), and the value shown, averaged over the last `smoothing` readings.
 */
class InstrumentProgressPresenter(private val progress: InstrumentProgress) {
    private var smoothing = 1
    private val readings = ArrayDeque<Double>()
    private var channel = -1
    private var index = -1
    private var fullScale = 0.0
    private var precision = 0
    private var target = 0.0
    private var peak = 1.0

    fun withSmoothing(smoothing: Int): InstrumentProgressPresenter {
        // Values below 1 become 1, which turns smoothing off, since a window of one reading is
        // that reading.
        this.smoothing = max(1, smoothing)
        return this
    }

    /**
     * Binds the gauge to a channel of the module: title, unit, colours, and the channel's position
     * in the live stream. A channel the stream does not carry gets index -1 and never matches.
     */
    fun showChannel(channel: Int, moduleSettings: ModuleSettings): InstrumentProgressPresenter {
        this.channel = channel
        index = moduleSettings.inputChannelSettings()?.liveStreamIndex(channel) ?: -1
        fullScale = moduleSettings.scale(channel)
        precision = moduleSettings.channelPrecision(channel)
        readings.clear()
        progress.newBuilder()
            .addFrames(10)
            .setTitle(InputChannelDefinitions.translation(channel))
            .setSubtitle(InputChannelDefinitions.unit(channel))
            .setColors(true, *InputChannelDefinitions.colorRanges(channel))
        return this
    }

    fun index() = index

    fun channel() = channel

    /**
     * Shows a reading; with smoothed true the gauge shows the mean of the last readings.
     */
    fun showValue(value: Double, smoothed: Boolean) {
        if (smoothed) {
            readings.addLast(value)
            // The window is trimmed after each add. For example, with smoothing 3 and readings 1,
            // 2, 3, a new 4 leaves 2, 3, 4 and draws 3.
            while (readings.size > smoothing) readings.removeFirst()
        }
        // An unsmoothed value is drawn but never stored, so it does not enter later averages.
        draw(if (smoothed) readings.average() else value)
    }

    /**
     * Redraws the latest target; called on the 500 ms tick for the rpm and injection gauges.
     */
    fun showValue() = draw(target)

    fun updateTarget(value: Double) {
        target = value
    }

    /**
     * Channels without a fixed full scale (rpm, injection, index pressures) scale to the largest
     * reading seen so far.
     */
    fun updateDefault(value: Double) {
        peak = max(peak, abs(value))
    }

    private fun draw(value: Double) {
        // A full scale of exactly 100 counts as none. For example, fullScale 100, peak 40 and
        // target 25 give scale 40. Because peak starts at 1, the fallback scale is never below 1.
        val scale = if (fullScale > 0 && fullScale != 100.0) fullScale else max(peak, abs(target))
        // Progress runs from 0 to 1000. For example, value 20 on scale 40 gives 500, and values
        // outside 0 to scale clamp to 0 or 1000.
        progress.setProgress(min(1000.0, max(0.0, value / scale * 1000)).toInt())
        progress.setText(String.format("%.${precision}f", value))
    }
}
