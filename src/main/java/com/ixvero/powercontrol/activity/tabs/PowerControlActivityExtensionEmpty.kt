/*
 * Keeps a program on/off switch and three program radio buttons in step with the stored module,
 * the connection state and reported program changes. onRetain first fills the views from the
 * module for the saved module id. It then adds three subscriptions to the caller's
 * CompositeSubscription: one keeps updateReceiver registered, one reacts to every connection
 * status, and one looks up the device's module and warm-up values after each connected status.
 * User toggles flow through onProgramSelected and onProgramOnOff to activity.setProgram, while
 * onProgramSet mirrors a reported pair back into the views.
 */
package com.ixvero.powercontrol.activity.tabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.RadioGroup

import androidx.appcompat.widget.SwitchCompat

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.h
import com.ixvero.powercontrol.internal.bluetooth.k
import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.go.away.nothing.interesing.here.ho

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class PowerControlActivityExtensionEmpty @JvmOverloads constructor(
		activity: PowerControlActivity, allowUpdates: Boolean = true
) : PowerControlActivityExtensionBase(activity, allowUpdates) {

	companion object {
		const val layout = R.layout.activity_power_control
	}

	/**
	 * False keeps the last radio checked when the program is reported off; onProgramSet reads
	 * this.
	 */
	override val shouldUncheckOnProgramOff: Boolean
		get() = false

	override fun onRetain(subscription: CompositeSubscription) {
		activity.let {
			val settings = it.dataBinder.settingsManager.b()

			it.dataBinder.moduleManager.a(settings.moduleId())?.let { module ->
				ho.a("module from db: $module")
				it.radioButtons[module.program].isChecked = true
				it.findViewById<SwitchCompat>(h.switchPowerControlActive).isChecked = module.hasProgram()
				// Hides buttons past the module's count, e.g. programCount 2 hides only index 2,
				// and 3 gives an empty range that hides none.
				for (i in module.programCount..2) {
					it.radioButtons[i].visibility = View.GONE
				}
			} ?: run {
				ho.a("Programs not shown! %s", settings)
			}

			// Unsubscribing the passed CompositeSubscription unregisters the receiver and stops
			// both status streams together.
			subscription.addAll(
					Observable.never<Any>()
							.doOnSubscribe {
								it.registerReceiver(updateReceiver, IntentFilter(ScriptUpdateService.j.a()))
							}
							.doOnUnsubscribe {
								it.unregisterReceiver(updateReceiver)
							}
							.subscribe(),
					it.dataBinder.bluetoothManager.p()
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe { connectionStatus ->
								val enabled = connectionStatus
								it.findViewById<FrameLayout>(h.noConnectionOverlay).visibility = if (enabled) View.GONE else View.VISIBLE
								val programActive = it.findViewById<SwitchCompat>(h.switchPowerControlActive)
								programActive.isEnabled = enabled
								// Radio buttons follow the connection only while the switch is on;
								// when it is off they keep the disabled state onProgramOnOff gave
								// them.
								if (programActive.isChecked) {
									for (i in it.radioButtons.indices) {
										it.radioButtons[i].isEnabled = enabled
									}
								}
							},
					it.dataBinder.bluetoothManager.p()
							.filter(ConnectionStatus::connected)
							.doOnNext { connected ->
								// Fetch the warm-up values once the module is connected
								subscription.add(
										it.dataBinder.bluetoothManager.p()
												.filter(ConnectionStatus::connected)
												.first()
												.flatMapSingle { connectionStatus ->
													k.a.f(
															it.dataBinder.bluetoothManager
													)
												}
												.observeOn(AndroidSchedulers.mainThread())
												.subscribe({
													// Each connected status adds another one-shot
													// request to the same CompositeSubscription, and its
													// result is applied on the main thread.
													pair -> it.setWarmUp(pair)
												}) { throwable ->
													ho.b(
															throwable, "getWarmup"
													)
												}
								)
							}
							.map { connectionStatus -> it.dataBinder.bluetoothManager.k() }
							.flatMapSingle { device -> it.dataBinder.moduleManager.a(device) }
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe({ module ->
								module?.let {module ->
									it.radioButtons[module.program].isChecked = true
									it.findViewById<SwitchCompat>(h.switchPowerControlActive).isChecked = module.hasProgram()
									// Buttons are enabled only for a module with a program;
									// otherwise their enabled state is left as it was.
									if (module.hasProgram()) {
										for (radioButton in it.radioButtons) {
											radioButton.isEnabled = true
										}
									}

									for (programCount in module.programCount..2) {
										it.radioButtons[programCount].visibility = View.GONE
									}
								}
							}) { throwable -> ho.b(throwable, "getModule") }
			)
		}
	}

	/**
	 * pair.first is the program index, and a negative value means off; e.g. (1, 5) clears the
	 * group, checks P1, turns the switch on and passes 5 to setAdjustmentUI, while (-1, 5) only
	 * turns the switch off.
	 */
	override val onProgramSet: (Pair<Byte, Byte>) -> Unit
		get() = { pair ->
			ho.a("setProgram %s", pair)
			if (pair.first >= 0) {
				(activity.findViewById(h.radioGroup) as RadioGroup).clearCheck()
				activity.radioButtons[pair.first.toInt()].isChecked = true
			} else if (shouldUncheckOnProgramOff) {
				(activity.findViewById(h.radioGroup) as RadioGroup).clearCheck()
			}

			activity.findViewById<SwitchCompat>(h.switchPowerControlActive).isChecked = pair.first >= 0
			setAdjustmentUI(pair.second.toInt())
		}

	/**
	 * Acts only while the switch is enabled: off sends program -1 and disables the radios, and on
	 * enables each radio and hands it to activity.onProgramSelected.
	 */
	fun onProgramOnOff(view: CompoundButton) {
		if (view.isEnabled) {
			if (!view.isChecked) {
				activity.setProgram(-1)
				for (radioButton in activity.radioButtons) {
					radioButton.isEnabled = false
				}
			} else {
				for (radioButton in activity.radioButtons) {
					radioButton.isEnabled = true
					activity.onProgramSelected(radioButton)
				}
			}
		}
	}

	/**
	 * Checked views map by id to the switch or to programs 0 to 2, and an unchecked radio is
	 * ignored; the switch is also handled when unchecked so that turning it off reaches
	 * onProgramOnOff.
	 */
	override fun onProgramSelected(view: CompoundButton) {
		if (view.isChecked) {
			when (view.id) {
				R.id.switchPowerControlActive -> onProgramOnOff(view)
				R.id.radioButtonP0 -> activity.setProgram(0)
				R.id.radioButtonP1 -> activity.setProgram(1)
				R.id.radioButtonP2 -> activity.setProgram(2)
			}
		} else if (view.id == R.id.switchPowerControlActive) {
			onProgramOnOff(view)
		}
	}

	override fun setAdjustmentUI(adjustment: Int) {

	}

	/**
	 * Repeats onRetain's seeding from the stored module on each matching broadcast, with no branch
	 * for a missing module.
	 */
	private val updateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			activity.let {
				val settings = it.dataBinder.settingsManager.b()

				it.dataBinder.moduleManager.a(settings.moduleId())?.let { module ->
					ho.a("module from db: $module")
					it.radioButtons[module.program].isChecked = true
					it.findViewById<SwitchCompat>(h.switchPowerControlActive).isChecked = module.hasProgram()
					for (i in module.programCount..2) {
						it.radioButtons[i].visibility = View.GONE
					}
				}
			}
		}
	}
}
