/*
 * Provides a screen for editing a user's first name, last name and country, and saves the edited
 * user through AccountRepository. DataBinder holds the cached user stream, the repository and the
 * edited flag that the activity reads and writes. onRetain fills the fields once the user arrives,
 * then adds watchers that mark the screen edited. Choosing a country goes through a list dialog
 * wrapped in a Single. Save copies the fields into the held user, checks isValidRequest and then
 * calls changeUser, while back press asks keep or discard only when edited is set.
 */
package com.ixvero.powercontrol.activity.tabs.settings.account

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButtonAndSave
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.account.Country
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.ActivityChangeAccountBinding
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ErrorMessages
import com.go.away.nothing.interesing.here.TextWatcherAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.list.listItems
import javax.inject.Inject
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButtonAndSave::class)
@ActivityBinderAnnotation(ChangeAccountActivity.DataBinder::class)
class ChangeAccountActivity : BaseActivity<ActivityChangeAccountBinding, ChangeAccountActivity.DataBinder>() {

    /**
     * The user last emitted by dataBinder.user. While it is null, for example before loading or
     * after a load error, save just finishes without saving.
     */
    private var editedUser: User? = null

    /**
     * Holds a country code, not the shown name. It is set from the loaded user when the code
     * matches a known country, or from a dialog pick, and is written into the user as it stands on
     * save, even if null.
     */
    private var selectedCountry: String? = null

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ActivityChangeAccountBinding {
        // Passing true attaches the inflated layout to container.
        return ActivityChangeAccountBinding.inflate(inflater, container, true)
    }

    // --------------------------------------------------------------
    // Operations
    // --------------------------------------------------------------
    private fun selectCountry() {
        // If the dialog is dismissed without a pick, the Single never emits, so neither edited nor
        // selectedCountry changes.
        subscription.add(Single
                .create<String> { subscriber ->
                    val countries = dataBinder.accountManager.getCountries()
                    MaterialDialog(this)
                            .onShow(::lockOrientation)
                            .onDismiss(::unlockOrientation)
                            .listItems(items = countries.map { it.name }.toList(), waitForPositiveButton = false) { _, index, text ->
                                binding.countryField.setText(text)
                                // The Single succeeds only when a row is tapped. Rows come from
                                // the same countries list in the same order, so index picks the
                                // matching code.
                                subscriber.onSuccess(countries[index].code)
                            }
                            .show()
                }
                .subscribe({
                    // Sets edited directly, so a pick counts as a change even before the text
                    // watchers are attached.
                    dataBinder.edited = true
                    selectedCountry = it
                }, { AppLogger.e(it, "country error") }))
    }


    // --------------------------------------------------------------
    // Callbacks
    // --------------------------------------------------------------
    override fun onBackPressed() {
        // The dialog's Boolean result decides the outcome: false leaves the screen and true stays.
        if (dataBinder.edited) {
            subscription.add(showKeepDiscardDialog
                    .subscribe({
                        if (!it) super.onBackPressed()
                    }, { AppLogger.e(it, "discard error") }))
        } else {
            super.onBackPressed()
        }
    }

    override fun onRetain(subscription: CompositeSubscription) {

        bind {
            toolBar?.setTitle(R.string.title_change_account)

            countryField.setOnClickListener {
                selectCountry()
            }

            // Because the stream is cached in DataBinder, subscribing here again replays the
            // loaded user without calling getUser a second time.
            subscription.add(dataBinder.user
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        editedUser = it

                        firstNameField.setText(it.firstName, TextView.BufferType.EDITABLE)
                        lastNameField.setText(it.lastName, TextView.BufferType.EDITABLE)
                        // A null country code skips the lookup. A null lookup result leaves the
                        // field and selectedCountry untouched.
                        val country = it.country?.let { code -> Country.withCode(dataBinder.accountManager.getCountries(), code) }
                        if (country != null) {
                            countryField.setText(country.name)
                            selectedCountry = country.code
                        }

                        // The watchers are added only after the fields are filled, so filling them
                        // from the loaded user does not itself set edited.
                        firstNameField.addTextChangedListener(TextWatcherAdapter(afterTextChanged = { dataBinder.edited = true }))
                        lastNameField.addTextChangedListener(TextWatcherAdapter(afterTextChanged = { dataBinder.edited = true }))
                        countryField.addTextChangedListener(TextWatcherAdapter(afterTextChanged = { dataBinder.edited = true }))

                    }, {
                        // On a load failure the fields stay empty and editedUser stays null.
                        snackbar(ErrorMessages.format(it, this@ChangeAccountActivity))
                    }))

            // listen for click
            (toolBar as ToolbarWithBackButtonAndSave?)?.onSaveClick {
                if (editedUser != null) {
                    // The field texts are copied into the held user first, so the check sees what
                    // is on screen.
                    editedUser!!.apply {
                        firstName = firstNameField.text.toString()
                        lastName = lastNameField.text.toString()
                        country = selectedCountry
                    }
                    // Each negative code names one missing field. For example, an empty last name
                    // gives -2, and please_enter with {what} replaced by the last-name label is
                    // shown. A code outside these four cases does nothing.
                    when (editedUser!!.isValidRequest()) {
                        -3 -> {
                            snackbar(getString(R.string.please_enter).replace("{what}", getString(R.string.label_country))
                            )
                        }
                        -2 -> {
                            snackbar(getString(R.string.please_enter).replace("{what}", getString(R.string.last_name))
                            )
                        }
                        -1 -> {
                            snackbar(getString(R.string.please_enter).replace("{what}", getString(R.string.first_name))
                            )
                        }
                        0 -> {
                            // The progress dialog is shown on subscribe and closed after either
                            // success or error.
                            subscription.add(dataBinder.accountManager.changeUser(editedUser!!)
                                    .doOnSubscribe { showProgressDialog() }
                                    .doAfterTerminate { closeProgressDialog() }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        // The saved-message string id is used as the result code,
                                        // so the caller receives that id.
                                        setResult(R.string.snackbar_user_saved)
                                        finish()
                                    }, {
                                        // On error the activity stays open with the edits kept, so
                                        // save can be tried again.
                                        snackbar(ErrorMessages.format(it, this@ChangeAccountActivity))
                                    }))
                        }
                    }
                } else {
                    finish()
                }

            }
        }
    }

    /**
     * Keeps the user stream, the repository and the edited flag outside the activity's own fields,
     * so both onRetain and onBackPressed read them through dataBinder.
     */
    class DataBinder : HeadlessFragment() {

        lateinit var user: Observable<User>

        @Inject
        lateinit var accountManager: AccountRepository

        /**
         * Set by the text watchers and by a country pick. onBackPressed reads it to decide whether
         * to ask before leaving.
         */
        var edited = false

        override fun onCreated(component: AppComponent) {
            component.inject(this)
            // inject must run first because getUser needs accountManager. cache() subscribes to
            // getUser at most once and replays its result to each later subscriber.
            user = accountManager.getUser().cache()
        }

    }

}
