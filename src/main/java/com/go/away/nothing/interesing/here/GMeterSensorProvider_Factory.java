package com.go.away.nothing.interesing.here;

import android.hardware.SensorManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * GMeterSensorProvider is GMeterSensorProcessor; a new one on every get().
 */
public final class GMeterSensorProvider_Factory implements Factory<GMeterSensorProcessor> {
  private final Provider<SensorManager> sensorManagerProvider;

  public GMeterSensorProvider_Factory(Provider<SensorManager> sensorManagerProvider) {
    this.sensorManagerProvider = sensorManagerProvider;
  }

  @Override
  public GMeterSensorProcessor get() {
    return newInstance(sensorManagerProvider.get());
  }

  public static GMeterSensorProvider_Factory create(Provider<SensorManager> sensorManagerProvider) {
    return new GMeterSensorProvider_Factory(sensorManagerProvider);
  }

  public static GMeterSensorProcessor newInstance(SensorManager sensorManager) {
    return new GMeterSensorProcessor(sensorManager);
  }
}
