/*
 * Builds a PowerControlViewModelFactory for Dagger. create() keeps the four providers, and each
 * get() resolves every one of them in constructor order and passes the values to newInstance(),
 * which only calls the constructor. No result is cached, so each get() returns a distinct factory,
 * though the dependencies it holds may be shared if their providers return the same instance.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the factory of the power-control view model.
 */
public final class PowerControlViewModelFactory_Factory implements Factory<PowerControlViewModelFactory> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<DteModuleRepository> moduleManagerProvider;
  /**
   * Supplies the SharedPreferences that the factory passes unchanged into each ConnectionViewModel
   * it creates.
   */
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public PowerControlViewModelFactory_Factory(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SharedPreferences> preferencesProvider, Provider<SettingsManager> settingsManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public PowerControlViewModelFactory get() {
    // All four providers are queried here, even though the ConnectionViewModel itself is only
    // built later, in create().
    return newInstance(bluetoothManagerProvider.get(), moduleManagerProvider.get(), preferencesProvider.get(), settingsManagerProvider.get());
  }

  public static PowerControlViewModelFactory_Factory create(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SharedPreferences> preferencesProvider, Provider<SettingsManager> settingsManagerProvider) {
    return new PowerControlViewModelFactory_Factory(bluetoothManagerProvider, moduleManagerProvider, preferencesProvider, settingsManagerProvider);
  }

  public static PowerControlViewModelFactory newInstance(BluetoothHelper bluetoothManager, DteModuleRepository moduleManager, SharedPreferences preferences, SettingsManager settingsManager) {
    return new PowerControlViewModelFactory(bluetoothManager, moduleManager, preferences, settingsManager);
  }
}
