/*
 * Unpairs a device by calling its hidden removeBond method through reflection; the call's result
 * is ignored and reflection errors propagate.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice

/**
 * Removes a bond. BluetoothDevice.removeBond is not public API, so it is called by name.
 */
object BondRemover {
    fun removeBond(device: BluetoothDevice) {
        device.javaClass.getMethod("removeBond").invoke(device)
    }

    fun unpair(device: BluetoothDevice) = removeBond(device)
}
