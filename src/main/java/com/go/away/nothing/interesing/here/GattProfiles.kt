/*
 * Builds a fresh array of GATT profiles on each call, one per module prefix in the order given,
 * each taking everything but its name from BleUuids.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.model.module.ModulePrefix

/**
 * The profiles a session may use: one per module name prefix, each on the transparent-UART
 * service of BleUuids.
 */
object GattProfiles {
    fun all(): Array<GattProfile> = ModulePrefix.getAllPrefixes()
        .map { prefix -> object : GattProfile by BleUuids { override val name = prefix } }
        .toTypedArray<GattProfile>()
}
