package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice

object BluetoothDeviceHandler {
    /** Bonding in progress or an unknown state: nothing to do but note it. */
    fun handleUnknownBondState(device: BluetoothDevice) {
        AppLogger.v("bond state %s for %s", device.bondState, device.address)
    }
}
