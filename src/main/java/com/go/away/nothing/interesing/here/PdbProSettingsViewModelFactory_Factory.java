/*
 * Builds a PdbProSettingsViewModelFactory for Dagger. create() keeps the three providers, and each
 * get() resolves all of them and passes the results to newInstance(), which only calls the
 * constructor. Nothing is cached here, so whether two factories share a BluetoothHelper or store
 * depends on how those providers are scoped.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the factory of the Pedalbox Pro settings view model.
 */
public final class PdbProSettingsViewModelFactory_Factory implements Factory<PdbProSettingsViewModelFactory> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<DteModuleRepository> moduleManagerProvider;
  /**
   * Supplies the AutoUnlockStore, which newInstance() passes on as the third constructor argument,
   * named autoUnlockStore in the factory.
   */
  private final Provider<AutoUnlockStore> moduleSettingsStoreProvider;

  public PdbProSettingsViewModelFactory_Factory(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<AutoUnlockStore> moduleSettingsStoreProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.moduleManagerProvider = moduleManagerProvider;
    this.moduleSettingsStoreProvider = moduleSettingsStoreProvider;
  }

  @Override
  public PdbProSettingsViewModelFactory get() {
    return newInstance(bluetoothManagerProvider.get(), moduleManagerProvider.get(), moduleSettingsStoreProvider.get());
  }

  public static PdbProSettingsViewModelFactory_Factory create(Provider<BluetoothHelper> bluetoothManagerProvider, Provider<DteModuleRepository> moduleManagerProvider, Provider<AutoUnlockStore> moduleSettingsStoreProvider) {
    return new PdbProSettingsViewModelFactory_Factory(bluetoothManagerProvider, moduleManagerProvider, moduleSettingsStoreProvider);
  }

  public static PdbProSettingsViewModelFactory newInstance(BluetoothHelper bluetoothManager, DteModuleRepository moduleManager, AutoUnlockStore moduleSettingsStore) {
    return new PdbProSettingsViewModelFactory(bluetoothManager, moduleManager, moduleSettingsStore);
  }
}
