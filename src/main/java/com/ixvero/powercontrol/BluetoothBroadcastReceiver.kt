/*
 * Each handled action logs one line with the device address, and bond changes also log the
 * previous and new state. Actions not listed fall through the when and log nothing.
 */
package com.ixvero.powercontrol

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.go.away.nothing.interesing.here.AppLogger

/**
 * App-wide record of link, bond and pairing events in the app's log.
 */
class BluetoothBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The extra may be missing, so the address is read with ?. and logs as null instead of
        // throwing.
        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> AppLogger.i("ACL connected %s", device?.address)
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> AppLogger.i("ACL disconnected %s", device?.address)
            // Missing state extras log as BluetoothDevice.ERROR, so an absent value can be told
            // apart from a real state.
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> AppLogger.i(
                "bond state %s -> %s for %s",
                intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR),
                intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR),
                device?.address
            )
            BluetoothDevice.ACTION_PAIRING_REQUEST -> AppLogger.i("pairing request from %s", device?.address)
        }
    }
}
