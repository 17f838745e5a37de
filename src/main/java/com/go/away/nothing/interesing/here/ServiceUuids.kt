/*
 * Builds a new one-element list holding a fixed UUID on every call.
 */
package com.go.away.nothing.interesing.here

import java.util.UUID

object ServiceUuids {
    /**
     * Advertised by modules that pair through the app ("APP" written to this characteristic)
     * instead of a bond with PIN.
     */
    fun pairingUuids(): List<UUID> = listOf(UUID.fromString("5e6b93b5-8d60-4e48-b356-58c7f979e842"))
}
