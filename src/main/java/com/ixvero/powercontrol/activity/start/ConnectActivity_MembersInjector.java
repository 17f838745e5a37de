/*
 * Gives a ConnectActivity the Provider of its ViewModelProvider.Factory rather than a resolved
 * factory, so no factory is obtained during injection. The activity decides when to call get() on
 * the holder it receives.
 */
package com.ixvero.powercontrol.activity.start;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConnectActivity_MembersInjector implements MembersInjector<ConnectActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ConnectActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ConnectActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ConnectActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ConnectActivity instance) {
    // Every injected activity gets this same Provider instance; whether its get() returns a shared
    // or a fresh factory depends on that Provider, not on this injector.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The field must be typed as Provider to accept this assignment.
   */
  public static void injectFactory(ConnectActivity instance,
      Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
