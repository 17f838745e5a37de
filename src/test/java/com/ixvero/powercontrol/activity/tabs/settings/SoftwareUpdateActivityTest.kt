/*
 * Opens the software update screen for a linked module and checks what it shows. With no request
 * in the backend it shows the up-to-date text, and with a placed request it shows that request's
 * comment. Each test runs the queried update service by hand.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoftwareUpdateActivityTest {
    @Before
    fun host() = AndroidHost.install()

    /**
     * JUnit builds a new instance for each test method, so every test gets a fresh backend, which
     * stopBackend shuts down.
     */
    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun withoutRequestsTheModuleIsUpToDate() {
        SettingsFlow.link(backend, ModuleStub.install("PB-1234", "00:11:22:33:44:55"))
        val activity = Robolectric.buildActivity(SoftwareUpdateActivity::class.java).setup().get()
        SettingsFlow.runQueriedUpdateService()
        val expected = activity.getString(R.string.software_up_to_date)
        StartFlow.waitFor(20) { StartFlow.texts(activity).firstOrNull { it == expected } }
    }

    @Test
    fun aWaitingUpdateShowsItsVersion() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        SettingsFlow.link(backend, module)
        // The request is keyed by the module's id, which BackendStub's per-module request list
        // filters on.
        backend.placeUpdateRequest(module.id.toLong(), "<script></script>", "2.0.7", "faster gears")
        val activity = Robolectric.buildActivity(SoftwareUpdateActivity::class.java).setup().get()
        SettingsFlow.runQueriedUpdateService()
        StartFlow.waitFor(20) { StartFlow.texts(activity).firstOrNull { it.contains("faster gears") } }
    }
}
