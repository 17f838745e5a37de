/*
 * Dagger factory that produces a RealmConfiguration by handing the Context from its provider to
 * DatabaseProvider.createConfiguration. The Context is fetched on every get(), and nothing is
 * cached here, so each call asks the module for a new configuration.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.realm.RealmConfiguration;
import javax.inject.Provider;

/**
 * RealmModule is DatabaseProvider: the Realm configuration.
 */
public final class RealmModule_ProvideRealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final DatabaseProvider module;
  private final Provider<Context> contextProvider;

  public RealmModule_ProvideRealmConfigurationFactory(DatabaseProvider module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RealmConfiguration get() {
    return provideRealmConfiguration(module, contextProvider.get());
  }

  public static RealmModule_ProvideRealmConfigurationFactory create(DatabaseProvider module, Provider<Context> contextProvider) {
    return new RealmModule_ProvideRealmConfigurationFactory(module, contextProvider);
  }

  public static RealmConfiguration provideRealmConfiguration(DatabaseProvider module, Context context) {
    // checkNotNullFromProvides throws NullPointerException if createConfiguration returns null, so
    // callers never receive null from here.
    return Preconditions.checkNotNullFromProvides(module.createConfiguration(context));
  }
}
