/*
 * Drives the password reset end to end against a backend stub. The test types the email and
 * presses reset. It then waits until the stub records a reset mail, confirms the success dialog,
 * and expects the login screen next.
 */
package com.ixvero.powercontrol.activity.start

import android.view.View
import android.widget.EditText
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.tabs.settings.SettingsFlow
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    @Before
    fun host() = AndroidHost.install()

    /**
     * JUnit creates a new test instance for every test, so each test gets its own started stub,
     * and stopBackend ends it afterwards.
     */
    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun resetSendsTheMailAndReturnsToLogin() {
        backend.addUser("anna@example.com", "Secret123", true)
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()

        activity.findViewById<EditText>(R.id.emailField).setText("anna@example.com")
        activity.findViewById<View>(R.id.resetButton).performClick()

        // waitFor keeps idling the main looper while it polls, so the background request can
        // finish and post its result to the screen.
        StartFlow.waitFor { backend.mails().firstOrNull { it == "reset:anna@example.com" } }
        SettingsFlow.confirm(R.string.reset_password_message) // the success dialog, not the progress one
        assertEquals(LoginActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }
}
