/*
 * Runs the registration screen. It reads the form fields into a RegisterRequest, checks it
 * locally, sends it through the account repository, and on completion sends the user to
 * LoginActivity with the new credentials. The chosen country code lives on the DataBinder instead
 * of the activity. onRetain wires the buttons and fills in a default country from the device
 * locale. selectCountry replaces that default with whatever the user picks from a list dialog.
 */
package com.ixvero.powercontrol.activity.start

import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.list.listItems
import com.ixvero.pedalbox.R
import com.squareup.phrase.Phrase
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.account.Country
import com.ixvero.powercontrol.model.auth.RegisterRequest
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.ActivityRegisterBinding
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.ErrorMessages
import com.go.away.nothing.interesing.here.Keep
import com.go.away.nothing.interesing.here.invalid
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import java.util.Locale
import javax.inject.Inject

@Keep
@ActivityBinderAnnotation(RegisterActivity.DataBinder::class)
@ToolbarType(ToolbarWithBackButton::class)
class RegisterActivity : BaseActivity<ActivityRegisterBinding, RegisterActivity.DataBinder>() {

    /**
     * Holds the injected repository and the chosen country code. A null selectedCountry means
     * nothing is chosen yet, and onRetain uses that to decide whether to preselect a country.
     */
    class DataBinder : HeadlessFragment() {

        @Inject
        lateinit var accountManager: AccountRepository

        /**
         * Injection fills accountManager. It must run before any access to it, or the lateinit
         * property throws.
         */
        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }

        var selectedCountry: String? = null
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout) =
        ActivityRegisterBinding.inflate(inflater, container, true)

    private fun register() = bind {
        // Passwords are compared before anything else. A mismatch only shows a snackbar, and no
        // request is built or validated.
        if (passwordInput.text.toString()
            == confirmPasswordInput.text.toString()
        ) {

            val request = RegisterRequest(
                email = emailInput.text.toString().replace(" ", ""),
                password = passwordInput.text.toString(),
                firstName = firstNameInput.text.toString(),
                lastName = lastNameInput.text.toString(),
                countryId = dataBinder.selectedCountry ?: "",
                preferredLanguage = Locale.getDefault().language
            )

            // Zero from isValid means the request passed the local checks. Negative codes are
            // turned into messages in the else branch.
            if ((request.isValid() == 0)) {
                // The progress dialog opens on subscribe and closes after either success or error.
                // Results are handled on the main thread.
                subscription.add(dataBinder.accountManager
                    .register(request)
                    .doOnSubscribe { showProgressDialog() }
                    .doAfterTerminate { closeProgressDialog() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }, {
                        // Errors are turned into readable text by ErrorMessages and shown in a
                        // snackbar.
                        snackbar(ErrorMessages.describe(it, requireContext()))
                    }, {
                        // This completion callback runs once register finishes. Screen orientation
                        // is locked while the activation dialog is visible.
                        MaterialDialog(ContextProvider.dialogContext(this@RegisterActivity)).apply {
                            onPreShow(this@RegisterActivity::lockOrientation)
                            onDismiss(this@RegisterActivity::unlockOrientation)
                            title(R.string.activation_mail_title)
                            message(R.string.activation_mail_content)
                            positiveButton(R.string.ok) {
                                val intent = Intent(this@RegisterActivity.requireContext(), LoginActivity::class.java)
                                intent.putExtra(LoginActivity.CREDENTIALS, request.loginRequest)
                                // This extra carries a string resource id, not the message text.
                                intent.putExtra("message", R.string.register_successful)
                                intent.putExtra(LoginActivity.STARTED_FROM_REGISTER_ACTIVITY, true)
                                ContextCompat.startActivity(
                                    this@RegisterActivity, intent,
                                    ActivityOptionsCompat.makeCustomAnimation(
                                        this@RegisterActivity, R.anim.fade_in, R.anim.fade_out
                                    ).toBundle()
                                )
                            }
                            show()
                        }
                    })
                )
            } else {
                // Each negative code maps to one message. -3, -4 and -5 share one template, with
                // "what" filled in as first name, last name or country.
                when (request.isValid()) {
                    -1 -> snackbar(R.string.email_not_valid)
                    -2 -> snackbar(R.string.password_not_valid)
                    -3 -> snackbar(
                        Phrase.from(requireContext(), R.string.please_enter)
                            .put("what", getString(R.string.first_name)).format()
                    )
                    -4 -> snackbar(
                        Phrase.from(requireContext(), R.string.please_enter)
                            .put("what", getString(R.string.last_name)).format()
                    )
                    -5 -> snackbar(
                        Phrase.from(requireContext(), R.string.please_enter)
                            .put("what", getString(R.string.label_country)).format()
                    )

                    -6, -7, -8 -> invalid()
                }
            }
        } else {

            snackbar(R.string.different_passwords)
        }
    }

    /**
     * Wraps the country picker in a Single that emits the code of the tapped country. Each call
     * opens a new dialog, and errors are only logged.
     */
    private fun selectCountry() {
        subscription.add(Single
            .create<String> { subscriber ->
                val countries = dataBinder.accountManager.getCountries()

                MaterialDialog(ContextProvider.dialogContext(this)).apply {
                    onPreShow(this@RegisterActivity::lockOrientation)
                    onDismiss(this@RegisterActivity::unlockOrientation)
                    // Because waitForPositiveButton is false, a tap selects at once. The index
                    // points into the same countries list that supplied the names, so name and
                    // code always match.
                    listItems(
                        items = countries.map { it.name }.toList(),
                        waitForPositiveButton = false
                    ) { _, index, text ->
                        binding.countryButton.text = text
                        subscriber.onSuccess(countries[index].code)
                    }
                    show()
                }
            }
            .subscribe({
                // Storing the code on the DataBinder means onRetain sees it is not null and skips
                // locale preselection.
                dataBinder.selectedCountry = it
            }, {
                AppLogger.e(it, "country error")
            }))
    }

    /**
     * Back does not call super. It opens LoginActivity with a fade animation.
     */
    override fun onBackPressed() {
        ContextCompat.startActivity(
            this, Intent(this, LoginActivity::class.java),
            ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.fade_out).toBundle()
        )
    }

    /**
     * Sets the title and click listeners each time it runs. It picks a default country only when
     * none is chosen, so a user's pick is not overwritten.
     */
    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_register)
            registerButton.setOnClickListener { register() }
            countryButton.setOnClickListener { selectCountry() }
            if (dataBinder.selectedCountry == null) {
                val locale = try {
                    resources.configuration.locales.get(0).country
                    .split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                } catch (e: Throwable) {
                    // Any failure reading the locale falls back to Germany's country code.
                    arrayOf(Locale.GERMANY.country)
                }
                val countries = dataBinder.accountManager.getCountries()
                val countryCode = locale.lastOrNull() ?: Locale.US.country
                val country = Country.withCode(countries, countryCode)
                // If the code matches no country in the repository's list, selectedCountry stays
                // null and the button text is left unchanged.
                if (country != null) {
                    dataBinder.selectedCountry = country.code
                    countryButton.text = country.name
                }
            }
        }
    }
}
