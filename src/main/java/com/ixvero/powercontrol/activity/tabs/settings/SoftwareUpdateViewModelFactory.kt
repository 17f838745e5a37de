/*
 * Builds SoftwareUpdateViewModel for ViewModelProvider, passing on the Bluetooth helper, web
 * service and Realm provider it holds.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.go.away.nothing.interesing.here.BluetoothHelper
import io.realm.Realm
import javax.inject.Provider

class SoftwareUpdateViewModelFactory(
    private val bluetoothManager: BluetoothHelper,
    private val webService: DteModuleWebService,
    private val realm: Provider<Realm>
) : ViewModelProvider.Factory {

    /**
     * Ignores modelClass and always builds SoftwareUpdateViewModel, so the cast fits only requests
     * for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return SoftwareUpdateViewModel(bluetoothManager, webService, realm) as T
    }
}
