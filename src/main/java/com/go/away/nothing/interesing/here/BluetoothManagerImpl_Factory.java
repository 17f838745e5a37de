package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import io.realm.Realm;
import javax.inject.Provider;

/**
 * BluetoothManagerImpl is BluetoothHelper; the component keeps one.
 */
public final class BluetoothManagerImpl_Factory implements Factory<BluetoothHelper> {
  private final Provider<DteModuleRepository> moduleManagerProvider;
  private final Provider<SettingsManager> settingsManagerProvider;
  private final Provider<Realm> realmProvider;

  public BluetoothManagerImpl_Factory(Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider<Realm> realmProvider) {
    this.moduleManagerProvider = moduleManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.realmProvider = realmProvider;
  }

  @Override
  public BluetoothHelper get() {
    return newInstance(moduleManagerProvider.get(), settingsManagerProvider.get(), realmProvider);
  }

  public static BluetoothManagerImpl_Factory create(Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider<Realm> realmProvider) {
    return new BluetoothManagerImpl_Factory(moduleManagerProvider, settingsManagerProvider, realmProvider);
  }

  public static BluetoothHelper newInstance(DteModuleRepository moduleManager, SettingsManager settingsManager, Provider<Realm> realm) {
    return new BluetoothHelper(moduleManager, settingsManager, realm);
  }
}
