/*
 * Drives the account screens against BackendStub: changing the name, email and password, and
 * rejecting a blank first name or a wrong old password. Each test starts signed in as a seeded
 * user. The assertions read the outcome straight from the backend, so they show whether a request
 * reached it. Email and password changes end by opening the wizard screen.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.start.WizardActivity
import com.ixvero.powercontrol.activity.tabs.settings.SettingsFlow
import com.ixvero.powercontrol.model.account.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountChangesTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    @Before
    fun signIn() {
        // Seeds an activated user with names, country and language, so the change-info screen has
        // values to load.
        backend.addUser("ada@example.com", "Secret123", "Ada", "Lovelace", "DE", "en", true)
        SettingsFlow.signIn(backend, "ada@example.com", "Secret123")
    }

    /**
     * Waits until the view is found. Later lookups in the same screen call findViewById directly.
     */
    private fun field(activity: android.app.Activity, id: Int) = StartFlow.waitFor { activity.findViewById<EditText>(id) }

    /** Asks for NewSecret456 in place of [oldPassword], typed twice, and saves. */
    private fun changePassword(oldPassword: String): ChangePasswordActivity {
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        field(activity, R.id.oldPasswordInput).setText(oldPassword)
        activity.findViewById<EditText>(R.id.newPasswordInput).setText("NewSecret456")
        activity.findViewById<EditText>(R.id.repeatPasswordInput).setText("NewSecret456")
        activity.findViewById<View>(R.id.save).performClick()
        return activity
    }

    private fun assertWizardNext() =
        assertEquals(WizardActivity::class.java.name, StartFlow.nextStarted().component!!.className)

    /** Types [firstName] over the loaded first name of the change-info screen and saves. */
    private fun saveFirstName(firstName: String): ChangeAccountActivity {
        val activity = Robolectric.buildActivity(ChangeAccountActivity::class.java).setup().get()
        val first = field(activity, R.id.firstNameField)
        // Waits for the loaded name to fill the field, so a load that arrives later cannot
        // overwrite the typed value.
        StartFlow.waitFor { first.text.toString().ifEmpty { null } }
        first.setText(firstName)
        activity.findViewById<View>(R.id.save).performClick()
        return activity
    }

    @Test
    fun changeInfoSavesToTheBackend() {
        val activity = saveFirstName("Augusta")

        // Finishing marks that the save went through, and only after that is the backend read.
        StartFlow.waitUntil { activity.isFinishing }
        assertEquals("Augusta", backend.user("ada@example.com")!!.get("firstName").asString)
    }

    @Test
    fun aClearedFirstNameIsAskedForAndNotSent() {
        val activity = saveFirstName("")

        // The prompt is built the way the app builds it, with please_enter's {what} replaced by
        // the first-name label, so it matches in any language.
        val expected = activity.getString(R.string.please_enter).replace("{what}", activity.getString(R.string.first_name))
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == expected } }
        // The backend still holds the seeded name, so the blank value was never sent.
        assertEquals("Ada", backend.user("ada@example.com")!!.get("firstName").asString)
    }

    @Test
    fun anEditOfAUserWithoutCountryIsKeptOrDiscardedOnBack() {
        // A second user whose country is null, the case this test is about.
        backend.addUser("bob@example.com", "Secret123", "Bob", "Stone", null, "en", true)
        ContextModule.getDefaultPreferences(StartFlow.app).edit().remove(User.KEY).commit() // Ada signed out
        SettingsFlow.signIn(backend, "bob@example.com", "Secret123")
        val activity = Robolectric.buildActivity(ChangeAccountActivity::class.java).setup().get()
        val first = field(activity, R.id.firstNameField)
        // Waits for the loaded name, so that the edit below is a real change.
        StartFlow.waitUntil { first.text.toString() == "Bob" }
        first.setText("Robert")
        // Backing out with an unsaved edit must ask whether to keep it; the question is found by
        // its keep-content text.
        activity.onBackPressed()

        StartFlow.waitFor {
            ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
                .firstOrNull { it.isShowing && activity.getString(R.string.dialog_keep_content) in SettingsFlow.texts(it.window!!.decorView) }
        }
        // The screen stays open while that question is shown.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun changeEmailEndsTheSignIn() {
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()
        field(activity, R.id.emailEditText).setText("augusta@example.com")
        activity.findViewById<View>(R.id.save).performClick()

        // Answers the dialog that carries the email-change message; only then is the next started
        // activity checked.
        SettingsFlow.confirm(R.string.message_email_change)
        assertWizardNext()
        // BackendStub moves the account to the new address, so it is found under that address.
        assertNotNull(backend.user("augusta@example.com"))
    }

    @Test
    fun changePasswordEndsTheSignIn() {
        changePassword("Secret123")

        SettingsFlow.confirm(R.string.password_changed)
        assertWizardNext()
        // The stored password is now the new one that changePassword typed twice.
        assertEquals("NewSecret456", backend.password("ada@example.com"))
    }

    @Test
    fun wrongOldPasswordIsRejected() {
        val activity = changePassword("Wrong123")

        val expected = activity.getString(R.string.error_wrong_password)
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == expected } }
        // BackendStub answers a wrong old password with 403 and code AC00, and leaves the stored
        // password as it was.
        assertEquals("Secret123", backend.password("ada@example.com"))
    }
}
