/*
 * Checks ExpertTuningSettingsActivity in two parts. The first is four radio groups that mirror a
 * ModuleStub's per-program adjustments in both directions. The second is the link settings stored
 * in the default preferences. awaitShown adds 3 to an adjustment to get the checked button's
 * index, so -3 is button 0 and 3 is button 6.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExpertTuningSettingsActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Group order is program order: groups[i] shows module.adjustments[i].
     */
    private val groups = intArrayOf(R.id.groupP0, R.id.groupP1, R.id.groupP2, R.id.groupP3)

    /** Waits until the four radio groups show these adjustments (button index = adjustment + 3). */
    private fun awaitShown(activity: ExpertTuningSettingsActivity, vararg adjustments: Int) = StartFlow.waitUntil {
        groups.withIndex().all { (program, id) ->
            val group = activity.findViewById<RadioGroup>(id)
            // Maps the checked id to its child index; with nothing checked the lookup finds no
            // view and indexOfChild gives -1, which matches none of the values used here.
            group.indexOfChild(group.findViewById(group.checkedRadioButtonId)) == adjustments[program] + 3
        }
    }

    @Test
    fun adjustmentsAreReadChangedOnTheModuleAndReadAgainAfterAReconnect() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        // Programs 0 to 3 start at 2, -2, 0 and -1 on the module before the screen reads them.
        intArrayOf(2, -2, 0, -1).copyInto(module.adjustments)
        val helper = SettingsFlow.link(backend, module)
        val activity = Robolectric.buildActivity(ExpertTuningSettingsActivity::class.java).setup().get()
        awaitShown(activity, 2, -2, 0, -1)

        (activity.findViewById<RadioGroup>(R.id.groupP1).getChildAt(0) as RadioButton).performClick()
        // Button 0 in group P1 is 0 − 3 = -3, which must be written to the module.
        StartFlow.waitUntil { module.adjustments[1] == -3 }
        // Only program 1 changes; the others keep the values read from the module.
        assertArrayEquals(intArrayOf(2, -3, 0, -1), module.adjustments)

        // Changed elsewhere while the link is down; the screen reads them again on the next connect
        // and sends nothing back for them, only the next change.
        module.adjustments[0] = -1
        module.adjustments[3] = 3
        // Marks the write count, so only writes after the reconnect are counted below.
        val before = module.written().size
        // Reconnecting makes the screen read all four values again, now -1, -3, 0 and 3.
        helper.tryConnectNextDevice()
        awaitShown(activity, -1, -3, 0, 3)
        (activity.findViewById<RadioGroup>(R.id.groupP2).getChildAt(4) as RadioButton).performClick()
        // Button 4 of P2 is 4 − 3 = 1.
        StartFlow.waitUntil { module.adjustments[2] == 1 }
        assertArrayEquals(intArrayOf(-1, -3, 1, 3), module.adjustments)
        // After the reconnect only one write starts with this prefix, the P2 change; the values
        // just read are not sent back.
        assertEquals(1, module.written().drop(before).count { it.startsWith("*fun0033") })
    }

    @Test
    fun linkSettingsAreSavedForTheBluetoothServiceAndOutOfRangeValuesFallBack() {
        val activity = Robolectric.buildActivity(ExpertTuningSettingsActivity::class.java).setup().get()
        // Nothing is pressed before the preferences are read, so each field is stored as its text
        // changes.
        activity.findViewById<EditText>(R.id.keepAliveInterval).setText("2500")
        // 200000 is out of range; it must fall back to 10, both in the stored etRequestDelay and
        // in the field itself.
        activity.findViewById<EditText>(R.id.requestDelay).setText("200000")
        activity.findViewById<View>(R.id.switchScanOnConnect).performClick()

        val preferences = ContextModule.getDefaultPreferences(StartFlow.app)
        assertEquals(2500, preferences.getInt("keepAliveInterval", 0))
        assertEquals(10, preferences.getInt("etRequestDelay", 0))
        assertTrue(preferences.getBoolean("scanOnConnect", false))
        assertEquals("10", activity.findViewById<EditText>(R.id.requestDelay).text.toString())
    }
}
