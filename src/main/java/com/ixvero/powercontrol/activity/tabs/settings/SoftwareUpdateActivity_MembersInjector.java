package com.ixvero.powercontrol.activity.tabs.settings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SoftwareUpdateActivity_MembersInjector implements MembersInjector {
  private final Provider factoryProvider;

  public SoftwareUpdateActivity_MembersInjector(Provider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector create(Provider factoryProvider) {
    return new SoftwareUpdateActivity_MembersInjector(factoryProvider);
  }

  public void injectMembers(Object instance) {
    // Any other type fails here with ClassCastException.
    injectMembers((SoftwareUpdateActivity) instance);
  }

  public void injectMembers(SoftwareUpdateActivity instance) {
    // The provider itself is assigned, not a value from get(), so the activity holds the
    // Provider and resolves nothing here.
    injectFactory(instance, factoryProvider);
  }

  public static void injectFactory(SoftwareUpdateActivity instance,
      Provider factory) {
    instance.factory = factory;
  }
}
