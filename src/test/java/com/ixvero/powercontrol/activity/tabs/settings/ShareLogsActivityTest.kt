/*
 * Checks that pressing the log-zip button on the share-logs screen, with no earlier logs present,
 * shows a message saying so.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.content.Intent
import android.net.Uri
import android.view.View
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.PowerControlApplication
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareLogsActivityTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun withoutOldLogsTheZipButtonSaysSo() {
        val activity = Robolectric.buildActivity(ShareLogsActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.sendLogZipButton).performClick()
        // Matches a literal English text rather than a string resource, so it only passes while
        // the app shows English.
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == "No old logs available" } }
    }
}
