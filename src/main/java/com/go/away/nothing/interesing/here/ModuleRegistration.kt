/*
 * The connected device is checked against the given one when the Completable is subscribed, not
 * when register is called.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice
import rx.Completable

object ModuleRegistration {
    /**
     * Completes while the handshaken device is still the helper's connected device, else fails
     * so the connect chain starts again.
     */
    fun register(helper: BluetoothHelper, device: BluetoothDevice?): Completable = Completable.fromCallable {
        // A null device fails as well; the addresses are compared as exact strings.
        if (device == null || helper.getDevice()?.address != device.address) {
            throw IllegalStateException("module ${device?.address} no longer connected")
        }
    }
}
