/*
 * Login tests against a backend stub that is started per test instance and stopped after each
 * test. The logIn helper fills the form and presses the button. A successful login must open
 * pairing, and the credentials it stores must make a fresh splash skip the login screen. A wrong
 * password must show the matching localized error text.
 */
package com.ixvero.powercontrol.activity.start

import android.bluetooth.BluetoothManager
import android.widget.EditText
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.SplashScreenActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.ixvero.powercontrol.AndroidHost
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * Returns the activity so callers can inspect its texts once the asynchronous login has
     * answered.
     */
    private fun logIn(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The email field is waited for rather than read at once, so the form has been laid out
        // before anything is typed.
        StartFlow.waitFor { activity.findViewById<EditText>(R.id.emailInput) }.setText(email)
        activity.findViewById<EditText>(R.id.passwordInput).setText(password)
        activity.findViewById<android.view.View>(R.id.loginButton).performClick()
        return activity
    }

    @Test
    fun loginStoresTheCredentialsAndOpensPairing() {
        backend.addUser("anna@example.com", "Secret123", true)
        StartFlow.grantBluetooth()

        logIn("anna@example.com", "Secret123")

        val next = StartFlow.nextStarted()
        assertEquals(PairingActivity::class.java.name, next.component!!.className)
        // The fromLogin extra is what lets pairing go straight to connect for a bonded module, as
        // PairingTest checks.
        assertTrue(next.getBooleanExtra("fromLogin", false))

        // The stored login and user now take the splash past the login screen (no module paired yet).
        shadowOf(StartFlow.app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        // A newly built splash reads the stored state with no intent, just as a cold start would.
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        assertEquals(PairingActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }

    @Test
    fun wrongPasswordShowsTheServerMessage() {
        backend.addUser("anna@example.com", "Secret123", true)

        val activity = logIn("anna@example.com", "wrong")

        val expected = activity.getString(R.string.error_au01)
        // firstOrNull yields null until the exact server message is shown, so waitFor keeps
        // polling for up to ten seconds and then fails with "timed out".
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == expected } }
    }
}
