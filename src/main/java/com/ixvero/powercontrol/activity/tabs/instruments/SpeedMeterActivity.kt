/*
 * Runs a full-screen instruments screen that shows a live G-meter and steps the user through a
 * measurement driven by AccelerationTestController. DataBinder holds the injected SettingsManager,
 * the controller and the running G extremes. onRetain wires the views, loads gMeterSettings and
 * subscribes to the location status stream. When that stream reports code 666, it subscribes to
 * the controller's state stream, and handleState turns each integer into label text, background
 * and click behaviour. onResume separately subscribes the sensor value stream that fills the four
 * min/max labels and moves the dot. Streams opened by handleState live in stateSubscription and
 * are cleared on every state change.
 */
package com.ixvero.powercontrol.activity.tabs.instruments

import android.Manifest
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.FullScreenInLandscape
import com.ixvero.powercontrol.model.settings.GMeterSettings
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.AccelerationTestController
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.SettingsManager
import com.go.away.nothing.interesing.here.SpeedMeterBinding
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

@ActivityBinderAnnotation(SpeedMeterActivity.DataBinder::class)
@FullScreenInLandscape
class SpeedMeterActivity : BaseActivity<SpeedMeterBinding, SpeedMeterActivity.DataBinder>() {
    /**
     * Holds minX, maxX, minY and maxY labels in that order and is assigned in onRetain. Any access
     * before that, such as a click or a sensor value, throws UninitializedPropertyAccessException.
     */
    lateinit var gText: Array<TextView>

    /**
     * Loaded in onRetain and read everywhere with !!, so onRetain must run before onResume, clicks
     * or state handling, or a NullPointerException follows.
     */
    private var gMeterSettings: GMeterSettings? = null

