/*
 * Dagger factory for AutoUnlockStore: each get() reads SharedPreferences from its provider and
 * builds a new store, so keeping a single store is left to the component. newInstance builds one
 * from preferences already at hand.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoUnlockStore_Factory implements Factory<AutoUnlockStore> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AutoUnlockStore_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AutoUnlockStore get() {
    return newInstance(preferencesProvider.get());
  }

  public static AutoUnlockStore_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new AutoUnlockStore_Factory(preferencesProvider);
  }

  public static AutoUnlockStore newInstance(SharedPreferences preferences) {
    return new AutoUnlockStore(preferences);
  }
}
