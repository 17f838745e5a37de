/*
 * Pairs a Bluetooth device with its connection state and an error flag that defaults to false.
 */
package com.ixvero.powercontrol.model.bluetooth

import android.bluetooth.BluetoothDevice

class ConnectionEvent(val connected: Boolean, val device: BluetoothDevice, val error: Boolean = false)
