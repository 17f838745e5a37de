package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.ViewModel
import dagger.Lazy

/**
 * Pairing hub state: the supported modules that are already bonded.
 */
class PairingViewModel(
    startupScreenResolver: Lazy<StartScreenPreference>,
    private val bluetoothAdapter: BluetoothAdapter,
    bluetoothManager: BluetoothHelper
) : ViewModel() {

    /**
     * Read on each access; an empty array when Bluetooth is off or nothing suitable is bonded.
     */
    val bondedModules: Array<BluetoothDevice>
        get() = if (!bluetoothAdapter.isEnabled) emptyArray()
        else BluetoothHelper.findBondedDevices(bluetoothAdapter).toBlocking().firstOrDefault(emptyArray())
}
