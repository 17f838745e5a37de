/*
 * Runs the module software update screen: it shows the available versions and changelog from the
 * view model, starts the script update service, and follows that service's progress through
 * broadcasts. Streams from the view model are subscribed in onRetain and switch between the update
 * info view, the error view and the progress dialogs. The receiver registered in onCreate drives
 * the two progress bars, and on a "status" broadcast it shows a final dialog that closes the
 * screen. The step index and step count fields carry multi-step progress between broadcasts, and
 * setupProgress merges them into one overall percentage.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.model.exception.ServerException
import com.go.away.nothing.interesing.here.ActivitySoftwareUpdateBinding
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.DatalogService
import com.go.away.nothing.interesing.here.TimeoutError
import java.net.ConnectException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Provider
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * Screen with a back-button toolbar whose views come from ActivitySoftwareUpdateBinding and whose
 * state comes from SoftwareUpdateViewModel.
 */
@ToolbarType(ToolbarWithBackButton::class)
class SoftwareUpdateActivity : BaseActivityVM<ActivitySoftwareUpdateBinding>() {
    /**
     * Last broadcast that carried "status". onResume passes it back into the receiver, and while
     * it is still null that call does nothing.
     */
    internal var statusIntent: Intent? = null
    /**
     * Zero-based index of the update step now running, taken from "primaryProgress" broadcasts.
     */
    internal var currentProgressStep: Int = 0
    /**
     * Number of update steps. setupProgress raises it to 1 before dividing, so a "primaryMax" of 0
     * does not divide by zero.
     */
    internal var currentProgressMax: Int = 1

