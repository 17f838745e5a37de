/*
 * Decides whether a Bluetooth device or a scan result is one of the app's modules, judging only by
 * its name.
 */
package com.go.away.nothing.interesing.here

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanResult
import com.ixvero.powercontrol.model.module.ModulePrefix

/**
 * The one "is our module" rule: the device name starts with a module prefix.
 */
@SuppressLint("MissingPermission")
object BluetoothDeviceFilter {
    fun isSupported(device: BluetoothDevice?): Boolean {
        // A null device, or one with no known name, is rejected before the prefix test, so unnamed
        // devices never pass.
        val name = device?.name ?: return false
        return ModulePrefix.getAllPrefixes().any { name.startsWith(it) }
    }
}

/** The same rule for scan results and bonded devices of the Bluetooth settings screen. */
object ScanResultFilter {
    fun accepts(result: ScanResult?): Boolean = BluetoothDeviceFilter.isSupported(result?.device)
}
