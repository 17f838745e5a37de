/*
 * Checks that the vehicle screen shows the brand, model and engine type from a module's stored
 * history, and still shows them after the Bluetooth link is set up again.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VehicleActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun showsTheVehicleOfTheStoredModuleHistoryAndAfterAReconnect() {
        // The texts expected below are the values after each colon in moreHistory, without their
        // keys.
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
            .apply { moreHistory = "\nBrand: Skoda\nModel: Octavia\nEngineType: 2.0 TDI" }
        val helper = SettingsFlow.link(backend, module)

        val activity = Robolectric.buildActivity(VehicleActivity::class.java).setup().get()
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == "Skoda" } }
        assertTrue(StartFlow.texts(activity).containsAll(listOf("Octavia", "2.0 TDI")))

        // The link drops and comes back: the vehicle is still shown.
        helper.tryConnectNextDevice()
        // Waits again for the connection stream to report a link, the same wait that link ends
        // with.
        StartFlow.waitUntil(20) { helper.getExtConnectionStream().value!! }
        StartFlow.waitUntil { StartFlow.texts(activity).containsAll(listOf("Skoda", "Octavia", "2.0 TDI")) }
    }
}
