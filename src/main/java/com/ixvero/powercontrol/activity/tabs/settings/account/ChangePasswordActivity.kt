/*
 * Runs a password change screen. The toolbar's save action checks that the new and repeated
 * entries match and that the request passes its own validity check. It then sends the request
 * through the injected account repository while a progress dialog shows. On success, a
 * non-cancelable dialog stops the Bluetooth helper, clears the session and restarts the task at
 * the wizard. The DataBinder fragment holds the injected services and an edited flag that the text
 * fields set and back navigation reads.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.start.WizardActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButtonAndSave
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.exception.ServerException
import com.ixvero.powercontrol.model.account.ChangePasswordRequest
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ChangePasswordBinding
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
@ActivityBinderAnnotation(ChangePasswordActivity.DataBinder::class)
class ChangePasswordActivity : BaseActivity<ChangePasswordBinding, ChangePasswordActivity.DataBinder>() {

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ChangePasswordBinding =
            ChangePasswordBinding.inflate(inflater, container, true)

    /**
     * Once any field has been typed in, leaving waits on the keep/discard dialog. Keep (true)
     * stays on the screen, while discard (false) runs the normal back handling.
     */
    override fun onBackPressed() {
        if (dataBinder.edited) {
            subscription.add(showKeepDiscardDialog
                    .subscribe({ keep -> if (!keep) super.onBackPressed() },
                            { e -> AppLogger.error(e, "discard error") }))
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Wires the title, the save handler and the field listeners inside bind, and the network call
     * is added to the composite passed in here.
     */
    @SuppressLint("WrongConstant")
    override fun onRetain(subscription: CompositeSubscription) = bind {
        toolBar?.setTitle(R.string.title_change_password)
        (toolBar as ToolbarWithBackButtonAndSave?)?.onSaveClick {
            // The new and repeated entries must match exactly as text before any validity check. A
            // mismatch only shows a snackbar and sends nothing.
            if (newPasswordInput.text.toString() == repeatPasswordInput.text.toString()) {
                val request = ChangePasswordRequest(
                        oldPasswordInput.text.toString(),
                        newPasswordInput.text.toString())
                // -1: password rejected, 0: request can be sent
                @Suppress("IMPLICIT_CAST_TO_ANY")
                when (request.isValid()) {
                    -1 -> snackbar(R.string.password_not_valid, null, null)
                    // Results are observed on the main thread so the dialogs and snackbars run on
                    // the UI thread. The progress dialog opens on subscribe and closes after
                    // either success or error. The when has no else, so a validity result other
                    // than -1 or 0 makes save do nothing visible.
                    0 ->
                        subscription.add(dataBinder.accountManager.changePassword(request)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { showProgressDialog() }
                                .doAfterTerminate { closeProgressDialog() }
                                .subscribe({ status ->
                                    MaterialDialog(ContextProvider.dialogContext(this@ChangePasswordActivity))
                                            .onShow(this@ChangePasswordActivity::lockOrientation)
                                            .onDismiss(this@ChangePasswordActivity::unlockOrientation)
                                            .message(R.string.password_changed)
                                            .cancelable(false)
                                            .positiveButton(R.string.ok) {
                                                // Stopping Bluetooth and clearing the session happen
                                                // before the wizard starts. Lazy.get() creates the
                                                // helper here if it was not created earlier.
                                                dataBinder.bluetoothManager.get().stop(applicationContext)
                                                dataBinder.accountManager.clearSession()
                                                val intent = Intent(this@ChangePasswordActivity, WizardActivity::class.java)
                                                // NEW_TASK with CLEAR_TASK removes this screen and
                                                // every other activity in the task, so back cannot
                                                // return to screens of the old session.
                                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                ContextCompat.startActivity(this@ChangePasswordActivity, intent,
                                                        ActivityOptionsCompat.makeCustomAnimation(this@ChangePasswordActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
                                            }
                                            .show()
                                    AppLogger.debug("ChangePasswordActivity %s", status)
                                }, { e -> when {
                                    // A forbidden error (403) here is shown as a wrong-password
                                    // message; other errors show the mapped text.
                                    e is ServerException && e.status == 403 -> snackbar(R.string.error_wrong_password, null, null)
                                    else -> snackbar(ErrorMessages.getMessage(e, this@ChangePasswordActivity), null, null)
                                } }))
                }
            } else {
                snackbar(R.string.different_passwords, null, null)
            }
        }

        // Any text change in the three fields sets edited, and nothing here resets it, so typing
        // the original text back still triggers the prompt.
        newPasswordInput.addTextChangedListener(TextWatcherAdapter(
                onTextChanged = { dataBinder.edited = true }))
        oldPasswordInput.addTextChangedListener(TextWatcherAdapter(
                onTextChanged = { dataBinder.edited = true }))
        repeatPasswordInput.addTextChangedListener(TextWatcherAdapter(
                onTextChanged = { dataBinder.edited = true }))
    }


    /**
     * Fragment holding this screen's state: the edited flag and the services that the app
     * component injects in onCreated.
     */
    class DataBinder : HeadlessFragment() {
        var edited: Boolean = false
        /**
         * Filled only by component.inject in onCreated. Reading it before then throws, because it
         * is lateinit.
         */
        @Inject
        lateinit var accountManager: AccountRepository
        @Inject
        lateinit var bluetoothManager: Lazy<BluetoothHelper>

        override fun onCreated(component: AppComponent) {

            component.inject(this)
        }

    }


}
