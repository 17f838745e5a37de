/*
 * Reacts to Bluetooth pairing broadcasts, but only for devices that BluetoothDeviceFilter accepts.
 * It answers PIN pairing requests with a fixed PIN and forwards bond-state changes to two
 * callbacks set by the owner, sending any other bond state to BluetoothDeviceHandler.
 */
package com.ixvero.powercontrol.internal.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothDeviceFilter
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler

class BluetoothLeServiceBroadcastReceiver : BroadcastReceiver() {

    /**
     * Both callbacks start as no-ops, so a broadcast that arrives before the owner assigns them is
     * dropped without error.
     */
    var onBondedAction: (BluetoothDevice) -> Unit = {}
    var onBondingAction: (BluetoothDevice) -> Unit = {}

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only SecurityException is caught below; any other exception from the filter, the handler
        // or the callbacks propagates out of onReceive.
        try {
            when (intent?.action) {
                BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                    val bluetoothDevice = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    val isAllowed = BluetoothDeviceFilter.isSupported(bluetoothDevice)
                    // A missing variant extra yields BluetoothDevice.ERROR, which never equals
                    // PAIRING_VARIANT_PIN, so no PIN is set.
                    val type = intent?.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.ERROR)
                    if (isAllowed && type == BluetoothDevice.PAIRING_VARIANT_PIN) {
                        bluetoothDevice?.setPin("000000".toByteArray())
                    }
                }
                BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                    val bluetoothDevice = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (bluetoothDevice != null && BluetoothDeviceFilter.isSupported(bluetoothDevice)) {
                        when (bluetoothDevice.bondState) {
                            // onBondingAction runs on BOND_NONE, not on BOND_BONDING; BOND_BONDING
                            // goes to the else branch.
                            BluetoothDevice.BOND_NONE -> onBondingAction.invoke(bluetoothDevice)
                            BluetoothDevice.BOND_BONDED -> onBondedAction.invoke(bluetoothDevice)
                            else -> BluetoothDeviceHandler.handleUnknownBondState(bluetoothDevice)
                        }
                    }
                }
            }
        } catch (ex: SecurityException) {
            // missing permission, but ignore it, nothing can be done about it at this point
            AppLogger.i(ex, "missing permission, but ignore it, nothing can be done about it at this point")
        }
    }
}
