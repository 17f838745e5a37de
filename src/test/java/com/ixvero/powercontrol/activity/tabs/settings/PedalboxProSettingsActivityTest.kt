/*
 * Tests PedalboxProSettingsActivity, a menu page that opens its sub-pages inside the same
 * activity. The tests cover PerfecTune start and stop, the tune ending when the stub finishes,
 * factory reset, and the auto-unlock device list. page() builds the screen once per test from a
 * controller created with the instance, clicks a menu button and waits for a view of the target
 * page. The module is a PBP-prefixed ModuleStub linked through SettingsFlow. Assertions check the
 * stub's state, which buttons are enabled, and whether Back leaves the page or the whole screen.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PedalboxProSettingsActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Created with the test instance, so each test has its own controller, and page() must be
     * called only once per test.
     */
    private val controller = Robolectric.buildActivity(PedalboxProSettingsActivity::class.java)

    /** The PB Pro settings opened on one of its pages (a button of the menu page, a view of the page). */
    private fun page(button: Int, view: Int): PedalboxProSettingsActivity {
        val activity = controller.setup().get()
        activity.findViewById<View>(button).performClick()
        // The wait holds until the page's view exists, so later clicks reach the new page.
        StartFlow.waitFor { activity.findViewById<View>(view) }
        return activity
    }

    private fun perfecTune(module: ModuleStub): PedalboxProSettingsActivity {
        SettingsFlow.link(backend, module)
        return page(R.id.perfecTuneButton, R.id.startButton)
    }

    /**
     * isEnabled is the state the tests use to follow a running tune.
     */
    private fun PedalboxProSettingsActivity.enabled(id: Int) = findViewById<View>(id).isEnabled

    @Test
    fun perfecTuneStartAndStopReachTheModuleAndShowTheirState() {
        // A long tune, unlike the length of 3 in the next test, so it is still running when Stop
        // is pressed.
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:56").apply { perfectTuneLength = 1000 }
        val activity = perfecTune(module)

        activity.findViewById<View>(R.id.startButton).performClick()
        // Start is disabled and Stop enabled only while the module reports the tune running; Stop
        // reverses both.
        StartFlow.waitUntil { module.perfectTuneRunning && !activity.enabled(R.id.startButton) && activity.enabled(R.id.stopButton) }
        activity.findViewById<View>(R.id.stopButton).performClick()
        StartFlow.waitUntil { !module.perfectTuneRunning && activity.enabled(R.id.startButton) && !activity.enabled(R.id.stopButton) }

        // Left by Up, the page takes its Back handling with it: Back then leaves the PB Pro settings.
        activity.onSupportNavigateUp()
        // Up returns to the menu page, which the menu button's presence shows.
        StartFlow.waitFor { activity.findViewById<View>(R.id.perfecTuneButton) }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun perfecTuneEndsWhenTheModuleReportsItDone() {
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:56").apply { perfectTuneLength = 3 }
        val activity = perfecTune(module)

        activity.findViewById<View>(R.id.startButton).performClick()
        // Waits until this command has reached the stub, then counts the other command: three
        // writes, matching perfectTuneLength 3.
        StartFlow.waitFor { module.written().takeIf { "*fun009000017;" in it } }
        assertEquals(3, module.written().count { it == "*fun009000016;" })
        // Start is enabled again once the module reports the tune done, without any Stop click.
        StartFlow.waitUntil { activity.enabled(R.id.startButton) }
    }

    @Test
    fun factoryResetReachesTheModuleAndReportsSuccess() {
        // Non-default program and lock mode give the reset something to clear; program must read 0
        // afterwards.
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:56").apply { program = 2; lockMode = true }
        val activity = perfecTune(module)

        activity.findViewById<View>(R.id.factoryResetButton).performClick()
        SettingsFlow.confirm(R.string.perfectune_factory_reset_message)
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == activity.getString(R.string.success) } }
        // Exactly one reset must reach the module after the confirmation.
        assertEquals(1, module.factoryResets)
        assertEquals(0, module.program)
    }

    @Test
    fun chosenAutoUnlockDevicesAreSavedAndStartTheService() {
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:56")
        val adapter = StartFlow.app.getSystemService(BluetoothManager::class.java).adapter
        // A bonded device with a name, expected as the first row.
        val carKit = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01").also {
            shadowOf(it).setName("Car Kit")
            shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED)
        }
        // Bonded, but with no name set.
        val nameless = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02").also { shadowOf(it).setBondState(BluetoothDevice.BOND_BONDED) }
        // The module's own device is bonded too, but the list must leave it out.
        shadowOf(adapter).setBondedDevices(setOf(module.device(), carKit, nameless))

        val activity = page(R.id.autoUnlockButton, R.id.recyclerView)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows appear only once the list is laid out, so the first row is waited for.
        val row = StartFlow.waitFor { list.getChildAt(0) as CompoundButton? }
        assertEquals(2, list.adapter!!.itemCount) // the module itself is no unlock key
        assertEquals("Car Kit", row.text.toString())
        // A device with no name is listed by its address.
        assertEquals("AA:BB:CC:DD:EE:02", (StartFlow.waitFor { list.getChildAt(1) as CompoundButton? }).text.toString())
        // Checks the car kit only; the nameless device stays unchecked.
        row.performClick()
        // Back returns to the menu page (the screen stays), leaving the page saves the list.
        activity.onBackPressedDispatcher.onBackPressed()
        StartFlow.waitFor { activity.findViewById<View>(R.id.perfecTuneButton) }
        assertFalse(activity.isFinishing)

        // Only the checked address is stored.
        assertEquals(setOf("AA:BB:CC:DD:EE:01"), AutoUnlockStore(ContextModule.getDefaultPreferences(StartFlow.app)).devices)
        // Drains every started service in order, since others may have been started before the
        // unlock service.
        val started = generateSequence { shadowOf(StartFlow.app).nextStartedService }.map { it.component?.className }.toList()
        assertTrue(AutoUnlockService::class.java.name in started)
    }
}
