package com.ixvero.powercontrol.activity.tabs.settings;

import com.go.away.nothing.interesing.here.Marker;
import com.go.away.nothing.interesing.here.RealmProvider;

public final class SoftwareUpdateActivity_MembersInjector implements Marker {
  private final RealmProvider factoryProvider;

  public SoftwareUpdateActivity_MembersInjector(RealmProvider factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static Marker create(RealmProvider factoryProvider) {
    return new SoftwareUpdateActivity_MembersInjector(factoryProvider);
  }

  public void injectMembers(Object instance) {
    // Any other type fails here with ClassCastException.
    injectMembers((SoftwareUpdateActivity) instance);
  }

  public void injectMembers(SoftwareUpdateActivity instance) {
    // The provider itself is assigned, not a value from get(), so the activity holds the
    // RealmProvider and resolves nothing here.
    injectFactory(instance, factoryProvider);
  }

  public static void injectFactory(SoftwareUpdateActivity instance,
      RealmProvider factory) {
    instance.factory = factory;
  }
}
