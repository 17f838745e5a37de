/*
 * Shows details of the connected module and the phone, and starts the support actions: sending
 * module history, showing signal strength, uploading datalogs, and recording oscilloscope or
 * injector captures. onRetain wires the buttons and subscribes to the connection stream, which
 * refills the module text fields and enables the connection-dependent buttons. Each long action
 * first waits on DatalogService.waitForIdle behind a cancellable progress dialog, then swaps to a
 * working dialog and adds its subscription to the composite that dialog hands in. The recording
 * actions turn keep-screen-on on when started and turn it off through
 * clearScreenOnAndCloseProgressDialog when they end, fail or are cancelled while waiting.
 * DataBinder is a headless fragment whose injected fields the activity reads through dataBinder.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.log
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.ActivityInfoBinding
import com.go.away.nothing.interesing.here.AppComponent
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DatalogService
import com.go.away.nothing.interesing.here.DeviceInfo
import com.go.away.nothing.interesing.here.DialogOscilloscopeBinding
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.EmailSender
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.ModuleCommands
import com.go.away.nothing.interesing.here.Oscilloscope
import com.go.away.nothing.interesing.here.ProfileSync
import com.go.away.nothing.interesing.here.ProgressInfo
import com.go.away.nothing.interesing.here.SettingsManager
import io.realm.Realm
import javax.inject.Inject
import javax.inject.Provider
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

/**
 * The annotations attach the toolbar with a back button and name DataBinder as the binder type,
 * matching the second type argument of BaseActivity.
 */
@ToolbarType(ToolbarWithBackButton::class)
@ActivityBinderAnnotation(InfoActivity.DataBinder::class)
class InfoActivity : BaseActivity<ActivityInfoBinding, InfoActivity.DataBinder>() {
    /**
     * Selects which text versionText shows: 0 is the app version name, 1 the build date, 2 to 4
     * fixed strings. toggleVersionInfo cycles it through 0 to 4, or only 0 to 2 on release builds.
     */
    private var versionInfoIndex: Int = 0
    /**
     * The most recent signal strength dialog, kept so onStop can dismiss it.
     */
    private var rssiDialog: MaterialDialog? = null
    /**
     * Set by showRssi and cleared only by the dialog's dismiss button. onStop dismisses the dialog
     * without clearing it, so onRetain reopens the dialog the next time the views are bound.
     */
    private var isListeningForRssi: Boolean = false

    /**
     * Passing true attaches the inflated layout to the container that BaseActivity supplies.
     */
    public override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ActivityInfoBinding {
        return ActivityInfoBinding.inflate(inflater, container, true)
    }

