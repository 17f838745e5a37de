package com.ixvero.powercontrol.activity.tabs.settings

import com.go.away.nothing.interesing.here.ActivityDependencies
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.ixvero.powercontrol.internal.update.ScriptUpdateService

@RunWith(RobolectricTestRunner::class)
class SoftwareUpdateActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    /** Signs in and links the app's BluetoothHelper to a module, as the splash would. */
    private fun connected(): ModuleStub {
        backend.addUser("ada@example.com", "Secret123", true)
        SettingsFlow.signIn(backend, "ada@example.com", "Secret123")
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val helper = AutoUnlockService().also { ActivityDependencies.get(StartFlow.app).inject(it) }.bluetoothManager.get()
        helper.start(StartFlow.app)
        StartFlow.waitFor { runCatching { helper.setupDevices(arrayOf(module.device()), true) }.getOrNull() }
        StartFlow.waitFor(20) { helper.getExtConnectionStream().value!!.takeIf { it } }
        return module
    }

    /** Android would run the service the screen asks whether an update is running; Robolectric leaves that to the test. */
    private fun runQueriedService() {
        val intent = StartFlow.waitFor { shadowOf(StartFlow.app).nextStartedService?.takeIf { it.component?.className == ScriptUpdateService::class.java.name } }
        Robolectric.buildService(ScriptUpdateService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun withoutRequestsTheModuleIsUpToDate() {
        connected()
        val activity = Robolectric.buildActivity(SoftwareUpdateActivity::class.java).setup().get()
        runQueriedService()
        val expected = activity.getString(R.string.software_up_to_date)
        StartFlow.waitFor(20) { StartFlow.texts(activity).firstOrNull { it == expected } }
    }

    @Test
    fun aWaitingUpdateShowsItsVersion() {
        val module = connected()
        backend.placeUpdateRequest(module.id.toLong(), "<script></script>", "2.0.7", "faster gears")
        val activity = Robolectric.buildActivity(SoftwareUpdateActivity::class.java).setup().get()
        runQueriedService()
        StartFlow.waitFor(20) { StartFlow.texts(activity).firstOrNull { it.contains("faster gears") } }
    }
}
