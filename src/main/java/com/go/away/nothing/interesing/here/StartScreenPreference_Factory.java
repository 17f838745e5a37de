/*
 * Builds StartScreenPreference objects for the dependency graph: get() pulls a SharedPreferences
 * from the held provider and passes it to newInstance, so each object gets whatever preferences
 * the provider returns at that moment.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A new StartScreenPreference on every get().
 */
public final class StartScreenPreference_Factory implements Factory<StartScreenPreference> {
  private final Provider<SharedPreferences> preferencesProvider;

  public StartScreenPreference_Factory(Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StartScreenPreference get() {
    return newInstance(preferencesProvider.get());
  }

  public static StartScreenPreference_Factory create(Provider<SharedPreferences> preferencesProvider) {
    return new StartScreenPreference_Factory(preferencesProvider);
  }

  /**
   * Static, so a caller that already holds a SharedPreferences can build the object without any
   * provider.
   */
  public static StartScreenPreference newInstance(SharedPreferences preferences) {
    return new StartScreenPreference(preferences);
  }
}
