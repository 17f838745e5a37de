/*
 * Tests of pairing a module in range through PairingActivity and BluetoothSettingsActivity, with
 * ModuleStub either advertising a module or installing one as already bonded. The pair helper
 * clicks the type and settings buttons on the pairing screen. It then builds the settings screen
 * from the intent that pairing started and taps the module's row there. After pairing, the tests
 * check the screen started next, both device lists, and the commands the stub received. Two
 * further tests answer the system permission prompt with a denial, and one unpairs a module.
 */
package com.ixvero.powercontrol.activity.start

import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity
import com.ixvero.powercontrol.activity.tabs.settings.SettingsFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pairing a module in range from the pairing screens, and unpairing it on the Bluetooth settings screen. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    @Before
    fun host() {
        // The host is installed before the user is stored, so the preference write goes into the
        // installed environment.
        AndroidHost.install()
        // Modules are kept per user: the link needs a signed-in user.
        StartFlow.storeUser("7")
    }

    /** Pairing type and button on the pairing screen, then the module's row on the Bluetooth settings screen. */
    private fun pair(name: String): BluetoothSettingsActivity {
        val pairing = Robolectric.buildActivity(PairingActivity::class.java).setup().get()
        StartFlow.pair(pairing, name)
        // visible() attaches the activity to a window, so its lists lay out rows that row() can
        // find by text.
        val settings = Robolectric.buildActivity(BluetoothSettingsActivity::class.java, StartFlow.nextStarted())
            .setup().visible().get()
        StartFlow.pair(settings, name)
        return settings
    }

    @Test
    fun pinBondedModuleIsListedConnectedAndOpensTheStartScreen() {
        val module = ModuleStub.advertise("PB-1234", "00:11:22:33:44:55")
        // A device whose name is not a module name is advertised next to the module, to show that
        // it is filtered out of the available list.
        ModuleStub.advertise("Headset", "00:11:22:33:44:66") // no module name: not offered

        val settings = pair("PB-1234")

        val connect = StartFlow.nextStarted()
        assertEquals(ConnectActivity::class.java.name, connect.component!!.className)
        // row idles one 20 ms frame before searching, so a missing Headset row means it was really
        // left out and not simply unrendered.
        assertNull(StartFlow.row(settings.findViewById(R.id.availableList), "Headset"))
        StartFlow.waitFor { StartFlow.row(settings.findViewById(R.id.pairedList), "PB-1234") }
        Robolectric.buildActivity(ConnectActivity::class.java, connect).setup()
        // Connecting can take longer than the default, so this waits up to 20 seconds for the next
        // started activity.
        val next = StartFlow.waitFor(20) { org.robolectric.Shadows.shadowOf(StartFlow.app).nextStartedActivity }
        assertEquals(PowerControlActivity::class.java.name, next.component!!.className)
        val start = Robolectric.buildActivity(PowerControlActivity::class.java, next).setup().get()
        // Building the ViewModelProvider from the screen with the screen's own factory returns the
        // ConnectionViewModel that the screen uses. Its stream value being true means the link is
        // up.
        assertTrue(ViewModelProvider(start, start.factory.get())[ConnectionViewModel::class.java]
            .bluetoothManager.getExtConnectionStream().value!!)
        // written() holds what the app sent to the module, so this checks that the expected
        // command went out once connected.
        assertTrue(module.written().contains("*fun100000000;"))
    }

    @Test
    fun proModulePairsThroughTheAppWrite() {
        val module = ModuleStub.advertise("PBP-1234", "00:11:22:33:44:56")

        pair("PBP-1234")

        assertEquals(ConnectActivity::class.java.name, StartFlow.nextStarted().component!!.className)
        assertTrue(module.written().contains("APP"))
    }

    /** The pairing page of this type asks for the Bluetooth permissions; the person denies them in the system prompt. */
    private fun denyPermissionsOn(typeButton: Int) {
        // The adapter is turned on and no Bluetooth permissions are granted, so the type button
        // leads to a permission request.
        shadowOf(StartFlow.app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val controller = Robolectric.buildActivity(PairingActivity::class.java).setup()
        val pairing = controller.get()
        StartFlow.waitFor { pairing.findViewById<View>(typeButton) }.performClick()
        // lastRequestedPermission stays null until the screen asks, so this polls until the
        // request exists and keeps it.
        val asked = StartFlow.waitFor { shadowOf(pairing).lastRequestedPermission }
        // The prompt covers the screen, and the screen resumes once it is answered.
        controller.pause()
        pairing.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        controller.resume()

        SettingsFlow.confirm(R.string.permission_message)
        // assertSame proves that the same request object is still the last one, meaning no second
        // prompt was raised after the explanation dialog.
        assertSame(asked, shadowOf(pairing).lastRequestedPermission)
        assertTrue(pairing.isFinishing)
    }

    @Test
    fun deniedPermissionsCloseThePinPairingScreenWithoutAskingAgain() = denyPermissionsOn(R.id.mbtnOldStyle)

    @Test
    fun deniedPermissionsCloseTheProPairingScreenWithoutAskingAgain() = denyPermissionsOn(R.id.mbtnNewStyle)

    @Test
    fun afterLoginABondedModuleGoesStraightToConnect() {
        // The module is installed as already bonded rather than advertised, which is the condition
        // for skipping straight to connect.
        ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        Robolectric.buildActivity(PairingActivity::class.java,
            Intent(StartFlow.app, PairingActivity::class.java).putExtra("fromLogin", true)).setup()
        assertEquals(ConnectActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }

    @Test
    fun unpairTakesTheModuleOffThePairedList() {
        ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val settings = Robolectric.buildActivity(BluetoothSettingsActivity::class.java).setup().visible().get()
        val paired = settings.findViewById<View>(R.id.pairedList)

        (StartFlow.waitFor { StartFlow.row(paired, "PB-1234") }.parent as View).findViewById<View>(R.id.buttonPair).performClick()
        SettingsFlow.confirm(R.string.unpair_device_question)

        // takeIf turns the absence of the row into a non-null true, which waitFor needs in order
        // to stop polling.
        StartFlow.waitFor { true.takeIf { StartFlow.row(paired, "PB-1234") == null } }
        // Once unpaired, the same module must show up again among the available devices.
        StartFlow.waitFor { StartFlow.row(settings.findViewById(R.id.availableList), "PB-1234") }
    }
}
