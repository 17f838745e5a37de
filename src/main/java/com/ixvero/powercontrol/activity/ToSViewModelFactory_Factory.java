package com.ixvero.powercontrol.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.go.away.nothing.interesing.here.h50;
import com.go.away.nothing.interesing.here.s21;

/**
 * Each get() builds a new ToSViewModelFactory; nothing is cached between calls.
 */
public final class ToSViewModelFactory_Factory implements h50<ToSViewModelFactory> {
  private final s21<SharedPreferences> preferencesProvider;
  private final s21<Context> contextProvider;

  public ToSViewModelFactory_Factory(
      s21<SharedPreferences> preferencesProvider,
      s21<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static ToSViewModelFactory_Factory create(
      s21<SharedPreferences> preferencesProvider,
      s21<Context> contextProvider) {
    return new ToSViewModelFactory_Factory(preferencesProvider, contextProvider);
  }

  /**
   * Builds the factory straight from values the caller already holds, with SharedPreferences first
   * and Context second.
   */
  public static ToSViewModelFactory newInstance(SharedPreferences preferences, Context context) {
    return new ToSViewModelFactory(preferences, context);
  }

  @Override
  public ToSViewModelFactory get() {
    // Both holders are resolved on every call.
    return newInstance(preferencesProvider.get(), contextProvider.get());
  }
}