    /**
     * Holds only the subscriptions opened by handleState for states 2 and 4, so that entering the
     * next state can cancel them in one clear() call.
     */
    private val stateSubscription = CompositeSubscription()

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): SpeedMeterBinding {
        return SpeedMeterBinding.inflate(inflater, container, true)
    }

    /**
     * Headless fragment that gets its dependencies from component.inject in onCreated and closes
     * the controller before its own super.onDestroy.
     */
    class DataBinder : HeadlessFragment() {
        lateinit var settingsManager: SettingsManager

        /**
         * Running extremes per label slot, starting at zero and replaced by a fresh zero array on
         * a mode-0 click.
         */
        var gMeterExtremes = DoubleArray(4)
        lateinit var accelerationMeasurement: AccelerationTestController

        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }

        override fun onDestroy() {
            accelerationMeasurement.close()
            super.onDestroy()
        }
    }

    /**
     * Picks which value to keep in the running extremes: a negative value wins over any positive
     * one. For example, -0.5 and -0.8 give -0.8, 0.4 and 0.6 give 0.6, 0.3 and -0.2 give -0.2, and
     * two zeros give 0.0.
     */
    private fun getExtreme(lhs: Double, rhs: Double): Double {
        if (lhs < 0 || rhs < 0) {
            return min(lhs, rhs)
        }

        if (lhs > 0 || rhs > 0) {
            return max(lhs, rhs)
        }

        return 0.0
    }

    private fun onGMeterClick() {
        // Reset happens only in display mode 0. Clearing the sensor's extremes and the local array
        // together keeps the labels from reappearing with stale values on the next sample.
        if (gMeterSettings!!.display() == 0) {
            dataBinder.accelerationMeasurement.gMeterSensor.resetExtremes()
            dataBinder.gMeterExtremes = DoubleArray(4)
            gText.forEach { it.text = gMeterFormatter(0.0) }
        }
    }

    private fun onGMeterLongClick() : Boolean {
        // The snackbar is shown right after calibration starts, not when it finishes. Returning
        // true consumes the long press, so Android fires no click after it.
        dataBinder.accelerationMeasurement.gMeterSensor.startCalibration()

        snackbar(R.string.gravity_sensor_calibrated, null, null)

        return true
    }

    private fun setSystemUiVisibilityMode() : View {
        val decorView = window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // Hide status bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        // Applied to the decor view and returned, so onRetain can attach its visibility listener
        // to the same view.
        decorView.systemUiVisibility = uiOptions

        return decorView
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the immersive flags each time the window regains focus.
        if (hasFocus) {
            setSystemUiVisibilityMode()
        }
    }

    companion object {
        /**
         * String.format without an explicit locale uses the default locale, so the decimal
         * separator may be a comma, for example 0.5 shows as "0.50" or "0,50".
         */
        private val gMeterFormatter : (Double) -> String = { value -> String.format("%.2f", value) }
    }

    private fun startAcceleratorData(): Subscription {
        // Orientation comes from the current display rotation and is set before applying settings,
        // and both are set before the value stream is subscribed.
        dataBinder.accelerationMeasurement.gMeterSensor.setOrientation(DisplayProvider.display(this).rotation)
                .applySettings(gMeterSettings)

        // Values are dropped when the main thread falls behind, and sensor work is subscribed on
        // the IO scheduler. After an error the stream terminates, so only a new onResume
        // subscription restarts the G-meter.
        return dataBinder.accelerationMeasurement.gMeterSensor.valueStream
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { acceleration ->
                            // draw G-Meter

                            when (gMeterSettings!!.display()) {
                                // Mode 0 keeps running extremes over the sensor's own max array,
                                // passed through getExtreme.
                                0 -> {
                                    // 0 = min+max
                                    for (i in gText.indices) {
                                        // Slots line up with gText: minX, maxX, minY, maxY.
                                        // getMax() must therefore supply at least four values.
                                        // gMeterExtremes starts as zeros and is reset only by a click in
                                        // mode 0.
                                        dataBinder.gMeterExtremes[i] = getExtreme(dataBinder.gMeterExtremes[i], acceleration.max[i])
                                        gText[i].text = gMeterFormatter(dataBinder.gMeterExtremes[i])
                                    }
                                }

                                // Mode 1 splits each axis into its negative and positive parts.
                                // For example, x = -0.4 shows "-0.40" in minX and "0.00" in maxX.
                                1 -> {
                                    // separated
                                    gText[0].text = gMeterFormatter(min(0.0, acceleration.x))
                                    gText[1].text = gMeterFormatter(max(0.0, acceleration.x))
                                    gText[2].text = gMeterFormatter(min(0.0, acceleration.y))
                                    gText[3].text = gMeterFormatter(max(0.0, acceleration.y))
                                }
                            }

                            // The dot position is scaled by the setting, and the y axis is
                            // negated. For example, x = 0.5 and y = 0.3 with scale 2 give (0.25,
                            // -0.15).
                            binding.gMeterComponent.gmeter.setPosition(
                                    acceleration.x.toFloat() / gMeterSettings!!.scale(),
                                    -acceleration.y.toFloat() / gMeterSettings!!.scale())
                        },
                        {
                            // An IllegalStateException hides the whole G-meter component. Any
                            // other error is only logged.
                            if (it is IllegalStateException) {
                                // hide g-meter
                                binding.gMeterComponent.root.visibility = View.GONE
                            } else {
                                AppLogger.error(it, "getAccelerationStream")
                            }
                        }
                )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only delegates, so the permission request sent for status code -1 gets no handling here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    internal fun handleState(state: Int) {
        bind {
            // Cancels the previous state's speed or time stream before the new state is set up.
            // For state 2, this also runs its doOnUnsubscribe, which hides textCurrentSpeed.
            stateSubscription.clear()

            when (state) {
                0 -> {
                    val root = speedContainer.root
                    // Only states 0 and 5 set the background, so states 1 to 4 keep whichever
                    // circle was set last.
                    root.background = ContextCompat.getDrawable(this@SpeedMeterActivity, R.drawable.white_circle)

                    val instrumentsSettings = dataBinder.settingsManager.instrumentsSettings()

                    val string = SpannableStringBuilder(getString(R.string.speed_meter_launch)).run {
                        // The span starts after the title, so the two newlines and the chosen
                        // setting name are drawn at half size. accelerationMeasurement() must be a
                        // valid index into the speedMeasurementSettings array.
                        val spanStart = length
                        append('\n')
                        append(String.format("\n%s", resources.getStringArray(R.array.speedMeasurementSettings)[instrumentsSettings.accelerationMeasurement()]))

                        val sizeSpan = RelativeSizeSpan(0.5f)
                        setSpan(sizeSpan, spanStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        this
                    }

                    speedContainer.speedText.text = string

                    // Tapping starts the speed target with the setting value read when this state
                    // was entered, not the value at tap time.
                    root.setOnClickListener { dataBinder.accelerationMeasurement.startSpeedTarget(instrumentsSettings.accelerationMeasurement()) }
                }

                1 -> {
                    val root = speedContainer.root

                    // Tapping restarts the measurement: it stops it, then starts it again with the
                    // configured G threshold, after showing the aborted snackbar.
                    root.setOnClickListener {
                        snackbar(R.string.speed_measurement_aborted, null, null)

                        dataBinder.accelerationMeasurement.stopMeasurement()
                        dataBinder.accelerationMeasurement.startMeasurement(gMeterSettings!!.gThreshold())
                    }

                     speedContainer.speedText.setText(R.string.speed_measurement_reading_speed)
                }

                2 -> {
                    // Calls watchStopped on entering this state, then shows the running speed
                    // under the instruction. it.second is formatted with one decimal, for example
                    // 12.34 shows as "12.3 km/h".
                    dataBinder.accelerationMeasurement.watchStopped()
                    speedContainer.speedText.setText(R.string.speed_measurement_stop_car)

                    val stream = dataBinder.accelerationMeasurement.speedStream
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnUnsubscribe { textCurrentSpeed.visibility = View.GONE }

                    stateSubscription.add(stream
                            .subscribe({
                                val string = SpannableStringBuilder(getString(R.string.speed_measurement_stop_car)).run {
                                    val spanStart = length
                                    append('\n')
                                    append(String.format("\n%.1f km/h", it.second))

                                    val sizeSpan = RelativeSizeSpan(0.6f)
                                    setSpan(sizeSpan, spanStart, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    this
                                }

                                speedContainer.speedText.text = string
                            },
                            { AppLogger.debug(it, "speed") })
                    )
                }

                3 -> {
                    // Entering this state starts the measurement with the G threshold. Tapping
                    // calls runManually instead of stopping.
                    dataBinder.accelerationMeasurement.startMeasurement(gMeterSettings!!.gThreshold())

                    val root = speedContainer.root
                    root.setOnClickListener { dataBinder.accelerationMeasurement.runManually() }

                     speedContainer.speedText.setText(R.string.speed_measurement_accelerate)
                }

                4 -> {
                    stateSubscription.add(dataBinder.accelerationMeasurement.timeStream
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // A positive value in milliseconds shows seconds and milliseconds.
                                // For example, 12345 gives 12 and 345, shown as "12.345". A value
                                // of -1 shows the timeout and stops the measurement, and zero or
                                // other negatives are ignored.
                                if (it > 0) {
                                    speedContainer.speedText.text = String.format("%d.%03d", TimeUnit.MILLISECONDS.toSeconds(it), it % 1000)

                                } else if (it == -1L) {
                                    snackbar(R.string.speed_measurement_timeout, null, null)

                                    dataBinder.accelerationMeasurement.stopMeasurement()
                                }
                            },
                            { AppLogger.error(it, "time stream error")})
                    )

                    val root = speedContainer.root
                    // Tapping stops the measurement, and the aborted snackbar follows.
                    root.setOnClickListener {
                        dataBinder.accelerationMeasurement.stopMeasurement()

                        snackbar(R.string.speed_measurement_aborted, null, null)
                    }
                }

                5 -> {
                    val root = speedContainer.root
                    root.background = ContextCompat.getDrawable(this@SpeedMeterActivity, R.drawable.green_circle)
                    // Tapping only stops the measurement, with no snackbar.
                    root.setOnClickListener { dataBinder.accelerationMeasurement.stopMeasurement() }
                }
            }
        }
    }

   override fun onResume(subscription: CompositeSubscription) {
        // The sensor subscription goes into the composite passed in, and it relies on
        // gMeterSettings already loaded by onRetain.
        subscription.addAll(startAcceleratorData())
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            // Together with onWindowFocusChanged, the listener reapplies the flags whenever system
            // UI visibility changes, which keeps the bars hidden.
            setSystemUiVisibilityMode()
                    .setOnSystemUiVisibilityChangeListener { setSystemUiVisibilityMode() }

            // Keeps the screen on while this window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            val texts = arrayOf(
                    gMeterComponent.minXText,
                    gMeterComponent.maxXText,
                    gMeterComponent.minYText,
                    gMeterComponent.maxYText)

            gMeterComponent.apply {
                // Array order must match the slot order used by the mode-0 and mode-1 display
                // code.
                gText = texts

                gmeter.setOnClickListener { onGMeterClick() }
                gmeter.setOnLongClickListener { onGMeterLongClick() }
            }

            gMeterSettings = dataBinder.settingsManager.gMeterSettings()

            // Nesting stateSubscription here means unsubscribing the passed composite also
            // unsubscribes the state streams.
            subscription.add(stateSubscription)

            // PROVIDERS stream
            subscription.add(dataBinder.accelerationMeasurement.locationProvider.locations
                    .distinctUntilChanged { it.code() }
                    .subscribe(
                            {
                                // Because of the distinctUntilChanged on code() above, a status
                                // code repeated in a row is handled once, while one that comes
                                // back after another (GPS off, on, off again) is handled again.
                                // 666 comes once per subscription, so the 666 case subscribes to
                                // observeState() once.
                                when (it.code()) {
                                    // Code 111 only shows a snackbar and does not start anything.
                                    111 -> {
                                        snackbar("GPS_PROVIDER_ENABLED", null, null)
                                    }

                                    -1 -> {
                                        // Code -1 stops the measurement and requests fine and
                                        // coarse location with request code 0.
                                        dataBinder.accelerationMeasurement.stopMeasurement()

                                        requestPermissions(
                                                arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                                                0
                                        )
                                    }

                                    -11 -> {
                                        dataBinder.accelerationMeasurement.stopMeasurement()

                                        snackbar("GPS_PROVIDER_DISABLED", null, null)
                                    }

                                    666 -> {
                                        // The state subscription goes into the composite passed
                                        // in, so it ends with it. States are delivered on the main
                                        // thread because handleState changes views.
                                        subscription.add(dataBinder.accelerationMeasurement.observeState()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(
                                                        {
                                                            handleState(it)
                                                        },
                                                        {
                                                            AppLogger.error(it, "state stream")
                                                        }
                                                )
                                        )
                                    }

                                    -5 -> {
                                        // Codes -5, -4 and -11 each stop the measurement before
                                        // showing their message.
                                        dataBinder.accelerationMeasurement.stopMeasurement()

                                        snackbar("GOOGLE_CLIENT_ERROR", null, null)
                                    }

                                    -4 -> {
                                        dataBinder.accelerationMeasurement.stopMeasurement()

                                        snackbar("GOOGLE_CLIENT_RUNTIME_ERROR", null, null)
                                    }
                                }

                                // Every status is logged, including codes that no branch handles.
                                AppLogger.info("%s", it)
                            },
                            {
                                AppLogger.error(it, "provider stream")
                            }
                    )
            )
        }
    }
}
