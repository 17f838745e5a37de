/*
 * A fragment screen that drives one connected module through a shared connection view model: a
 * power switch, four program buttons, plus and minus adjustment buttons, a limit button, a lock
 * button and a sliding bottom bar. View model streams flow into updateUiState, updateLockIcon and
 * the connection and module handlers, which redraw the buttons and the adjustment bar image. User
 * taps go the other way through two Rx streams. Each tap is reported to the view model at once,
 * and only the last value in a 500 ms pause is committed. The imageAdjustment tag holds the last
 * adjustment drawn, and the plus and minus handlers step from it. All view wiring happens in
 * onViewCreated. Flash timers are dropped in onDestroyView.
 */
package com.ixvero.powercontrol.fragment.tabs

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity
import com.ixvero.powercontrol.fragment.BaseFragment
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.utils.view.CheckableLinearLayout
import com.go.away.nothing.interesing.here.AnimationEndListener
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.BarDrawableFactory
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.ContextModule
import com.go.away.nothing.interesing.here.PowerControlPedalboxProBinding
import com.go.away.nothing.interesing.here.LongPressHelper
import com.go.away.nothing.interesing.here.handleToggle
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import rx.Emitter
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PowerControlPedalboxProFragment : BaseFragment<PowerControlPedalboxProBinding>() {

    /**
     * Kept lazy so requireContext is not called while the fragment is being constructed, before it
     * is attached, where it would throw; the store is built on first use in onViewCreated.
     */
    private val settingsLazy = lazy { AutoUnlockStore(ContextModule.getDefaultPreferences(requireContext())) }
    private val settings by settingsLazy

    /**
     * activityViewModels gives the same ConnectionViewModel instance to this fragment and its
     * hosting activity, so state survives fragment view recreation.
     */
    private val viewModel: ConnectionViewModel by activityViewModels()
    /**
     * Pending 3-second auto-hide started by toggleBottomBar; null until the bar is first shown,
     * and cancelled whenever the bar is toggled again.
     */
    private var bottomBarHideTimer: Subscription? = null

    /**
     * Kept apart from the general subscriptions so a lock-status change can cancel an unfinished
     * flash without touching the other streams.
     */
    private val lockFlashSubscriptions = CompositeSubscription()

    /**
     * Index equals program number (P0 at 0 to P3 at 3); filled in onViewCreated, so any use before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var radioButtons: Array<CheckableLinearLayout>

    private var programsEnabled = true

    /**
     * Slides the activity's bottom bar down by its own height over 250 ms and sets it GONE when
     * the animation ends. Any Throwable is swallowed and Unit returned; this covers the delayed
     * callers (the 3 s timer and the 500 ms post) firing after the fragment has left its activity,
     * where requireActivity throws.
     */
    private fun hideBottomBar(): Any = try {
        requireActivity().findViewById<View>(R.id.bottombarContainer).apply {
            TranslateAnimation(
                0f,
                0f,
                0f,
                resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat()
            ).apply {
                duration = 250
                setAnimationListener(AnimationEndListener(onAnimationEnd = {
                    visibility = View.GONE
                    animation = null
                }))
                startAnimation(this)
            }
        }
    } catch (e: Throwable) {
        Unit
    }

    /**
     * Maps a lock status to the lock icon tint: 1 and 3 give the armed colour, 2 the disarmed
     * colour, 4 a three-step flash, and anything else, including 0 or negatives, the inactive
     * colour.
     */
    private fun updateLockIcon(pedalLockStatus: Int) = withBinding {
        // Cancels any flash still running, so a delayed colour from an earlier status 4 cannot
        // overwrite the tint set below.
        lockFlashSubscriptions.clear()
        when (pedalLockStatus) {
            1 -> {
                buttonLock.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pbp_lock_armed),
                    PorterDuff.Mode.SRC_IN
                )
            }
            2 -> {
                buttonLock.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pbp_lock_disarmed),
                    PorterDuff.Mode.SRC_IN
                )
            }
            3 -> {
                buttonLock.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pbp_lock_armed),
                    PorterDuff.Mode.SRC_IN
                )
            }
            // Three single-value Observables delayed by index times 1000 ms (0, 1000 and 2000 ms)
            // are merged, so the colours arrive in order one second apart. delay runs on a
            // background scheduler, which is why observeOn moves the tinting back to the main
            // thread.
            4 -> {
                // flash armed, disarmed, armed one second apart
                lockFlashSubscriptions.add(Observable.merge(
                    listOf(
                        R.color.pbp_lock_armed,
                        R.color.pbp_lock_disarmed,
                        R.color.pbp_lock_armed
                    ).mapIndexed { index, color ->
                        Observable.just(ContextCompat.getColor(requireContext(), color))
                            .delay(1000 * index.toLong(), TimeUnit.MILLISECONDS)
                    }
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        buttonLock.setColorFilter(it, PorterDuff.Mode.SRC_IN)
                    }, {
                        AppLogger.debug(it, "lock changed")
                    }))
            }
            else -> {
                buttonLock.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pbp_icon_inactive),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }

    /**
     * Reads the view's state after the click. A button that is now checked selects its program (P0
     * gives 0 through P3 giving 3), and the switch toggles in either state. An unchecked program
     * button does nothing. A view that is not Checkable counts as unchecked.
     */
    private fun onProgramButtonClicked(view: View) {
        if (((view as? Checkable)?.isChecked ?: false)) {
            when (view.id) {
                R.id.switchPowerControlActive -> {
                    handleToggle()
                }
                R.id.radioButtonP0 -> {
                    selectProgram(0)
                }
                R.id.radioButtonP1 -> {
                    selectProgram(1)
                }
                R.id.radioButtonP2 -> {
                    selectProgram(2)
                }
                R.id.radioButtonP3 -> {
                    selectProgram(3)
                }
            }
        } else {
            if (view.id == R.id.switchPowerControlActive) {
                handleToggle()
            }
        }
    }

    /**
     * Hands the program to the view model; the callback's Boolean is stored in programsEnabled.
     */
    private fun selectProgram(program: Short) {
        viewModel.switchProgram(program) { programsEnabled = it }
    }

    /**
     * Fixed at true, so updateUiState always clears every program button when the switch is off.
     */
    private val clearRadioOnUncheck = true

    /**
     * Redraws the whole control area from the three combined view model values. A program of -1 or
     * below turns the switch off. A non-negative program is used as an index into radioButtons, so
     * it must be 0 to 3. Example: program 2, adjustment 5, showPrograms 0 gives the switch on with
     * only P2 checked, plus and minus enabled, bar level 0 because 5 is outside -3..3, the limit
     * icon inactive, tag 5, and unreversed value bars.
     */
    private fun updateUiState(program: Int, adjustment: Int, showPrograms: Int) = withBinding {
        AppLogger.info("setUIState $program $adjustment $showPrograms")


        switchPowerControlActive.setChecked(program >= 0)

        if (switchPowerControlActive.isChecked) {
            for (radioButton in radioButtons) {
                radioButton.isChecked = false
            }
            // Only one button is left checked, because the earlier loop clears the others.
            radioButtons[program].isChecked = true
        } else {
            if (clearRadioOnUncheck) {
                for (radioButton in radioButtons) {
                    radioButton.isChecked = false
                }
            }
        }

        // Plus and minus stay usable while the switch is on or showPrograms is positive; they are
        // disabled only when both are false, e.g. switch off with showPrograms 0 or -1.
        if (!switchPowerControlActive.isChecked && showPrograms <= 0) {
            buttonPlus.isEnabled = false
            buttonMinus.isEnabled = false
        } else {
            buttonPlus.isEnabled = true
            buttonMinus.isEnabled = true
        }


        // show pedal usage bar graphics
        val reversed = radioButtonP3.isChecked
        val barLevel =
            (if ((-3..3).contains(adjustment)) {
                adjustment
            } else {
                0
            })

        // Only the value 1 tints the limit button active; 2 or -1 fall to the inactive colour.
        if (showPrograms == 1) {
            buttonLimit.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.pbp_limit_active), PorterDuff.Mode.SRC_IN
            )
        } else {
            buttonLimit.setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.pbp_icon_inactive), PorterDuff.Mode.SRC_IN
            )
        }

        // The raw, unclamped adjustment is stored here for the plus and minus handlers, so a tag
        // of 5 makes plus send min(6, 3) = 3.
        imageAdjustment.tag = adjustment

        // Zero draws value bars. Any other value, negative included, draws limited bars at the
        // same clamped level.
        val drawable = if (showPrograms == 0) {
            BarDrawableFactory.createValueBars(requireContext(), barLevel, reversed)
        } else {
            BarDrawableFactory.createLimitedBars(requireContext(), barLevel)
        }
        imageAdjustment.setImageDrawable(
            drawable
        )
        // Any showPrograms other than 0 disables the switch, every program button and both of each
        // button's first two children.
        for (radioButton in radioButtons) {
            switchPowerControlActive.isEnabled = showPrograms == 0
            radioButton.isEnabled = showPrograms == 0
            radioButton.getChildAt(0).isEnabled = showPrograms == 0
            radioButton.getChildAt(1).isEnabled = showPrograms == 0
        }

    }

    /**
     * Shows the bottom bar if it is GONE, sliding it up from one bar height below into place over
     * 250 ms and scheduling a hide 3 seconds later. If the bar is in any other state, it cancels
     * that timer and hides the bar at once. Cancelling before rescheduling keeps at most one
     * pending hide, so repeated taps restart the 3 s count.
     */
    private fun toggleBottomBar(): View {
        val bottomBarContainer = requireActivity().findViewById<View>(R.id.bottombarContainer)
        if (bottomBarContainer.visibility == View.GONE) {
            bottomBarContainer.visibility = View.VISIBLE
            val translateAnimation = TranslateAnimation(
                0f,
                0f,
                bottomBarContainer.resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat(),
                0f
            )
            translateAnimation.duration = 250
            bottomBarContainer.startAnimation(translateAnimation)

            if (bottomBarHideTimer?.isUnsubscribed == false) bottomBarHideTimer?.unsubscribe()

            // Single.delay waits on a background scheduler, so the hide is moved back to the main
            // thread before it touches views.
            bottomBarHideTimer = Single.just(true)
                .delay(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideBottomBar()
                }, {
                    AppLogger.error(it, "animation")
                })
        } else {
            if (bottomBarHideTimer?.isUnsubscribed == false) bottomBarHideTimer?.unsubscribe()
            hideBottomBar()
        }
        return bottomBarContainer
    }

    /**
     * clear(), not unsubscribe(), keeps the composite usable when the view is created again, since
     * an unsubscribed CompositeSubscription would cancel anything added later.
     */
    override fun onDestroyView() {
        lockFlashSubscriptions.clear()
        super.onDestroyView()
    }

    /**
     * Sets up views, the host activity's chrome and all view model subscriptions. The streams
     * below depend on radioButtons, so it is assigned first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        super.onViewCreated(view, savedInstanceState)

        radioButtons =
            arrayOf(radioButtonP0, radioButtonP1, radioButtonP2, radioButtonP3)

        for (radioButton in radioButtons) {
            radioButton.setOnClickListener { v -> onProgramButtonClicked(v) }
        }
        switchPowerControlActive.setOnClickListener { onProgramButtonClicked(it) }

        requireActivity().findViewById<View>(R.id.bottombarContainer)
            .setBackground(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorBlack)))

        // The cast throws ClassCastException unless the content container sits in a
        // CoordinatorLayout; only the top and bottom margins are zeroed, and the side margins are
        // kept.
        val coordinatorLayout = requireActivity().findViewById<FrameLayout>(R.id.contentContainer)
        val params = coordinatorLayout.layoutParams as CoordinatorLayout.LayoutParams

        coordinatorLayout.layoutParams =
            params.apply { setMargins(params.leftMargin, 0, params.rightMargin, 0) }


        val powerControlActivity = requireActivity() as PowerControlActivity

        // Pre-checks the switch and the saved program from the last connection history's module in
        // the database, before any live stream emits; module.program is used directly as an index,
        // so it must be 0 to 3.
        val history = viewModel.settingsManager.lastConnectionHistory()
        val module = viewModel.moduleManager.getModuleById(history.moduleId())
        if (module != null) {
            AppLogger.info("module from db: $module")
            if (module.hasProgram()) {
                radioButtons[module.program.toInt()].isChecked = true
            }
            switchPowerControlActive.isChecked = module.hasProgram()
        } else {
            AppLogger.info("Programs not shown! %s", history)
        }

        powerControlActivity.window.statusBarColor =
            ContextCompat.getColor(requireContext(), R.color.backgroundPedalbox)

        powerControlActivity.toolBar?.visibility = View.GONE

        root.layoutParams = (root.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
        }

        powerControlActivity.bottomBar?.background = R.color.fontGray
        powerControlActivity.bottomBar?.textViews?.forEach {
            it.setTextColor(
                ContextCompat.getColorStateList(requireContext(), R.color.bottombar_dark_text_selector)
            )
        }

        unlockContainer.root.setOnClickListener { toggleBottomBar() }

        bottomBarToggle.setOnClickListener { toggleBottomBar() }

        buttonLimit.apply {
            // The first lambda enables limit mode through the view model, and the trailing one
            // shows a short snackbar; LongPressHelper decides when each runs.
            LongPressHelper.onLongPress(buttonLimit, {
                viewModel.enableLimitMode()
            }) {
                Snackbar.make(
                    root,
                    R.string.limit_mode_too_short_click,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }

        buttonLock.setOnClickListener {
            viewModel.enableLockMode()
        }

        // Hides the bottom bar 500 ms after the bind callback runs; hideBottomBar tolerates the
        // fragment being gone by then.
        powerControlActivity.bottomBar?.bind {
            root.postDelayed({ hideBottomBar() }, 500)
        }

        subscriptions
            .addAll(
                viewModel.onError.subscribe {
                    // Only ErrorSignal gets a user-facing snackbar; any other error is just
                    // logged.
                    when (it) {
                        is ConnectionViewModel.ErrorSignal -> {
                            snackbar(R.string.perfectune_not_performed)
                        }
                        else -> {
                            AppLogger.error(
                                it,
                                "if you see this, error message is probably missing"
                            )
                        }
                    }
                },
                // The activity's own bottom bar (category 0) is the one shown; no second bar is
                // bound here.
                viewModel.onConnectionStatusChanged.subscribe({ connected ->
                    unlockContainer.root.visibility =
                        if (connected) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    switchPowerControlActive.isEnabled = connected
                    // Program checks are cleared on both connect and disconnect, so a stale
                    // program is not shown until a module or program update re-checks one.
                    radioButtons.forEach { it.isChecked = false }
                    radioButtons.forEach { it.isEnabled = connected }
                }, {
                    AppLogger.debug(it, "connection status")
                }),
                viewModel.onModuleChanged
                    .subscribe({ changedModule ->
                        switchPowerControlActive.isChecked = changedModule.hasProgram()
                        if (changedModule.hasProgram()) {
                            // The switch and its radio button are updated together; the buttons are
                            // not in a radio group's care, so the earlier checked one is cleared here.
                            radioButtons.forEach { it.isChecked = false }
                            radioButtons[changedModule.program.toInt()].isChecked = true
                        }
                    }, {
                        AppLogger.debug(it, "module changed")
                    }),
                Observable.combineLatest(
                    viewModel.onProgramNumberChanged,
                    viewModel.onAdjustmentChanged,
                    viewModel.onLimitModeChanged
                ) { program, adjustment, limitMode ->
                    updateUiState(
                        program,
                        adjustment,
                        limitMode
                    )
                }
                    .subscribe({

                    }, {
                        AppLogger.debug(it, "combine")
                    }),
                viewModel.onPedalLockChanged
                    .subscribe({
                        updateLockIcon(it)
                    }, {
                        AppLogger.debug(it, "lock change")
                    }),
                Observable.create<Int>({ emitter ->
                    buttonPlus.setOnClickListener {
                        val currentAdjustment = imageAdjustment.tag as? Int
                        val adjustmentValue =
                            if (currentAdjustment != null) {
                                // Steps up from the drawn adjustment, capped at 3: a tag of 2
                                // sends 3, and 3 sends 3 again. With no tag yet, it sends 0.
                                min(currentAdjustment + 1, 3)
                            } else {
                                0
                            }
                        emitter.onNext(adjustmentValue)
                    }
                    buttonMinus.setOnClickListener {
                        val currentAdjustment = imageAdjustment.tag as? Int
                        val adjustmentValue =
                            if (currentAdjustment != null) {
                                // Steps down, floored at -3: -2 sends -3, and -3 stays -3. With no
                                // tag yet, it sends 0.
                                max(currentAdjustment - 1, -3)
                            } else {
                                0
                            }
                        emitter.onNext(adjustmentValue)
                    }
                }, Emitter.BackpressureMode.BUFFER)
                    .doOnNext(viewModel::setAdjustmentValue)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        viewModel.setAdjustment(it, 1)
                    }
                    .subscribe({

                    }, { AppLogger.warning(it, "+- debounce stream") }),
                Observable.create<Short>({ emitter ->
                    switchPowerControlActive.setOnClickListener {
                        // isChecked already holds the state after the click. Turning on loads the
                        // device's stored module and re-checks its program, where 0, 1 and 2 map
                        // to P0 to P2 and any other value to P3, then emits it. A null module
                        // emits nothing. Turning off clears the buttons and emits -1.
                        if (switchPowerControlActive.isChecked) {
                            // The lookup's subscription joins the fragment's subscriptions so it
                            // is released with the others.
                            subscriptions
                                .add(
                                    viewModel.moduleManager.getModule(
                                        viewModel.bluetoothManager.getDevice()
                                    )
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({ loadedModule ->
                                            if (loadedModule != null) {
                                                radioGroupPrograms.check(
                                                    when (loadedModule.program.toInt()) {
                                                        0 -> {
                                                            R.id.radioButtonP0
                                                        }
                                                        1 -> {
                                                            R.id.radioButtonP1
                                                        }
                                                        2 -> {
                                                            R.id.radioButtonP2
                                                        }
                                                        else -> {
                                                            R.id.radioButtonP3
                                                        }
                                                    }
                                                )
                                                emitter.onNext(loadedModule.program.toShort())
                                            }
                                        }, {
                                            AppLogger.warning(it, "couldn't read adjustments")
                                        })
                                )
                        } else {
                            for (radioButton in radioButtons) {
                                radioButton.isChecked = false
                            }
                            emitter.onNext(-1)
                        }
                    }
                    for (radioButton in radioButtons) {
                        radioButton.let {
                            // This listener replaces the earlier one on the same button. After the
                            // inner loop ends, radioButton again means the clicked button, which
                            // is checked alone, and the switch is forced on. The button's tag must
                            // parse as an integer, or the click throws NumberFormatException.
                            it.setOnClickListener {
                                for (radioButton in radioButtons) {
                                    radioButton.isChecked = false
                                }
                                radioButton.isChecked = true
                                switchPowerControlActive.isChecked = true
                                emitter.onNext(it.tag.toString().toInt().toShort())
                            }
                        }
                    }
                }, Emitter.BackpressureMode.BUFFER)
                    .doOnNext(viewModel::setProgramNumber)
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        selectProgram(it)
                    }, { AppLogger.warning(it, "programs debounce stream") })
            )

        // The service is started only when at least one device is stored and
        // BluetoothLeService.running reads false; startForegroundService needs API 26 or later.
        if ((settings.devices.isNotEmpty()) && (!BluetoothLeService.running.get())) {
            requireActivity().startForegroundService(
                Intent(
                    requireContext(),
                    AutoUnlockService::class.java
                )
            )
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun createViewBinder(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PowerControlPedalboxProBinding =
        PowerControlPedalboxProBinding.inflate(inflater, container, false)

    companion object

}
