/*
 * Runs the app's BluetoothHelper end to end against ModuleStub devices. helper() takes the helper
 * from the dependency component by injecting an AutoUnlockService, so the tests use the same
 * instance the app hands out. connect() starts the helper and waits for the searching status. It
 * then hands over the devices and waits until the external connection stream reports a value.
 * Tests then check what each module was written and what the helper stored. AndroidHost.install()
 * runs before every test.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothManager
import android.content.Context
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.model.settings.InputChannel
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothHelperLinkTest {
    @Before
    fun host() {
        AndroidHost.install()
    }

    /** The app's one BluetoothHelper, as the component hands it to its users. */
    private fun helper(): BluetoothHelper =
        AutoUnlockService().also { ActivityDependencies.component(StartFlow.app).inject(it) }.bluetoothManager.get()

    private fun connect(vararg modules: ModuleStub): BluetoothHelper {
        val helper = helper()
        helper.start(StartFlow.app)
        // waitFor repeats its block until it returns non-null, and takeIf yields null until the
        // status is searching. Devices are therefore given only once the helper is searching.
        StartFlow.waitFor { helper.getConnectionStatus().value.takeIf { it == R.string.connection_status_searching } }
        helper.setupDevices(modules.map { it.device() }.toTypedArray(), true)
        StartFlow.waitUntil(20) { helper.getExtConnectionStream().value!! }
        return helper
    }

    @Test
    fun connectChainReadsTheModuleAndARequestGetsItsReply() {
        // Modules are kept per user: the link needs a signed-in user.
        StartFlow.storeUser("7")
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        module.inputChannels = intArrayOf(InputChannel.RPM, InputChannel.COMMON_RAIL)

        val helper = connect(module)

        // The helper reports the id it read from the module during the connect chain.
        assertEquals(module.id, helper.moduleId())
        val written = module.written()
        assertTrue(written.toString(), written.contains("*fun000200000;"))
        assertTrue(written.toString(), written.contains("*fun003000001;"))
        // The module's inputs are stored as its live-stream channels: one bit each, in the module's order.
        val settings = InstrumentsActivity.DataBinder().also { ActivityDependencies.component(StartFlow.app).inject(it) }.settingsManager
        val inputs = settings.moduleSettings(helper).inputChannelSettings()
        // Two inputs give channels() of 3, which is binary 11: one bit set for each input.
        assertEquals(3, inputs.channels())
        assertEquals(listOf(InputChannel.RPM, InputChannel.COMMON_RAIL), inputs.translations().toList())

        // A command and its reply: the module's program changes and the reply is an "ok".
        // Replies come in on the main looper, so the test waits on it rather than blocking it.
        var reply: DteParameterValue? = null
        // The reply arrives asynchronously. The subscriber only records it, and the wait below
        // lets the main looper deliver it.
        helper.requestFunction(31, 2).subscribe { reply = it }
        StartFlow.waitFor { reply }
        assertEquals(2, module.program)
        assertEquals(true, (reply as DteParameterValue.OkResponse).value)
    }

    @Test
    fun aRequestMadeWhileTheLinkIsDownWaitsForIt() {
        StartFlow.storeUser("7")
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val helper = helper()
        helper.start(StartFlow.app)
        StartFlow.waitFor { helper.getConnectionStatus().value.takeIf { it == R.string.connection_status_searching } }

        var reply: Any? = null
        // Errors are recorded as well. A failed request then fails the cast below instead of
        // leaving the wait to time out.
        helper.requestFunction(31, 2).subscribe({ reply = it }, { reply = it })
        // The request was made before any device was given, so it has to be held until the link
        // comes up.
        helper.setupDevices(arrayOf(module.device()), true)

        assertEquals(true, (StartFlow.waitFor { reply } as DteParameterValue.OkResponse).value)
        assertEquals(2, module.program)
    }

    @Test
    fun aScanLeftBeforeAnyResultStops() {
        // The scan is subscribed and unsubscribed before any result arrives. The shadow scanner
        // must then have no active scan left.
        BleScanner(StartFlow.app).lowLatencyScan().subscribe({}, {}).unsubscribe()

        val scanner = StartFlow.app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner
        assertTrue(shadowOf(scanner).activeScans.isEmpty())
    }

    @Test
    fun theServiceTakesItsKillCommandFromTheAppAlone() {
        val helper = helper()
        helper.start(StartFlow.app)
        StartFlow.waitFor { helper.getConnectionStatus().value.takeIf { it == R.string.connection_status_searching } }

        val kill = shadowOf(StartFlow.app).registeredReceivers
            .single { it.intentFilter.hasAction("com.ixvero.powercontrol.KILL_SERVICE") }
        // The kill receiver is registered as not exported, so only broadcasts from within the app
        // reach it.
        assertTrue(kill.flags and Context.RECEIVER_NOT_EXPORTED != 0)
    }

    @Test
    fun scanOnConnectLinksTheStrongestModule() {
        // Here currentUser and scanOnConnect are written straight into the default preferences
        // rather than through storeUser.
        ContextModule.getDefaultPreferences(StartFlow.app).edit().putString("currentUser", "7")
            .putBoolean("scanOnConnect", true).commit()
        val weak = ModuleStub.install("PB-1111", "00:11:22:33:44:01").apply { rssi = -85 }
        val strong = ModuleStub.install("PB-2222", "00:11:22:33:44:02").apply { rssi = -40 }

        // Both modules are offered, and the one with rssi -40 is chosen over the one with -85. The
        // strong module gets the write and the weak one gets nothing.
        connect(weak, strong)

        assertTrue(strong.written().contains("*fun100000000;"))
        assertTrue(weak.written().isEmpty())
    }
}
