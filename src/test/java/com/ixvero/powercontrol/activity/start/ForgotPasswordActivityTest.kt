package com.ixvero.powercontrol.activity.start

import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixvero.pedalbox.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordActivityTest {
    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun resetSendsTheMailAndReturnsToLogin() {
        backend.addUser("anna@example.com", "Secret123", true)
        val activity = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()

        activity.findViewById<EditText>(R.id.emailField).setText("anna@example.com")
        activity.findViewById<View>(R.id.resetButton).performClick()

        StartFlow.waitFor { backend.mails().firstOrNull { it == "reset:anna@example.com" } }
        StartFlow.waitFor { ShadowDialog.getLatestDialog() as? MaterialDialog }
            .getActionButton(WhichButton.POSITIVE).performClick()
        assertEquals(LoginActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }
}
