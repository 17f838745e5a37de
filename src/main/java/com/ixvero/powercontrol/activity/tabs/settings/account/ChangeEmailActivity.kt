/*
 * Lets the user enter a new email address, check it and send it to the account repository. On
 * success, a dialog ends the session and restarts the app at the wizard. DataBinder holds the
 * injected repository, the bluetooth helper and an edited flag. onRetain wires the toolbar save
 * button and a text watcher that sets that flag. onBackPressed reads the flag to decide whether to
 * ask before leaving.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.start.WizardActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.Toolbar
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButtonAndSave
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.account.ChangeEmailRequest
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.ActivityChangeEmailBinding
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.ErrorMessages
import com.go.away.nothing.interesing.here.TextWatcherAdapter
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import dagger.Lazy
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButtonAndSave::class)
@ActivityBinderAnnotation(ChangeEmailActivity.DataBinder::class)
class ChangeEmailActivity: BaseActivity<ActivityChangeEmailBinding, ChangeEmailActivity.DataBinder>() {
    /**
     * Its lateinit fields can be read only after onCreated has run component.inject(this); reading
     * them earlier throws.
     */
    class DataBinder : HeadlessFragment() {
        @Inject
        lateinit var accountManager: AccountRepository
        /**
         * Wrapped in Lazy, so the helper is obtained only through get(), which here happens only
         * in the success dialog's OK handler.
         */
        @Inject
        lateinit var bluetoothManager: Lazy<BluetoothHelper>
        /**
         * Starts false and is set true by the email text watcher on any change; nothing shown here
         * resets it.
         */
        var edited: Boolean = false
        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ActivityChangeEmailBinding {
       return ActivityChangeEmailBinding.inflate(inflater,container,true)
    }

    /**
     * With unsaved edits, leaving waits on the keep/discard dialog. The screen closes only when
     * the dialog emits false. On true or on error it stays open, and errors are just logged.
     */
    override fun onBackPressed() {
        if(dataBinder.edited){
            subscription.add(showKeepDiscardDialog
                .subscribe(
                    {
                        if (!it) {
                            super.onBackPressed()
                        }
                    }, {
                        AppLogger.e(it, "discard error")
                    }
                ))
        }else{
            super.onBackPressed()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onRetain(subscription: CompositeSubscription) {
        bind {

            toolBar?.setTitle(R.string.title_change_email)
            (toolBar as ToolbarWithBackButtonAndSave?)?.apply {
                onSaveClick {
                    // The request is built from the field's text at the moment of the click, not
                    // from any earlier value.
                    val request = ChangeEmailRequest(binding.emailEditText.text.toString())

                    // The when has no else branch, so any result other than -1 or 0 does nothing
                    // at all.
                    when (request.isValid()) {
                        -1 -> {
                            snackbar(R.string.email_not_valid, null, null)
                        }
                        0 -> {
                            AppLogger.d("email change click!")
                            // This subscription is added to the CompositeSubscription passed to
                            // onRetain, not to the one onBackPressed uses.
                            subscription.add(dataBinder.accountManager.changeEmail(request)
                                .doOnSubscribe {
                                    // The progress dialog opens when the request is subscribed.
                                    // doAfterTerminate closes it after both success and error.
                                    showProgressDialog()
                                }
                                .doAfterTerminate {
                                    closeProgressDialog()
                                }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    // The dialog locks the orientation while shown and is not
                                    // cancelable, so the only way out is the OK button.
                                    MaterialDialog(ContextProvider.dialogContext(this@ChangeEmailActivity)).apply {
                                        onShow(::lockOrientation)
                                        onDismiss(::unlockOrientation)
                                        message(R.string.message_email_change)
                                        cancelable(false)
                                        positiveButton(R.string.ok) {
                                            // Order matters here: bluetooth is stopped and the
                                            // session cleared before the wizard starts.
                                            dataBinder.bluetoothManager.get().stop(applicationContext)
                                            dataBinder.accountManager.clearSession()
                                            ContextCompat.startActivity(this@ChangeEmailActivity,
                                                Intent(this@ChangeEmailActivity,WizardActivity::class.java).apply {
                                                    // Together these flags clear the existing task,
                                                    // removing this screen and everything below it, and
                                                    // start the wizard as the new root.
                                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                },ActivityOptionsCompat.makeCustomAnimation(this@ChangeEmailActivity,R.anim.fade_in,R.anim.fade_out).toBundle())
                                        }
                                    }.show()
                                }, {
                                    // The error is turned into readable text by ErrorMessages, and
                                    // the user stays on the screen to retry.
                                    snackbar(ErrorMessages.getMessage(it, this@ChangeEmailActivity), null, null)
                                }))
                        }
                    }
                }
            }
            // Any text change, even retyping the same address, marks the screen as edited.
            binding.emailEditText.addTextChangedListener(TextWatcherAdapter(
                afterTextChanged = {
                    dataBinder.edited=true
                }
            ))
        }
    }

}
