/*
 * Checks filterMatchingDevices on a GattProfile array. For a device named "PBP-1234", only the
 * profile named "PBP" is kept, while "PB-" and "pbp" are dropped. So a profile matches when its
 * name is a case-sensitive prefix of the device name up to the dash. Profile fills its UUIDs with
 * random values because only the name takes part in the match.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DeviceFilterUtilsTest {
    private class Profile(override val name: String) : GattProfile {
        override val serviceUuid: UUID = UUID.randomUUID()
        override val writeCharacteristicUuid: UUID = UUID.randomUUID()
        override val notifyCharacteristicUuid: UUID = UUID.randomUUID()
    }

    @Test
    fun keepsTheProfilesWhoseNamePrefixesTheDeviceName() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(device).setName("PBP-1234")
        val profiles = arrayOf<GattProfile>(Profile("PB-"), Profile("PBP"), Profile("pbp"))

        assertEquals(listOf("PBP"), profiles.filterMatchingDevices(device).map { it.name })
    }
}
