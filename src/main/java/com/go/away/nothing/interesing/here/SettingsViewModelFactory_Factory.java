/*
 * Supplies a SettingsViewModelFactory. get() resolves all five providers in field order and passes
 * the values to newInstance, so each call yields a new factory built from whatever instances the
 * providers return at that moment. The static create and newInstance let callers build the
 * provider wrapper or the factory directly, and this class holds no state beyond its providers.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsViewModelFactory_Factory implements Factory<SettingsViewModelFactory> {
  private final Provider<AccountRepository> accountManagerProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  /**
   * Feeds the startupScreenResolver parameter of the factory; arguments are matched by position,
   * not by name.
   */
  private final Provider<StartScreenPreference> startScreenPreferenceProvider;
  private final Provider<DteModuleRepository> moduleManagerProvider;
  private final Provider<SettingsManager> settingsManagerProvider;

  public SettingsViewModelFactory_Factory(Provider<AccountRepository> accountManagerProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<StartScreenPreference> startScreenPreferenceProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.startScreenPreferenceProvider = startScreenPreferenceProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public SettingsViewModelFactory get() {
    // If any provider throws, the build stops before the factory is created.
    return newInstance(accountManagerProvider.get(), bluetoothManagerProvider.get(), startScreenPreferenceProvider.get(), moduleManagerProvider.get(), settingsManagerProvider.get());
  }

  /**
   * Stores the providers only; none of them is called until get().
   */
  public static SettingsViewModelFactory_Factory create(Provider<AccountRepository> accountManagerProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<StartScreenPreference> startScreenPreferenceProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider) {
    return new SettingsViewModelFactory_Factory(accountManagerProvider, bluetoothManagerProvider, startScreenPreferenceProvider, moduleManagerProvider, settingsManagerProvider);
  }

  public static SettingsViewModelFactory newInstance(AccountRepository accountManager, BluetoothHelper bluetoothManager, StartScreenPreference startScreenPreference, DteModuleRepository moduleManager, SettingsManager settingsManager) {
    return new SettingsViewModelFactory(accountManager, bluetoothManager, startScreenPreference, moduleManager, settingsManager);
  }
}
