/*
 * Supplies the default Bluetooth adapter, which the platform returns as null on devices without
 * Bluetooth.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter

class BluetoothAdapterModule {
    @Suppress("DEPRECATION")
    fun provideBluetoothAdapter(): BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
}
