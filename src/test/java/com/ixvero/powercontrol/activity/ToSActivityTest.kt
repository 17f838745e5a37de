/*
 * Tests for the terms-of-service screen. Accepting writes a true "tos" flag to the default
 * preferences and starts the splash again. Declining finishes the activity and writes no key at
 * all.
 */
package com.ixvero.powercontrol.activity

import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToSActivityTest {

    @Test
    fun acceptStoresTheChoiceAndRestartsTheSplash() {
        val activity = Robolectric.buildActivity(ToSActivity::class.java).setup().get()
        // texts walks only this activity's window, so the heading must be on the screen itself and
        // not in a dialog.
        assertTrue(StartFlow.texts(activity).any { it.contains("Terms of service") })

        activity.findViewById<android.view.View>(R.id.acceptButton).performClick()

        assertTrue(ContextModule.getDefaultPreferences(StartFlow.app).getBoolean("tos", false))
        assertEquals(SplashScreenActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }

    @Test
    fun declineClosesTheScreenAndStoresNothing() {
        val activity = Robolectric.buildActivity(ToSActivity::class.java).setup().get()

        activity.findViewById<android.view.View>(R.id.declineButton).performClick()

        assertTrue(activity.isFinishing)
        // contains is checked rather than getBoolean, because a stored false would look the same
        // as the false default.
        assertFalse(ContextModule.getDefaultPreferences(StartFlow.app).contains("tos"))
    }
}
