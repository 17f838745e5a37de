package com.ixvero.powercontrol.activity.start

import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.model.auth.ForgotPasswordRequest
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinder
import com.go.away.nothing.interesing.here.AlertDialogBuilder
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.ContextUtils
import com.go.away.nothing.interesing.here.DialogCallbacks
import com.go.away.nothing.interesing.here.ErrorMessageFormatter
import com.go.away.nothing.interesing.here.ForgotPasswordBinding
import com.go.away.nothing.interesing.here.ResourceProvider
import com.go.away.nothing.interesing.here.StringPreference
import com.go.away.nothing.interesing.here.TransitionOptions
import com.go.away.nothing.interesing.here.gh1
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButton::class)
@gh1
@ActivityBinder(ForgotPasswordActivity.DataBinder::class)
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
            // The stored login is removed before the request is sent, so it is gone even if the
            // reset fails.
            StringPreference(dataBinder.preferences.get(), LoginRequest.key).delete()
            val resetPasswordCall =
                dataBinder.webService.resetPassword(ForgotPasswordRequest(emailField.text.toString()))
            // The progress dialog opens on subscribe and closes after either success or error.
            subscription.add(
                resetPasswordCall
                    .doOnSubscribe { showProgressDialog() }
                    .doAfterTerminate(this@ForgotPasswordActivity::closeProgressDialog)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { status ->
                            val dialog = AlertDialogBuilder(ContextProvider.get(this@ForgotPasswordActivity))
                            // Orientation stays locked while the dialog is shown and is released
                            // on dismiss.
                            DialogCallbacks.onShow(dialog, this@ForgotPasswordActivity::lockOrientation)
                            DialogCallbacks.onDismiss(dialog, this@ForgotPasswordActivity::unlockOrientation)
                            dialog.title(R.string.reset_successful_title)
                            dialog.message(R.string.reset_password_message)
                            // OK opens LoginActivity but does not finish this activity.
                            dialog.positiveButton(R.string.ok) {
                                ContextUtils.startActivity(
                                    this@ForgotPasswordActivity,
                                    Intent(
                                        this@ForgotPasswordActivity,
                                        LoginActivity::class.java
                                    ),
                                    TransitionOptions.makeCustomAnimation(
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
                                ErrorMessageFormatter.getErrorMessage(throwable, requireContext()),
                                null,
                                null
                            )
                        }
                    )
            )
        }
    }

    /**
     * super is not called, so Back always opens LoginActivity with a fade instead of just closing
     * this screen.
     */
    override fun onBackPressed() {
        ContextUtils.startActivity(
            this,
            Intent(this, LoginActivity::class.java),
            TransitionOptions.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
        )
    }

    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_reset_password)
            // Each tap sends a new reset request and adds another subscription.
            resetButton.setOnClickListener { send() }
        }
    }

    /**
     * Holds the web service and preferences that send() reads; they stay unset until onCreated
     * injects them.
     */
    class DataBinder : HeadlessFragment() {

        lateinit var webService: AuthWebService
        lateinit var preferences: ResourceProvider<SharedPreferences>

        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }
}
