/*
 * Logging hooks for Bluetooth events that need no action: each writes one verbose line, and
 * handleToggle is empty.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice

object BluetoothDeviceHandler {
    /** Bonding in progress or an unknown state: nothing to do but note it. */
    fun handleUnknownBondState(device: BluetoothDevice) {
        // bondState is the platform's integer constant and is logged as its number, next to the
        // MAC address.
        AppLogger.v("bond state %s for %s", device.bondState, device.address)
    }

    /**
     * Called by screens when they are kept (retained) or set up; nothing in the app gives these
     * calls work to do, so they only note the screen.
     */
    fun handle(screen: Any) {
        AppLogger.v("bluetooth handler: %s", screen.javaClass.simpleName)
    }
}

/** The power switch's click hook; the screen's switch stream sends the on/off command itself. */
fun handleToggle() {}
