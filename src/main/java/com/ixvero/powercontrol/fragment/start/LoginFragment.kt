/*
 * Drives the login screen: it hands the email and password from the bound inputs to the
 * activity-scoped LoginViewModel and reacts to the view model's progress, success and failure
 * streams. On success on API 31 and up, it checks the Bluetooth permissions or requests them
 * through permissionLauncher. onPermissionChanged then either runs doAfterLogin and opens pairing,
 * or shows a dialog that closes the activity. An HTTP 409 failure can offer to resend the
 * activation mail. A login also starts by itself from stored credentials not yet marked logged, or
 * from a CREDENTIALS intent extra.
 */
package com.ixvero.powercontrol.fragment.start

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.ForgotPasswordActivity
import com.ixvero.powercontrol.activity.start.LoginViewModel
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.ixvero.powercontrol.activity.start.RegisterActivity
import com.ixvero.powercontrol.fragment.BaseFragment
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.exception.ServerException
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DisplayProvider
import com.go.away.nothing.interesing.here.ErrorMessages
import com.go.away.nothing.interesing.here.FragmentLoginBinding
import java.net.HttpURLConnection
import rx.android.schedulers.AndroidSchedulers

class LoginFragment: BaseFragment<FragmentLoginBinding>() {

    /**
     * Scoped to the host activity, so this fragment shares one LoginViewModel instance with the
     * activity and its other fragments.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, before it is started, as the Activity Result API requires; the callback
     * receives a permission-to-granted map.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        onPermissionChanged(result)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = bind {
        baseActivity.toolBar?.setTitle(R.string.title_login)

        viewModel.apply {
            // The success, failure and progress subscriptions are all kept in subscriptions rather
            // than discarded, which is why CheckResult is suppressed above.
            subscriptions.addAll(
                onProgressChanged.subscribe {
                    if (it) showProgressDialog() else dismissProgressDialog()
                },

                onLoginSucceeded.subscribe { user ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN exist as runtime permissions only
                        // from API 31 (S), so older versions skip the request and call
                        // onPermissionChanged with its empty default map.
                        val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
                        val context: Context = requireActivity()
                        // Ask for the Bluetooth permissions only when some of them are not granted yet
                        val states = permissions.associateWith { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
                        // When DisplayProvider.allGranted accepts the current states, no system
                        // prompt is shown and the states go straight to onPermissionChanged.
                        if (DisplayProvider.allGranted(states)) {
                            onPermissionChanged(states)
                        } else {
                            permissionLauncher.launch(permissions)
                        }
                    } else {
                        onPermissionChanged()
                    }
                },

                onLoginFailed.subscribe { error ->
                    ServerException.handle(error, { ex ->
                        if (ex.status == HttpURLConnection.HTTP_CONFLICT) {
                            // The lambda returns 0 after showing the resend dialog and -1 in every
                            // other case, including a 409 when the activity was started with
                            // STARTED_FROM_REGISTER_ACTIVITY set to true.
                            val noAutomaticResend = requireActivity().intent.getBooleanExtra("STARTED_FROM_REGISTER_ACTIVITY", false)
                            if (!noAutomaticResend) {
                                showResendActivationDialog()
                                0
                            } else {
                                -1
                            }
                        } else {
                            -1
                        }
                    }, null)
                    // Runs after ServerException.handle returns, so the snackbar appears for every
                    // login failure, even when the resend dialog was also shown.
                    snackbar(ErrorMessages.getLoginMessage(error, requireContext()), null, null)
                }

            )

            // The inputs are filled first and the login reads them back, so the fields show the
            // same values that are sent.
            storedCredentials?.let {
                if(!it.logged) {
                    emailInput.setText(it.email)
                    passwordInput.setText(it.password)
                    login(emailInput.text.toString(), passwordInput.text.toString())
                }
            }

            // Credentials passed in the launching intent also trigger a login immediately.
            if(requireActivity().intent.hasExtra("CREDENTIALS")) {
                val loginData: LoginRequest? = requireActivity().intent.getParcelableExtra("CREDENTIALS")
                emailInput.setText(loginData!!.email)
                passwordInput.setText(loginData.password)
                login(emailInput.text.toString(), passwordInput.text.toString())
            }
        }

        loginButton.setOnClickListener {
            viewModel.login(emailInput.text.toString(), passwordInput.text.toString())
        }

        registerButton.setOnClickListener {
            navigateToRegister()
        }

        forgotPasswordButton.setOnClickListener {
            navigateToForgotPassword()
        }
    }

    private fun navigateToRegister() {
        val activity = requireActivity()
        val intent = Intent(requireContext(), RegisterActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so back
        // navigation from registration does not return to this login screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()
        ContextCompat.startActivity(activity, intent, options)
    }

    private fun navigateToForgotPassword() {
        val activity = requireActivity()
        val intent = Intent(requireContext(), ForgotPasswordActivity::class.java)
        val options = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle()
        ContextCompat.startActivity(activity, intent, options)
    }

    private fun showResendActivationDialog(){
        MaterialDialog(ContextProvider.dialogContext(requireActivity())).apply {
            // The orientation is locked while the dialog is showing and unlocked when it is
            // dismissed.
            onShow(::lockOrientation)
            onDismiss(::unlockOrientation)
            title(R.string.resend_activation_mail_title)
            message(R.string.resend_activation_mail_content)
            // Only the positive button triggers the resend; the negative button just closes the
            // dialog.
            positiveButton(R.string.resend_activation_mail_do_resend) { showResendActivation() }
            negativeButton(R.string.dismiss)

        }.show()
    }

    @SuppressLint("CheckResult")
    private fun showResendActivation() = bind {
        // The email is read from the input when the resend is requested, and results are observed
        // on the main thread because both callbacks touch UI.
        subscriptions.add(viewModel
            .resendActivation(emailInput.text.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                MaterialDialog(ContextProvider.dialogContext(requireActivity())).apply {
                    onShow(::lockOrientation)
                    onDismiss(::unlockOrientation)
                    title(R.string.activation_mail_title)
                    message(R.string.activation_mail_content)
                    positiveButton(R.string.ok)
                }.show()
            },{ error ->
                snackbar(ErrorMessages.getMessage(error, requireContext()), null, null)
            }))
    }

    /**
     * The default empty map is what the pre-API-31 path passes, since no permission states exist
     * there.
     */
    private fun onPermissionChanged(permissions: Map<String, Boolean> = emptyMap()) {
        if (DisplayProvider.allGranted(permissions)) {
            viewModel.doAfterLogin(requireContext())
            navigateToPairing()
        } else {
            // Without the permissions the user cannot continue: the only button finishes the
            // activity.
            MaterialDialog(ContextProvider.dialogContext(requireActivity())).apply {

                title(R.string.permission_title)
                message(R.string.permission_message)
                positiveButton(R.string.ok) {
                    requireActivity().finish()
                }
            }.show()
        }
    }

    private fun navigateToPairing() {
        val activity = requireActivity()
        val intent = Intent(requireContext(), PairingActivity::class.java)
        // The extra carries the string resource id as an Int, not the resolved text.
        intent.putExtra("message", R.string.login_successful)
        intent.putExtra("fromLogin", true)
        // The task is cleared here as well, so pairing starts fresh and back does not lead to
        // login.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }
}
