/*
 * Provides an expert settings screen with two numeric fields and two switches, which are clamped
 * and sent to the view model when the request-delay field loses focus, when a switch is clicked or
 * when back is pressed. Per-program adjustments are shown as radio groups indexed by program
 * number. Each emission of the adjustment stream re-checks the buttons from the received map and
 * rebinds listeners that send the changed map back through the view model. Connection status
 * enables or disables every radio button, and module history decides whether the adjustments
 * section and the limit-mode marker can appear. Streams are subscribed in onRetain after
 * injection, since the view model is built from the injected factory.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.fwNewerThan
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.DteParameterValue
import com.go.away.nothing.interesing.here.EmailSender
import com.go.away.nothing.interesing.here.ExpertTuningSettingsBinding

import javax.inject.Inject
import javax.inject.Provider

import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButton::class)
class ExpertTuningSettingsActivity : BaseActivityVM<ExpertTuningSettingsBinding>() {
    /**
     * Created lazily from the injected factory, so it must not be read before inject runs in
     * onRetain.
     */
    private val viewModel: ExpertTuningSettingsViewModel by viewModels { factory.get() }
    /**
     * Holds the groups for programs 0 to 3 in order, because the program number is used directly
     * as the index. It is assigned in onRetain before any stream can call checkRadioButton.
     */
    private lateinit var adjustmentsViews: Array<RadioGroup>
    /**
     * Set on each adjustment emission from the module history, and read by the event subscriber to
     * skip LIMIT_MODE updates.
     */
    private var ignoreLimitMode = false

    @Inject
    lateinit var factory: Provider<out ViewModelProvider.Factory>

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): ExpertTuningSettingsBinding {
        return ExpertTuningSettingsBinding.inflate(inflater, container, true)
    }

    /**
     * Maps an adjustment value to a child index by adding 3, so the fourth child stands for 0. For
     * example, a stored value of -2 checks child 1. A program with no entry checks child 3, the
     * same as a value of 0.
     */
    private fun checkRadioButton(adjustments: Map<Short, Byte>, program: Short) {
        if (adjustments.containsKey(program)) {
            val button = adjustmentsViews[program.toInt()].getChildAt(adjustments[program]!! + 3)
            (button as RadioButton).isChecked = true
        } else {
            val button = adjustmentsViews[program.toInt()].getChildAt(3)
            (button as RadioButton).isChecked = true
        }
    }

    /**
     * Only the focus-lost edge saves, so typing in the request-delay field sends nothing until the
     * user leaves it.
     */
    private fun etLinearSmoothingFocusChanged(view: Any?, hasFocus: Boolean) {
        if (!hasFocus) {
            handleSomethingEdited()
        }
    }

    /**
     * Each call re-reads and rewrites both fields, so a save triggered by a switch also normalises
     * any text the user left in them.
     */
    private fun handleSomethingEdited() = bind {
        // Both fields are accepted in the range 0..100000. A bad value falls back to 5000 for the
        // keep-alive interval and to 10 for the request delay.
        // Both switch states are sent together with them.
        viewModel.handleSettingsEdited(handleTextEdited(keepAliveInterval, 0, 100000, 5000), handleTextEdited(requestDelay, 0, 100000, 10), switchKeepAlive.isChecked, switchScanOnConnect.isChecked)
    }

    /**
     * Parses the field and replaces unparseable or out-of-range text with the default. It then
     * writes the result back, so the field shows exactly what was sent. For example, with bounds
     * 0..100000 and default 10, both 250000 and empty text become 10.
     */
    private fun handleTextEdited(editText: EditText, minValue: Int, maxValue: Int, defaultValue: Int): Int {
        val editTextValue = try {
            Integer.parseInt(editText.text.toString())
        } catch (e: NumberFormatException) {
            defaultValue
        }

        val value = if (editTextValue < minValue || editTextValue > maxValue) {
            defaultValue
        } else {
            editTextValue
        }

        editText.setText(value.toString())
        return value
    }

    /**
     * Both switches lead to the same save, which sends the current state of all four settings.
     */
    private fun onSwitchChanged(view: View) {
        when (view.id) {
            R.id.switchKeepAlive -> handleSomethingEdited()
            R.id.switchScanOnConnect -> handleSomethingEdited()
        }
    }

    /**
     * Writes into the map captured for the current emission, so an earlier change in another group
     * is sent again along with this one. Every entry is sent as a Byte pair, and a failure only
     * shows a snackbar.
     */
    private fun updateModule(adjustments: MutableMap<Short, Byte>, module: DteModule, program: Short, value: Int) {
        adjustments[program] = value.toByte()
        subscription.add(viewModel.setAdjustments(adjustments.keys.map { it.toByte() to adjustments[it]!! }) {
            snackbar("Failed")
        })
    }

    /**
     * The keep-alive field has no focus listener, so this and the switch clicks are the only paths
     * that save its value.
     */
    override fun onBackPressed() {
        handleSomethingEdited()
        super.onBackPressed()
    }

    override fun onRetain(subscription: CompositeSubscription) = bind {
        toolBar?.setTitle(R.string.title_expert_tuning_settings)
        // Injection must come before the next line, because building the view model calls
        // factory.get().
        ActivityDependencies.component(this@ExpertTuningSettingsActivity).inject(this@ExpertTuningSettingsActivity)
        // forces the lazy view model to be created
        viewModel
        adjustmentsViews = arrayOf(groupP0.root, groupP1.root,
                groupP2.root, groupP3.root)
        requestDelay.setOnFocusChangeListener(::etLinearSmoothingFocusChanged)
        switchKeepAlive.setOnClickListener(::onSwitchChanged)
        switchScanOnConnect.setOnClickListener(::onSwitchChanged)
        // The debug section is hidden in release builds.
        if (EmailSender.isReleaseBuild) {
            debugSection.visibility = View.GONE
        }
        // The fields are filled from the view model before the user can edit them, so the first
        // save sends the stored values rather than blanks.
        requestDelay.setText(viewModel.getRequestDelay().toString())
        keepAliveInterval.setText(viewModel.getKeepAliveInterval().toString())
        switchKeepAlive.isChecked = viewModel.getLogKeepAlive()
        switchScanOnConnect.isChecked = viewModel.getScanOnConnect()
        subscription.addAll(
                viewModel.onUiStateChanged.subscribe(
                        {
                            textP0.setText(getString(it.adjustmentTexts.p0))
                            textP1.setText(getString(it.adjustmentTexts.p1))
                            textP2.setText(getString(it.adjustmentTexts.p2))
                            textP3.setText(getString(it.adjustmentTexts.p3))
                        },
                        { AppLogger.d(it, "uiState fail") }
                ),
                viewModel.onConnectionStatusChanged.subscribe(
                        {
                            // The disconnected panel is shown only while there is no connection.
                            disconnectedLayout.root.visibility = if (it) View.GONE else View.VISIBLE
                            // Disabling a RadioGroup does not disable its children, so each button
                            // is toggled individually as well.
                            adjustmentsViews.forEach { radioGroup ->
                                radioGroup.isEnabled = it
                                for (i in 0 until radioGroup.childCount)
                                    radioGroup.getChildAt(i).isEnabled = it
                            }
                        },
                        { AppLogger.e(it, "connect problem?") }
                ),
                viewModel.getOnAdjustmentChanged().subscribe(
                        {
                            val module = it.first
                            val adjustments = it.second
                            if (module != null) {
                                // Each listener captures this emission's adjustments map. Later
                                // radio changes modify that map and send it. The previous
                                // emission's listeners go first, so showing the read values sends
                                // nothing back.
                                adjustmentsViews.forEach { group -> group.setOnCheckedChangeListener(null) }
                                // Programs 0 to 2 are always shown. Program 3 is handled below,
                                // depending on the module.
                                checkRadioButton(adjustments, 0)
                                checkRadioButton(adjustments, 1)
                                checkRadioButton(adjustments, 2)
                                // Each listener converts the checked child back to a value by
                                // subtracting 3. For example, checking child 5 sends 2 for that
                                // program.
                                adjustmentsViews.apply {
                                    get(0).setOnCheckedChangeListener { group, checkedId ->
                                        updateModule(adjustments, module, 0, group.indexOfChild(group.findViewById(checkedId)) - 3)
                                    }
                                    get(1).setOnCheckedChangeListener { group, checkedId ->
                                        updateModule(adjustments, module, 1, group.indexOfChild(group.findViewById(checkedId)) - 3)
                                    }
                                    get(2).setOnCheckedChangeListener { group, checkedId ->
                                        updateModule(adjustments, module, 2, group.indexOfChild(group.findViewById(checkedId)) - 3)
                                    }

                                    // With fewer than four programs, the fourth row is hidden and
                                    // its listener stays cleared from above, so stale buttons
                                    // cannot send anything.
                                    if (module.programCount >= 4) {
                                        rowP3.visibility = View.VISIBLE
                                        checkRadioButton(adjustments, 3)
                                        get(3).setOnCheckedChangeListener { group, checkedId ->
                                            updateModule(adjustments, module, 3, group.indexOfChild(group.findViewById(checkedId)) - 3)
                                        }
                                    } else {
                                        rowP3.visibility = View.GONE
                                    }
                                }

                                // The same history lookup drives both the section visibility and
                                // the limit-mode flag below.
                                val info = viewModel.moduleManager.getHistoryByModule(module)
                                // For modules named "PBP…", the adjustments are shown only when the
                                // module history reports firmware newer than the given date. Other
                                // names always show them.
                                if (!module.visibleName.startsWith("PBP") || info.fwNewerThan("2023-05-05")) {
                                    adjustmentsSection.visibility = View.VISIBLE
                                } else {
                                    adjustmentsSection.visibility = View.GONE
                                }

                                // When true, the limit-mode marker stays hidden and LIMIT_MODE events
                                // are ignored. Otherwise its visibility follows those events.
                                ignoreLimitMode = info.fwNewerThan("2023-05-15")
                                // The marker is hidden only when the flag turns on. When the flag
                                // is off, the marker keeps its current state until the next
                                // LIMIT_MODE event.
                                if (ignoreLimitMode) {
                                    limitModeMarker.visibility = View.GONE
                                }
                            }
                        },
                        { AppLogger.e(it, "onRetain") }
                ),
                viewModel.ensureLockState(),
                viewModel.onEvent.subscribe(
                        {
                            // A LIMIT_MODE payload is cast to a numeric response. A value of 1
                            // shows the marker, and any other number hides it.
                            if (it.first == DteParameterValue.ResponseEvent.ResponseEventType.LIMIT_MODE && !ignoreLimitMode) {
                                val value = it.second as DteParameterValue.NumericalResponse
                                limitModeMarker.visibility = if (value.value == 1) View.VISIBLE else View.GONE
                            }
                        },
                        { AppLogger.d(it, "event stream") }
                )
        )
    }
}
