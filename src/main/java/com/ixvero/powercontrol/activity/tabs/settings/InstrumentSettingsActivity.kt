/*
 * Shows and edits the instrument settings of the connected module: input channel switches,
 * pressure scale choices, g-meter filter, display, threshold and calibration. onRetain wires the
 * views, loads the module settings and follows the Bluetooth module id stream, reloading those
 * settings each time the id changes. Dialog picks and switch taps change in-memory settings
 * objects right away. Text fields are parsed when they lose focus and again on Back. Back stores
 * all three settings objects through the injected SettingsManager and returns RESULT_OK with any
 * calibrate or reset flags.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.content.Intent
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.callbacks.onPreShow
import com.afollestad.materialdialogs.list.listItems
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.BaseActivity
import com.ixvero.powercontrol.activity.toolbar.toolbar.ToolbarWithBackButton
import com.ixvero.powercontrol.activity.toolbar.toolbar.annotation.ToolbarType
import com.ixvero.powercontrol.model.settings.GMeterSettings
import com.ixvero.powercontrol.model.settings.InputChannel
import com.ixvero.powercontrol.model.settings.InstrumentsSettings
import com.ixvero.powercontrol.model.settings.ModuleSettings
import com.ixvero.powercontrol.utils.HeadlessFragment
import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.AppComponent
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextProvider
import com.go.away.nothing.interesing.here.EmailSender
import com.go.away.nothing.interesing.here.GMeterSensorProcessor
import com.go.away.nothing.interesing.here.InstrumentSettingsBinding
import com.go.away.nothing.interesing.here.SensorLookup
import com.go.away.nothing.interesing.here.SettingsManager
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

@ToolbarType(ToolbarWithBackButton::class)
@ActivityBinderAnnotation(InstrumentSettingsActivity.DataBinder::class)
class InstrumentSettingsActivity : BaseActivity<InstrumentSettingsBinding, InstrumentSettingsActivity.DataBinder>() {
    /**
     * One intent for the activity's lifetime, so the flags set by calibrate and resetInstruments
     * build up until onBackPressed returns them.
     */
    private val returnIntent = Intent()

    // input channel ids, in the order of the containers and switches
    private val channelToViewMap = intArrayOf(102, InputChannel.COMMON_RAIL, InputChannel.TURBO_PRESSURE, InputChannel.INTAKE_PRESSURE, InputChannel.RPM)

    /**
     * Assigned in onRetain, in the same order as channelToViewMap.
     */
    private lateinit var containers: Array<ViewGroup>
    private lateinit var switches: Array<SwitchCompat>

    /**
     * Input that is not a number, or is outside minimum..maximum inclusive, becomes defaultTo, and
     * the field is rewritten with the result. With range 0..10000 and default 2, "20000" and ""
     * both give 2, and "7" gives 7.
     */
    private fun handleTextEdited(et: EditText, minimum: Int, maximum: Int, defaultTo: Int): Int {
        var newInt: Int

        try {
            newInt = et.text.toString().toInt()
        } catch (e: NumberFormatException) {
            newInt = defaultTo
        }
        if (newInt < minimum || newInt > maximum) {
            newInt = defaultTo
        }

        et.setText(newInt.toString())
        return newInt
    }

    override fun createViewBinding(inflater: LayoutInflater, container: FrameLayout): InstrumentSettingsBinding {
        return InstrumentSettingsBinding.inflate(inflater, container, true)
    }

    /**
     * Float version of the Int overload above: "abc" or "4" with range 0..3 and default 0.5 gives
     * 0.5. The field is rewritten with Float.toString, so "1" shows as "1.0".
     */
    private fun handleTextEdited(et: EditText, minimum: Float, maximum: Float, default: Float): Float {
        var newFloat: Float

        try {
            newFloat = et.text.toString().toFloat()
        } catch (e: NumberFormatException) {
            newFloat = default
        }

        if (newFloat < minimum || newFloat > maximum) {
            newFloat = default
        }

        et.setText(newFloat.toString())
        return newFloat
    }

    /**
     * Null while paused and on devices without an accelerometer; a new one is taken from the
     * provider on each resume.
     */
    private var gMeterSensor: GMeterSensorProcessor? = null
    /**
     * All three are read from SettingsManager and edited in memory; nothing is stored until
     * onBackPressed.
     */
    private lateinit var gMeterSettings: GMeterSettings
    lateinit var settings: InstrumentsSettings
    lateinit var moduleSettings: ModuleSettings

    override fun onRetain(compositeSubscription: CompositeSubscription) {
        bind {
            toolBar?.setTitle(R.string.title_instrument_settings)
            containers = arrayOf(containerInjection, containerCommonRail, containerTurbo, containerIntake, containerRPM)
            switches = arrayOf(switchInjection,
                    switchCommonRail,
                    switchTurbo,
                    switchAirIntake,
                    switchRpm)

            // All seven switches share one handler, which tells them apart by view id.
            arrayOf(switchInjection,
                    switchCommonRail,
                    switchTurbo,
                    switchAirIntake,
                    switchRpm,
                    switchAcceleration,
                    switchLiveDataSimulation)
                    .forEach { s ->
                        s.setOnClickListener { view -> switchChanged(view as CompoundButton) }
                    }

            buttonCommonRail.setOnClickListener { onCommonRailClick() }
            buttonTurbo.setOnClickListener { onTurboClick() }
            buttonIntake.setOnClickListener { onIntakeClick() }
            buttonFilter.setOnClickListener { buttonFilterClick() }
            buttonDisplay.setOnClickListener { buttonDisplayClick() }
            buttonCalibrate.setOnClickListener { calibrate() }
            buttonAccelerationMeasurement.setOnClickListener { buttonAccelerationMeasurementClick() }
            buttonReset.setOnClickListener { resetInstruments() }
            etLinearSmoothing.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> etLinearSmoothingFocusChanged(hasFocus) }
            // Both fields call the same handler, which reparses all three text fields, not only
            // linear smoothing.
            etLiveStreamDataInterval.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> etLinearSmoothingFocusChanged(hasFocus) }

            if (EmailSender.isReleaseBuild) {
                containerDebug//hide debug settings
                        .visibility = View.GONE
            }

            // Loads the settings of the module chosen now, so the views can be filled before the
            // id stream sends anything.
            moduleSettings = dataBinder.settingsManager.moduleSettings(dataBinder.bluetoothManager, dataBinder.settingsManager.currentModuleKey())
            showModuleViews(moduleSettings.id())

            // Ids equal to -1 are dropped here, and results arrive on the main thread because the
            // handlers touch views.
            val moduleIds = dataBinder.bluetoothManager.getIdStream()
                    .filter { id -> id == null || id != -1 }
                    .observeOn(AndroidSchedulers.mainThread())
            // The settings are reloaded before each id is passed on, so showModuleViews fills the
            // views from the new module's values and not the old one's.
            val reloadedModuleIds = moduleIds.doOnNext { _ -> moduleSettings = dataBinder.settingsManager.moduleSettings(dataBinder.bluetoothManager, dataBinder.settingsManager.currentModuleKey()) }
            // The subscription goes into the composite passed in; stream errors are only logged.
            compositeSubscription.add(reloadedModuleIds.subscribe({ id -> showModuleViews(id) }, { throwable -> AppLogger.e(throwable, "module id stream error") }))

            showSettings()
        }
    }

    /** Reads the stored instrument and g-meter settings into the copies Back saves, and shows them. */
    private fun showSettings() {
        // The stored indexes must index the string arrays: each list dialog stores its picked
        // position, so arrays and stored values share one order.
        bind {
            settings = dataBinder.settingsManager.instrumentsSettings()
            gMeterSettings = dataBinder.settingsManager.gMeterSettings()

            switchAcceleration.isChecked = settings.hasAcceleration()
            switchLiveDataSimulation.isChecked = settings.hasLiveDataSimulation()

            textFilter.text = resources.getStringArray(R.array.gMeterFilter)[gMeterSettings.filterSensitivity()]
            textDisplay.text = resources.getStringArray(R.array.displaySettings)[gMeterSettings.display()]
            textAccelerationMeasurement.text = resources.getStringArray(R.array.speedMeasurementSettings)[settings.accelerationMeasurement()]

            etLinearSmoothing.setText(settings.linearSmoothing().toString())
            etLiveStreamDataInterval.setText(settings.liveStreamDataInterval().toString())
            gThreshold.setText(gMeterSettings.gThreshold().toString())
        }
    }

    /**
     * The sensor is made here and closed in onPause, so it only runs while the screen is in front.
     */
    override fun onResume() {
        bind {
            // Called inside bind so the g-meter views can be reached in the same block.
            super@InstrumentSettingsActivity.onResume()

            if (SensorLookup.isAccelerometerAvailable(dataBinder.sensorManager)) {
                gMeterSensor = dataBinder.gMeterSensorProvider.get()
            } else {
                gMeterContainer.visibility = View.GONE
                gMeterUnavailable.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()

        gMeterSensor?.close()
        gMeterSensor = null
    }

    override fun onBackPressed() {
        // Fields still focused have not been parsed yet, so this must run before the saves or
        // their typed values would be lost.
        handleSomethingEdited()//uses views
        dataBinder.settingsManager.save(settings)
        dataBinder.settingsManager.save(moduleSettings)
        dataBinder.settingsManager.save(gMeterSettings)
        // Tells the caller of a calibration or reset (CALIBRATE_KEY, RESET_KEY).
        setResult(RESULT_OK, returnIntent)

        super.onBackPressed()
    }

    private fun showModuleViews(moduleId: Int) {
        AppLogger.d("ModuleSettings %s -> %s", moduleId, moduleSettings)
        // -1 means no module id, and then the instrument views keep their current values.
        if (moduleId != -1) {
            initInstrumentsView()
        }
    }

    /**
     * Changes land only in the in-memory settings; they are saved on Back.
     */
    private fun switchChanged(view: CompoundButton) {
        bind {
            when (view.id) {
                R.id.switchCommonRail -> {
                    moduleSettings.setChannelEnabled(InputChannel.COMMON_RAIL, view.isChecked)
                }

                R.id.switchTurbo -> {
                    moduleSettings.setChannelEnabled(InputChannel.TURBO_PRESSURE, view.isChecked)
                }

                R.id.switchAirIntake -> {
                    moduleSettings.setChannelEnabled(InputChannel.INTAKE_PRESSURE, view.isChecked)
                }

                R.id.switchAcceleration -> {
                    settings.hasAcceleration(view.isChecked)
                }

                R.id.switchInjection -> {
                    moduleSettings.setChannelEnabled(102, view.isChecked)
                }

                R.id.switchRpm -> moduleSettings.setChannelEnabled(InputChannel.RPM, view.isChecked)

                R.id.switchLiveDataSimulation -> {
                    settings.hasLiveDataSimulation(view.isChecked)
                }
            }

            // Counts channels that are both available and enabled. With injection, common rail,
            // turbo and RPM on, the count is 4 and the warning shows; with three on it is hidden.
            // initInstrumentsView repeats the same check.
            if (channelToViewMap.map { channel -> if (moduleSettings.isChannelEnabled(channel) && moduleSettings.isChannelAvailable(channel)) 1 else 0 }.sum() > 3) {
                textChannelWarning.visibility = View.VISIBLE
            } else {
                textChannelWarning.visibility = View.GONE
            }
        }
    }

    /**
     * Ranges and defaults: linear smoothing 0..10000 (default 2), data interval 0..10000 (default
     * 5), g threshold 0..3 (default 0.5).
     */
    private fun handleSomethingEdited() {
        bind {
            handleTextEdited(etLinearSmoothing, 0, 10000, 2).let { value ->
                settings.linearSmoothing(value)
            }
            handleTextEdited(etLiveStreamDataInterval, 0, 10000, 5).let { value ->
                settings.liveStreamDataInterval(value)
            }
            handleTextEdited(gThreshold, 0f, 3f, 0.5f).let { value ->
                gMeterSettings.gThreshold(value)
            }
        }
    }

    /**
     * Position 0 is the "Index" entry and position i from 1 up is MIN + (i-1)/10 bar. A range of 0
     * to 2.0 bar would give 2 + 20 = 22 entries, "0.0 bar" to "2.0 bar" after "Index". The stored
     * turbo setting is this position, so 0 selects "Index".
     */
    private fun turboItems(): Array<String> {
        return Array(2 + Math.round((ModuleSettings.MAX_TURBO_PRESSURE - ModuleSettings.MIN_TURBO_PRESSURE) / .1f)) { i ->
            when (i) {
                0 -> "Index"
                else -> {
                    String.format(Locale.US, "%.1f bar", ModuleSettings.MIN_TURBO_PRESSURE + (i - 1) / 10f)
                }
            }
        }
    }

    /**
     * Same layout as turboItems, built from the intake pressure bounds.
     */
    private fun intakeItems(): Array<String> {
        return Array(2 + Math.round((ModuleSettings.MAX_INTAKE_PRESSURE - ModuleSettings.MIN_INTAKE_PRESSURE) / .1f)) { i ->
            when (i) {
                0 -> "Index"
                else -> {
                    String.format(Locale.US, "%.1f bar", ModuleSettings.MIN_INTAKE_PRESSURE + (i - 1) / 10f)
                }
            }
        }
    }

    /**
     * Same layout as turboItems, built from the common rail pressure bounds.
     */
    private fun commonRailItems(): Array<String> {
        return Array(2 + Math.round((ModuleSettings.MAX_COMMON_RAIL_PRESSURE - ModuleSettings.MIN_COMMON_RAIL_PRESSURE) / .1f)) { i ->
            when (i) {
                0 -> "Index"
                else -> {
                    String.format(Locale.US, "%.1f bar", ModuleSettings.MIN_COMMON_RAIL_PRESSURE + (i - 1) / 10f)
                }
            }
        }
    }

    private fun onCommonRailClick() {
        val items = commonRailItems()

        val mb = MaterialDialog(ContextProvider.dialogContext(this))

        // The screen orientation is locked from just before the dialog shows until it is
        // dismissed.
        mb.onPreShow(::lockOrientation)
        mb.onDismiss(::unlockOrientation)
        // With waitForPositiveButton false, a tap applies the choice at once. The label gets the
        // text, and the setting gets the list position that initInstrumentsView later uses to look
        // the text up again.
        mb.listItems(null, ArrayList(items.asList()), null, false) { dialog, which, item ->
            binding.textCommonRail.setText(item)
            moduleSettings.commonRailPressure(which)
        }
        mb.show()
    }

    private fun onTurboClick() {
        val items = turboItems()

        val mb = MaterialDialog(ContextProvider.dialogContext(this))
        mb.onPreShow(::lockOrientation)
        mb.onDismiss(::unlockOrientation)
        mb.listItems(null, ArrayList(items.asList()), null, false) { dialog, which, item ->
            binding.textTurbo.setText(item)
            moduleSettings.turboPressure(which)
        }
        mb.show()
    }

    private fun onIntakeClick() {
        val items = intakeItems()

        val mb = MaterialDialog(ContextProvider.dialogContext(this))
        mb.onPreShow(::lockOrientation)
        mb.onDismiss(::unlockOrientation)
        mb.listItems(null, ArrayList(items.asList()), null, false) { dialog, which, item ->
            binding.textIntake.setText(item)
            moduleSettings.intakePressure(which)
        }
        mb.show()
    }

    private fun buttonFilterClick() {
        val mb = MaterialDialog(ContextProvider.dialogContext(this))
        mb.onPreShow(::lockOrientation)
        mb.onDismiss(::unlockOrientation)
        // The position picked in the R.array.gMeterFilter list is stored as the filter
        // sensitivity, which showSettings uses to index the same array.
        mb.listItems(R.array.gMeterFilter, null, null, false) { dialog, which, item ->
            binding.textFilter.text = item
            gMeterSettings.filterSensitivity(which)
        }
        mb.show()
    }

    private fun buttonDisplayClick() {
        val mb = MaterialDialog(ContextProvider.dialogContext(this))
        mb.onPreShow(::lockOrientation)
        mb.onDismiss(::unlockOrientation)
        // The picked position in R.array.displaySettings becomes the display setting.
        mb.listItems(R.array.displaySettings, null, null, false) { dialog, which, item ->
            binding.textDisplay.text = item
            gMeterSettings.display(which)
        }
        mb.show()
    }

    private fun buttonAccelerationMeasurementClick() {
        val mb = MaterialDialog(ContextProvider.dialogContext(this))
        mb.onPreShow(::lockOrientation)
        mb.onDismiss(::unlockOrientation)
        // The picked position in R.array.speedMeasurementSettings is stored in the instrument
        // settings, not the g-meter settings.
        mb.listItems(R.array.speedMeasurementSettings, null, null, false) { dialog, which, item ->
            binding.textAccelerationMeasurement.text = item
            settings.accelerationMeasurement(which)
        }
        mb.show()
    }

    private fun calibrate() {
        // The sensor's current inverted offsets become the stored calibration; they are saved on
        // Back together with the other g-meter settings.
        gMeterSettings.calibration(gMeterSensor!!.invertedOffsets)
        returnIntent.putExtra(CALIBRATE_KEY, true)
        snackbar(R.string.acceleration_sensor_calibrated, null, null)
    }

    private fun resetInstruments() {
        returnIntent.putExtra(RESET_KEY, true)
        // Index 0 in each pressure list is the "Index" entry, so the labels will show "Index"
        // after initInstrumentsView below.
        moduleSettings.commonRailPressure(0)
                .turboPressure(0)
                .intakePressure(0)
                .enableAllChannels()
        // Resets the stored instrument settings, which showSettings then reads back into the
        // fields.
        dataBinder.settingsManager.resetInstrumentSettings()
        showSettings()
        // Must follow showSettings, which replaces gMeterSettings with a newly read object;
        // zeroing it earlier would change an object that is thrown away.
        gMeterSettings.calibration(floatArrayOf(0f, 0f, 0f))
        // Zeroes the running sensor too, if there is one, so readings match the cleared
        // calibration.
        gMeterSensor?.setOffsets(0f, 0f, 0f)

        initInstrumentsView()

        snackbar(R.string.instruments_were_reset, null, null)
    }

    private fun initInstrumentsView() {
        bind {
            // The stored pressure values are list positions, so they index the same arrays the
            // dialogs show.
            textCommonRail.text = commonRailItems()[moduleSettings.commonRailPressure()]
            textTurbo.text = turboItems()[moduleSettings.turboPressure()]
            textIntake.text = intakeItems()[moduleSettings.intakePressure()]

            for (i in channelToViewMap.indices) {
                // the injection switch applies when any injection channel is available
                if (channelToViewMap[i] == 102 && InputChannel.injection.any { channel ->
                            moduleSettings.isChannelAvailable(channel)
                        }
                ) {
                    switches[i].isChecked = moduleSettings.isChannelEnabled(channelToViewMap[i])
                } else {
                    // Any other channel, or 102 with no injection channel available, gets its row
                    // hidden when the module lacks it.
                    if (moduleSettings.isChannelAvailable(channelToViewMap[i])) {
                        switches[i].isChecked = moduleSettings.isChannelEnabled(channelToViewMap[i])
                    } else {
                        containers[i].visibility = View.GONE
                    }
                }
            }

            // Same warning rule as switchChanged: more than three available and enabled channels
            // shows the warning.
            var enabledCount = 0
            channelToViewMap.forEach { channel ->
                if (moduleSettings.isChannelEnabled(channel) && moduleSettings.isChannelAvailable(channel)) {
                    enabledCount++
                }
            }
            if (enabledCount > 3) {
                textChannelWarning.visibility = View.VISIBLE
            } else {
                textChannelWarning.visibility = View.GONE
            }
        }
    }

    /**
     * Leaving either numeric field parses and stores all three fields, and bad entries are reset
     * to their defaults in view.
     */
    private fun etLinearSmoothingFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            handleSomethingEdited()
        }
    }

    /**
     * Headless fragment that holds the injected helpers, which the activity reaches as dataBinder.
     */
    class DataBinder : HeadlessFragment() {
        @Inject
        lateinit var bluetoothManager: BluetoothHelper
        @Inject
        lateinit var settingsManager: SettingsManager
        @Inject
        lateinit var sensorManager: SensorManager

        /**
         * Asked for a processor on each onResume while an accelerometer is present.
         */
        @Inject
        lateinit var gMeterSensorProvider: Provider<GMeterSensorProcessor>

        override fun onCreated(component: AppComponent) {
            // Fills the @Inject fields above from the app component.
            component.inject(this)
        }
    }

    companion object {
        /**
         * Boolean extras, set to true, in the intent returned on Back after a calibration or a
         * reset.
         */
        const val CALIBRATE_KEY = "cal"
        const val RESET_KEY = "rst"
    }
}
