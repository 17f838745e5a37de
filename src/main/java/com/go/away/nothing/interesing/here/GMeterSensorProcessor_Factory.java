/*
 * Dagger factory that builds a GMeterSensorProcessor from an injected SensorManager. get()
 * resolves the provider on each call. create wraps a provider, and newInstance constructs directly
 * from a given manager.
 */
package com.go.away.nothing.interesing.here;

import android.hardware.SensorManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A new GMeterSensorProcessor on every get().
 */
public final class GMeterSensorProcessor_Factory implements Factory<GMeterSensorProcessor> {
  private final Provider<SensorManager> sensorManagerProvider;

  public GMeterSensorProcessor_Factory(Provider<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public GMeterSensorProcessor get() {
    // The provider is queried on every call, so whether processors share one SensorManager depends
    // on how that provider is scoped.
    return newInstance(sensorManagerProvider.get());
  }

  public static GMeterSensorProcessor_Factory create(Provider<SensorManager> sensorManagerProvider) {
    return new GMeterSensorProcessor_Factory(sensorManagerProvider);
  }

  public static GMeterSensorProcessor newInstance(SensorManager sensorManager) {
    return new GMeterSensorProcessor(sensorManager);
  }
}
