package com.ixvero.powercontrol.activity;

import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

/**
 * Sets the factory field of a SplashScreenActivity from a single s21 holder.
 */
public final class SplashScreenActivity_MembersInjector implements kn0<SplashScreenActivity> {
  private final s21<SplashScreenViewModelFactory> factoryProvider;

  public SplashScreenActivity_MembersInjector(
      s21<SplashScreenViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static kn0<SplashScreenActivity> create(
      s21<SplashScreenViewModelFactory> factoryProvider) {
    return new SplashScreenActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // Passes the s21 itself, not its get() result, so no SplashScreenViewModelFactory is
    // constructed during injection.
    injectFactory(instance, factoryProvider);
  }

  public static void injectFactory(
      SplashScreenActivity instance,
      s21<SplashScreenViewModelFactory> factory) {
    instance.factory = factory;
  }
}
