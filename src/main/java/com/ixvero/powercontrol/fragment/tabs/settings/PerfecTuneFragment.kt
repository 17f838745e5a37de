/*
 * Screen that starts, stops and factory-resets a tuning process through a view model shared with
 * the host activity, and shows its progress as a bar image. onViewCreated turns button clicks into
 * view-model calls and subscribes to the view model's streams, each of which drives one handler
 * that updates the binding. The back button is intercepted so the screen closes only once the
 * state is stopped, and otherwise the user is asked to stop first. Two CompositeSubscriptions, one
 * for the back-press work and one for the bar animation, are cleared in onDestroyView.
 */
package com.ixvero.powercontrol.fragment.tabs.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.fragment.BaseFragment
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BarDrawableFactory
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.FactoryResetState
import com.go.away.nothing.interesing.here.FragmentPerfecTuneBinding
import com.go.away.nothing.interesing.here.PerfectTuneViewModel
import com.go.away.nothing.interesing.here.PerfectTuneViewModel.PerfectTuneState
import com.go.away.nothing.interesing.here.logErrorAndContinue
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PerfecTuneFragment : BaseFragment<FragmentPerfecTuneBinding>() {

    /**
     * activityViewModels scopes the view model to the host activity, so its state outlives this
     * fragment's view and is shared with other fragments of that activity.
     */
    private val viewModelLazy = activityViewModels<PerfectTuneViewModel>()
    private val viewModel: PerfectTuneViewModel get() = viewModelLazy.value
    private val backPressedSubscriptions = CompositeSubscription()
    /**
     * Enabled from creation, so every back press comes here until remove() is called.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Drops subscriptions left over from an earlier press, so repeated presses don't stack
            // prompts. Two one-shot subscriptions then wait on the state stream: the first stopped
            // item closes the screen, and the first item of any other state shows the stop prompt.
            backPressedSubscriptions.clear()
            backPressedSubscriptions.addAll(
                viewModel.perfectTuneStateStream
                    .first { it == PerfectTuneState.stopped }
                    .doOnNext {
                        // Unregistering before popping lets later back presses fall through to the
                        // default handling.
                        remove()
                        NavHostFragment.findNavController(this@PerfecTuneFragment).popBackStack()
                    }
                    .logErrorAndContinue("on perfecTune state changed")
                    .subscribe(),
                viewModel.perfectTuneStateStream
                    .first { it != PerfectTuneState.stopped }
                    .doOnNext {
                        MaterialDialog(ContextProvider.dialogContext(this@PerfecTuneFragment))
                            .message(R.string.perfectune_on_leave)
                            .positiveButton(R.string.yes) {
                                // After confirming, the stopped state that follows dismisses this
                                // progress dialog in onPerfecTuneStateChanged, and the first
                                // subscription, which is still waiting, closes the screen.
                                showProgressDialog(getString(R.string.stop_perfectune))
                                viewModel.stopPerfectTune()
                            }
                            .negativeButton(R.string.no)
                            .show()
                    }
                    .logErrorAndContinue("on perfecTune state changed")
                    .subscribe(),
            )
        }
    }

    /**
     * Holds only the bar animation. It is cleared on every status update, so at most one animation
     * runs.
     */
    private val statusSubscriptions = CompositeSubscription()

    /**
     * Clearing before super stops pending prompts and animation ticks from running against a
     * destroyed view.
     */
    override fun onDestroyView() {
        backPressedSubscriptions.clear()
        statusSubscriptions.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        // Tied to the view's lifecycle, so it goes away when the screen is left by Up as well.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        setToolbarTitle(R.string.pbp_perfectune_button)

        startButton.setOnClickListener {
            viewModel.startPerfectTune()
        }
        stopButton.setOnClickListener {
            showProgressDialog(getString(R.string.stop_perfectune))
            viewModel.stopPerfectTune()
        }
        factoryResetButton.setOnClickListener(::confirmFactoryReset)
        // Shows zero selected bars until a status arrives.
        statusImage.setImageDrawable(BarDrawableFactory.createSelectedBars(requireContext(), 0))

        subscriptions.addAll(
            viewModel.connectionStream
                .doOnNext(::onConnectionStateChanged)
                .logErrorAndContinue("on connection state changed")
                .subscribe(),
            viewModel.perfectTuneStateStream
                .doOnNext(::onPerfecTuneStateChanged)
                .logErrorAndContinue("on perfecTune state changed")
                .subscribe(),
            viewModel.resultStream
                .doOnNext(::onFactoryReset)
                .logErrorAndContinue("on factory reset state changed")
                .subscribe(),
            viewModel.onError
                .doOnNext(::onError)
                .logErrorAndContinue("on error")
                .subscribe(),
            Observable.combineLatest(
                viewModel.perfectTuneStateStream,
                viewModel.perfectTuneStatusStream,
            ) { state, idx ->
                onPerfecTuneStatusChanged(state, idx.toInt())
            }.logErrorAndContinue("on perfecTune status changed")
                .subscribe()
        )
    }

    override fun createViewBinder(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentPerfecTuneBinding {
        return FragmentPerfecTuneBinding.inflate(inflater, container, false)
    }

    private fun onConnectionStateChanged(isConnected: Boolean) = withBinding {
        // Shows the disconnected overlay whenever the connection is lost.
        disconnectedLayout.root.visibility = if (isConnected) View.GONE else View.VISIBLE
    }

    /**
     * For started, Start and Reset are disabled and Stop is enabled. For stopped, Stop is
     * disabled, the other two are enabled and the progress dialog is dismissed. Any other state
     * enables all three buttons.
     */
    private fun onPerfecTuneStateChanged(state: PerfectTuneState) = withBinding {
        startButton.isEnabled = state != PerfectTuneState.started
        factoryResetButton.isEnabled = state != PerfectTuneState.started
        stopButton.isEnabled = state != PerfectTuneState.stopped
        if (state == PerfectTuneState.stopped) {
            dismissProgressDialog()
        }
    }

    private fun onPerfecTuneStatusChanged(state: PerfectTuneState, idx: Int) = withBinding {
        // Cancels any running animation first, so a change of state or step replaces it.
        statusSubscriptions.clear()
        when (state) {
            PerfectTuneState.stopped -> {
                statusSubscriptions.clear()
                statusImage.setImageDrawable(BarDrawableFactory.createSelectedBars(requireContext(), 0))
            }

            PerfectTuneState.started -> {
                // A known step from 1 to 6, for example 3, is passed straight to the bar factory.
                // Anything else, such as 0, starts the animation.
                if (idx in 1..6) {
                    statusImage.setImageDrawable(BarDrawableFactory.createSelectedBars(requireContext(), idx))
                } else {
                    // No known step yet: cycle through the bar images as a running animation
                    statusSubscriptions.addAll(
                        Observable.interval(100, TimeUnit.MILLISECONDS)
                            .map { it.toInt() % 6 + 1 }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    statusImage.setImageDrawable(BarDrawableFactory.createSelectedBars(requireContext(), it))
                                },
                                { AppLogger.i(it, "nightrider") }
                            )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * Falls back to a literal text when the throwable carries no message.
     */
    private fun onError(e: Throwable) {
        AppLogger.e(e, "perfectune failed")
        snackbar(e.message ?: "Unknown error")
    }

    /**
     * The clicked view is taken only to match the click-listener signature used by the method
     * reference.
     */
    private fun confirmFactoryReset(presser: View) {
        MaterialDialog(ContextProvider.dialogContext(this@PerfecTuneFragment))
            .message(R.string.perfectune_factory_reset_message) {
                // Colors the warning text with the colorDteRed resource.
                messageTextView.setTextColor(requireContext().resources.getColor(R.color.colorDteRed, null))
            }
            .positiveButton(R.string.yes) { viewModel.factoryReset() }
            .negativeButton(R.string.no)
            .show()
    }

    /**
     * A null error counts as success and gets a brief snackbar. Any non-null error gets a dialog
     * that must be dismissed.
     */
    private fun onFactoryReset(state: FactoryResetState) {
        when (state.error) {
            null -> snackbar(R.string.success)
            else -> MaterialDialog(ContextProvider.dialogContext(this@PerfecTuneFragment))
                .message(R.string.perfectune_factory_reset_failed)
                .positiveButton(R.string.ok)
                .show()
        }
    }
}
