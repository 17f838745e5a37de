/*
 * Checks the boot receiver. With devices stored for auto-unlock it starts AutoUnlockService, and
 * with none stored it sends a stop for that service and starts nothing.
 */
package com.ixvero.powercontrol.internal.autounlock

import android.content.Intent
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoUnlockBootReceiverTest {
    @Before
    fun host() = AndroidHost.install()

    /**
     * Calls onReceive directly with a boot intent, so no broadcast goes through the system.
     */
    private fun boot() = AutoUnlockBootReceiver().onReceive(StartFlow.app, Intent(Intent.ACTION_BOOT_COMPLETED))

    @Test
    fun storedDevicesStartTheServiceAfterBoot() {
        // Stores the device set the receiver reads on boot; any non-empty set will do.
        AutoUnlockStore(ContextModule.getDefaultPreferences(StartFlow.app)).saveDevices(setOf("AA:BB:CC:DD:EE:FF"))
        boot()
        assertEquals(AutoUnlockService::class.java.name, shadowOf(StartFlow.app).nextStartedService.component!!.className)
    }

    @Test
    fun noStoredDevicesStopsIt() {
        boot()
        // A null next started service shows that nothing was started.
        assertNull(shadowOf(StartFlow.app).nextStartedService)
        assertEquals(AutoUnlockService::class.java.name, shadowOf(StartFlow.app).nextStoppedService.component!!.className)
    }
}
