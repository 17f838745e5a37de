/*
 * Creates BluetoothSettingsViewModel with the given BluetoothHelper for any requested modelClass.
 * The result is cast unchecked to T, so it only fits when that class is
 * BluetoothSettingsViewModel.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.go.away.nothing.interesing.here.BluetoothHelper

class BluetoothSettingsViewModelFactory(private val bluetoothManager: BluetoothHelper) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BluetoothSettingsViewModel(
            bluetoothManager = bluetoothManager,
        ) as T
    }

}
