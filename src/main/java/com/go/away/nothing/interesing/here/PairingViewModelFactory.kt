/*
 * Hands the three values it was built with to every PairingViewModel it creates, so all models
 * from one factory share the same adapter, helper and lazy start-screen preference.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Lazy

class PairingViewModelFactory(
    private val startupScreenResolver: Lazy<StartScreenPreference>,
    private val bluetoothAdapter: BluetoothAdapter,
    private val bluetoothManager: BluetoothHelper
) : ViewModelProvider.Factory {
    /**
     * Always builds PairingViewModel, whatever modelClass asks for, and the cast to T is
     * unchecked.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PairingViewModel(startupScreenResolver, bluetoothAdapter, bluetoothManager) as T
    }
}
