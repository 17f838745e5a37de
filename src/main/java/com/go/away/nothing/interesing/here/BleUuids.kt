/*
 * Supplies one fixed GATT service UUID, a write characteristic UUID and a notify characteristic
 * UUID, plus the name "PB-", as a GattProfile.
 */
package com.go.away.nothing.interesing.here

import java.util.UUID

object BleUuids :
    GattProfile {

    override val serviceUuid: UUID
        get() = UUID.fromString("49535343-ff8e-4ae5-8fa9-9fafd205e544")

    override val writeCharacteristicUuid: UUID
        get() = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3")

    override val notifyCharacteristicUuid: UUID
        get() = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616")

    override val name: String = "PB-"
}
