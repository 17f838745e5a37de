/*
 * Dagger factory for BluetoothHelper: get() resolves the repository and the settings manager at
 * once but passes the Realm provider itself, so the helper obtains a Realm each time it calls
 * get() rather than holding one fixed when it is built.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import io.realm.Realm;
import javax.inject.Provider;

/**
 * The component keeps one BluetoothHelper.
 */
public final class BluetoothHelper_Factory implements Factory<BluetoothHelper> {
  private final Provider<DteModuleRepository> moduleManagerProvider;
  private final Provider<SettingsManager> settingsManagerProvider;
  private final Provider<Realm> realmProvider;

  public BluetoothHelper_Factory(Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider<Realm> realmProvider) {
    this.moduleManagerProvider = moduleManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
    this.realmProvider = realmProvider;
  }

  @Override
  public BluetoothHelper get() {
    return newInstance(moduleManagerProvider.get(), settingsManagerProvider.get(), realmProvider);
  }

  public static BluetoothHelper_Factory create(Provider<DteModuleRepository> moduleManagerProvider, Provider<SettingsManager> settingsManagerProvider, Provider<Realm> realmProvider) {
    return new BluetoothHelper_Factory(moduleManagerProvider, settingsManagerProvider, realmProvider);
  }

  /**
   * newInstance keeps the constructor's order: repository, settings manager, then the Realm
   * provider.
   */
  public static BluetoothHelper newInstance(DteModuleRepository moduleManager, SettingsManager settingsManager, Provider<Realm> realm) {
    return new BluetoothHelper(moduleManager, settingsManager, realm);
  }
}
