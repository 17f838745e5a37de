/*
 * Checks the Bluetooth settings screen's own toolbar: its help button opens the pairing screen,
 * and its back button finishes the screen.
 */
package com.ixvero.powercontrol.activity.toolbar

import android.view.View
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolbarTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun helpDoesWhatTheScreenSetAndBackLeaves() {
        StartFlow.grantBluetooth()
        val activity = Robolectric.buildActivity(BluetoothSettingsActivity::class.java).setup().get()
        assertNull(activity.supportActionBar) // the screen's own toolbar, no window action bar above it

        activity.findViewById<View>(R.id.help).performClick()
        // The started activity is read from the queue to see where help led.
        assertEquals(PairingActivity::class.java.name, StartFlow.nextStarted().component!!.className)

        activity.findViewById<View>(R.id.backButton).performClick()
        // isFinishing turns true once finish() has been called, which is all this check needs from
        // back.
        assertTrue(activity.isFinishing)
    }
}
