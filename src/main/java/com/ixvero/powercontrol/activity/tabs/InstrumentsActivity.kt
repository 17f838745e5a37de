/*
 * Runs a full-screen instruments dashboard with three gauges fed by the Bluetooth module's live
 * value stream, a g-meter fed by an accelerometer processor, a program badge and a bottom bar that
 * hides itself. onRetain wires views, listeners, presenters and observers of the connection
 * stream. onResume adds the live-data and g-meter subscriptions to the CompositeSubscription it is
 * given. Connection status drives the rest: on connect the live stream is restarted and the gauges
 * reconfigured, and when that observer's subscription ends the stream is stopped. Injected
 * services and the g-meter extremes live in the DataBinder fragment and are read through
 * dataBinder.
 */
package com.ixvero.powercontrol.activity.tabs

import android.content.Intent
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.tabs.instruments.SpeedMeterActivity
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBar
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottombarCategory
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.FullScreenInLandscape
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.ixvero.powercontrol.model.settings.GMeterSettings
import com.ixvero.powercontrol.model.settings.InputChannel
import com.ixvero.powercontrol.model.settings.InstrumentsSettings
import com.ixvero.powercontrol.model.settings.ModuleSettings
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.ixvero.powercontrol.utils.view.InstrumentProgress
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AnimationEndListener
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DatalogService
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.GMeterSensorProcessor
import com.go.away.nothing.interesing.here.InstrumentProgressPresenter
import com.go.away.nothing.interesing.here.InstrumentsBinding
import com.go.away.nothing.interesing.here.ModuleCommands
import com.go.away.nothing.interesing.here.ProgressTheme
import com.go.away.nothing.interesing.here.SettingsManager
import com.go.away.nothing.interesing.here.SwipeDetector
import com.go.away.nothing.interesing.here.SwipeDetectorFactory
import com.go.away.nothing.interesing.here.SyncJobScheduler
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.max
import kotlin.math.min

@FullScreenInLandscape
@ActivityBinderAnnotation(InstrumentsActivity.DataBinder::class)
class InstrumentsActivity : BaseActivity<InstrumentsBinding, InstrumentsActivity.DataBinder>() {
    /**
     * Pending 3-second auto-hide of the bottom bar. showBottomBar replaces it each time the bar
     * appears, and it is cancelled when the bar is hidden by hand or in onStop.
     */
    private var bottomBarTimerSubscription: Subscription? = null
    // This screen has no BottombarCategory, so it keeps the bar it binds into its own layout.
    private var instrumentsBar: BottomBar? = null
    /**
     * Set in onRetain. onTouchEvent dereferences it with !!, so it needs onRetain to have run
     * first.
     */
    private var swipeDetector: SwipeDetector? = null
    /**
     * Mirrors the connection state. While it is false, each g-meter sample resets the four texts
     * to 0 and centres the dot instead of showing readings.
     */
    private var isGMeterRunning = false
    /**
     * Set when startAcceleratorData subscribes and cleared when that subscription ends.
     * onGMeterClick and onGMeterLongClick reach the sensor only while it is set.
     */
    private var gMeterSensor: GMeterSensorProcessor? = null

    /**
     * Four texts in the order minX, maxX, minY, maxY, filled in onRetain.
     */
    private lateinit var gText: Array<TextView>
    /**
     * Stays empty until onRetain builds one presenter per gauge, so live values that arrive
     * earlier match no presenter and are dropped.
     */
    internal var presenters: Array<InstrumentProgressPresenter> = arrayOf()
    /**
     * Turbo, pressure and rpm gauges in that order. Index i matches presenters[i] and
     * gaugeChannels[i].
     */
    private lateinit var instrumentProgresses: Array<InstrumentProgress>

    /**
     * Inflates the layout with attachToParent true, so it is added straight into the container the
     * base class passes in.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): InstrumentsBinding {
        return InstrumentsBinding.inflate(inflater, container, true)
    }

    /**
     * Keeps the reading farther from zero in whichever sign occurs: any negative input returns the
     * smaller value, otherwise any positive input returns the larger. For example, (-0.3, 0.8)
     * returns -0.3 because a negative wins, (0.2, 0.5) returns 0.5, and (0, 0) returns 0.0.
     */
    private fun getExtreme(lhs: Double, rhs: Double): Double {
        //is any negative?
        return when {
            lhs < 0 || rhs < 0 -> Math.min(lhs, rhs)
            // Reached only when neither value is negative, so max keeps the larger positive value.
            lhs > 0 || rhs > 0 -> Math.max(lhs, rhs)
            else -> 0.0 //both 0
        }
    }

