/*
 * Exercises AccountActivity against the StartFlow backend. It checks the signed-in user's name and
 * e-mail, logout and account deletion after their confirmation dialogs, and reading the user back
 * once the server is gone. account() creates and signs in a user before the screen opens. Both
 * sign-out paths must start WizardActivity and remove the currentUser preference.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.start.WizardActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    private fun account(): AccountActivity {
        backend.addUser("ada@example.com", "Secret123", "Ada", "Lovelace", "DE", "en", true)
        SettingsFlow.signIn(backend, "ada@example.com", "Secret123")
        return Robolectric.buildActivity(AccountActivity::class.java).setup().get()
    }

    /**
     * Shared ending for logout and delete: the next started activity must be the wizard, and no
     * currentUser may remain in the default preferences.
     */
    private fun assertSignedOutToWizard() {
        assertEquals(WizardActivity::class.java.name, StartFlow.nextStarted().component!!.className)
        assertNull(ContextModule.getDefaultPreferences(StartFlow.app).getString("currentUser", null))
    }

    @Test
    fun showsTheUsersNameAndEmail() {
        val activity = account()
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == "Ada Lovelace" } }
        assertTrue("ada@example.com" in StartFlow.texts(activity))
    }

    @Test
    fun logOutEndsTheSignInAndOpensTheWizardWhereAnotherAccountSignsIn() {
        account().findViewById<View>(R.id.logoutButton).performClick()
        // The logout runs only after the dialog carrying this message is confirmed.
        SettingsFlow.confirm(R.string.logout_confirm)
        assertSignedOutToWizard()

        // The value addUser returns is what currentUser must hold once this second user has signed
        // in.
        val other = backend.addUser("bob@example.com", "Secret456", true)
        SettingsFlow.signIn(backend, "bob@example.com", "Secret456")
        assertEquals(other, ContextModule.getDefaultPreferences(StartFlow.app).getString("currentUser", null))
    }

    @Test
    fun deleteArchivesTheAccountAndOpensTheWizard() {
        account().findViewById<View>(R.id.archiveButton).performClick()
        // Deletion also waits for its own confirmation dialog.
        SettingsFlow.confirm(R.string.dialog_delete_account)
        assertSignedOutToWizard()
        // Besides the local sign-out, the server must mark the account as archived.
        assertTrue(backend.isArchived("ada@example.com"))
    }

    @Test
    fun withoutTheServerTheStoredUserIsFound() {
        backend.addUser("ada@example.com", "Secret123", "Ada", "Lovelace", "DE", "en", true)
        SettingsFlow.signIn(backend, "ada@example.com", "Secret123")
        // The server is stopped after sign-in, so getUser below has only what sign-in stored to
        // draw on.
        backend.stop()
        // A bare DataBinder injected from the app's component, with no activity, gives direct
        // access to accountManager.
        val binder = AccountActivity.DataBinder().also { ActivityDependencies.component(StartFlow.app).inject(it) }
        // toBlocking().first() blocks until the first user is emitted and returns it.
        assertEquals("Ada", binder.accountManager.getUser().toBlocking().first().firstName)
    }
}
