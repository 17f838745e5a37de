/*
 * Drives a pedalbox control screen: three program radio buttons, a power switch, step buttons that
 * move a level from -3 to +3, and a bottom bar that slides in on tap and hides itself again.
 * onViewCreated wires everything together. It reshapes the host activity's views, restores the
 * last known program from stored module data, and subscribes to the shared ConnectionViewModel
 * streams so that device state updates the controls. User input flows the other way through two
 * buffered Observables, each debounced by 500 ms. One sends the level with ModuleCommands and the
 * other passes the chosen program to setProgram. The level on screen is kept in the level icon's
 * tag, which the step buttons read back.
 */
package com.ixvero.powercontrol.fragment.tabs

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.AnimationEndListener
import com.go.away.nothing.interesing.here.BluetoothDeviceHandler
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.DteParameterValue.NumericalResponse
import com.go.away.nothing.interesing.here.DteParameterValue.ResponseEvent
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.ModuleCommands
import com.go.away.nothing.interesing.here.PedalboxBinding
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import rx.Emitter
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class PowerControlPedalboxFragment : BaseFragment<PedalboxBinding>() {
    /**
     * Scoped to the activity, so every fragment of the same activity shares this instance and its
     * streams.
     */
    private val viewModel: ConnectionViewModel by activityViewModels()

    /**
     * Filled in onViewCreated in the order P0, P1, P2, so an index equals a program number;
     * reading it before then throws.
     */
    private lateinit var radioButtons: Array<RadioButton>

    /**
     * Holds the pending 3-second auto-hide of the bottom bar, so toggleBottomBar can cancel it
     * before scheduling a new one or hiding at once.
     */
    private var subscription: Subscription? = null

    @Suppress("DEPRECATION")
    fun hideBottomBar() = try {
        // Slides the bar down by its own height, taken from bottombar_height, over 250 ms.
        requireActivity().findViewById<View>(R.id.bottombarContainer).also { bottombar ->
            TranslateAnimation(
                0f,
                0f,
                0f,
                bottombar.resources.getDimensionPixelSize(R.dimen.bottombar_height).toFloat()
            ).apply {
                duration = 250
                // GONE is set only when the slide ends, so the bar stays visible while it moves;
                // clearing animation afterwards drops the finished animation from the view.
                setAnimationListener(AnimationEndListener {
                    bottombar.visibility = View.GONE
                    bottombar.animation = null
                })
            }.let {
                bottombar.startAnimation(it)
            }
        }
    } catch (e: Throwable) {
        // errors while hiding are ignored
    }

    /**
     * Toggling the power switch either way goes to BluetoothDeviceHandler. A radio button acts
     * only when it becomes checked, mapping P0, P1 and P2 to programs 0, 1 and 2; unchecking one
     * does nothing.
     */
    private fun onButtonChecked(it: CompoundButton) {
        if (it.isChecked) {
            when (it.id) {
                R.id.switchPowerControlActive -> BluetoothDeviceHandler.handle(this)
                R.id.radioButtonP0 -> setProgram(0)
                R.id.radioButtonP1 -> setProgram(1)
                R.id.radioButtonP2 -> setProgram(2)
            }
        } else when (it.id) {
            R.id.switchPowerControlActive -> BluetoothDeviceHandler.handle(this)
            else -> {
            }
        }
    }

    /**
     * When true, a negative number from onProgramNumberChanged also clears the radio selection.
     */
    private val clearOnUnselect = true
    /**
     * The program is used as the array index, so any value outside 0..2, -1 included, throws and
     * leaves the buttons unchanged.
     */
    private fun checkRadioButton(program: Int) {
        try {
            this.radioButtons[program].isChecked = true
        } catch(e: Throwable) {
            // unknown program numbers are ignored
        }
    }

    /**
     * show proper level image - values -3 to +3, anything else shows no level
     */
    private fun adjustLevel(level: Int) = withBinding {
        // The tag keeps the raw level, even one outside -3..3, and the step buttons read it as the
        // current value, which the image alone could not provide.
        levelIcon.tag = level
        levelIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(), when (level) {
                    0 -> R.drawable.pb_level_none
                    1 -> R.drawable.pb_level_plus_one
                    2 -> R.drawable.pb_level_plus_two
                    3 -> R.drawable.pb_level_plus_three
                    -1 -> R.drawable.pb_level_minus_one
                    -2 -> R.drawable.pb_level_minus_two
                    -3 -> R.drawable.pb_level_minus_three
                    else -> R.drawable.pb_level_none
                })
        )
    }

    private fun setProgram(program: Short) {
        // The view model reports through the callback whether the switch worked, and the result is
        // stored in isOk.
        viewModel.switchProgram(program) { isOk ->
            this.isOk = isOk
        }
    }

    private var isOk: Boolean = true

    /**
     * Returns the bar view. When the bar is hidden, it is made visible and slid up from one bar
     * height below into place over 250 ms, and a fresh 3-second auto-hide replaces any pending
     * one. When it is shown, the pending hide is cancelled and the bar slides out at once.
     */
    private fun toggleBottomBar(): View = requireActivity().findViewById<View>(R.id.bottombarContainer).also { bottombar ->
        if (bottombar.visibility == View.GONE) {
            bottombar.visibility = View.VISIBLE
            bottombar.startAnimation(
                TranslateAnimation(
                    0f,
                    0f,
                    bottombar.resources.getDimensionPixelSize(R.dimen.bottombar_height)
                        .toFloat(),
                    0f
                ).apply {
                    duration = 250
                })

            if (subscription?.isUnsubscribed == false) subscription?.unsubscribe()
            // delay runs off the main thread, so observeOn brings the hide back to it before the
            // view is touched.
            subscription = Single.just(true).delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ hideBottomBar() }) { Logger.error(it, "animation") }
        } else {
            if (subscription?.isUnsubscribed == false) subscription?.unsubscribe()
            hideBottomBar()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = withBinding {
        super.onViewCreated(view, savedInstanceState)

        this@PowerControlPedalboxFragment.radioButtons = arrayOf(
            radioButtonP0,
            radioButtonP1,
            radioButtonP2
        )

        /**
         * Button Event Handler
         */
        val onRadioClicked = { it: View -> onButtonChecked(it as CompoundButton) }
        radioButtons.forEach { it.setOnClickListener(onRadioClicked) }
        powerSwitch.setOnClickListener(onRadioClicked)

        // The host's bottom bar gets a black background, and the content container loses its top
        // and bottom margins so this screen fills the space.
        val bottombar = requireActivity().findViewById<View>(R.id.bottombarContainer)
        bottombar.background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorBlack))
        val content = requireActivity().findViewById<FrameLayout>(R.id.contentContainer)
        val layoutParams = content.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, 0)
        content.layoutParams = layoutParams


        // This cast throws if the fragment is hosted by any other activity.
        val power = requireActivity() as PowerControlActivity


        // Before any live update arrives, the module stored for the last connection sets the
        // starting state: its program is checked, and the switch is on only if it has one. With no
        // stored module, the controls keep their layout defaults.
        val lastConnection = viewModel.settingsManager.lastConnectionHistory()
        val module = viewModel.moduleManager.getModuleById(lastConnection.moduleId())
        if (module != null) {
            Logger.info("module from db: $module")
            if (module.hasProgram()) {
                checkRadioButton(module.program.toInt())
            }
            powerSwitch.isChecked = module.hasProgram()
        } else {
            Logger.info("Programs not shown! %s", lastConnection)
        }

        val window = power.window
        window.statusBarColor = ContextCompat.getColor(requireContext(), R.color.backgroundPedalbox)

        // The toolbar is hidden and the root loses its vertical margins.
        power.toolBar?.visibility = View.GONE
        root.layoutParams = (root.layoutParams as FrameLayout.LayoutParams).apply {
            topMargin = 0
            bottomMargin = 0
        }

        power.bottomBar?.background = R.color.fontGray
        power.bottomBar?.textViews?.forEach {
            it.setTextColor(
                ContextCompat.getColorStateList(
                    requireContext(),
                    R.color.bottombar_dark_text_selector
                )
            )
        }

        // The step buttons follow the switch state, whether the user changes it or the updates
        // below do.
        powerSwitch.setOnCheckedChangeListener { _, isCheck ->
            stepUpButton.isEnabled = isCheck
            stepDownButton.isEnabled = isCheck
        }

        // Tapping the overlay or the toggle shows or hides the bar.
        overlay.root.setOnClickListener { toggleBottomBar() }

        bottombarToggle.setOnClickListener {
            toggleBottomBar()
        }
        // Once the activity's bottom bar is bound, it is hidden half a second later.
        power.bottomBar?.bind {
            root.postDelayed({ hideBottomBar() }, 500)
        }

        // The activity's own bottom bar (category 0) is the one shown; no second bar is bound here.
        subscriptions.addAll(
            viewModel.onConnectionStatusChanged.subscribe({ connected ->
                overlay.root.visibility = if (connected) View.GONE else View.VISIBLE

                // While disconnected, the overlay covers the screen and the switch and program
                // buttons are disabled. The selection is cleared on every status change, whether
                // connected or not.
                powerSwitch.isEnabled = connected
                radioGroup.clearCheck()
                radioButtons.forEach { it.isEnabled = connected }
            }) { Logger.debug(it, "connecion status") },

            viewModel.onModuleChanged.subscribe({ module ->
                powerSwitch.isChecked = module.hasProgram()

                // The switch follows hasProgram; a module without a program leaves the current
                // radio selection as it is.
                if (module.hasProgram()) {
                    this@PowerControlPedalboxFragment.checkRadioButton(module.program.toInt())
                }
            }) { Logger.debug(it, "module changed") },

            viewModel.onProgramNumberChanged.subscribe({
                // Example: 1 clears the selection, checks P1 and turns the switch on; -1 clears
                // the selection and turns the switch off.
                if (it >= 0) {
                    radioGroup.clearCheck()
                    checkRadioButton(it)
                } else if (clearOnUnselect) {
                    radioGroup.clearCheck()
                }
                powerSwitch.isChecked = it >= 0
            }) { Logger.debug(it, "program changed") },

            viewModel.onAdjustmentChanged.subscribe({ adjustment ->
                adjustLevel(adjustment)
            }) { Logger.debug(it, "adjustment") },

            viewModel.onEvent.subscribe({ event ->
                when (event.first) {
                    ResponseEvent.ResponseEventType.PROGRAM_NUMBER -> {
                        val value = (event.second as NumericalResponse).value.toShort()

                        // The device reports -1 when no program is active. The switch is turned
                        // off and the level icon cleared, with its tag, so a later step starts at 0.
                        if (value == (-1).toShort()) {
                            radioGroup.clearCheck()
                            powerSwitch.isChecked = false

                            adjustLevel(0)
                        } else {
                            // Any other value turns the switch on; a value outside 0..2 only
                            // clears the selection, because checkRadioButton ignores it.
                            powerSwitch.isChecked = true
                            radioGroup.clearCheck()
                            checkRadioButton((event.second as NumericalResponse).value)
                        }
                    }
                    ResponseEvent.ResponseEventType.PROGRAM_ADJUSTMENT -> {
                        val value = (event.second as NumericalResponse).value

                        // The device's adjustment replaces both the icon and its tag, so the next
                        // step starts from it.
                        adjustLevel(value)
                    }
                    // Pedal lock and limit mode events are passed to BluetoothDeviceHandler with
                    // this fragment.
                    ResponseEvent.ResponseEventType.PEDAL_LOCK,
                    ResponseEvent.ResponseEventType.LIMIT_MODE -> BluetoothDeviceHandler.handle(
                        this
                    )
                    else -> {
                    }
                }
            }) { Logger.debug(it, "on event") },

            Observable.create<Int>({ emitter ->
                stepUpButton.setOnClickListener {
                    // The level rises by one and stops at 3, so tag 2 gives 3 and tag 3 stays 3. A
                    // missing or non-Int tag yields 0, not 1.
                    val level = ((levelIcon.tag as? Int)?.run { min(this + 1, 3) } ?: 0)
                    adjustLevel(level)
                    // The icon changes on every tap, but debounce forwards only the last level
                    // after 500 ms without taps. Starting from 1, two quick up taps show 2 and
                    // then 3 and send only 3, as a byte through setMode, followed by
                    // readPairValue.
                    emitter.onNext(level)
                }
                stepDownButton.setOnClickListener {
                    // The level falls by one and stops at -3; a missing tag again yields 0.
                    val level = ((levelIcon.tag as? Int)?.run { max(this - 1, -3) } ?: 0)
                    adjustLevel(level)
                    emitter.onNext(level)
                }
            }, Emitter.BackpressureMode.BUFFER).debounce(500, TimeUnit.MILLISECONDS).flatMapSingle { it ->
                ModuleCommands.setMode(viewModel.bluetoothManager, it.toByte())
                        .flatMap { ModuleCommands.readPairValue(this@PowerControlPedalboxFragment.viewModel.bluetoothManager) }
                        // A failed command is logged and ends only itself, so later steps are still sent.
                        .doOnError { e -> Logger.warn(e, "+- debounce stream") }.onErrorReturn { null }
            }.subscribe({}, { Logger.warn(it, "+- debounce stream") }),

            Observable.create<Short>({ emitter ->
                powerSwitch.setOnClickListener {
                    // isChecked already holds the new state when this runs. Turning the switch on
                    // reads the module from the connected device, checks its program, shows any
                    // program other than 0 or 1 as P2, and emits that program.
                    if (powerSwitch.isChecked) {
                        this@PowerControlPedalboxFragment.subscriptions.add(viewModel.moduleManager.getModule(viewModel.bluetoothManager.getDevice()).observeOn(AndroidSchedulers.mainThread()).subscribe({ module ->
                            if (module != null) {
                                radioGroup.check(when (module.program.toInt()) {
                                    0 -> R.id.radioButtonP0
                                    1 -> R.id.radioButtonP1
                                    else -> R.id.radioButtonP2
                                })
                                emitter.onNext(module.program.toShort())
                            }
                        }, { Logger.warn(it, "couldn't read adjustments") }))
                    } else {
                        // Turning the switch off unchecks every button and emits -1.
                        radioButtons.forEach { it.isChecked = false }
                        radioGroup.clearCheck()
                        emitter.onNext((-1).toShort())
                    }
                }
                // Choosing a program turns the switch on and emits its number. The buttons share
                // one debounce with the switch, so only the last choice in a 500 ms burst reaches
                // setProgram, on the main thread.
                radioButtonP0.setOnClickListener {
                    powerSwitch.isChecked = true
                    emitter.onNext((0).toShort())
                }
                radioButtonP1.setOnClickListener {
                    powerSwitch.isChecked = true
                    emitter.onNext((1).toShort())
                }
                radioButtonP2.setOnClickListener {
                    powerSwitch.isChecked = true
                    emitter.onNext((2).toShort())
                }
            }, Emitter.BackpressureMode.BUFFER).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                setProgram(it) }, { Logger.warn(it, "programs debounce stream") })
        )
    }

    /**
     * The false argument inflates the binding without attaching it to the container.
     */
    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?) = PedalboxBinding.inflate(inflater, container, false)

    companion object
}