    /**
     * Takes a fresh processor from the provider, gives it the current display rotation and the
     * g-meter settings, and stores it in gMeterSensor before exposing its value stream.
     */
    private fun startAcceleratorData(gMeterSettings: GMeterSettings) = dataBinder.gMeterSensorProvider.get().setOrientation(DisplayProvider.display(this).rotation).applySettings(gMeterSettings).also {
        gMeterSensor = it
    }.valueStream
            .onBackpressureDrop()
            .doOnUnsubscribe {
                // Runs when the subscription onResume added is cleared. It closes the processor
                // and drops the reference, so later clicks do not reach a closed sensor.
                gMeterSensor?.close()
                gMeterSensor = null
            }.observeOn(
                    AndroidSchedulers.mainThread()
            )
            .subscribeOn(Schedulers.io())
            .subscribe({
                // Samples keep arriving while disconnected; only what is displayed changes.
                if (isGMeterRunning) {
                    // Mode 0 shows running extremes. Mode 1 shows the current reading split into
                    // its negative and positive parts. Any other mode leaves the texts unchanged
                    // but still moves the dot.
                    when (gMeterSettings.display()) {
                        // Display mode 0 keeps running extremes in dataBinder.gMeterExtremes. Slot i pairs
                        // with gText[i] (minX, maxX, minY, maxY) and with it.max[i].
                        0 -> {
                            // For example, a stored minX of -0.4 and a sample max[0] of -0.6 gives
                            // -0.6, shown as -0.60. A max[0] of 0.3 against the stored -0.4 keeps
                            // -0.4, because a negative wins.
                            gText.forEachIndexed { index, g ->
                                dataBinder.gMeterExtremes[index] = getExtreme(dataBinder.gMeterExtremes[index], it.max[index])
                                g.text = gMeterFormatter(dataBinder.gMeterExtremes[index])
                            }
                        }
                        1 -> {
                            // For example, x = -0.25 shows -0.25 in minX and +0.00 in maxX, while
                            // x = 0.4 shows +0.00 and +0.40.
                            gText[0].text = gMeterFormatter(min(0.0, it.x))
                            gText[1].text = gMeterFormatter(max(0.0, it.x))

                            gText[2].text = gMeterFormatter(min(0.0, it.y))
                            gText[3].text = gMeterFormatter(max(0.0, it.y))

                        }
                    }

                    // Divides both axes by the configured scale and negates y. With a scale of 2,
                    // x = 1.0 and y = 0.5 place the dot at (0.5, -0.25).
                    binding.gMeterLayout.gmeter.setPosition(it.x.toFloat() / gMeterSettings.scale(), -it.y.toFloat() / gMeterSettings.scale())
                } else {
                    // Shows a plain 0 here, not the signed +0.00 format used for readings.
                    gText.forEach { field -> field.text = "0" }
                    binding.gMeterLayout.gmeter.setPosition(0f, 0f)
                }
            }, {
                // An IllegalStateException hides the whole g-meter layout, and any other error is
                // only logged. In both cases the stream has ended, so the g-meter stops updating
                // until the next resume.
                if (it is IllegalStateException) {
                    //gmeter unavailable, hide it
                    binding.gMeterLayout.root.visibility = View.GONE
                } else
                    AppLogger.e(it, "getAccelerationStream")
            })

    /**
     * Hides the status and navigation bars in sticky immersive mode, lays content out behind them,
     * and returns the decor view.
     */
    private fun setSystemUiVisibilityMode(): View {
        val decorView = window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        decorView.systemUiVisibility = uiOptions
        return decorView
    }

