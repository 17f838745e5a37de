/*
 * Builds a new SettingsManager on every get(). It passes the Realm provider through unresolved and
 * resolves SharedPreferences at that moment.
 */
package com.go.away.nothing.interesing.here;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import io.realm.Realm;
import javax.inject.Provider;

public final class SettingsManager_Factory implements Factory<SettingsManager> {
  private final Provider<Realm> realmProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public SettingsManager_Factory(Provider<Realm> realmProvider, Provider<SharedPreferences> preferencesProvider) {
    this.realmProvider = realmProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingsManager get() {
    return newInstance(realmProvider, preferencesProvider.get());
  }

  public static SettingsManager_Factory create(Provider<Realm> realmProvider, Provider<SharedPreferences> preferencesProvider) {
    return new SettingsManager_Factory(realmProvider, preferencesProvider);
  }

  /**
   * The static path used by get(); a caller that already holds the preferences can build a manager
   * with it directly.
   */
  public static SettingsManager newInstance(Provider<Realm> realm, SharedPreferences preferences) {
    return new SettingsManager(realm, preferences);
  }
}
