/*
 * Shows the signed-in user's email and full name on an account settings screen, and wires buttons
 * to change email, password or details, log out, or archive the account. DataBinder holds the
 * injected repository and Bluetooth helper plus a cached user stream, and the activity reads them
 * through dataBinder. onRetain sets up the toolbar, click listeners and a subscription to that
 * stream inside the shared CompositeSubscription. Logout and archive both ask for confirmation,
 * then stop Bluetooth, clear the session and open the wizard in a fresh task. Archive does this
 * only after the repository call succeeds.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.start.WizardActivity
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeAccountActivity
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeEmailActivity
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangePasswordActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.AccountBinding
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.ErrorMessages
import dagger.Lazy
import io.realm.Realm
import javax.inject.Inject
import javax.inject.Provider
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ActivityBinderAnnotation(value = AccountActivity.DataBinder::class)
@ToolbarType(value = ToolbarWithBackButton::class)
class AccountActivity : BaseActivity<AccountBinding, AccountActivity.DataBinder>() {

    /**
     * onCreated must run before user is read, because user is lateinit and is only assigned in
     * init; reading it earlier throws UninitializedPropertyAccessException.
     */
    class DataBinder: HeadlessFragment() {
        lateinit var user: Observable<User>

        @Inject
        lateinit var accountManager: AccountRepository
        @Inject
        lateinit var realm: Provider<Realm>
        @Inject
        lateinit var bluetoothManager: Lazy<BluetoothHelper>

        override fun onCreated(component: AppComponent) {
            // Injection has to come first because init reads accountManager.
            component.inject(this)
            init()
        }

        internal fun init() {
            // cache() makes later subscribers share one upstream call and get the same emissions.
            // Calling init again replaces the stream with a new one, which is how a reload is
            // forced.
            user = accountManager.getUser().cache()
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): AccountBinding =
        AccountBinding.inflate(inflater, container, true)

    @SuppressLint("WrongConstant")
    private fun archiveAccount() {
        val dialog = MaterialDialog(ContextProvider.dialogContext(this))

        // onShow and onDismiss pair the orientation lock and unlock, so the lock is released
        // whichever button closes the dialog.
        dialog.onShow(this::lockOrientation)
        dialog.onDismiss(this::unlockOrientation)
        dialog.message(R.string.dialog_delete_account)
        dialog.positiveButton(R.string.yes) {
            // The teardown and navigation sit only in the success callback. On error the user
            // stays on this screen and sees a snackbar built from the error.
            dataBinder.accountManager.archiveAccount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Bluetooth is stopped before the session is cleared, in the same order that
                    // logout uses.
                    dataBinder.bluetoothManager.get().stop(applicationContext)
                    dataBinder.accountManager.clearSession()
                    Intent(this, WizardActivity::class.java).apply {
                        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so
                        // Back cannot return to the account screens.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        ContextCompat.startActivity(this@AccountActivity, this, ActivityOptionsCompat.makeCustomAnimation(this@AccountActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
                    }
                }, {
                    snackbar(ErrorMessages.getMessage(it, this))
                })
        }
        dialog.negativeButton(R.string.no)
        dialog.show()
    }

    private fun buttonChangeEmail() {
        Intent(this, ChangeEmailActivity::class.java).apply {
            ContextCompat.startActivity(this@AccountActivity, this, ActivityOptionsCompat.makeCustomAnimation(this@AccountActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
        }
    }

    private fun buttonChangeInfo() {
        Intent(this, ChangeAccountActivity::class.java).apply {
            // Starts the details editor for a result with CREATE_CODE so onActivityResult can
            // recognise its return. The zero animation ids mean no custom transition.
            ActivityCompat.startActivityForResult(this@AccountActivity, this, CREATE_CODE, ActivityOptionsCompat.makeCustomAnimation(this@AccountActivity, 0, 0).toBundle())
        }
    }

    private fun buttonChangePassword() {
        Intent(this, ChangePasswordActivity::class.java).apply {
            ContextCompat.startActivity(this@AccountActivity, this, ActivityOptionsCompat.makeCustomAnimation(this@AccountActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
        }
    }

    @SuppressLint("WrongConstant")
    fun logout() {
        val dialog = MaterialDialog(ContextProvider.dialogContext(this))

        dialog.onShow(this::lockOrientation)
        dialog.onDismiss(this::unlockOrientation)
        dialog.message(R.string.logout_confirm)
        dialog.positiveButton(R.string.yes) {
            // Does the same teardown as archiveAccount, but immediately and without any repository
            // call.
            dataBinder.bluetoothManager.get().stop(applicationContext)
            dataBinder.accountManager.clearSession()
            Intent(this, WizardActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                ContextCompat.startActivity(this@AccountActivity, this, ActivityOptionsCompat.makeCustomAnimation(this@AccountActivity, R.anim.fade_in, R.anim.fade_out).toBundle())
            }
        }
        dialog.negativeButton(R.string.no)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the user after the account details were edited. This runs after onStart, so the
        // screen subscribes again to the fresh stream.
        if (requestCode == CREATE_CODE && resultCode > 0) {
            // The order matters. init builds a fresh stream, clear drops every current
            // subscription including the old user one, and onRetain subscribes to the new stream.
            // Skipping clear would leave the old cached stream still able to write stale text.
            dataBinder.init()
            subscription.clear()
            onRetain(subscription)
        }
    }

    override fun onRetain(subscription: CompositeSubscription) {

        bind {

            toolBar?.setTitle(R.string.title_account)

            changeEmailButton.setOnClickListener { buttonChangeEmail() }
            changePasswordButton.setOnClickListener { buttonChangePassword() }
            changeInfoButton.setOnClickListener { buttonChangeInfo() }
            logoutButton.setOnClickListener { logout() }
            archiveButton.setOnClickListener { archiveAccount() }

            // user is cached, so subscribing here shows the stored user without another
            // request.
            subscription.add(
                dataBinder.user
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        emailText.text = it.email
                        // First and last name are joined with one space, so "Ann" and "Lee" show
                        // as "Ann Lee".
                        nameText.text = it.firstName + " " + it.lastName
                    }, {
                        snackbar(ErrorMessages.getMessage(it, this@AccountActivity))
                    })
            )

        }
    }

    companion object {
        /**
         * onActivityResult matches only this request code to trigger the user reload.
         */
        const val CREATE_CODE = 12423
    }
}
