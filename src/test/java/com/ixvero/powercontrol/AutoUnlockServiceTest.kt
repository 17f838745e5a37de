/*
 * Checks that AutoUnlockService unlocks the module once a device stored in AutoUnlockStore
 * connects. The test stores a user id, installs two ModuleStubs, and saves the second one's
 * address as an allowed device and the first one's as the module. It then creates the service,
 * broadcasts an ACL connection for that device and waits up to 30 s for the module's unlocked
 * flag.
 */
package com.ixvero.powercontrol

import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoUnlockServiceTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun aStoredDeviceConnectingUnlocksTheModule() {
        val preferences = ContextModule.getDefaultPreferences(StartFlow.app)
        // commit() writes synchronously, so the user id is stored before the service is created.
        preferences.edit().putString("currentUser", "7").commit()
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:55")
        val phone = ModuleStub.install("Car kit", "AA:BB:CC:DD:EE:FF").device()
        AutoUnlockStore(preferences).apply {
            saveDevices(setOf(phone.address))
            saveMacAddress(module.device().address)
        }
        Robolectric.buildService(AutoUnlockService::class.java).create()

        StartFlow.app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, phone))

        StartFlow.waitUntil(30) { module.unlocked }
    }
}
