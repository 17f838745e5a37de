package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice

/**
 * Keeps the profiles whose name is a case-sensitive prefix of the device name. An unnamed device
 * matches none.
 */
fun Array<GattProfile>.filterMatchingDevices(device: BluetoothDevice): List<GattProfile> {
    return this.filter { profile -> device.name?.startsWith(profile.name) == true }
}
