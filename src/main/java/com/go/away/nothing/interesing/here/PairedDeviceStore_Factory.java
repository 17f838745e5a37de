package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * PairedDeviceStore is StartScreenPreference.
 */
public final class PairedDeviceStore_Factory implements Factory<StartScreenPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  public PairedDeviceStore_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StartScreenPreference get() {
    return newInstance(preferencesProvider.get());
  }

  public static PairedDeviceStore_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new PairedDeviceStore_Factory(preferencesProvider);
  }

  public static StartScreenPreference newInstance(SharedPreferences preferences) {
    return new StartScreenPreference(preferences);
  }
}
