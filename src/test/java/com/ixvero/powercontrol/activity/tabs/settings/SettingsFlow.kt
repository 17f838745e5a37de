package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.BackendStub
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** What the settings tests share: a user signed in through the login screen, and answering dialogs. */
object SettingsFlow {
    fun signIn(backend: BackendStub, email: String, password: String) {
        StartFlow.grantBluetooth()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        StartFlow.waitFor { login.findViewById<EditText>(R.id.emailInput) }.setText(email)
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        login.findViewById<View>(R.id.loginButton).performClick()
        StartFlow.nextStarted()
    }

    /** Presses the positive button of the shown dialog whose text is the given string. */
    fun confirm(message: Int) {
        val text = StartFlow.app.getString(message)
        StartFlow.waitFor {
            ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
                .firstOrNull { it.isShowing && text in texts(it.window!!.decorView) }
        }.getActionButton(WhichButton.POSITIVE).performClick()
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
