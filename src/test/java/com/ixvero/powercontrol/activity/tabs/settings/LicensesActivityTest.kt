/*
 * Opens LicensesActivity and waits for its text view to hold styled text, then clicks the first
 * clickable span directly. It expects a showing MaterialDialog whose text contains License.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LicensesActivityTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun aListedNameOpensItsTextInADialog() {
        val activity = Robolectric.buildActivity(LicensesActivity::class.java).setup().get()
        val text = StartFlow.waitFor { activity.findViewById<TextView>(R.id.text).text as? Spanned }
        // first() fails the test if the text holds no clickable name.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).first()
        span.onClick(activity.findViewById(R.id.text))

        // The cast is checked, so a dialog of another type keeps the wait going.
        val dialog = StartFlow.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
        assertTrue(dialog.isShowing)
        assertTrue(SettingsFlow.texts(dialog.window!!.decorView).any { it.contains("License") })
    }
}
