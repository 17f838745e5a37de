package com.ixvero.powercontrol.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the factory field of a SplashScreenActivity from a single Provider holder.
 */
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashScreenViewModelFactory> factoryProvider;

  public SplashScreenActivity_MembersInjector(
      Provider<SplashScreenViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<SplashScreenViewModelFactory> factoryProvider) {
    return new SplashScreenActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // Passes the Provider itself, not its get() result, so no SplashScreenViewModelFactory is
    // constructed during injection.
    injectFactory(instance, factoryProvider);
  }

  public static void injectFactory(
      SplashScreenActivity instance,
      Provider<SplashScreenViewModelFactory> factory) {
    instance.factory = factory;
  }
}
