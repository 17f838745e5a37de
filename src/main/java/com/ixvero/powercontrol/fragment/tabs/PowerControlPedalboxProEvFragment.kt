/*
 * Drives a pedal-box control screen with four program buttons, a power switch, plus/minus
 * adjustment with a bar display, a limit button, a lock icon and a sliding bottom bar. State comes
 * in from the activity-scoped ConnectionViewModel through Rx subscriptions created in
 * onViewCreated, and those subscriptions redraw the controls through showAdjustment,
 * updateLockIcon, applyModule and updateConnectionState. User input goes out through two
 * Observable.create streams whose emitters are fed by click listeners. Each value reaches the view
 * model at once, and the last one is passed on again after a 500 ms pause. radioButtons is
 * assigned first in onViewCreated, and its index doubles as the program number.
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
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.utils.view.CheckableLinearLayout
import com.go.away.nothing.interesing.here.AnimationEndListener
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.BarDrawableFactory
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.ContextModule
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.PedalboxProEvBinding
import com.go.away.nothing.interesing.here.setOnLongPressListener
import com.google.android.material.snackbar.Snackbar
import rx.Emitter
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class PowerControlPedalboxProEvFragment : BaseFragment<PedalboxProEvBinding>() {

    companion object

    private val viewModel: ConnectionViewModel by activityViewModels()
    /**
     * Written by the switchProgram callback in applyProgram; showAdjustment uses a local of the
     * same name, not this field.
     */
    private var powerActive: Boolean = true
    /**
     * Pending three-second auto-hide of the bottom bar; showBottomBar cancels it before starting a
     * new one or hiding early.
     */
    private var bottomBarTimer: Subscription? = null
    /**
     * Holds the delayed colour steps of the flashing lock animation, so a newer lock state or
     * onDestroyView can cancel steps not yet shown.
     */
    private val lockFlashSubscriptions = CompositeSubscription()
    /**
     * Lazy because requireContext only works once the fragment is attached; first read near the
     * end of onViewCreated.
     */
    private val settings by lazy {
        AutoUnlockStore(ContextModule.getDefaultPreferences(requireContext()))
    }
    /**
     * Ordered P0..P3, so radioButtons[n] is the button for program n; any method using it before
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var radioButtons: Array<CheckableLinearLayout>

    private val clearSelectionWhenOff = true

    /**
     * Maps the pedal lock state to a tint on lockIcon: 1 and 3 give the armed colour, 2 the
     * disarmed colour, 4 a timed flash, and anything else the inactive colour.
     */
    private fun updateLockIcon(pedalLocked: Int) {
        withBinding {
            // Cancels any flash still running, so its delayed steps cannot overwrite the tint set
            // below.
            lockFlashSubscriptions.clear()

            when (pedalLocked) {
                1 -> {
                    lockIcon.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.pbp_lock_armed),
                            PorterDuff.Mode.SRC_IN
                    )
                }
                2 -> {
                    lockIcon.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.pbp_lock_disarmed),
                            PorterDuff.Mode.SRC_IN
                    )
                }
                3 -> {
                    lockIcon.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.pbp_lock_armed),
                            PorterDuff.Mode.SRC_IN
                    )
                }
                4 -> {
                    // Each colour is delayed by 1000 ms times its index, so the icon shows armed
                    // at 0 ms, disarmed at 1000 ms and armed again at 2000 ms.
                    arrayOf(R.color.pbp_lock_armed, R.color.pbp_lock_disarmed, R.color.pbp_lock_armed).mapIndexed { index, color ->
                        Observable.just(ContextCompat.getColor(requireContext(), color))
                                .delay(1000L * index, TimeUnit.MILLISECONDS)
                    }.run {
                        // The delays run off the main thread, so results are moved back to it
                        // before the view is tinted.
                        lockFlashSubscriptions.add(Observable.merge(this)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    lockIcon.setColorFilter(it, PorterDuff.Mode.SRC_IN)
                                }, {
                                    Logger.warn(it, "lock changed")
                                }))
                    }
                }
                else -> {
                    lockIcon.setColorFilter(
                            ContextCompat.getColor(requireContext(), R.color.pbp_icon_inactive),
                            PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
    }

    private fun handleClick(view: View) {
        // Acts only when the clicked view is Checkable and checked; the power switch is handed to
        // BluetoothDeviceHandler in either state.
        if (view is Checkable && view.isChecked) {
            when (view.id) {
                R.id.radioButtonP0 -> applyProgram(0)
                R.id.radioButtonP1 -> applyProgram(1)
                R.id.radioButtonP2 -> applyProgram(2)
                R.id.radioButtonP3 -> applyProgram(3)
                R.id.switchPowerControlActive -> {
                    BluetoothDeviceHandler.handle(this)
                }
                else -> {

                }
            }
        } else if (view.id == R.id.switchPowerControlActive) {
            BluetoothDeviceHandler.handle(this)
        }
    }

    private fun applyProgram(
            programNumber: Short) {
        // The callback result is kept in the powerActive field.
        viewModel.switchProgram(programNumber) {
            powerActive = it
        }
    }

    /**
     * Redraws the adjustment area from the latest program, adjustment and limit mode. A negative
     * program means power off, and any other program must be 0..3 or the radioButtons index
     * throws.
     */
    private fun showAdjustment(program: Int, adjustment: Int, limitMode: Int) = withBinding {
        Logger.debug("setUIState $program $adjustment $limitMode")
        switchPowerControlActive.isChecked = program >= 0
        val powerActive = switchPowerControlActive.isChecked

        if (powerActive) {
            // Clear other selections
            radioButtons.forEach { radioButtonLayout ->
                radioButtonLayout.isChecked = false
            }
            // Then set the active one
            radioButtons[program].isChecked = true
        } else if (clearSelectionWhenOff) {
            // Clear all selections when power is off
            radioButtons.forEach { radioButtonLayout ->
                radioButtonLayout.isChecked = false
            }
        }

        // Plus and minus stay usable while limit mode is positive even with power off; they are
        // disabled only when both are off.
        if (!switchPowerControlActive.isChecked && limitMode <= 0) {
            buttonPlus.isEnabled = false
            buttonMinus.isEnabled = false
        } else {
            buttonPlus.isEnabled = true
            buttonMinus.isEnabled = true
        }

        // Read after the selection above was updated, so it is true only when program 0 or 1 is
        // the active one.
        val limitAllowed = arrayOf(radioButtonP0, radioButtonP1).any { p ->
            p.isChecked
        }

        // Values outside -3..3 draw as 0, e.g. adjustment 5 draws level 0, while the tag below
        // still keeps the raw 5.
        val barLevel = if (-3 <= adjustment && adjustment < 4) {
            adjustment
        } else 0
        if (limitMode == 1) {
            buttonLimit.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pbp_limit_active),
                    PorterDuff.Mode.SRC_IN
            )
        } else {
            buttonLimit.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.pbp_icon_inactive),
                    PorterDuff.Mode.SRC_IN
            )
        }

        // bindEmitters reads this tag as the base for the next plus or minus step.
        limitBars.tag = adjustment
        limitBars.setImageDrawable(
                if (limitMode == 0)
                    BarDrawableFactory.createValueBars(requireContext(), barLevel, limitAllowed) else
                    BarDrawableFactory.createLimitedBars(requireContext(), barLevel)
        )

        // Program buttons, their first two child views and the power switch are usable only when
        // limit mode is exactly 0; each layout must have at least two children.
        radioButtons.forEach {
            val enabled = limitMode == 0
            switchPowerControlActive.isEnabled = enabled
            it.isEnabled = enabled
            it.getChildAt(0).isEnabled = enabled
            it.getChildAt(1).isEnabled = enabled
        }
    }

    /**
     * Toggles the activity's bottom bar. If hidden, it slides up from one bar height below over
     * 250 ms and schedules a hide after 3 s; if shown, the pending hide is cancelled and the bar
     * slides out now.
     */
    private fun showBottomBar(): View {
        val bottomBarContainer = requireActivity().findViewById<View>(R.id.bottombarContainer)
        if (bottomBarContainer.visibility == View.GONE) {
            bottomBarContainer.visibility = View.VISIBLE

            val moveAnimation = TranslateAnimation(
                    0f, 0f,
                    bottomBarContainer.resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat(),
                    0f
            )
            moveAnimation.duration = 250L
            bottomBarContainer.startAnimation(moveAnimation)

            // Cancelling first keeps an older timer from hiding a bar that was just reopened.
            if (bottomBarTimer?.isUnsubscribed == false) {
                bottomBarTimer?.unsubscribe()
            }

            bottomBarTimer = Single.just(true).delay(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideBottomBar()
                    }, {
                        Logger.error(it, "animation")
                    })
        } else {
            if (bottomBarTimer?.isUnsubscribed == false) {
                bottomBarTimer?.unsubscribe()
            }
            hideBottomBar()
        }

        return bottomBarContainer
    }

    /**
     * Slides the bar down by its own height over 250 ms and sets it GONE only when the animation
     * ends, so showBottomBar's visibility check sees VISIBLE while it is still leaving.
     */
    private fun hideBottomBar(): Any {
        return try {
            val bottomBarContainer = requireActivity().findViewById<View>(R.id.bottombarContainer)
            val moveAnimation = TranslateAnimation(
                    0f, 0f, 0f,
                    bottomBarContainer.resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat()
            )
            moveAnimation.duration = 250L
            moveAnimation.setAnimationListener(AnimationEndListener(onAnimationEnd = {
                bottomBarContainer.visibility = View.GONE
                bottomBarContainer.animation = null
            }))
            bottomBarContainer.startAnimation(moveAnimation)
            bottomBarContainer
        } catch (e: Throwable) {
            // ignore
        }
    }

    override fun onDestroyView() {
        // Stops pending lock-flash steps before the binding they tint is released.
        lockFlashSubscriptions.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        super.onViewCreated(view, savedInstanceState)

        /* initialize clickListener on buttons */

        radioButtons = arrayOf(
                radioButtonP0,
                radioButtonP1,
                radioButtonP2,
                radioButtonP3

        )

        radioButtons.forEach {
            it.setOnClickListener { v ->
                handleClick(v)
            }
        }

        switchPowerControlActive.setOnClickListener { v ->
            handleClick(v)
        }

        val bottomBarContainer = requireActivity().findViewById<View>(R.id.bottombarContainer)
        bottomBarContainer.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorBlack))

        val contentContainer = requireActivity().findViewById<FrameLayout>(R.id.contentContainer)
        // The cast assumes the content container sits in a CoordinatorLayout; top and bottom
        // margins are zeroed and side margins kept.
        val params = contentContainer.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(params.leftMargin, 0, params.rightMargin, 0)
        contentContainer.layoutParams = params

        val activity = requireActivity() as PowerControlActivity
        // Restores the selection from the last connected module stored locally, before any live
        // data arrives; with no matching module only a debug line is logged.
        viewModel.settingsManager.lastConnectionHistory().let { history ->
            viewModel.moduleManager.getModuleById(history.moduleId())?.let {
                Logger.debug("module from db: $it")

                if (it.hasProgram())
                    // Assumes the stored program is 0..3, since it indexes radioButtons directly.
                    radioButtons[it.program.toInt()].isChecked = true

                switchPowerControlActive.isChecked = it.hasProgram()
            } ?: Logger.debug("Programs not shown! %s", history)
        }

        activity.window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.backgroundPedalbox)
        activity.toolBar?.visibility = View.GONE

        // The cast assumes the root view's parent uses FrameLayout layout params.
        root.layoutParams = (root.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
        }

        activity.bottomBar?.background = R.color.fontGray
        activity.bottomBar?.textViews?.forEach {
            it.setTextColor(
                    ContextCompat.getColorStateList(
                            requireContext(),
                            R.color.bottombar_dark_text_selector
                    )
            )
        }

        connectionOverlay.root.setOnClickListener {
            showBottomBar()
        }

        buttonBottomBar.setOnClickListener {
            showBottomBar()
        }

        // A long press enables limit mode; a press too short for that only shows a hint.
        buttonLimit.setOnLongPressListener({
            viewModel.enableLimitMode()
        }, {
            Snackbar.make(root, R.string.limit_mode_too_short_click, Snackbar.LENGTH_SHORT).show()
        })

        lockIcon.setOnClickListener {
            viewModel.enableLockMode()
        }

        activity.bottomBar?.bind {
            // After the bottom bar's own callback runs, the bar is slid away 500 ms later.
            root.postDelayed({
                hideBottomBar()
            }, 500)
        }

        subscriptions.run {
            add(viewModel.onError
                    .subscribe {
                        // Only ErrorSignal has a user message; other errors are just logged.
                        if (it is ConnectionViewModel.ErrorSignal) {
                            snackbar(R.string.perfectune_not_performed)
                        } else {
                            Logger.error(it, "if you see this, error message is probably missing")
                        }
                    })

            // The activity's own bottom bar (category 0) is the one shown; no second bar is bound
            // here.

            add(viewModel.onConnectionStatusChanged
                    .subscribe({ connected: Boolean ->

                        updateConnectionState(this@withBinding, connected)

                    }, {
                        Logger.warn(it, "connection status")
                    }))

            add(viewModel.onModuleChanged.subscribe({
                applyModule(this@withBinding, it)

            }, {
                Logger.warn(it, "module changed")
            }))

            // combineLatest emits only after all three sources have emitted at least once, then on
            // every later change with the latest of each.
            add(Observable.combineLatest(
                    viewModel.onProgramNumberChanged,
                    viewModel.onAdjustmentChanged,
                    viewModel.onLimitModeChanged
            ) { program: Int, adjustment: Int, limitMode: Int -> showAdjustment(program, adjustment, limitMode) }
                    .subscribe({

                    }, {
                        Logger.warn(it, "combine")
                    }))

            add(viewModel.onPedalLockChanged.subscribe({
                updateLockIcon(it)
            }, {
                Logger.warn(it, "lock change")
            }))

            /* observe plus/minus button presses */
            Observable.create<Int>({
                bindEmitters(this@withBinding, it)

            }, Emitter.BackpressureMode.BUFFER)
                    .doOnNext {
                        // Every tap updates the view model immediately, e.g. for the display.
                        viewModel.setAdjustmentValue(it.toInt())
                    }
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        // Only the last value after 500 ms without taps gets here; three quick
                        // taps emitting 1, 2, 3 send just 3.
                        viewModel.setAdjustment(it.toInt(), 1)
                    }
                    .subscribe({ change ->
                    }, {
                        Logger.info(it, "+- debounce stream")
                    }).let(::add)

            /* observe button presses */
            Observable.create<Short>({
                bindProgramEmitters(this@withBinding, it)

            }, Emitter.BackpressureMode.BUFFER)
                    .doOnNext {
                        // Every selection, including -1 for power off, is forwarded at once; only
                        // the final one after a 500 ms pause reaches applyProgram.
                        viewModel.setProgramNumber(it)
                    }
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ change: Short ->
                        applyProgram(change)

                    }, {
                        Logger.info(it, "programs debounce stream")
                    }).let(::add)

            // The auto-unlock foreground service starts only when at least one device is stored
            // and the Bluetooth LE service is not already running.
            if (settings.devices.isNotEmpty() && !BluetoothLeService.running.get()) {
                requireActivity().startForegroundService(
                        Intent(requireContext(), AutoUnlockService::class.java)
                )
            }
        }
    }

    private fun updateConnectionState(binding: PedalboxProEvBinding,
                                      connected: Boolean) {
        // The overlay covers the controls while disconnected; tapping it toggles the bottom bar.
        binding.connectionOverlay.root.visibility = if (connected)
            View.GONE else View.VISIBLE
        binding.switchPowerControlActive.isEnabled = connected
        // Selection is cleared on every status change, connect and disconnect alike; applyModule
        // or showAdjustment set it again.
        radioButtons.onEach {
            it.isChecked = false
        }

        radioButtons.onEach {
            it.isEnabled = connected
        }
    }

    /**
     * Mirrors a module pushed by the view model; with no program only the switch is unchecked, and
     * the buttons are left as they were.
     */
    private fun applyModule(binding: PedalboxProEvBinding,
                            module: DteModule) {
        binding.switchPowerControlActive.isChecked = module.hasProgram()

        if (module.hasProgram()) {
            // Clears the others and sets the module's button. program must be 0..3.
            radioButtons.forEach { it.isChecked = false }
            radioButtons[module.program.toInt()].isChecked = true
        }
    }

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): PedalboxProEvBinding {
        return PedalboxProEvBinding.inflate(inflater, container, false)
    }

    private fun bindEmitters(binding: PedalboxProEvBinding,
                             emitter: Emitter<Int>) {
        // The next value steps from the last adjustment stored in limitBars.tag and is clamped to
        // -3..3: tag 2 gives 3, tag 3 stays 3, and a missing or non-Int tag gives 0.
        binding.buttonPlus.setOnClickListener {
            emitter.onNext((binding.limitBars.tag as? Int)?.let {
                min(it + 1, 3)
            } ?: 0)
        }

        binding.buttonMinus.setOnClickListener {
            // Same as plus, clamped at -3: tag -2 gives -3, tag -3 stays -3.
            emitter.onNext((binding.limitBars.tag as? Int)?.let {
                max(it - 1, -3)
            } ?: 0)
        }
    }

    private fun bindProgramEmitters(binding: PedalboxProEvBinding,
                                    emitter: Emitter<Short>) {
        // Turning power on reloads the module for the current device and selects its program; any
        // program other than 0, 1 or 2 selects P3. A null module emits nothing.
        binding.switchPowerControlActive.setOnClickListener {
            if (binding.switchPowerControlActive.isChecked) {
                // Added to the fragment's subscriptions so the lookup is released with the rest.
                subscriptions.add(viewModel.moduleManager.getModule(viewModel.bluetoothManager.getDevice())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            it?.run {
                                binding.radioGroup.check(
                                        when (program.toInt()) {
                                            0 -> R.id.radioButtonP0
                                            1 -> R.id.radioButtonP1
                                            2 -> R.id.radioButtonP2
                                            else -> R.id.radioButtonP3
                                        }
                                )

                                emitter.onNext(program.toShort())
                            }
                        }, {
                            Logger.info(it, "couldn't read adjustments")
                        }))
            } else {
                // Turning power off clears every button and emits -1, the value showAdjustment
                // treats as no program.
                radioButtons.onEach {
                    it.isChecked = false
                }

                emitter.onNext(-1)
            }
        }

        radioButtons.onEach {
            // Makes the four buttons exclusive and turns power on. The program number comes from
            // the view's tag, which must be a numeric string, e.g. tag "2" emits 2; anything else
            // throws NumberFormatException.
            it.setOnClickListener { v ->
                radioButtons.onEach { button ->
                    button.isChecked = false
                }

                it.isChecked = true
                binding.switchPowerControlActive.isChecked = true
                emitter.onNext(v.tag.toString().toInt().toShort())
            }
        }
    }
}
