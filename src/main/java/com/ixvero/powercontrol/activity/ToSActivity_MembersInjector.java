/*
 * Fills the factory field of a ToSActivity with a ToSViewModelFactory. Unlike the injectors that
 * hand over the holder, injectMembers calls get(), so each injection asks the stored Provider for
 * a value at that moment.
 */
package com.ixvero.powercontrol.activity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ToSActivity_MembersInjector implements MembersInjector<ToSActivity> {
  private final Provider<ToSViewModelFactory> factoryProvider;

  public ToSActivity_MembersInjector(Provider<ToSViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ToSActivity> create(Provider<ToSViewModelFactory> factoryProvider) {
    return new ToSActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ToSActivity instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ToSActivity instance, ToSViewModelFactory factory) {
    instance.factory = factory;
  }
}
