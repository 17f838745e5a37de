/*
 * Registration tests against a backend stub. The fill helper types a fixed account with the given
 * pair of passwords and presses register. Matching passwords must create the account on the stub
 * and lead, through the dialog's OK button, to login with the email passed along. Mismatched
 * passwords must show the error text and leave the stub without that user.
 */
package com.ixvero.powercontrol.activity.start

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.model.auth.LoginRequest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    private val backend = StartFlow.backend()

    @Before
    fun host() = AndroidHost.install()

    @After
    fun stopBackend() = backend.stop()

    private fun fill(activity: RegisterActivity, password: String, confirm: String) {
        // A local helper, so the five field writes read as one line each.
        fun field(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
        field(R.id.emailInput, "ben@example.com")
        field(R.id.passwordInput, password)
        field(R.id.confirmPasswordInput, confirm)
        field(R.id.firstNameInput, "Ben")
        field(R.id.lastNameInput, "Miller")
        activity.findViewById<View>(R.id.registerButton).performClick()
    }

    @Test
    fun registrationCreatesTheAccountAndHandsItToLogin() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()

        fill(activity, "Secret123", "Secret123")

        // backend.user returns null until the account exists on the stub, so this waits for the
        // registration request to land.
        StartFlow.waitFor { backend.user("ben@example.com") }
        // OK on the dialog the registration shows leads on to the login.
        val next = StartFlow.waitFor {
            (ShadowDialog.getLatestDialog() as? MaterialDialog)?.getActionButton(WhichButton.POSITIVE)?.performClick()
            // The value is null until the dialog click has led to an activity start, so every poll
            // repeats the click. The as? and ?. make a poll with no dialog yet do nothing.
            org.robolectric.Shadows.shadowOf(StartFlow.app).nextStartedActivity
        }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The login intent carries the credentials as a LoginRequest parcelable under
        // "CREDENTIALS", and its email must be the one typed in.
        assertEquals("ben@example.com", next.getParcelableExtra<LoginRequest>("CREDENTIALS")!!.email)
    }

    @Test
    fun differentPasswordsAreRefusedBeforeAnyRequest() {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()

        fill(activity, "Secret123", "Secret124")

        val expected = activity.getString(R.string.different_passwords)
        // The mismatch message is compared exactly against the localized string.
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == expected } }
        // Checked after the message is already visible, so a request sent alongside the error
        // would have had time to create the user.
        assertEquals(null, backend.user("ben@example.com"))
    }
}
