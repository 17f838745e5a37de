/*
 * Exposes shared objects of the app and fills in the dependencies of its activities, fragments,
 * services and nested DataBinder helpers. ComponentFactory.create builds a component from a
 * context through the DaggerAppComponent builder, configured with a context module and a location
 * module. Callers then read bottomBarManager or sharedPreferences from that component, or pass an
 * object to the inject overload for its type so its injectable members get set. Objects read from
 * or injected by one component are only tied together within that component, so the app should
 * keep using the same instance.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.content.SharedPreferences
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.BaseActivityVM
import com.ixvero.powercontrol.PowerControlApplication
import com.ixvero.powercontrol.SyncService
import com.ixvero.powercontrol.activity.SplashScreenActivity
import com.ixvero.powercontrol.activity.ToSActivity
import com.ixvero.powercontrol.activity.start.ConnectActivity
import com.ixvero.powercontrol.activity.start.ForgotPasswordActivity
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.ixvero.powercontrol.activity.start.RegisterActivity
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import com.ixvero.powercontrol.activity.tabs.InstrumentsActivity
import com.ixvero.powercontrol.activity.tabs.PowerControlActivity
import com.ixvero.powercontrol.activity.tabs.SettingsActivity
import com.ixvero.powercontrol.activity.tabs.debug.LiveInstrumentTestActivity
import com.ixvero.powercontrol.activity.tabs.debug.LiveStreamTestActivity
import com.ixvero.powercontrol.activity.tabs.instruments.SpeedMeterActivity
import com.ixvero.powercontrol.activity.tabs.settings.AccountActivity
import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.InfoActivity
import com.ixvero.powercontrol.activity.tabs.settings.InstrumentSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.LicensesActivity
import com.ixvero.powercontrol.activity.tabs.settings.PedalboxProSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity
import com.ixvero.powercontrol.activity.tabs.settings.VehicleActivity
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeAccountActivity
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangeEmailActivity
import com.ixvero.powercontrol.activity.tabs.settings.account.ChangePasswordActivity
import com.ixvero.powercontrol.activity.toolbar.bottombar.BottomBarManager
import com.ixvero.powercontrol.fragment.start.ConnectFragment
import com.ixvero.powercontrol.fragment.start.PairingFragment
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.internal.bluetooth.BluetoothNotificationSender
import com.ixvero.powercontrol.internal.update.DelayedUploadJob
import com.ixvero.powercontrol.internal.update.ScriptUpdateService

interface AppComponent {

	/**
	 * Read directly from the component, so code without injected fields can still reach these
	 * objects.
	 */
	val bottomBarManager: BottomBarManager

	val sharedPreferences: SharedPreferences

	object ComponentFactory {

		/**
		 * Each call builds a new component from one context, used for both the context and the
		 * location module. Objects scoped to a component are not shared with components from
		 * other calls.
		 */
		fun create(context: Context): AppComponent {
			// Both modules are created from the same context, so anything either module derives
			// from a context sees that one object.
			return DaggerAppComponent.builder()
				.contextModule(ContextModule.create(context))
				.locationModule(LocationModule.create(context))
				.build()
		}
	}

	/**
	 * Each overload sets the injectable members declared for its target type. The target must call
	 * it before it first uses those members, for example early in its creation. Dagger chooses the
	 * overload by the declared type at the call site. A subclass passed as its supertype gets only
	 * the supertype's members.
	 */
	fun inject(target: ConnectActivity)
	fun inject(target: PairingActivity)
	fun inject(target: PowerControlActivity)
	fun inject(target: LoginActivity)
	fun inject(target: SoftwareUpdateActivity)
	fun inject(target: BluetoothNotificationSender)
	/**
	 * Nested DataBinder classes are injected separately from their enclosing activities, so each
	 * binder needs its own call.
	 */
	fun inject(target: LiveStreamTestActivity.DataBinder)
	fun inject(target: KillService)
	fun inject(target: AutoUnlockService)
	fun inject(target: InstrumentSettingsActivity.DataBinder)
	fun inject(target: RegisterActivity.DataBinder)
	fun inject(target: BluetoothSettingsActivity)
	fun inject(target: SettingsActivity)
	fun inject(target: ScriptUpdateService)
	fun inject(target: PedalboxProSettingsActivity)
	fun inject(target: SyncService)
	fun inject(target: LiveInstrumentTestActivity.DataBinder)
	fun inject(target: InstrumentsActivity.DataBinder)
	fun inject(target: VehicleActivity.DataBinder)
	fun inject(target: ConnectFragment)
	fun inject(target: SpeedMeterActivity.DataBinder)
	fun inject(target: ForgotPasswordActivity.DataBinder)
	fun inject(target: ChangeAccountActivity.DataBinder)
	fun inject(target: LicensesActivity.DataBinder)
	fun inject(target: ChangePasswordActivity.DataBinder)
	fun inject(target: BluetoothLeService)
	fun inject(target: ToSActivity)
	fun inject(target: SplashScreenActivity)
	/**
	 * The application object has its own overload, so it can be injected like any other target
	 * once a component exists.
	 */
	fun inject(target: PowerControlApplication)
	fun inject(target: ExpertTuningSettingsActivity)
	fun inject(target: InfoActivity.DataBinder)
	fun inject(target: PairingFragment)
	fun inject(target: DelayedUploadJob)
	fun inject(target: BaseActivityVM.BluetoothServiceStarter)
	fun inject(target: AccountActivity.DataBinder)
	fun inject(target: ChangeEmailActivity.DataBinder)
}
