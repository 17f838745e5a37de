/*
 * Debug screen that shows two values from the Bluetooth live stream beside X, Y and Z readings
 * from an acceleration sensor. onRetain wires the views and buttons, onPostResume sends a function
 * request and restarts both streams, and onPause stops them. Live-stream requests go through the
 * manager held by DataBinder, and their subscriptions are added to subscription. The sensor comes
 * from a Provider and is kept in gMeterSensor until it is closed.
 */
package com.ixvero.powercontrol.activity.tabs.debug

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.GMeterSensorProcessor
import com.go.away.nothing.interesing.here.LiveInstrumentTestBinding
import com.go.away.nothing.interesing.here.SyncJobScheduler
import com.go.away.nothing.interesing.here.startLiveStream
import com.go.away.nothing.interesing.here.stopLiveStream
import javax.inject.Inject
import javax.inject.Provider
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

@ActivityBinderAnnotation(LiveInstrumentTestActivity.DataBinder::class)
@ToolbarType(ToolbarWithBackButton::class)
class LiveInstrumentTestActivity : BaseActivity<LiveInstrumentTestBinding, LiveInstrumentTestActivity.DataBinder>() {
    /**
     * Set by startAcceleratorData and cleared by stopAcceleratorData; while it is null,
     * calibrating and closing do nothing.
     */
    private var gMeterSensor: GMeterSensorProcessor? = null
    /**
     * Filled in onRetain with the two instrument views, so it caps how many stream values are
     * shown.
     */
    private lateinit var tvInstrument: Array<TextView>

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): LiveInstrumentTestBinding {
        return LiveInstrumentTestBinding.inflate(inflater, container, true)
    }

    private fun calibrateAccelerometer() {
        gMeterSensor?.startCalibration()
    }

    private fun setBits() {

        subscription.add(
            dataBinder
                .manager
                .requestFunction(21, 3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppLogger.info("LiveInstrumentTestActivity: bits set")
                }, { e ->
                    AppLogger.error(e, "LiveInstrumentTestActivity")
                })
        )
    }

    private fun startAcceleratorData() {
        bind {
            // This calls get() on the Provider each time the stream starts; whether that returns a
            // fresh instance depends on how the sensor is scoped.
            gMeterSensor = dataBinder.accelerationManager.get()
            gMeterSensor!!
                .getValueStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(
                    { acceleration ->
                        tvX.text = "%.2f".format(acceleration.x)
                        tvY.text = "%.2f".format(acceleration.y)
                        tvZ.text = "%.2f".format(acceleration.z)
                    },
                    { e -> AppLogger.error(e, "LiveStreamTestActivity getAccelerationStream") }
                )
        }
    }

    private fun startLiveData() {
        AppLogger.info("LiveInstrumentTestActivity: starting stream")
        subscription.add(
            dataBinder.manager.startLiveStream()
                .concatMap { dataBinder.manager.getResponsesObservable() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response.value?.run {
                        val size = size
                        // Only as many values as there are views are shown. A list of 5 fills
                        // tvInstrument0 and tvInstrument1 from indices 0 and 1 and drops the rest,
                        // while a list of 1 updates only the first view.
                        for (i in 0 until minOf(size, tvInstrument.size)) {
                            // A null entry leaves that view showing its previous text.
                            if (get(i) != null)
                                tvInstrument[i].text = get(i).toString()
                        }
                    }
                }, { e ->
                    AppLogger.error(e, "LiveInstrumentTestActivity")
                })
        )
    }

    private fun stopAcceleratorData(){
        gMeterSensor?.run {
            // Nulling after close turns a later calibrate into a no-op and makes the next start
            // take a new object from the Provider.
            close()
            gMeterSensor = null
        }
    }

    private fun stopLiveData() {
        AppLogger.info("LiveInstrumentTestActivity: stopping stream")
        subscription.add(
            dataBinder.manager.stopLiveStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppLogger.info("LiveInstrumentTestActivity: stream stopped")
                }, { e ->
                    AppLogger.error(e, "LiveInstrumentTestActivity")
                })
        )
    }

    override fun onPause() {
        // Both streams are stopped before the superclass call; for the live stream this only sends
        // a stop request whose result is logged.
        stopLiveData()
        stopAcceleratorData()
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        setBits()
        // Every resume sends a stop request and then a start request. Both are subscribed one
        // after the other, so whether the stop finishes first is up to manager.
        stopLiveData()
        startLiveData()
        startAcceleratorData()
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_instruments)
            tvInstrument = arrayOf(
                tvInstrument0, tvInstrument1
            )
            startButton.setOnClickListener { startLiveData() }
            stopButton.setOnClickListener { stopLiveData() }
            calibrateButton.setOnClickListener { calibrateAccelerometer() }
        }
    }

    /**
     * Headless fragment that holds the injected dependencies; onCreated fills its lateinit fields,
     * so they must not be read before that.
     */
    class DataBinder : HeadlessFragment() {
        @Inject
        lateinit var manager: BluetoothHelper

        @Inject
        lateinit var accelerationManager: Provider<GMeterSensorProcessor>

        @Inject
        lateinit var moduleManager: DteModuleRepository

        @Inject
        lateinit var syncManager: SyncJobScheduler

        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }
}
