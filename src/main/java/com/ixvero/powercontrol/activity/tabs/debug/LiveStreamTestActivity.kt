/*
 * Debug screen that drives the Bluetooth live stream by hand and writes the results into a single
 * output text view. Each of the four buttons wired in onRetain runs one request: a sync, a
 * function request, starting the stream or stopping it. Request subscriptions go into
 * subscription, every result is handled on the main thread, and errors are only logged. No
 * lifecycle callback here starts or stops anything.
 */
package com.ixvero.powercontrol.activity.tabs.debug

import android.view.LayoutInflater
import android.widget.FrameLayout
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
import com.go.away.nothing.interesing.here.LiveStreamTestBinding
import com.go.away.nothing.interesing.here.SyncJobScheduler
import com.go.away.nothing.interesing.here.startLiveStream
import com.go.away.nothing.interesing.here.stopLiveStream
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ActivityBinderAnnotation(LiveStreamTestActivity.DataBinder::class)
@ToolbarType(ToolbarWithBackButton::class)
class LiveStreamTestActivity : BaseActivity<LiveStreamTestBinding, LiveStreamTestActivity.DataBinder>() {
    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): LiveStreamTestBinding {
        return LiveStreamTestBinding.inflate(inflater, container, true)
    }

    private fun setBits() {
        bind {
            subscription.add(
                dataBinder
                    .manager
                    .requestFunction(21, 3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // This replaces the whole output rather than appending, unlike start and
                        // stop.
                        output.text = "bits set"
                    }, { e ->
                        AppLogger.error(e, "LiveStreamTestActivity")
                    })
            )
        }
    }

    private fun start() {
        bind {
            // Each response is appended on a new line ending in ";". With output "bits set" and a
            // response R, the text becomes "bits set", a line break, then "R;". The text keeps
            // growing while the stream runs.
            subscription.add(
                dataBinder.manager.startLiveStream()
                    .concatMap { dataBinder.manager.getResponsesObservable() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        output.text = "${output.text}\n$response;"
                    }, { e ->
                        AppLogger.error(e, "LiveStreamTestActivity")
                    })
            )
        }
    }

    private fun stop() {
        bind {
            // On success "*ok;" is appended on a new line after whatever the stream wrote.
            subscription.add(
                dataBinder.manager.stopLiveStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ _ ->
                        output.text = "${output.text}\n*ok;"
                    }, { e ->
                        AppLogger.error(e, "LiveStreamTestActivity")
                    })
            )
        }
    }

    /**
     * This only schedules the sync; nothing about its result is shown or logged here.
     */
    private fun syncTest(){
        dataBinder.syncManager.scheduleSync()
    }

    /**
     * This only wires the title and buttons, so no request is sent until a button is pressed.
     */
    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_activity_live_stream_test)
            syncButton.setOnClickListener { syncTest() }
            setBitsButton.setOnClickListener { setBits() }
            startButton.setOnClickListener { start() }
            stopButton.setOnClickListener { stop() }
        }
    }

    /**
     * Headless fragment holding the injected manager, repository and scheduler; onCreated runs the
     * injection, so its lateinit fields are only usable after that.
     */
    class DataBinder : HeadlessFragment() {
        @Inject
        lateinit var manager: BluetoothHelper

        @Inject
        lateinit var moduleManager: DteModuleRepository

        @Inject
        lateinit var syncManager: SyncJobScheduler

        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }
}
