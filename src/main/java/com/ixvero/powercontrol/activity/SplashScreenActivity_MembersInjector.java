package com.ixvero.powercontrol.activity;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the factory field of a SplashScreenActivity from a single Provider holder.
 */
public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public SplashScreenActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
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
      Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