    /**
     * Must be injected before viewModel is first read, because the viewModels delegate calls
     * factory.get() on first access.
     */
    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    /**
     * Turns service broadcasts into view changes. It only receives intents registered in onCreate
     * for the ScriptUpdateServices action.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {

        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context?, intent: Intent?) {
            bind {
                intent?.extras?.let { extras ->
                    for (key in extras.keySet().orEmpty()) {
                        when (key) {
                            "progress" -> {
                                totalProgress.visibility = View.VISIBLE
                                stepProgress.visibility = View.VISIBLE
                                progressText.visibility = View.VISIBLE
                                // Step progress within the current step, given as a raw value and
                                // its maximum.
                                setupProgress(intent.getIntExtra("progress", 0), intent.getIntExtra("max", 0))
                            }

                            "primaryProgress" -> {
                                totalProgress.visibility = View.VISIBLE
                                stepProgress.visibility = View.VISIBLE
                                progressText.visibility = View.VISIBLE
                                // Saves the step position first, so that setupProgress(0, 100)
                                // shows this step at 0 % and the total bar at the start of the
                                // step.
                                currentProgressMax = intent.getIntExtra("primaryMax", 0)
                                currentProgressStep = intent.getIntExtra("primaryProgress", 0)
                                setupProgress(0, 100)
                            }

                            "status" -> {
                                // Kept so that onResume can replay the end state, which hides the
                                // progress again and shows the end dialog again.
                                statusIntent = intent
                                totalProgress.visibility = View.GONE
                                stepProgress.visibility = View.GONE
                                progressText.visibility = View.GONE
                                updateButton.visibility = View.VISIBLE
                                showDialogEnd(intent)
                            }

                            "running" -> {
                                // Passes the service's running flag to the view model, which
                                // decides what to emit.
                                viewModel.onRunningChanged(intent.getBooleanExtra("running", false))
                            }

                            else -> {

                            }
                        }

                    }
                }
            }
        }
    }
    /**
     * Created lazily with the injected factory, so it is only valid after component.inject in
     * onCreate.
     */
    private val viewModel: SoftwareUpdateViewModel by viewModels { factory.get() }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout) =
            ActivitySoftwareUpdateBinding.inflate(inflater, container, true)

    private fun onUpdateResponse(response: SoftwareUpdateViewModel.UpdateResponse) {
        bind {
            // A running update takes priority over hasUpdates. This branch hides the button and
            // shows the progress bars without touching the info or error layouts.
            if (response.isRunning) {
                totalProgress.visibility = View.VISIBLE
                stepProgress.visibility = View.VISIBLE
                progressText.visibility = View.VISIBLE
                updateButton.visibility = View.GONE
                versionsText.text = response.versions
                versionText.text = response.version
                changelogText.text = response.changelog
            } else if (response.hasUpdates) {
                // Switches from the error view to the update info view.
                updateInfoLayout.visibility = View.VISIBLE
                errorLayout.visibility = View.GONE
                versionsText.text = response.versions
                versionText.text = response.version
                changelogText.text = response.changelog
            } else {
                // Neither running nor an update available, so the error area is reused to show the
                // up-to-date message.
                setupBigErrorMessage(R.string.software_up_to_date)
            }
        }
    }

    /**
     * Replaces the update info with a full-size message from the given string resource.
     */
    internal fun setupBigErrorMessage(@StringRes msg: Int) {
        bind {
            updateInfoLayout.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            errorText.text = getString(msg)
        }
    }

    /**
     * Sets the step bar to progress/max and the total bar to the finished steps plus this step's
     * share.
     */
    internal fun setupProgress(progress: Int, max: Int) {
        bind {
            // Guards the two divisions below.
            if (currentProgressMax < 1) {
                currentProgressMax = 1
            }
            // Integer math, for example progress 50 of max 100 gives 50.
            stepProgress.progress = 100 * progress / max
            // With 3 steps, 50 of 100 gives 5000 / 100 / 3 = 16, the current step's share of the
            // total.
            val progressForStepNoSteps = 100 * progress / max / currentProgressMax
            // With step index 1 of 3, this is 100 * 1 / 3 + 16 = 33 + 16 = 49, shown as "49 %".
            val progressForStep = 100 * currentProgressStep / currentProgressMax + progressForStepNoSteps
            totalProgress.progress = progressForStep
            // At 100 % or more the module is shown as restarting instead of a percentage.
            if (progressForStep < 100) {
                progressText.text = "$progressForStep %"
            } else {
                progressText.text = getString(R.string.restarting_module)
            }
        }

    }

    /**
     * Shows the end-of-update dialog. Both variants cannot be dismissed without pressing OK, and
     * OK finishes the activity.
     */
    internal fun showDialogEnd(intent: Intent) {
        AppLogger.debug("extras ${intent.extras?.keySet()?.joinToString { "$it -> ${intent.extras?.get(it)}" }}")
        // Undoes the keep-screen-on flag that updateClick set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A Bluetooth timeout listed in the "errors" extra gets its own dialog, whatever the
        // status is.
        if (intent.getStringExtra("errors")?.contains("BLE Timeout") == true) {
            MaterialDialog(ContextProvider.dialogContext(this)).apply {
                title(R.string.update_dialog_error_bluetooth_title)
                message(R.string.update_dialog_error_bluetooth_content)
                cancelable(false)
                positiveButton(R.string.ok) {
                    finish()
                }
            }.show()
        } else {
            MaterialDialog(ContextProvider.dialogContext(this)).apply {
                // The "status" extra is a string resource id used as the title, and it defaults to
                // R.string.success.
                title(intent.getIntExtra("status", R.string.success))
                // Only the success id gets the success message. Any other status id gets the
                // generic error message.
                message(if (intent.getIntExtra("status", R.string.success) == R.string.success) R.string.update_dialog_success else R.string.update_dialog_error)
                cancelable(false)
                positiveButton(R.string.ok) {
                    finish()
                }
            }.show()
        }
    }

    /**
     * Order matters here: injection comes before the receiver and before viewModel.init, both of
     * which can reach the factory-backed view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        component.inject(this)
        // Not exported, so only broadcasts sent from inside the app reach the receiver.
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            IntentFilter("com.ixvero.powercontrol.ScriptUpdateServices.ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        bind {

            // A visible step bar means an update is running, so the refresh is ignored.
            swipeRefresh.setOnRefreshListener {
                // updates can only be reloaded while no update is in progress
                if (stepProgress.visibility == View.GONE) {
                    viewModel.restartAndGetUpdates(this@SoftwareUpdateActivity)
                }
                // Always stops the spinner, whether or not a reload started.
                swipeRefresh.isRefreshing = false
            }
        }
        viewModel.init(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver)
    }

    /**
     * Replays the status intent after the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        // re-apply the last received status to the views
        broadcastReceiver.onReceive(this, statusIntent)
    }

    /**
     * Keeps the screen on for the whole update. If the view model reports that the module is not
     * busy, the update starts at once.
     */
    private fun updateClick() {
        bind {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            if (!viewModel.checkBusy()) {
                updateButton.visibility = View.GONE
                ScriptUpdateService.startUpdate(this@SoftwareUpdateActivity)
            }
        }
    }

    /**
     * Wires the views and subscribes to the view model. All subscriptions go into the composite
     * that onRetain receives.
     */
    override fun onRetain(subscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_software_update)
            updateButton.setOnClickListener { updateClick() }
            // Both bars use a 0 to 100 range, which matches the percentages from setupProgress.
            totalProgress.max = 100
            stepProgress.max = 100

            // Three streams: update info, progress-dialog state and errors.
            subscription.addAll(
                viewModel.onUpdateChanged.subscribe(this@SoftwareUpdateActivity::onUpdateResponse),
                viewModel.onProgressChanged.subscribe {
                    when (it) {
                        SoftwareUpdateViewModel.ProgressState.VISIBLE -> {
                            showProgressDialog()
                        }

                        SoftwareUpdateViewModel.ProgressState.GONE -> {
                            closeProgressDialog()
                        }

                        // The module is busy with a datalog download. A cancellable dialog waits
                        // until DatalogService reports idle, then starts the update.
                        SoftwareUpdateViewModel.ProgressState.BUSY -> {
                            this@SoftwareUpdateActivity.showCancellableProgressDialog(
                                getString(R.string.datalog_download_busy)
                            ) { composite ->
                                composite.add(
                                    DatalogService.waitForIdle()
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doAfterTerminate {
                                            // Runs after success and after error, so the dialog
                                            // closes in both cases.
                                            closeProgressDialog()
                                        }
                                        .subscribe({
                                            // Same effect as the not-busy path in updateClick.
                                            updateButton.visibility = View.GONE
                                            ScriptUpdateService.startUpdate(this@SoftwareUpdateActivity)
                                        }, {
                                            // A failed wait is only logged. The button stays as it
                                            // is and no update starts.
                                            AppLogger.debug(it, "script update")
                                        })
                                )
                            }
                        }
                        else -> {}
                    }
                },
                viewModel.onError.subscribe { error ->
                    when {
                        // Network and server failures all show the no-internet message.
                        error is ConnectException || error is UnknownHostException || error is ServerException -> {
                            setupBigErrorMessage(R.string.update_screen_error_no_internet)
                        }

                        // A timeout is treated as the module not answering.
                        error is TimeoutError -> {
                            setupBigErrorMessage(R.string.update_screen_error_no_module)
                        }

                        // Up to date is also sent through the error stream and shown the same way
                        // as in onUpdateResponse.
                        error is SoftwareUpdateViewModel.ModuleUpToDateException -> {
                            setupBigErrorMessage(R.string.software_up_to_date)
                        }


                        else -> {
                            // Unrecognised errors are logged as warnings and shown as an unknown
                            // error.
                            AppLogger.warn(error, "init, other problem")
                            setupBigErrorMessage(R.string.error_unknown)
                        }
                    }
                }
            )
        }

    }

}
