package com.ixvero.powercontrol.activity.start

import android.Manifest
import android.view.View
import com.ixvero.pedalbox.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WizardActivityTest {

    @Test
    fun helloPageOpensLogin() {
        // With notifications allowed the wizard shows only the hello page.
        shadowOf(StartFlow.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(WizardActivity::class.java).setup().get()

        StartFlow.waitFor { activity.findViewById<View>(R.id.loginButton) }.performClick()

        assertEquals(LoginActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }

    @Test
    fun notificationPageComesFirstUntilAllowed() {
        val activity = Robolectric.buildActivity(WizardActivity::class.java).setup().get()

        StartFlow.waitFor { activity.findViewById<View>(R.id.allowButton) }
        assertEquals(2, activity.adapter.count)
    }
}
