/*
 * Forwards every broadcast, arguments unchanged, to a wrapped BluetoothLeServiceBroadcastReceiver,
 * so its answers are exactly that receiver's. intentFilter matches pairing requests only, at high
 * priority.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeServiceBroadcastReceiver

/**
 * Answers the pairing request of a module with its fixed PIN while the settings screen bonds it,
 * the way the BLE service's receiver does.
 */
class PinRequestReceiver : BroadcastReceiver() {
    private val receiver = BluetoothLeServiceBroadcastReceiver()

    override fun onReceive(context: Context?, intent: Intent?) = receiver.onReceive(context, intent)

    companion object {
        // 999 is the highest priority an app may set, just below SYSTEM_HIGH_PRIORITY, so this
        // receiver gets the ordered pairing broadcast early.
        val intentFilter = IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST).apply { priority = 999 }
    }
}
