/*
 * Checks when BluetoothNotificationSender posts and cancels its Bluetooth notification. Invoking
 * the sender with true while the adapter is disabled shows the notification, and a later STATE_ON
 * broadcast to the same sender cancels it. Invoked with false, a STATE_OFF broadcast posts
 * nothing.
 */
package com.ixvero.powercontrol.internal.bluetooth

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BluetoothNotificationSenderTest {
    @Before
    fun host() = AndroidHost.install()

    /**
     * A getter, so each use fetches the notification manager anew.
     */
    private val notifications get() = StartFlow.app.getSystemService(NotificationManager::class.java)

    /**
     * Builds the broadcast the system sends on an adapter state change, with the new state in
     * EXTRA_STATE.
     */
    private fun stateChanged(state: Int) =
        Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state)

    @Test
    fun bluetoothOffShowsTheNotificationAndOnCancelsIt() {
        // From Android 13 on, posting notifications needs this runtime permission.
        shadowOf(StartFlow.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The adapter is disabled before the sender is invoked, so the first call meets Bluetooth
        // already off.
        shadowOf(StartFlow.app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        val sender = BluetoothNotificationSender(ActivityDependencies.component(StartFlow.app))

        sender(StartFlow.app, true)
        // The notification id is the content text's string resource id, so the lookup uses that
        // id.
        val shown = shadowOf(notifications).getNotification(R.string.notification_bluetooth_content)
        assertEquals(StartFlow.app.getString(R.string.notification_bluetooth_title),
            shadowOf(shown).contentTitle.toString())

        // onReceive is called directly with the broadcast rather than sending it through the
        // system.
        sender.onReceive(StartFlow.app, stateChanged(BluetoothAdapter.STATE_ON))
        assertNull(shadowOf(notifications).getNotification(R.string.notification_bluetooth_content))
    }

    @Test
    fun bluetoothOffWhileHiddenPostsNothing() {
        shadowOf(StartFlow.app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val sender = BluetoothNotificationSender(ActivityDependencies.component(StartFlow.app))
        // Unlike the test above, the adapter is left as Robolectric sets it, and the sender is
        // invoked with false.
        sender(StartFlow.app, false)

        sender.onReceive(StartFlow.app, stateChanged(BluetoothAdapter.STATE_OFF))
        assertNull(shadowOf(notifications).getNotification(R.string.notification_bluetooth_content))
    }
}
