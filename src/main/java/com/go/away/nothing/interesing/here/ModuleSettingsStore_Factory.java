package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * ModuleSettingsStore is AutoUnlockStore.
 */
public final class ModuleSettingsStore_Factory implements Factory<AutoUnlockStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public ModuleSettingsStore_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AutoUnlockStore get() {
    return newInstance(preferencesProvider.get());
  }

  public static ModuleSettingsStore_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new ModuleSettingsStore_Factory(preferencesProvider);
  }

  public static AutoUnlockStore newInstance(SharedPreferences preferences) {
    return new AutoUnlockStore(preferences);
  }
}
