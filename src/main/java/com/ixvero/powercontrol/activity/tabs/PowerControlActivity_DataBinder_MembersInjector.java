/*
 * Fills four dependencies into the power-control data binder: a BluetoothManager, a ModuleManager,
 * SharedPreferences and a SettingsManager. Dagger calls injectMembers() with an existing binder.
 * That method asks each provider for one value in a fixed order and passes it to the matching
 * static setter. The setters write package-visible fields directly, so code that builds a binder
 * by hand can call them one at a time.
 */
package com.ixvero.powercontrol.activity.tabs;

import android.content.SharedPreferences;

import com.ixvero.powercontrol.internal.bluetooth.BluetoothManager;
import dagger.MembersInjector;
import com.go.away.nothing.interesing.here.ModuleManager;
import javax.inject.Provider;
import com.go.away.nothing.interesing.here.SettingsManager;

public final class PowerControlActivity_DataBinder_MembersInjector implements MembersInjector<PowerControlActivity.DataBinder> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<ModuleManager> moduleManagerProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<SettingsManager> settingsManagerProvider;

  /**
   * The providers are stored, not resolved, so nothing is fetched until injectMembers() runs, and
   * each call asks the providers again.
   */
  public PowerControlActivity_DataBinder_MembersInjector(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  public static MembersInjector<PowerControlActivity.DataBinder> create(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<ModuleManager> moduleManagerProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<SettingsManager> settingsManagerProvider) {
    return new PowerControlActivity_DataBinder_MembersInjector(bluetoothManagerProvider, moduleManagerProvider, preferencesProvider, settingsManagerProvider);
  }

  @Override
  public void injectMembers(PowerControlActivity.DataBinder instance) {
    // The order is Bluetooth, module, preferences, settings. If a provider throws, the fields set
    // before it stay set and the later fields keep their previous values.
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
    injectModuleManager(instance, moduleManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectSettingsManager(instance, settingsManagerProvider.get());
  }

  public static void injectBluetoothManager(PowerControlActivity.DataBinder instance,
      BluetoothManager bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectModuleManager(PowerControlActivity.DataBinder instance, ModuleManager moduleManager) {
    instance.moduleManager = moduleManager;
  }

  /**
   * Overwrites any earlier value; a null argument is stored as it is.
   */
  public static void injectPreferences(PowerControlActivity.DataBinder instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSettingsManager(PowerControlActivity.DataBinder instance, SettingsManager settingsManager) {
    instance.settingsManager = settingsManager;
  }
}