    /**
     * Runs the whole setup inside bind, so the binding's views are used directly. Both
     * subscriptions go into the composite passed in, which leaves their lifetime to BaseActivity.
     */
    override fun onRetain(subscriptions: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_info)
            sendModuleButton.setOnClickListener { sendModule() }
            versionText.setOnClickListener { toggleVersionInfo() }
            rssiButton.setOnClickListener { showRssi() }
            sendDatalogButton.setOnClickListener { sendDatalog() }
            oscilloscopeButton.setOnClickListener { startOscilloscope() }
            injectorImagesButton.setOnClickListener { startInjectorImages() }
            versionText.text = EmailSender.getAppVersionName(this@InfoActivity)
            deviceInfoText.text = DeviceInfo.phoneModel() + ", " + DeviceInfo.phoneOs()
            // The first stream passes only connect events (true), maps each to the current module
            // id, and starts with the last saved connection's id. That fills the fields before any
            // connect happens, and again after each reconnect. Each id is then looked up as module
            // history, which may be null.
            subscriptions.addAll(
                dataBinder.bluetoothManager.getExtConnectionStream()
                    .filter { it }
                    .map { dataBinder.bluetoothManager.moduleId() }
                    .startWith(dataBinder.settingsManager.getLastConnection().moduleId())
                    .map { dataBinder.moduleManager.getHistoryByModuleId(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ history ->
                        var texts = DteModuleHistory.parseModuleHistory(history, "ID")
                        // parseModuleHistory returns one text per key, in the order the keys are
                        // passed. Here texts[0] belongs to "ID".
                        moduleIdText.text = texts[0]

                        // The three texts come back in key order and are joined with " - ". For
                        // example, the values A, B and C give "A - B - C".
                        texts = DteModuleHistory.parseModuleHistory(history, "HW Type", "PCB type", "State")
                        hardwareText.text = String.format("%s - %s - %s",
                            texts[0],
                            texts[1],
                            texts[2])

                        texts = DteModuleHistory.parseModuleHistory(history, "FW Ver", "FWed")
                        firmwareText.text = String.format("%s %s", texts[0], texts[1])

                        texts = DteModuleHistory.parseModuleHistory(history, "AID")
                        aidText.text = texts[0]

                        texts = DteModuleHistory.parseModuleHistory(history, "BTFW", "BTHW", "BTDEVS")
                        bluetoothText.text = String.format("%s - %s - %s",
                            texts[0],
                            texts[1],
                            texts[2])

                        texts = DteModuleHistory.parseModuleHistory(history, "Name")
                        nameText.text = texts[0]

                        // The datalog section is shown only for a known history that
                        // DatalogService reports as supported. With a null history, such as when
                        // no module is known, it is hidden.
                        if (history != null && with(DatalogService) { history.isSupported() }) {
                            datalogSection.visibility = View.VISIBLE
                        } else {
                            datalogSection.visibility = View.GONE
                        }
                    }) { Logger.e(it, "connection error") },
                dataBinder.bluetoothManager.getExtConnectionStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ connected ->
                        sendDatalogButton.isEnabled = connected
                        // This second stream reacts to every connection event, true or false, so
                        // the buttons turn off again on a disconnect. The first stream ignores
                        // disconnects.
                        oscilloscopeButton.isEnabled = connected
                        injectorImagesButton.isEnabled = connected
                    }) { e -> Logger.e(e, "connection stream error") }
            )
            // Rebuilds the signal strength dialog when the activity is bound again while the user
            // had not pressed its dismiss button.
            if (isListeningForRssi) {
                showRssi()
            }
        }
    }

    /**
     * Dismissing fires the dialog's onDismiss listener, which removes the RSSI subscription.
     * isListeningForRssi stays as it is.
     */
    override fun onStop() {
        if (rssiDialog != null) {
            rssiDialog!!.dismiss()
        }
        super.onStop()
    }

    /**
     * Fetches the module history (true is passed to the command), then starts the history sync. If
     * the sync is confirmed, the user chooses OK or Email. If it is not confirmed, the result
     * counts as accepted. The chain ends in an id that is -1 for no e-mail, or the history id. For
     * example, Email on history 42 sends a subject with {id} replaced by 42.
     */
    private fun sendModule() {
        // The progress dialog opens on subscribe and closes on unsubscribe. In RxJava 1, subscribe
        // unsubscribes after onSuccess or onError, so it closes on both outcomes as well as on
        // teardown.
        subscription.add(
            ModuleCommands.getModuleHistory(dataBinder.bluetoothManager, true)
                .flatMap { moduleHistory ->
                    dataBinder.moduleManager.startHistorySync(applicationContext)
                        .toSingle()
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { confirmed ->
                            if (confirmed) {
                                // The Single completes only from a button press, because the
                                // dialog is not cancelable. Orientation is locked from pre-show
                                // until dismissal, so a rotation cannot recreate the activity
                                // while the emitter waits.
                                Single.create<Boolean> { emitter ->
                                    val dialog = MaterialDialog(ContextProvider.dialogContext(this@InfoActivity))
                                    dialog.onPreShow(this@InfoActivity::lockOrientation)
                                    dialog.onDismiss(this@InfoActivity::unlockOrientation)
                                    dialog.positiveButton(R.string.ok) {
                                        emitter.onSuccess(true)
                                    }
                                    dialog.neutralButton(R.string.email) {
                                        emitter.onSuccess(false)
                                    }
                                    dialog.title(R.string.thank_you)
                                    dialog.message(R.string.we_received_support_data)
                                    dialog.cancelable(false)
                                    dialog.show()
                                }
                            } else {
                                Single.just(true)
                            }
                        } // -1 when no e-mail is wanted, otherwise the module history id
                        .map { accepted -> if (accepted) -1 else moduleHistory.id() }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { showProgressDialog() }
                .doOnUnsubscribe { closeProgressDialog() }
                .subscribe({ id ->
                    if (id >= 0) {
                        // Reached only for id >= 0, meaning the user pressed Email. The history id
                        // goes into the subject in place of {id}.
                        EmailSender.sendEmail(
                            this@InfoActivity,
                            getString(R.string.support_email_address),
                            getString(R.string.support_email_subject).replace("{id}", Integer.toString(id))
                        )
                    }
                }) { throwable ->
                    Logger.e(throwable, "InfoActivity")
                    // Any failure in the fetch, the sync or the dialog chain lands here. The
                    // progress dialog is still closed by doOnUnsubscribe.
                    snackbar(R.string.cannot_sync_support_data, null, null)
                }
        )
    }

    /**
     * Builds a plain dialog whose text follows the Bluetooth RSSI timer stream until the dialog is
     * dismissed. It marks listening first, so a later onRetain knows to rebuild it.
     */
    private fun showRssi() {
        isListeningForRssi = true
        val rssiText = TextView(this)
        rssiText.setText(R.string.no_value_rssi)
        val density = resources.displayMetrics.density
        // Converts 16 dp to pixels, rounded by adding 0.5. At density 2.0 this gives 32 px, so the
        // vertical padding is 16 and the left padding 64.
        val margin = (16 * density + 0.5f).toInt()
        val vmargin = margin / 2
        rssiText.setPadding(margin * 2, vmargin, margin, vmargin)
        val dialog = MaterialDialog(ContextProvider.dialogContext(this))
        dialog.title(R.string.bluetooth_signal_strength)
        dialog.customView(view = rssiText)
        // Only this button ends listening. Dismissals from onStop leave the flag set.
        dialog.positiveButton(R.string.dismiss) { isListeningForRssi = false }
        dialog.cancelable(false)
        dialog.show()
        rssiDialog = dialog
        // A null value or Int.MAX_VALUE is treated as no reading and shows the placeholder text.
        // Any other value shows as "RSSI:" followed by the number.
        val rssi = dataBinder.bluetoothManager.getRssiTimerStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ value ->
                    if (value != null && value != Int.MAX_VALUE)
                        rssiText.text = "RSSI:" + value
                    else
                        rssiText.setText(R.string.no_value_rssi)
                }) { throwable ->
                    Logger.i(throwable, "whatever ;)")
                }
        // The subscription goes into the activity's composite so it is held with the others, and
        // onDismiss below takes it out again.
        subscription.add(rssi)
        // The updates of this dialog's text end when it is dismissed.
        dialog.onDismiss { subscription.remove(rssi) }
    }

    /**
     * Opens a bottom sheet with duration and resolution inputs. Start parses both and, if they are
     * valid, keeps the screen on and runs the recording. The returned dialog is not used by the
     * click listener.
     */
    private fun startOscilloscope(): MaterialDialog {
        val dialog = MaterialDialog(ContextProvider.dialogContext(this), BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.customView(R.layout.dialog_oscilloscope)
        dialog.positiveButton(R.string.start) {
            val binding = DialogOscilloscopeBinding.bind(dialog.getCustomView())
            // Both inputs must hold integer text; with an empty or non-numeric one nothing starts.
            val duration = binding.durationInput.text.toString().toIntOrNull()
            // runOscilloscope takes resolution first and duration second, which is the reverse of
            // the order they are read in.
            val resolution = binding.resolutionInput.text.toString().toIntOrNull()
            if (duration == null || resolution == null) {
                snackbar(R.string.invalid_input)
                return@positiveButton
            }
            // Keep-screen-on is set before the run starts, and clearScreenOnAndCloseProgressDialog
            // is what removes it again.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            runOscilloscope(resolution, duration)
        }
        dialog.negativeButton(R.string.cancel)
        dialog.show()
        return dialog
    }

    /**
     * Same flow as startOscilloscope, but the sheet has no inputs to check. Start goes straight to
     * keep-screen-on and runInjectorImages.
     */
    private fun startInjectorImages(): MaterialDialog {
        val dialog = MaterialDialog(ContextProvider.dialogContext(this), BottomSheet(LayoutMode.WRAP_CONTENT))
        dialog.customView(R.layout.dialog_injector_images)
        dialog.positiveButton(R.string.start) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            runInjectorImages()
        }
        dialog.negativeButton(R.string.cancel)
        dialog.show()
        return dialog
    }

    /**
     * While DatalogService is busy, a cancellable dialog waits. It then swaps to a working dialog
     * that downloads this module's datalogs and syncs them. Each download count is paired with the
     * sync result. The 150 second timeout covers the download and sync together.
     */
    private fun sendDatalog() {
        showCancellableProgressDialog(
            dataBinder.getString(R.string.datalog_download_busy)
        ) { composite ->
            val sub = DatalogService.waitForIdle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The second dialog's composite owns the download subscription, so closing
                    // that dialog can end the download.
                    showProgressDialog(
                        dataBinder.getString(R.string.datalog_download_working)
                    ) { composite ->
                        val sub = DatalogService.downloadForModule(
                            dataBinder.bluetoothManager,
                            dataBinder.moduleManager
                        )
                            .toObservable()
                            .doOnNext { count -> Logger.d("downloaded $count datalogs") }
                            .concatMap { downloaded ->
                                dataBinder.sync.syncDatalogs(this@InfoActivity).map { ok -> downloaded to ok }
                            }
                            .timeout(150, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doAfterTerminate {
                                // Runs after onNext and onError alike, including a timeout, so the
                                // working dialog always closes once the chain ends.
                                Logger.d("close dialog datalog")
                                closeProgressDialog()
                            }
                            .subscribe({ result ->
                                if (result.first > 0 && !result.second) {
                                    // partial result with errors
                                    snackbar(dataBinder.getString(R.string.send_datalog_partial_success))
                                } else if (result.second) {
                                    // Pairs are read as (downloaded, ok). (3, false) is a partial
                                    // success, (0, true) or (3, true) is a success, and (0, false)
                                    // is an error that is also written to the Realm log under
                                    // "DATALOG".
                                    snackbar(R.string.send_datalog_success)
                                } else {
                                    snackbar(R.string.send_datalog_error)
                                    // log about error
                                    dataBinder.realm.log(
                                        "DATALOG",
                                        "Sync failed, that should be investigated", null,
                                        dataBinder.bluetoothManager.moduleId()
                                    )
                                }
                            }, { error ->
                                dataBinder.realm.log("DATALOG", null, error, dataBinder.bluetoothManager.moduleId())
                                // Errors, timeouts included, are logged to Realm with the module
                                // id before the snackbar appears.
                                Logger.e(error, "send datalog fail")
                                snackbar(R.string.send_datalog_error)
                            })
                        // The sub here is the inner download subscription, added to the working
                        // dialog's composite.
                        composite.add(sub)
                    }
                }) { error ->
                    Logger.e(error, "waiting error")
                    // A failure while waiting for idle only closes the dialog and logs. The user
                    // sees no message.
                    closeProgressDialog()
                }
            // The outer waiting subscription belongs to the cancellable dialog's composite.
            composite.add(sub)
        }
    }

    /**
     * Waits for idle, then records with the given resolution and duration, and uploads the files.
     * The bar's first 22% is simulated by a once-per-second tick over 60 seconds. The rest, from
     * 22 to 100, comes from the ProgressInfo values that the recorder pushes into the subject.
     */
    private fun runOscilloscope(resolution: Int, duration: Int) {
        showCancellableProgressDialog(
            dataBinder.getString(R.string.datalog_download_busy),
            // Cancelled before the recording starts: the screen need not stay on.
            onCancel = { clearScreenOnAndCloseProgressDialog() }
        ) { composite ->

            val sub = DatalogService.waitForIdle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showProgressDialog(
                        dataBinder.getString(R.string.datalog_oscilloscope_working)
                    ) { _ ->
                        val subs = CompositeSubscription()
                        // The recorder receives this subject and emits progress into it. The
                        // subscriber below maps that progress onto the bar.
                        val subject = PublishSubject.create<ProgressInfo>()

                        val view = getCustomView()
                        val linearLayout = view.findViewById<LinearLayout>(R.id.progressContainer)
                        // The progress container starts hidden in the dialog's custom view and is
                        // shown only for recordings.
                        linearLayout.visibility = View.VISIBLE

                        val progressBar = linearLayout.findViewById<ProgressBar>(R.id.progressBar)

                        val textView = linearLayout.findViewById<TextView>(R.id.progressBarTextView)

                        subs.add(subject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ progress ->
                                val pCurrent = 22 + (100 - 22) * progress.current() / progress.total()
                                // This uses integer arithmetic: with current 50 of total 100 it
                                // gives 22 + 78 * 50 / 100 = 61. When current equals total it
                                // gives 100.
                                progressBar.progress = pCurrent
                                textView.text = "$pCurrent%"
                            }) { error -> Logger.d(error, "progress") })
                        subs.add(
                            Observable
                                .interval(1, TimeUnit.SECONDS)
                                .filter { tick -> tick < 60 }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ tick ->
                                    // always make it look like it is still moving
                                    val pFake = (22 * (tick + 1) / 60).toInt()
                                    // The tick value rises from 0 up to 22 by tick 59 (22 * 30 /
                                    // 60 = 11 at tick 29). It is applied only when it exceeds the
                                    // bar, so once real progress passes it the ticks change
                                    // nothing.
                                    if (pFake > progressBar.progress) {
                                        progressBar.progress = pFake
                                        textView.text = "$pFake%"
                                    }
                                }) { e -> Logger.d(e, "progress 2") })

                        // Dismissing the working dialog clears both progress subscriptions. The
                        // interval keeps running after tick 59 until then, but the filter drops
                        // those ticks.
                        onDismiss { subs.clear() }

                        // An Oscilloscope is taken from the Provider at the start of each run. The
                        // same instance records and then uploads.
                        val oscilloscope = dataBinder.oscilloscope.get()
                        oscilloscope
                            .record(resolution, duration, subject)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ files ->
                                showProgressDialog(dataBinder.getString(R.string.datalog_uploading)) { _ ->
                                    oscilloscope.upload(files)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ ok ->
                                            clearScreenOnAndCloseProgressDialog()
                                            alertDialog(R.string.success)
                                        }) { error ->
                                            Logger.e(error, "upload failed")
                                            clearScreenOnAndCloseProgressDialog()
                                            alertDialog(R.string.error_no_internet_oscilloscope)
                                        }
                                }
                            }) { error ->
                                Logger.e(error, "oscilloscope failed")
                                // Recording failures are also passed to the Bluetooth helper's
                                // problem report under the "OSCILLOSCOPE" tag before the alert.
                                dataBinder.bluetoothManager.reportProblem("OSCILLOSCOPE", "oscilloscope failed", error)
                                clearScreenOnAndCloseProgressDialog()
                                alertDialog(R.string.error_oscilloscope)
                            }
                    }
                }) {
                    error ->
                    Logger.e(error, "waiting error")
                    // Failing while waiting for idle also clears keep-screen-on, because it was
                    // set before runOscilloscope was called.
                    clearScreenOnAndCloseProgressDialog()
                    alertDialog(R.string.error_oscilloscope)
                }
            composite.add(sub)
        }
    }

    /**
     * Every end path of the two recording flows calls this, so keep-screen-on never outlives their
     * dialogs on those paths.
     */
    internal fun clearScreenOnAndCloseProgressDialog() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        closeProgressDialog()
    }

    /**
     * Mirrors runOscilloscope, but records injector images with no parameters, and the simulated
     * share is 18%. With current 1 of total 4 the bar shows 18 + 82 * 1 / 4 = 38, since integer
     * division drops the half.
     */
    private fun runInjectorImages() {
        showCancellableProgressDialog(
            dataBinder.getString(R.string.datalog_download_busy),
            // Cancelled before the recording starts: the screen need not stay on.
            onCancel = { clearScreenOnAndCloseProgressDialog() }
        ) { composite ->

            val sub = DatalogService.waitForIdle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showProgressDialog(
                        dataBinder.getString(R.string.datalog_oscilloscope_working)
                    ) { _ ->
                        val subs = CompositeSubscription()
                        val subject = PublishSubject.create<ProgressInfo>()

                        val view = getCustomView()
                        val linearLayout = view.findViewById<LinearLayout>(R.id.progressContainer)
                        // The same progress container is used as in the oscilloscope dialog.
                        linearLayout.visibility = View.VISIBLE

                        val progressBar = linearLayout.findViewById<ProgressBar>(R.id.progressBar)

                        val textView = linearLayout.findViewById<TextView>(R.id.progressBarTextView)

                        subs.add(subject
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ progress ->
                                val pCurrent = 18 + (100 - 18) * progress.current() / progress.total()
                                // The bar gets 18 plus the recorder's fraction of the remaining
                                // 82.
                                progressBar.progress = pCurrent
                                textView.text = "$pCurrent%"
                            }) { error -> Logger.d(error, "progress") })
                        subs.add(
                            Observable
                                .interval(1, TimeUnit.SECONDS)
                                .filter { tick -> tick < 60 }
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ tick ->
                                    // always make it look like it is still moving
                                    val pFake = (18 * (tick + 1) / 60).toInt()
                                    // The simulated part reaches 18 at tick 59 (18 * 60 / 60), and
                                    // it is applied only while it is above the bar's current
                                    // value.
                                    if (pFake > progressBar.progress) {
                                        progressBar.progress = pFake
                                        textView.text = "$pFake%"
                                    }
                                }) { e -> Logger.d(e, "progress") })

                        // Dismissing the dialog stops both the progress updates and the tick
                        // subscription.
                        onDismiss { subs.clear() }

                        val oscilloscope = dataBinder.oscilloscope.get()
                        oscilloscope
                            .recordInjectorImages(subject)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ files ->
                                showProgressDialog(dataBinder.getString(R.string.datalog_uploading)) { _ ->
                                    oscilloscope.upload(files)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ ok ->
                                            clearScreenOnAndCloseProgressDialog()
                                            alertDialog(R.string.success)
                                        }) { error ->
                                            Logger.e(error, "upload failed")
                                            clearScreenOnAndCloseProgressDialog()
                                            alertDialog(R.string.error_no_internet_oscilloscope)
                                        }
                                }
                            }) { error ->
                                Logger.e(error, "oscilloscope failed")
                                // Injector failures are reported under the same "OSCILLOSCOPE" tag
                                // as oscilloscope failures.
                                dataBinder.bluetoothManager.reportProblem("OSCILLOSCOPE", "oscilloscope failed", error)
                                clearScreenOnAndCloseProgressDialog()
                                alertDialog(R.string.error_oscilloscope)
                            }
                    }
                }) {
                        error ->
                    Logger.e(error, "waiting error")
                    // This mirrors the waiting error path in runOscilloscope and clears the screen
                    // flag set by startInjectorImages.
                    clearScreenOnAndCloseProgressDialog()
                    alertDialog(R.string.error_oscilloscope)
                }
            composite.add(sub)
        }
    }

    /**
     * Each tap advances the index. Past 4 it wraps to 0, and on release builds past 2 it wraps to
     * 0. So release builds cycle 0, 1, 2, 0, while other builds cycle 0 to 4.
     */
    private fun toggleVersionInfo() {
        bind {
            versionInfoIndex++
            if (versionInfoIndex > 4) {
                versionInfoIndex = 0
            } else if (versionInfoIndex > 2 && EmailSender.isReleaseBuild) {
                versionInfoIndex = 0
            }
            // Index 0, reached by any wrap, falls to else and shows the app version name again.
            when (versionInfoIndex) {
                1 -> versionText.text = EmailSender.getBuildDate()
                2 -> versionText.text = "771a4507"
                3 -> versionText.text = "release EP:mobile/"
                4 -> versionText.text = "https://app.vendor.example/"
                else -> versionText.text = EmailSender.getAppVersionName(this@InfoActivity)
            }
        }
    }

    /**
     * The fields are filled by component.inject in onCreated. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    public class DataBinder : HeadlessFragment() {
        /**
         * Used for the connection stream, the module id, the RSSI timer, module commands and
         * problem reports.
         */
        @Inject
        lateinit var bluetoothManager: BluetoothHelper
        @Inject
        lateinit var realm: Provider<Realm>
        /**
         * A Provider, so the activity calls get at the start of each recording run.
         */
        @Inject
        lateinit var oscilloscope: Provider<Oscilloscope>
        /**
         * Looks up module history by id and starts the history sync used by sendModule.
         */
        @Inject
        lateinit var moduleManager: DteModuleRepository
        /**
         * Supplies the last connection, whose module id seeds the history stream before any
         * connect event.
         */
        @Inject
        lateinit var settingsManager: SettingsManager
        @Inject
        lateinit var sync: ProfileSync

        /**
         * This is the point where the lateinit fields become readable.
         */
        override fun onCreated(component: AppComponent) {
            component.inject(this)
        }
    }
}
