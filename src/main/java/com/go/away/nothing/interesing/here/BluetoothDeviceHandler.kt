package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice

/**
 * Hooks the Bluetooth receivers and the power and instruments screens call. The screens' own
 * program streams do the work (they replace the click listeners that call these), so the screen
 * hooks do nothing more.
 */
object BluetoothDeviceHandler {
    /** Bonding in progress or an unknown state: nothing to do but note it. */
    fun handleUnknownBondState(device: BluetoothDevice) {
        AppLogger.v("bond state %s for %s", device.bondState, device.address)
    }

    fun handleDevice(screen: Any) {}

    fun toggleConnection(screen: Any) {}

    fun handle(screen: Any) {}
}

fun handleToggle() {}
