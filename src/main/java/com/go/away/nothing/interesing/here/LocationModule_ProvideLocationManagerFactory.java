/*
 * Supplies a LocationProvider by calling the module's provideLocationManager each time get runs,
 * so every get returns a fresh provider over the module's context.
 */
package com.go.away.nothing.interesing.here;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The location provider over the context the module was built with.
 */
public final class LocationModule_ProvideLocationManagerFactory implements Factory<LocationProvider> {
  private final LocationModule module;

  public LocationModule_ProvideLocationManagerFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public LocationProvider get() {
    return provideLocationManager(module);
  }

  public static LocationModule_ProvideLocationManagerFactory create(LocationModule module) {
    return new LocationModule_ProvideLocationManagerFactory(module);
  }

  public static LocationProvider provideLocationManager(LocationModule module) {
    // checkNotNullFromProvides throws NullPointerException if the module returned null, instead of
    // handing null to the caller.
    return Preconditions.checkNotNullFromProvides(module.provideLocationManager());
  }
}
