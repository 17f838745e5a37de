/*
 * Tests of the wizard's pages. With notifications allowed it shows the hello page, whose login
 * button opens login. Without that permission it shows two pages with the allow button. The
 * skip-login page starts login once, and coming back from login does not start it again.
 */
package com.ixvero.powercontrol.activity.start

import android.Manifest
import android.view.View
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.viewpager.WizardSkipLoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
    fun skipLoginPageOpensLoginOnceAndBackStaysOnTheWizard() {
        val wizard = Robolectric.buildActivity(WizardActivity::class.java).setup()
        // commitNow runs the fragment transaction synchronously, so the fragment's start of login
        // is recorded before the assertion.
        wizard.get().supportFragmentManager.beginTransaction().add(android.R.id.content, WizardSkipLoginFragment()).commitNow()
        assertEquals(LoginActivity::class.java.name, StartFlow.nextStarted().component!!.className)

        // Back on the login screen returns to the wizard.
        wizard.pause().stop().restart().start().resume()
        // A null here means re-entering the wizard did not trigger a second login start.
        assertNull(shadowOf(StartFlow.app).nextStartedActivity)
    }

    @Test
    fun notificationPageComesFirstUntilAllowed() {
        val activity = Robolectric.buildActivity(WizardActivity::class.java).setup().get()

        StartFlow.waitFor { activity.findViewById<View>(R.id.allowButton) }
        // No notification permission is granted in this test, so the count of two covers the
        // notification page plus the hello page.
        assertEquals(2, activity.adapter.count)
    }
}
