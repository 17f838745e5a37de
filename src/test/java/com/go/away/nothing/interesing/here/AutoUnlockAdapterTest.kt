/*
 * Checks that binding a reused AutoUnlockAdapter row to a second DeviceItem shows that item's
 * choice. The first item keeps its own isEnabled: chosen stays true while the row turns unchecked
 * for other.
 */
package com.go.away.nothing.interesing.here

import android.widget.CompoundButton
import android.widget.FrameLayout
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoUnlockAdapterTest {
    @Test
    fun aRecycledRowKeepsThePreviousDeviceChoice() {
        val chosen = DeviceItem("Car Kit", "AA:BB:CC:DD:EE:01", true)
        val other = DeviceItem("Headset", "AA:BB:CC:DD:EE:02", false)
        val adapter = AutoUnlockAdapter().apply { replaceItems(listOf(chosen, other)) }
        val row = adapter.onCreateViewHolder(FrameLayout(StartFlow.app), 0)

        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1) // the row scrolled out and is reused for the next device

        assertTrue(chosen.isEnabled)
        assertFalse(other.isEnabled)
        // The checkbox now follows the second item's false. The earlier assertion on chosen shows
        // that unchecking the row did not write back into the item it was first bound to.
        assertFalse((row.itemView as CompoundButton).isChecked)
    }
}
