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
import com.go.away.nothing.interesing.here.AlertDialogBuilder
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.ContextUtils
import com.go.away.nothing.interesing.here.ErrorMapper
import com.go.away.nothing.interesing.here.StartupScreenResolver
import com.go.away.nothing.interesing.here.TextChangedWatcher
import com.go.away.nothing.interesing.here.TransitionOptions
import com.go.away.nothing.interesing.here.onDismiss
import com.go.away.nothing.interesing.here.onShow
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButtonAndSave::class)
@ActivityBinderAnnotation(ChangeEmailActivity.DataBinder::class)
class ChangeEmailActivity: BaseActivity<ActivityChangeEmailBinding, ChangeEmailActivity.DataBinder>() {
    /**
     * Headless holder for the injected repositories and the edited flag; onCreated fills the
     * lateinit fields, so they must not be read before it runs.
     */
    class DataBinder : HeadlessFragment() {
        lateinit var accountManager: AccountRepository
        lateinit var bluetoothManager: StartupScreenResolver
        var edited: Boolean = false
        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ActivityChangeEmailBinding {
       return ActivityChangeEmailBinding.inflate(inflater,container,true)
    }

    override fun onBackPressed() {
        // Unsaved text triggers the keep/discard dialog instead of leaving at once.
        if(dataBinder.edited){
            subscription.add(showKeepDiscardDialog
                .subscribe(
                    {
                        // Back only proceeds when the dialog emits false; any other emission keeps
                        // the user on this screen.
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
        bind { binding ->

            toolBar?.setTitle(R.string.title_change_email)
            (toolbar as ToolbarWithBackButtonAndSave?)?.apply {
                onSaveClick {
                    val request = ChangeEmailRequest(binding.emailEditText.text.toString())

                    // isValid() returns -1 for a rejected address and 0 for an accepted one; any
                    // other value does nothing.
                    when (request.isValid()) {
                        -1 -> {
                            snackbar(R.string.email_not_valid, null, null)
                        }
                        0 -> {
                            AppLogger.d("email change click!")
                            // This is the onRetain parameter, not the activity's own subscription
                            // used in onBackPressed.
                            subscription.add(dataBinder.accountManager.changeEmail(request)
                                .doOnSubscribe {
                                    showProgressDialog()
                                }
                                .doAfterTerminate {
                                    closeProgressDialog()
                                }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    AlertDialogBuilder(ContextProvider.contextFrom(this@ChangeEmailActivity)).apply {
                                        onShow(::lockOrientation)
                                        onDismiss(::unlockOrientation)
                                        message(R.string.message_email_change)
                                        // Not cancelable, so OK is the only way out and the logout
                                        // below always runs once the change succeeds.
                                        setCancelable(false)
                                        positiveButton(R.string.ok) {
                                            (dataBinder.bluetoothManager.get() as BluetoothHelper).release(applicationContext)
                                            dataBinder.accountManager.clearSession()
                                            ContextUtils.startActivity(this@ChangeEmailActivity,
                                                Intent(this@ChangeEmailActivity,WizardActivity::class.java).apply {
                                                    // CLEAR_TASK with NEW_TASK drops the whole back
                                                    // stack, so Back cannot return to signed-in screens.
                                                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                },TransitionOptions.makeCustomAnimation(this@ChangeEmailActivity,R.anim.fade_in,R.anim.fade_out).toBundle())
                                        }
                                    }.show()
                                }, {
                                    snackbar(ErrorMapper.DEFAULT.getMessage(it,requireContext()), null, null)
                                }))
                        }
                    }
                }
            }
            // Any text change, even one undone later, marks the form as edited; nothing shown
            // resets the flag, even after a successful save.
            binding.emailEditText.addTextChangedListener(TextChangedWatcher(
                afterTextChanged = {
                    dataBinder.edited=true
                }
            ))
        }
    }

}
