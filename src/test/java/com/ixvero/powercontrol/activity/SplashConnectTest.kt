/*
 * Tests which screen SplashScreenActivity opens for a signed-in user whose module is reachable.
 * splashWithPairedModule signs in through LoginActivity against the BackendStub and discards the
 * screen started after login. It then starts the splash and returns the next intent the splash
 * starts within 30 s. One test expects PowerControlActivity with a true "connected" extra; the
 * other sets startScreen to 1 first and expects InstrumentsActivity.
 */
package com.ixvero.powercontrol.activity

import android.widget.EditText
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A signed-in user with a paired module: Splash connects it and opens the start screen. */
@RunWith(RobolectricTestRunner::class)
class SplashConnectTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    private fun splashWithPairedModule(): android.content.Intent {
        backend.addUser("anna@example.com", "Secret123", true)
        ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        StartFlow.waitFor { login.findViewById<EditText>(R.id.emailInput) }.setText("anna@example.com")
        login.findViewById<EditText>(R.id.passwordInput).setText("Secret123")
        login.findViewById<android.view.View>(R.id.loginButton).performClick()
        // Taking this intent off the queue means the later wait sees only what the splash starts.
        StartFlow.nextStarted() // pairing, as after every login

        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        // nextStartedActivity stays null until the splash starts something; waitFor keeps polling
        // for up to 30 s.
        return StartFlow.waitFor(30) { org.robolectric.Shadows.shadowOf(StartFlow.app).nextStartedActivity }
    }

    @Test
    fun connectsAndOpensPowerControl() {
        val next = splashWithPairedModule()
        assertEquals(PowerControlActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("connected", false))
    }

    @Test
    fun startScreenPreferenceOneOpensInstruments() {
        // Written before splashWithPairedModule runs, so the preference is in place when the
        // splash chooses its screen.
        ContextModule.getDefaultPreferences(StartFlow.app).edit().putInt("startScreen", 1).commit()
        assertEquals(InstrumentsActivity::class.java.name, splashWithPairedModule().component!!.className)
    }
}