    /**
     * Bundles two subscriptions so that onResume can add them, and they can be cleared, as one
     * unit.
     */
    private fun startLiveData() = CompositeSubscription().apply {
        addAll(
                dataBinder.manager.getResponsesObservable()
                        .map { it.value }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ valueList ->
                            valueList?.let {
                                // An entry's position in the response list is matched against each
                                // presenter's index(). Numeric entries go to every presenter with
                                // that index; other entries are skipped.
                                it.forEachIndexed { index, any ->
                                    val rawValue = any.value
                                    if (rawValue is Number) {
                                        presenters.forEach { presenter ->
                                            if (index == presenter.index()) {
                                                val value = rawValue.toDouble()
                                                // Every matched presenter first shows the value and
                                                // then moves its target to it, whatever its channel.
                                                presenter
                                                        .showValue(value, true)
                                                presenter.updateTarget(value)

                                                // Channels 200 and 100 to 104 continue on to
                                                // BluetoothDeviceHandler.handle. Any other channel
                                                // only updates its default value and skips that
                                                // call.
                                                when (presenter.channel()) {
                                                    200, 100, 101, 102, 103, 104 -> Unit
                                                    else -> {
                                                        presenter.updateDefault(value)
                                                        // Returns only from this presenter's lambda, so the
                                                        // loop carries on with the next presenter.
                                                        return@forEach
                                                    }
                                                }
                                                BluetoothDeviceHandler.handle(this@InstrumentsActivity)
                                            }
                                        }
                                    }
                                }
                            }
                        }, {
                            AppLogger.e(it, "InstrumentsActivity")
                        }),
                Observable.interval(500, 500, TimeUnit.MILLISECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Every 500 ms, presenters on channels 200 and 100 to 104 get
                            // showValue() with no argument, which refreshes those gauges at that
                            // rate.
                            presenters.forEach { presenter ->
                                when (presenter.channel()) {
                                    200, 100, 101, 102, 103, 104 -> presenter.showValue()
                                }
                            }
                        }, {
                            AppLogger.e(it, "show timer")
                        })
        )
    }

    /**
     * Applies the module settings to the gauges: channel assignment, left margins and visibility.
     * It runs from onRetain with the last connection's settings and again after each connect.
     */
    private fun setupView(instrumentsSettings: InstrumentsSettings, moduleSettings: ModuleSettings) {
        bind {
            // Gauge i reads the channel at the same position (turbo, pressure, rpm) from the stream.
            presenters.forEachIndexed { i, presenter -> presenter.showChannel(gaugeChannels[i], moduleSettings) }

            // Each gauge gets its own LayoutParams; one shared object would leave the turbo gauge
            // with the pressure gauge's margin.
            val layoutParams = FrameLayout.LayoutParams(
                    instrumentPanel.instrumentTurbo.root.layoutParams)
            val pressureLayoutParams = FrameLayout.LayoutParams(
                    instrumentPanel.instrumentPressure.root.layoutParams)

            // A hidden turbo gauge gets zero margin and GONE, and a shown one gets a 20 px left
            // margin and VISIBLE. setMargins takes raw pixels, not dp.
            when (turboInstruments(moduleSettings)) {
                TURBO_NONE -> instrumentProgresses[0].let {
                    layoutParams.setMargins(0, 0, 0, 0)
                    it.layoutParams = layoutParams
                    it
                }.visibility = View.GONE
                TURBO_SHOWN -> instrumentProgresses[0].let {
                    layoutParams.setMargins(20, 0, 0, 0)
                    it.layoutParams = layoutParams
                    it
                }.visibility = View.VISIBLE
                else -> instrumentProgresses[0].let {
                    layoutParams.setMargins(0, 0, 0, 0)
                    it.layoutParams = layoutParams
                    it
                }.visibility = View.INVISIBLE
            }
            // The pressure gauge gets a 10 px left margin when shown and none when hidden. Both
            // branches return the view, so the apply below can set its visibility.
            when (channelShown(moduleSettings, InputChannel.INTAKE_PRESSURE)) {
                true -> instrumentProgresses[1].run {
                    pressureLayoutParams.setMargins(10, 0, 0, 0)
                    setLayoutParams(pressureLayoutParams)
                    this
                }

                false -> instrumentProgresses[1].run {
                    pressureLayoutParams.setMargins(0, 0, 0, 0)
                    setLayoutParams(pressureLayoutParams)
                    this
                }
            }.apply {
                visibility = when (channelShown(moduleSettings, InputChannel.INTAKE_PRESSURE)) {
                    true -> View.VISIBLE
                    false -> View.GONE
                }
            }
            // The rpm gauge only toggles its visibility; its layout params stay as they are.
            instrumentProgresses[2].visibility = when (channelShown(moduleSettings, InputChannel.RPM)) {
                true -> View.VISIBLE
                false -> View.GONE
            }

            // Redraws the g-meter after the layout changes above.
            gMeterLayout.gmeter.invalidate()

            // The quick datalogger is not part of this app, so its autoscroll button stays hidden.
            bottommenu.autoscroll.visibility = when (false) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
    }

    /**
     * If DatasetProfileManager is busy, a cancellable dialog comes first. Cancel finishes the
     * activity and the Single never emits. Confirm closes the dialog and carries on to
     * restartLiveStream.
     */
    private fun startLiveStream(): Single<Boolean> = (when {
        // This Single never signals an error, and cancel never emits, so the flatMap restarts the
        // stream only after confirm.
        DatalogService.isBusy() -> Single.create<Boolean> { subscriber ->
            showCancellableProgressDialog(
                    getString(R.string.datalog_download_busy),
                    ProgressTheme.DARK,
                    {
                        finish()
                    },
                    {
                        closeProgressDialog()
                        subscriber.onSuccess(true)
                    }
            )
        }
                .flatMap { _ ->
                    ModuleCommands.restartLiveStream(dataBinder.manager, dataBinder.settingsManager)
                }
        else -> ModuleCommands.restartLiveStream(dataBinder.manager, dataBinder.settingsManager)
    })
            .onErrorReturn { error ->
                AppLogger.i(error, "problem in startLiveStream")
                // Every error becomes false, so the connected observer in onRetain keeps running
                // and still reconfigures the view.
                false
            }

    /**
     * Shows a progress dialog, reads the connection state once, stops the live stream only if
     * connected, then starts intent with a fade and finishes. The error path also starts the next
     * screen, so navigation does not depend on the stream stopping.
     */
    fun stopLiveStreamAndStartActivity(intent: Intent) {
        val start = System.currentTimeMillis()
        // Added to the activity's subscription. If that is cleared before a result arrives, the
        // dialog closes and neither callback runs, so no navigation happens.
        subscription.add(
                dataBinder.manager.getExtConnectionStream()
                        .first()
                        .doOnSubscribe {
                            showProgressDialog(theme = ProgressTheme.DARK)
                        }
                        .doOnUnsubscribe {
                            // Closes the dialog after success, error or cancellation alike.
                            closeProgressDialog()
                        }
                        .flatMapSingle {
                            // When disconnected there is nothing to stop, so false passes straight
                            // on.
                            if (it) {
                                ModuleCommands.stopLiveStream(dataBinder.manager, dataBinder.settingsManager)
                            } else Single.just(false)
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ _ ->
                            AppLogger.d("stop livestream took: ${System.currentTimeMillis() - start}")
                            AppLogger.d("InstrumentsActivity: stream stopped")

                            ContextCompat.startActivity(
                                    this,
                                    intent,
                                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
                            )
                            finish()
                        }, {
                            AppLogger.d("stop livestream took: ${System.currentTimeMillis() - start}")
                            AppLogger.e(it, "InstrumentsActivity")
                            //start next window anyway
                            ContextCompat.startActivity(
                                    this,
                                    intent,
                                    ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
                            )
                            finish()
                        })
        )
    }

    /**
     * Keeps only the layout-stable and sticky immersive flags, which brings the system bars back
     * while the bottom bar is up, and paints the status bar black.
     */
    private fun resetSystemUiVisibilityMode(): View {
        val decorView = window.decorView
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorBlack)
        return decorView
    }

    /**
     * In display mode 0, a click clears the sensor's extremes and gMeterExtremes and shows +0.00 in all
     * four fields. Every click also toggles the bottom bar.
     */
    private fun onGMeterClick() {
        when (dataBinder.settingsManager.gMeterSettings().display()) {
            0 -> {
                // Both the sensor's extremes and gMeterExtremes are reset, together with the
                // texts, so the next samples start from zero in all four slots.
                gMeterSensor?.resetExtremes()
                //reset old max value
                dataBinder.gMeterExtremes = DoubleArray(4) { 0.0 }
                gText.forEach {
                    it.text = gMeterFormatter(0.0)
                }
            }
        }

        showBottomBar()
    }

    /**
     * Starts calibration on the current sensor if there is one, shows the snackbar either way, and
     * returns true to consume the long press.
     */
    private fun onGMeterLongClick(): Boolean {
        gMeterSensor?.startCalibration()
        snackbar(R.string.gravity_sensor_calibrated, null, null)
        return true
    }

    /**
     * Leaves for the program screen through the same stop-then-navigate path.
     */
    private fun onProgramClick() = stopLiveStreamAndStartActivity(Intent(this, PowerControlActivity::class.java))

    /**
     * Back only finishes. The live stream is stopped through the unsubscribe hook set up in
     * onRetain.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Reads the g-meter settings each time this runs, so settings changed elsewhere take effect on
     * the next resume.
     */
    override fun onResume(subscription: CompositeSubscription) {
        subscription.addAll(
                startLiveData(),
                startAcceleratorData(dataBinder.settingsManager.gMeterSettings())
        )
    }

    /**
     * Slides the bar down by its own height over 250 ms, then sets it GONE and returns to
     * immersive mode. It does nothing while instrumentsBar is null.
     */
    private fun hideAnimation() = instrumentsBar?.bind {
        val animation = TranslateAnimation(0F, 0F, 0F, root.height.toFloat())
        animation.duration = 250
        animation.setAnimationListener(AnimationEndListener(onAnimationEnd = {
            root.visibility = View.GONE
            setSystemUiVisibilityMode()
        }))
        root.startAnimation(animation)
    }

    private fun overlayClick() = showBottomBar()

    /**
     * Opens the speedometer with a fade, without stopping the live stream or finishing this
     * activity.
     */
    private fun speedometerClick() = ContextCompat.startActivity(this, Intent(this, SpeedMeterActivity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle())

    /**
     * Sets up views, listeners and the long-lived subscriptions. gText, presenters and
     * swipeDetector are first assigned here, and onTouchEvent and the g-meter callbacks read them.
     */
    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            //disable datalog downloading
            DatalogService.setEnabled(false)
            //set progressbars
            instrumentProgresses = instrumentPanel.run {
                arrayOf(
                        instrumentTurbo.root,
                        instrumentPressure.root,
                        instrumentRpm.root
                )
            }
            //bind gmeter
            gText = gMeterLayout.run {
                gmeter.setOnClickListener { onGMeterClick() }
                gmeter.setOnLongClickListener { onGMeterLongClick() }
                speedometerImage.setOnClickListener { speedometerClick() }
                // This order must match the gMeterExtremes slots and the indices of the sample's
                // max array.
                arrayOf(
                        minXText,
                        maxXText,
                        minYText,
                        maxYText
                )
            }

            setSystemUiVisibilityMode()
            // Keeps the screen on while this window is showing.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            overlay.root.setOnClickListener { overlayClick() }
            programText.setOnClickListener { onProgramClick() }

            //bottombar observer
            subscription.add(
                    Observable.just(BottomBar.create(component.bottomBarManager, BottombarCategory.Category.INSTRUMENTS)
                            .bind(WeakReference(this@InstrumentsActivity)).also { instrumentsBar = it }).flatMap { bar ->
                        Observable.never<Any>().doOnUnsubscribe {
                            // The never-ending observable keeps the bar alive until the
                            // subscription is cleared, then closes it. An IOException on close is
                            // only logged.
                            try {
                                bar.close()
                            } catch (e: IOException) {
                                AppLogger.e(e, "bottom bar close")
                            }
                        }
                    }.subscribe({},
                            {
                                AppLogger.d(it, "")
                            }))

            // Both swipe callbacks toggle the bottom bar.
            swipeDetector = SwipeDetectorFactory.create(this@InstrumentsActivity, { showBottomBar() }, { showBottomBar() })
            // Hides the bottom bar 3 s after setup unless showBottomBar cancels or replaces this
            // timer first.
            bottomBarTimerSubscription = Single.just(true)
                    .delay(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideAnimation()

                    }, {
                        AppLogger.e(it, "animation")
                    })

            //setup instrument view
            val settings = dataBinder.settingsManager.instrumentsSettings()
            // Builds one presenter per gauge, each wrapping instrumentProgresses[i] and using the
            // same linear smoothing from the instruments settings.
            presenters = arrayOf(
                    InstrumentProgressPresenter(instrumentProgresses[0])
                            .withSmoothing(settings.linearSmoothing()),
                    InstrumentProgressPresenter(instrumentProgresses[1])
                            .withSmoothing(settings.linearSmoothing()),
                    InstrumentProgressPresenter(instrumentProgresses[2])
                            .withSmoothing(settings.linearSmoothing())
            )

            // The first layout uses the last connection's module settings, before any live
            // connection reports.
            setupView(
                    dataBinder.settingsManager.instrumentsSettings(),
                    dataBinder.settingsManager.moduleSettings(
                            dataBinder.settingsManager.lastConnectionHistory()
                    )
            )

            // Adds three observers of the connection stream: one for status, one that starts the
            // live stream on connect, and one for the program badge on connect.
            subscription.addAll(
                    dataBinder.manager.getExtConnectionStream()
                            .doOnUnsubscribe {
                                // When this subscription is cleared, it reads the connection state
                                // once more and stops the live stream if still connected. This
                                // inner subscription is not added to any container, and its
                                // results are only logged.
                                dataBinder.manager.getExtConnectionStream()
                                        .first()
                                        .flatMapSingle {
                                            if (it) {
                                                ModuleCommands.stopLiveStream(dataBinder.manager, dataBinder.settingsManager)
                                            } else Single.just(false)
                                        }
                                        .subscribe({
                                            AppLogger.d("InstrumentsActivity: stream stopped")
                                        }, {
                                            AppLogger.e(it, "InstrumentsActivity")
                                        })
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                AppLogger.d("Instruments connection observer state: $it")

                                // A disconnect closes any open progress dialog, including the one
                                // from stopLiveStreamAndStartActivity.
                                if (!it) closeProgressDialog()

                                // Also shows the overlay while disconnected, and a click on it
                                // brings up the bottom bar.
                                isGMeterRunning = it
                                //hide gmeter overlay
                                overlay.root.visibility = when (it) {
                                    true -> View.GONE
                                    false -> View.VISIBLE
                                }
                            }, { error ->
                                AppLogger.e(error, "problem during connection handling")
                            }),

                    dataBinder.manager.getExtConnectionStream()
                            .filter(ConnectionStatus::connected)
                            .flatMapSingle { startLiveStream() }
                            .map { dataBinder.settingsManager }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Reconfigures the gauges with the connected manager's module
                                // settings once the live stream has started, or has failed and
                                // returned false.
                                setupView(
                                        it.instrumentsSettings(),
                                        it.moduleSettings(dataBinder.manager)
                                )
                            }, {
                                AppLogger.e(it, "problem during connected handling")
                            }),
                    dataBinder.manager.getExtConnectionStream()
                            .filter(ConnectionStatus::connected)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The !! throws if the last connection's module is missing from
                                // the repository. The error callback then logs it, and this
                                // observer ends.
                                val moduleInfo = dataBinder.moduleManager
                                        .getModuleById(dataBinder.settingsManager.lastConnectionHistory().moduleId())!!

                                programText.let {
                                    it.visibility = if (moduleInfo.hasProgram()) {
                                        View.VISIBLE
                                    } else View.GONE
                                }

                                // Programs 0, 1 and 2 each set their own background, text colour
                                // and upper-cased label. Any other value leaves the badge as it
                                // was.
                                when (moduleInfo.program.toShort()) {
                                    0.toShort() -> {
                                        programText.apply {
                                            background = getDrawable(R.drawable.instrument_program_background_sport)
                                            setTextColor(ContextCompat.getColor(this@InstrumentsActivity, R.color.colorWhite))
                                            text = getText(R.string.program_P0).toString().uppercase()
                                        }
                                    }
                                    1.toShort() -> {
                                        programText.apply {
                                            background = getDrawable(R.drawable.instrument_program_background_dynamic)
                                            setTextColor(ContextCompat.getColor(this@InstrumentsActivity, R.color.colorBlack))
                                            text = getText(R.string.program_P1).toString().uppercase()
                                        }
                                    }
                                    2.toShort() -> {
                                        programText.apply {
                                            background = getDrawable(R.drawable.instrument_program_background_efficiency)
                                            setTextColor(ContextCompat.getColor(this@InstrumentsActivity, R.color.colorWhite))
                                            text = getText(R.string.program_P2).toString().uppercase()
                                        }
                                    }
                                }
                            }, {
                                AppLogger.e(it, "couldn't get current program")
                            })
            )
        }
    }

    /**
     * Re-enables the datalog downloading that onRetain disabled, and cancels a pending auto-hide
     * before the base class stops.
     */
    override fun onStop() {
        DatalogService.setEnabled(true)
        if (bottomBarTimerSubscription?.isUnsubscribed == false) {
            bottomBarTimerSubscription?.unsubscribe()
        }
        super.onStop()
    }

    /**
     * Toggles the bar. If it is GONE, it is shown with a 250 ms slide and the 3 s auto-hide
     * restarts. Otherwise the timer is cancelled and the bar slides away as in hideAnimation.
     */
    private fun showBottomBar() {
        instrumentsBar?.bind {
            when {
                root.visibility == View.GONE -> {
                    resetSystemUiVisibilityMode()
                    root.visibility = View.VISIBLE

                    // Starts bottombar_height below its place so it slides in. Hiding uses the
                    // live root height instead.
                    val animation = TranslateAnimation(0F, 0F,
                            resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat(), 0F)
                    animation.duration = 250
                    root.startAnimation(animation)

                    // Cancels the old timer so that only the newest 3 s countdown hides the bar.
                    if (bottomBarTimerSubscription?.isUnsubscribed == false) {
                        bottomBarTimerSubscription?.unsubscribe()
                    }

                    bottomBarTimerSubscription = Single.just(true)
                            .delay(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                hideAnimation()
                            }, {
                                AppLogger.e(it, "animation")
                            })
                }
                else -> {
                    if (bottomBarTimerSubscription?.isUnsubscribed == false) {
                        bottomBarTimerSubscription?.unsubscribe()
                    }

                    val animation = TranslateAnimation(0F, 0F, 0F, root.height.toFloat())
                    animation.duration = 250
                    animation.setAnimationListener(AnimationEndListener(onAnimationEnd = {
                        root.visibility = View.GONE
                        setSystemUiVisibilityMode()
                    }))
                    root.startAnimation(animation)
                }
            }
        }
    }

    /**
     * Every touch goes to the swipe detector, and its result is returned as whether the event was
     * handled.
     */
    override fun onTouchEvent(event: MotionEvent) = swipeDetector!!.onTouchEvent(event)

    /**
     * Headless fragment that holds the injected services and the g-meter extremes; the activity
     * reaches them through dataBinder.
     */
    class DataBinder : HeadlessFragment() {

        @Inject
        lateinit var moduleManager: DteModuleRepository
        @Inject
        lateinit var manager: BluetoothHelper
        @Inject
        lateinit var preferences: SharedPreferences
        @Inject
        lateinit var settingsManager: SettingsManager
        @Inject
        lateinit var syncManager: SyncJobScheduler
        @Inject
        lateinit var gMeterSensorProvider: Provider<GMeterSensorProcessor>
        @Inject
        lateinit var sensorManager: SensorManager

        // Four running extremes in gText order. Display mode 0 updates them, and onGMeterClick
        // resets them in that mode.
        internal var gMeterExtremes = DoubleArray(4) { 0.0 }

        // Fills the @Inject fields from the app component; they are not set before this runs.
        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }

    }

    /**
     * The gauges follow the channel switches of the instrument settings: a gauge shows when its
     * channel is enabled and the module offers it.
     */
    private fun channelShown(moduleSettings: ModuleSettings, channel: Int) =
            moduleSettings.isChannelEnabled(channel) && moduleSettings.isChannelAvailable(channel)

    /**
     * Maps whether the turbo channel is shown onto the two turbo modes that setupView switches on.
     */
    private fun turboInstruments(moduleSettings: ModuleSettings) =
            if (channelShown(moduleSettings, InputChannel.TURBO_PRESSURE)) TURBO_SHOWN else TURBO_NONE

    companion object {
        private const val TURBO_NONE = 0
        private const val TURBO_SHOWN = 1
        /**
         * This order decides which channel each gauge and its presenter get in setupView.
         */
        private val gaugeChannels = intArrayOf(InputChannel.TURBO_PRESSURE, InputChannel.INTAKE_PRESSURE, InputChannel.RPM)

        /**
         * Always shows a sign and two decimals, so 0.0 becomes +0.00 and -1.234 becomes -1.23. The
         * default locale's decimal separator is used.
         */
        private val gMeterFormatter = { value: Double ->
            String.format("%+.2f", value)
        }
    }
}
