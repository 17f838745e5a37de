/*
 * Shows the brand, model and engine type recorded for the current module on a vehicle settings
 * screen. In onRetain, a stream of module ids is built: it starts with the id from the last saved
 * connection and adds the helper's current id each time the external connection reports true. Each
 * id is looked up in the module repository and parsed into three values, which are written to the
 * text views on the main thread. The DataBinder fragment holds the injected dependencies.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.LayoutInflater
import android.widget.FrameLayout

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.ActivityVehicleBinding
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.SettingsManager

import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButton::class)
@ActivityBinderAnnotation(VehicleActivity.DataBinder::class)
class VehicleActivity : BaseActivity<ActivityVehicleBinding, VehicleActivity.DataBinder>() {

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout) = ActivityVehicleBinding.inflate(inflater, container, true)

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_vehicle)
            // Re-read the module id every time the connection reports true
            val bluetoothObservable = dataBinder.bluetoothManager.getExtConnectionStream().filter { it }.map { dataBinder.bluetoothManager.moduleId() }
            // startWith fills the fields from the last saved connection before any new connection
            // event arrives; later ids overwrite them.
            val moduleIdObservable = bluetoothObservable.startWith(dataBinder.settingsManager.getLastConnection().moduleId())
            val moduleHistorySubscription = moduleIdObservable
                    .map { dataBinder.moduleManager.getHistoryByModuleId(it) }
                    .map { DteModuleHistory.parseModuleHistory(it, "Brand", "Model", "EngineType") }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        brand.text = it[0]
                        model.text = it[1]
                        engineType.text = it[2]
                    }, { AppLogger.e(it, "poof!") })
            // The caller's composite decides when this subscription is unsubscribed.
            subscription.add(moduleHistorySubscription)
        }
    }

    class DataBinder : HeadlessFragment() {
        @Inject
        lateinit var moduleManager: DteModuleRepository
        @Inject
        lateinit var bluetoothManager: BluetoothHelper
        @Inject
        lateinit var settingsManager: SettingsManager

        /**
         * The lateinit fields throw if they are read before this injection runs.
         */
        override fun onCreated(component: AppComponent) = component.inject(this)
    }
}
