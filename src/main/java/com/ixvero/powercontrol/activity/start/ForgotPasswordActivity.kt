/*
 * Lets the user ask for a password reset by email. Its dependencies come from DataBinder, a
 * headless fragment that the app component injects. onRetain sets the toolbar title and wires the
 * reset button to send. send deletes the saved login, calls the web service, shows a progress
 * dialog while the call runs, and then either shows a success dialog leading to LoginActivity or
 * shows the error in a snackbar. Pressing back also opens LoginActivity with a fade animation.
 */
package com.ixvero.powercontrol.activity.start

import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.model.auth.ForgotPasswordRequest
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.ErrorMessages
import com.go.away.nothing.interesing.here.ForgotPasswordBinding
import com.go.away.nothing.interesing.here.Keep
import dagger.Lazy
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButton::class)
@Keep
@ActivityBinderAnnotation(ForgotPasswordActivity.DataBinder::class)
class ForgotPasswordActivity : BaseActivity<ForgotPasswordBinding, ForgotPasswordActivity.DataBinder>() {
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: FrameLayout
    ): ForgotPasswordBinding {
        return ForgotPasswordBinding.inflate(inflater, container, true)
    }

    /**
     * Clears the stored login and requests a password reset for the entered address.
     */
    private fun send() {
        bind {
            // The saved login is removed before the request is made, so it is lost even if the
            // reset call fails.
            dataBinder.preferences.get().edit().remove(LoginRequest.key).apply()
            val resetPasswordCall =
                dataBinder.webService.resetPassword(ForgotPasswordRequest(emailField.text.toString()))
            // The call starts only when subscribed. The progress dialog opens on subscribe and
            // closes once the call completes or fails, and results are handled on the main thread
            // because both outcomes touch views.
            subscription.add(
                resetPasswordCall
                    .doOnSubscribe { showProgressDialog() }
                    .doAfterTerminate(this@ForgotPasswordActivity::closeProgressDialog)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { status ->
                            val dialog = MaterialDialog(ContextProvider.dialogContext(this@ForgotPasswordActivity))
                            // The orientation stays locked while the dialog is visible and is
                            // released when the dialog is dismissed.
                            dialog.onShow(this@ForgotPasswordActivity::lockOrientation)
                            dialog.onDismiss(this@ForgotPasswordActivity::unlockOrientation)
                            dialog.title(R.string.reset_successful_title)
                            dialog.message(R.string.reset_password_message)
                            // OK opens LoginActivity with a fade, and this activity is not
                            // finished here.
                            dialog.positiveButton(R.string.ok) {
                                ContextCompat.startActivity(
                                    this@ForgotPasswordActivity,
                                    Intent(
                                        this@ForgotPasswordActivity,
                                        LoginActivity::class.java
                                    ),
                                    ActivityOptionsCompat.makeCustomAnimation(
                                        this@ForgotPasswordActivity,
                                        R.anim.fade_in,
                                        R.anim.fade_out
                                    ).toBundle()
                                )
                            }
                            dialog.show()
                        },
                        { throwable ->
                            snackbar(
                                ErrorMessages.getMessage(throwable, requireContext()),
                                null,
                                null
                            )
                        }
                    )
            )
        }
    }

    /**
     * super is not called, so the default back behaviour does not run. LoginActivity is started
     * instead and this activity is not finished here.
     */
    override fun onBackPressed() {
        ContextCompat.startActivity(
            this,
            Intent(this, LoginActivity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
        )
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            // toolBar may be null, and then no title is set.
            toolBar?.setTitle(R.string.title_reset_password)
            // Each click calls send again, which removes the login again and makes a new request.
            resetButton.setOnClickListener { send() }
        }
    }

    /**
     * Both lateinit fields are set only when component.inject runs in onCreated, and reading them
     * before that throws.
     */
    class DataBinder : HeadlessFragment() {

        lateinit var webService: AuthWebService
        /**
         * Wrapped in Lazy, so the preferences are fetched on the first get() in send.
         */
        lateinit var preferences: Lazy<SharedPreferences>

        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }
}
