/*
 * Drives the settings tab: each row either opens a settings activity with a fade transition, opens
 * a pick-list dialog, or emails a log file. Module state arrives through observables on the shared
 * activity-scoped SettingsViewModel, and the handlers toggle overlays, the module container and
 * labels. Subscriptions tied to the view go into viewSubscriptions in onViewCreated, while the
 * software-update icon subscription lives in resumeSubscriptions and is dropped on each pause.
 * Warm-up changes follow a fixed order: the timeout is written to the module, then after a short
 * delay the value is read back and shown in minutes.
 */
package com.ixvero.powercontrol.fragment.tabs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.PowerControlApplication
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import com.ixvero.powercontrol.activity.tabs.debug.LiveInstrumentTestActivity
import com.ixvero.powercontrol.activity.tabs.settings.AccountActivity
import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.InfoActivity
import com.ixvero.powercontrol.activity.tabs.settings.InstrumentSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.LicensesActivity
import com.ixvero.powercontrol.activity.tabs.settings.PedalboxProSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity
import com.ixvero.powercontrol.activity.tabs.settings.VehicleActivity
import com.ixvero.powercontrol.fragment.BaseFragment
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.ModulePrefix
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onShow
import com.afollestad.materialdialogs.list.listItems
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.EmailSender
import com.go.away.nothing.interesing.here.ErrorMessages
import com.go.away.nothing.interesing.here.FragmentSettingsBinding
import com.go.away.nothing.interesing.here.ModuleCommands
import com.go.away.nothing.interesing.here.ModuleUpdateTransformer
import com.go.away.nothing.interesing.here.SettingsViewModel
import com.go.away.nothing.interesing.here.logErrorAndContinue
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {
    /**
     * Holds both overlay roots so the connection handler can toggle them together; it is filled in
     * onViewCreated before any subscription that reads it.
     */
    private lateinit var overlays: Array<View>
    private val viewModel: SettingsViewModel by activityViewModels()
    /**
     * Holds only the update-icon subscription, which onResume adds and onPause clears.
     */
    private val resumeSubscriptions = CompositeSubscription()

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun onPause() {
        // clear() unsubscribes the current entries but leaves the composite open, so the next
        // onResume can add to it again; unsubscribe() would make later adds be unsubscribed at
        // once.
        resumeSubscriptions.clear()
        super.onPause()
    }

    override fun onResume() = bind {
        super.onResume()
        // The row's trailing icon switches to the alert arrow when ModuleUpdateTransformer reports
        // all responses acknowledged, and otherwise shows the plain arrow. On error it falls back
        // to the plain arrow so no stale alert remains.
        resumeSubscriptions.add(viewModel.updateResponses.subscribe(
                { response ->
                    if (ModuleUpdateTransformer.allResponsesAcknowledged(response)) {
                        softwareUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_alert, 0)
                    } else {
                        softwareUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
                    }
                },
                { error: Throwable ->
                    AppLogger.e(error, "update error")
                    softwareUpdate.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0)
                }))
        Unit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = bind {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the connection subscription below, because its handler iterates this
        // lateinit array.
        overlays = arrayOf<View>(overlayExpertTuning.root, overlayWarmUp.root)
        account.setOnClickListener { openAccount() }
        carSettings.setOnClickListener { openVehicleSettings() }
        about.setOnClickListener { openInfo() }
        instrumentSettings.setOnClickListener { openInstrumentSettings() }
        softwareUpdate.setOnClickListener { openSoftwareUpdate() }
        expertTuning.setOnClickListener { openExpertTuning() }
        pb22Mod.setOnClickListener { openPedalboxProSettings() }
        bluetoothSettings.setOnClickListener { openBluetoothSettings() }
        warmUpSettings.setOnClickListener { showWarmUpDialog() }
        licenses.setOnClickListener { openLicenses() }
        debug.setOnClickListener { openLiveInstrumentTest() }
        startupScreen.setOnClickListener { showStartupScreenDialog() }
        sendLog.setOnClickListener { sendLog() }
        sendOldLogs.setOnClickListener { sendOldLogs() }

        // The debug row and the developer messages are controlled by the same flag in opposite
        // directions: release builds hide the debug entry, and other builds show devMessages.
        if (EmailSender.isReleaseBuild) {
            debug.visibility = View.GONE
        }
        // The stored index picks the label from the same string array the startup dialog lists, so
        // an index outside that array would throw here.
        selectedStartupScreen.text = resources.getStringArray(R.array.startupScreens)[viewModel.startupScreenIndex.get()]

        if (!EmailSender.isReleaseBuild) {
            devMessages.visibility = View.VISIBLE
        }

        viewSubscriptions.addAll(
                viewModel.accountManager.getUser()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { user: User -> versionOrUser.text = user.email },
                                { error: Throwable ->
                                    snackbar(ErrorMessages.getMessage(error, requireContext()))
                                }),
                viewModel.onConnectionStatusChanged.subscribe(
                        { connected: Boolean ->
                            moduleContainer.visibility = if ("release" == "debug" || connected) View.VISIBLE else View.GONE
                            // The overlays cover the sections while no module is connected
                            for (overlay in overlays) {
                                overlay.visibility = if (connected) View.GONE else View.VISIBLE
                            }
                            if (!connected) {
                                // The PB22 bridge row is only ever hidden here, on disconnect;
                                // onModuleChanged shows it again when a PB22 subtype connects.
                                pb22ModBridge.visibility = View.GONE
                            }
                        },
                        { error: Throwable ->
                            moduleContainer.visibility = if ("release" == "debug") View.VISIBLE else View.GONE
                            AppLogger.e(error, "")
                            // On a connection stream error the ID label is reset to the bare
                            // prompt without an ID.
                            ecuId.setText(R.string.module_type_prompt)
                        }),
                viewModel.moduleHistory.subscribe(
                        { history: DteModuleHistory ->
                            val id = DteModuleHistory.parseModuleHistory(history, "ID")
                            // Only the first parsed entry for each key is shown, so the ID reads
                            // as the prompt followed by a space and id[0].
                            binding.ecuId.text = getString(R.string.module_type_prompt) + " " + id[0]
                            val model = DteModuleHistory.parseModuleHistory(history, "Model")
                            binding.ecuModel.text = model[0]
                        },
                        { error: Throwable ->
                            AppLogger.e(error, "")
                            binding.ecuId.setText(R.string.module_type_prompt)
                        }),
                viewModel.onModuleChanged
                        .doOnNext(::onModuleChanged)
                        .logErrorAndContinue("module changed")
                        .subscribe()
        )
        // These rows and their dividers are hidden whatever the build or connection state, even
        // though their click listeners were wired above.
        instrumentSettings.visibility = View.GONE
        instrumentSettingsDivider.visibility = View.GONE
        startupScreen.visibility = View.GONE
        startupScreenDivider.visibility = View.GONE
        warmUpSettings.visibility = View.GONE
        warmUpSettingsDivider.visibility = View.GONE
        Unit
    }

    /**
     * Only makes the bridge row visible and never hides it; hiding happens only on disconnect in
     * the connection handler.
     */
    private fun onModuleChanged(module: DteModule) {
        bind {
            if (ModulePrefix.isPB22Subtype(module.visibleName)) {
                pb22ModBridge.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each open method below follows this pattern: it starts the target activity through
     * ContextCompat with a fade-in and fade-out options bundle. requireActivity throws if the
     * fragment is detached.
     */
    private fun openLiveInstrumentTest() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), LiveInstrumentTestActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openInfo() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), InfoActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    /**
     * The arrow icon on this row is the one onResume switches to the alert variant.
     */
    private fun openSoftwareUpdate() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), SoftwareUpdateActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openPedalboxProSettings() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), PedalboxProSettingsActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openVehicleSettings() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), VehicleActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openInstrumentSettings() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), InstrumentSettingsActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openExpertTuning() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), ExpertTuningSettingsActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openLicenses() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), LicensesActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openBluetoothSettings() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), BluetoothSettingsActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun openAccount() {
        val activity = requireActivity()
        ContextCompat.startActivity(activity, Intent(requireContext(), AccountActivity::class.java),
                ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.fade_in, R.anim.fade_out).toBundle())
    }

    private fun showWarmUpDialog() {
        // Builds sixteen labels for 0 through 15 minutes. The list position equals the minute
        // value, so tapping the fifth entry passes 4 to setTimeout.
        val timeout = (0 until 16).map { min: Int ->
            getString(R.string.min_template).replace("{min}", min.toString())
        }
        // With waitForPositiveButton false, the callback fires as soon as an item is tapped, with
        // no confirm step.
        val dialog = MaterialDialog(ContextProvider.dialogContext(this))
                .listItems(items = timeout, waitForPositiveButton = false) { _, min: Int, _ ->
                    viewSubscriptions.add(
                            ModuleCommands.setTimeout(viewModel.bluetoothManager, min, TimeUnit.MINUTES)
                                    .doOnSubscribe {
                                        // The progress dialog opens when the write is subscribed
                                        // to. doAfterTerminate closes it after either completion
                                        // or error of the write.
                                        showProgressDialog()
                                    }.doAfterTerminate { dismissProgressDialog() }
                                    .delay(CONNECTION_DELAY_MILLIS.toLong(), TimeUnit.MILLISECONDS, Schedulers.computation())
                                    .flatMap { done -> warmUpOnConnect(this@SettingsFragment, done) }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { pair ->
                                                showWarmUpTime(this@SettingsFragment, pair)
                                                // The snackbar appears only after the read-back
                                                // succeeds; any failure in the chain is only logged.
                                                snackbar(R.string.warm_up_changed)
                                            },
                                            { e -> logWarmUpError(e) }))
                }
        // Locking on show and unlocking on dismiss keep the orientation fixed only while the list
        // is open. The startup dialog uses the same pairing.
        dialog.onShow(::lockOrientation)
        dialog.onDismiss(::unlockOrientation)
        dialog.show()
    }

    private fun showStartupScreenDialog() {
        val dialog = MaterialDialog(ContextProvider.dialogContext(this))
                .listItems(res = R.array.startupScreens, waitForPositiveButton = false) { _, index: Int, text: CharSequence ->
                    binding.selectedStartupScreen.text = text
                    // Stored in the view model so that onViewCreated can restore the label on the
                    // next view creation.
                    viewModel.startupScreenIndex.set(index)
                }
        dialog.onShow(::lockOrientation)
        dialog.onDismiss(::unlockOrientation)
        dialog.show()
    }

    private fun logWarmUpError(e: Throwable?) {
        AppLogger.e(e, "setWarmup")
    }

    // Reads the warm-up time as soon as a module is connected
    private fun queryWarmUp(): Subscription {
        // The filter and first() wait for the first true connection event and then complete, so
        // the warm-up value is read once and not on every reconnect.
        return viewModel.onConnectionStatusChanged
                .filter { connected -> connected }
                .first()
                .flatMapSingle { connected -> warmUpOnConnect(this, connected) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { pair -> showWarmUpTime(this, pair) },
                        { e -> showWarmUpError(this, e) })
    }

    /**
     * The current log file and the zip of older logs share one sending path and differ only in the
     * file source and the empty-case message.
     */
    private fun sendLog() {
        val file = PowerControlApplication.getLogFile(requireContext())
        sendLogFile(file, "No log file available")
    }

    private fun sendOldLogs() {
        val file = PowerControlApplication.getZipFile(requireContext())
        sendLogFile(file, "No old logs available")
    }

    /**
     * Null or unreadable files only produce the given snackbar. Any exception while sending is
     * shown by its message, and a null message appears as the text "null".
     */
    private fun sendLogFile(file: File?, errorMessage: String) {
        if (file != null && file.canRead()) {
            try {
                // The subject becomes "PowerControl Android RELEASE" followed by the app version
                // name.
                val build = "release".uppercase(Locale.getDefault())
                EmailSender.sendEmailWithAttachment(requireContext(), "support@mail.example", "PowerControl Android $build ${EmailSender.getAppVersionName(requireContext())}", file)
            } catch (e: Exception) {
                snackbar(e.message.toString())
            }
        } else {
            snackbar(errorMessage)
        }
    }

    companion object {
        /**
         * Pause in milliseconds between writing the warm-up timeout and reading it back.
         */
        private const val CONNECTION_DELAY_MILLIS = 50

        /**
         * Reads an integer pair from the module over the view model's bluetooth manager; the first
         * value is the warm-up time in seconds, as showWarmUpTime converts it.
         */
        private fun warmUpOnConnect(fragment: SettingsFragment, connected: Boolean) =
                ModuleCommands.readIntPair(fragment.viewModel.bluetoothManager)

        /**
         * Converts the seconds to whole minutes, truncating any remainder: a first value of 150
         * seconds gives 2, shown through the min template.
         */
        private fun showWarmUpTime(fragment: SettingsFragment, pair: Pair<Int, *>) {
            fragment.binding.textWarmUp.text = fragment.getString(R.string.min_template)
                    .replace("{min}", TimeUnit.MINUTES.convert(pair.first.toLong(), TimeUnit.SECONDS).toString())
        }

        /**
         * Logs the error and blanks the warm-up label so it shows no previous value.
         */
        private fun showWarmUpError(fragment: SettingsFragment, e: Throwable) {
            AppLogger.e(e, "")
            fragment.binding.textWarmUp.text = ""
        }
    }
}
