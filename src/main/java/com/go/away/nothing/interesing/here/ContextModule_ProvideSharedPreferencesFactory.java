/*
 * Dagger factory for SharedPreferences: each get() resolves a Context and returns
 * ContextModule.getDefaultPreferences(context). This factory and ProvideSecurePreferencesFactory
 * both produce the SharedPreferences type. Which one a consumer receives is decided where they are
 * bound, not here. A null result throws NullPointerException via checkNotNullFromProvides.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The default preferences.
 */
public final class ContextModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static ContextModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider) {
    return new ContextModule_ProvideSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.getDefaultPreferences(context));
  }
}
