/*
 * Dagger factory that asks DatabaseProvider.openRealm for a Realm built from the configuration its
 * provider supplies.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import javax.inject.Provider;

/**
 * RealmModule is DatabaseProvider: opens a Realm on every get(); the caller closes it.
 */
public final class RealmModule_ProvideRealmFactory implements Factory<Realm> {
  private final DatabaseProvider module;
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public RealmModule_ProvideRealmFactory(DatabaseProvider module, Provider<RealmConfiguration> realmConfigurationProvider) {
    this.module = module;
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public Realm get() {
    // The configuration provider is queried again on every call, before the Realm is opened.
    return provideRealm(module, realmConfigurationProvider.get());
  }

  /**
   * Keeps both arguments without calling either of them; the work starts at get().
   */
  public static RealmModule_ProvideRealmFactory create(DatabaseProvider module, Provider<RealmConfiguration> realmConfigurationProvider) {
    return new RealmModule_ProvideRealmFactory(module, realmConfigurationProvider);
  }

  public static Realm provideRealm(DatabaseProvider module, RealmConfiguration realmConfiguration) {
    // A null from openRealm becomes a NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.openRealm(realmConfiguration));
  }
}
