/*
 * Shows a power switch and three program radio buttons for the module of the last connection, and
 * passes the user's choices to the view model. onViewCreated first fills radioButtons and sets the
 * checked button, switch state and visible buttons from the stored module. It then subscribes to a
 * local broadcast and to the view model's streams, and both refresh the same controls. User clicks
 * go through onCheckedChanged, which asks the view model to switch program. The view model comes
 * from the activity's store, so the activity and this fragment share one instance.
 */
package com.ixvero.powercontrol.fragment.tabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.fragment.app.createViewModelLazy
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.fragment.BaseFragment
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.ContextUtils
import com.go.away.nothing.interesing.here.PowerControlBinding
import rx.Observable

class PowerControlFragment : BaseFragment<PowerControlBinding>() {
    /**
     * The lazy runs when viewModel is first read, and each supplier calls requireActivity. So the
     * first read must happen while the fragment is attached.
     */
    val viewModel: ConnectionViewModel by createViewModelLazy(
        ConnectionViewModel::class,
        ViewModelStoreSupplier(this),
        CreationExtrasSupplier(null, this),
        ViewModelFactorySupplier(this)
    )
    /**
     * Set from the boolean that switchProgram passes to its callback in setProgram.
     */
    private var warmingUp = false
    private var warmUp = 0
    /**
     * Read by the program-number handler: when true, a negative program number also clears the
     * radio group.
     */
    private var manualSelection = false
    /**
     * Holds P0, P1 and P2 in that order, so an index equals a program number. Reading it before
     * onViewCreated assigns it throws.
     */
    lateinit var radioButtons: Array<RadioButton>
    /**
     * Repeats the refresh from onViewCreated when the update broadcast arrives. It also shows
     * buttons again if programCount has grown.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val moduleConfig = viewModel.settingsManager.lastConnection()
            val module = viewModel.moduleManager.findModule(moduleConfig.moduleId())
            if (module != null) {
                AppLogger.info("module from db: $module")
                // A program outside the three buttons (none active, or a fourth) checks none.
                radioButtons.getOrNull(module.program.toInt())?.isChecked = true
                binding.powerSwitch.isChecked = module.hasProgram()
                // Shows the buttons below programCount and hides the rest, e.g. programCount 2
                // hides only P2; programCount 3 or more hides none.
                for (i in radioButtons.indices) {
                    radioButtons[i].visibility = if (i < module.programCount) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Runs from click listeners after the widget has already toggled. A checked radio button sends
     * its own program, an unchecked one does nothing, and the switch is handled in both states.
     */
    private fun onCheckedChanged(view: CompoundButton) {
        if (view.isChecked) {
            when (view.id) {
                R.id.radioButtonP0 -> setProgram(0)
                R.id.radioButtonP1 -> setProgram(1)
                R.id.radioButtonP2 -> setProgram(2)
                R.id.switchPowerControlActive -> updateButtonsEnabled(view)
            }
        } else {
            when (view.id) {
                R.id.switchPowerControlActive -> updateButtonsEnabled(view)
            }
        }
    }

    /**
     * Acts only while the switch is enabled, which the connection handler ties to being connected.
     * Turning the switch off sends program -1 and disables every button. Turning it on enables
     * them and runs each through onCheckedChanged, so only the checked one resends its program.
     * For example, with P1 checked, setProgram(1) is called once; with none checked, nothing is
     * sent.
     */
    private fun updateButtonsEnabled(view: CompoundButton) {
        if (view.isEnabled) {
            if (!view.isChecked) {
                setProgram(-1)
                for (radioButton in radioButtons) {
                    radioButton.isEnabled = false
                }
            } else {
                for (radioButton in radioButtons) {
                    radioButton.isEnabled = true
                    onCheckedChanged(radioButton)
                }
            }
        }
    }

    fun onAdjustmentChanged(adjustment: Int) {

    }

    /**
     * Passes the program to the view model; -1 is the value sent when the switch is turned off.
     */
    fun setProgram(program: Short) {
        viewModel.switchProgram(program) {
            warmingUp = it
        }
    }

    fun onWarmUpChanged(value: Pair<Short?, Short?>) {
        // Whatever the value, hides the warm-up container found in the activity's view tree. The
        // ?. call does nothing when that view is absent.
        bind {
            requireActivity().findViewById<LinearLayout?>(R.id.warmUpContainer)?.visibility = View.GONE
        }
    }

