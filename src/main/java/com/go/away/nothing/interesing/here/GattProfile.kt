/*
 * Describes a BLE GATT profile: one service, separate write and notify characteristics, and the
 * standard descriptor for enabling notifications.
 */
package com.go.away.nothing.interesing.here

import java.util.UUID

interface GattProfile {
        val serviceUuid: UUID
        val writeCharacteristicUuid: UUID
        val notifyCharacteristicUuid: UUID
        val name: String

        // client characteristic configuration descriptor
        val clientConfigUuid: UUID
            get() = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}
