/*
 * Builds a ToSViewModelFactory from a SharedPreferences and a Context. Each comes from its own
 * Provider only when get() runs, so every get() call constructs a new instance and nothing is
 * resolved by create or the constructor.
 */
package com.ixvero.powercontrol.activity;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ToSViewModelFactory_Factory implements Factory<ToSViewModelFactory> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Context> contextProvider;

  public ToSViewModelFactory_Factory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static ToSViewModelFactory_Factory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<Context> contextProvider) {
    return new ToSViewModelFactory_Factory(preferencesProvider, contextProvider);
  }

  /**
   * Skips the Providers entirely, so callers already holding both values can build the factory
   * directly; get() goes through here as well.
   */
  public static ToSViewModelFactory newInstance(SharedPreferences preferences, Context context) {
    return new ToSViewModelFactory(preferences, context);
  }

  @Override
  public ToSViewModelFactory get() {
    return newInstance(preferencesProvider.get(), contextProvider.get());
  }
}