    override fun createViewBinder(inflater: LayoutInflater, container: ViewGroup?): PowerControlBinding =
        PowerControlBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bind {
            super.onViewCreated(view, savedInstanceState)
            ActivityDependencies.component(requireActivity()).register(this@PowerControlFragment)

            // The order must match program numbers, since every handler indexes this array by
            // program.
            radioButtons = arrayOf(radioButtonP0, radioButtonP1, radioButtonP2)

            for (radioButton in radioButtons) {
                // Click listeners fire only on user taps, so setting isChecked from the streams
                // below sends no program back to the view model.
                radioButton.setOnClickListener { onCheckedChanged(it as CompoundButton) }
            }
            powerSwitch.setOnClickListener { onCheckedChanged(it as CompoundButton) }

            val moduleConfig = viewModel.settingsManager.lastConnection()
            val module = viewModel.moduleManager.findModule(moduleConfig.moduleId())
            if (module != null) {
                AppLogger.info("module from db: $module")
                radioButtons.getOrNull(module.program.toInt())?.isChecked = true
                powerSwitch.isChecked = module.hasProgram()
                // Hides the buttons from programCount up to P2. For example, programCount 1 hides
                // P1 and P2, and 3 gives an empty range.
                for (i in module.programCount..2) {
                    radioButtons[i].visibility = View.GONE
                }
            } else {
                // Without a stored module, the controls keep their layout defaults until a stream
                // or broadcast updates them.
                AppLogger.info("Programs not shown! %s", moduleConfig)
            }

            subscriptions.addAll(
                // Keeps the update receiver registered for as long as this subscription lives
                Observable.never<Any>()
                    .doOnSubscribe{
                        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
                        ContextUtils.registerReceiver(
                            requireActivity(),
                            updateReceiver,
                            IntentFilter("com.ixvero.powercontrol.ScriptUpdateServices.ACTION"),
                            Context.RECEIVER_NOT_EXPORTED
                        )
                    }
                    .doOnUnsubscribe { requireActivity().unregisterReceiver(updateReceiver) }
                    .subscribe({ }, { AppLogger.error(it, "") }),
                viewModel.onConnectionStatusChanged.subscribe({ connected ->
                    connectionStatusLayout.root.visibility = if (connected) View.GONE else View.VISIBLE
                    // The radio buttons follow the connection only while the switch is on; with it
                    // off they stay disabled.
                    powerSwitch.isEnabled = connected
                    if (powerSwitch.isChecked) {
                        for (radioButton in radioButtons) {
                            radioButton.isEnabled = connected
                        }
                    }
                }, { AppLogger.error(it, "connection status") }),
                viewModel.onLockModeChanged.subscribe({
                    onWarmUpChanged(it)
                }, { AppLogger.error(it, "warm up") }),
                viewModel.onProgramNumberChanged.subscribe({
                    // For program 1, the group is cleared, P1 is checked and the switch turns on.
                    // For -1, the switch turns off, and the checks are cleared only if
                    // manualSelection is true. A number of 3 or more leaves no button checked.
                    if (it >= 0) {
                        // Clearing first means an out-of-range number shows no selection rather
                        // than the previous one.
                        radioGroup.clearCheck()
                        radioButtons.getOrNull(it.toInt())?.isChecked = true
                    } else if (manualSelection) {
                        radioGroup.clearCheck()
                    }
                    // Setting isChecked here does not pass through updateButtonsEnabled, so the
                    // buttons' enabled state stays as it was.
                    powerSwitch.isChecked = it >= 0
                }, { AppLogger.error(it, "program change") }),
                viewModel.onAdjustmentChanged.subscribe({
                    onAdjustmentChanged(it)
                }, { AppLogger.error(it, "adjusment") }),
                viewModel.onModuleChanged.subscribe({
                    radioButtons.getOrNull(it.program.toInt())?.isChecked = true
                    powerSwitch.isChecked = it.hasProgram()

                    // A module without a program leaves the buttons' enabled state unchanged
                    // rather than disabling them.
                    if (it.hasProgram()) {
                        for (radioButton in radioButtons) {
                            radioButton.isEnabled = true
                        }
                    }

                    // For example, programCount 2 hides only P2, and 3 or more shows all three.
                    for (i in radioButtons.indices) {
                        radioButtons[i].visibility = if (i < it.programCount) View.VISIBLE else View.GONE
                    }
                }, { AppLogger.error(it, "connection 2") })
            )
        }
    }
}
