package com.ixvero.powercontrol.activity.start.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeServiceBroadcastReceiver

/**
 * Registered while an old-style bond runs: answers the module's PIN request the way the Bluetooth
 * service's receiver does.
 */
class PinRequestReceiver : BroadcastReceiver() {
    private val receiver = BluetoothLeServiceBroadcastReceiver()

    override fun onReceive(context: Context, intent: Intent) = receiver.onReceive(context, intent)

    companion object {
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST)
    }
}
