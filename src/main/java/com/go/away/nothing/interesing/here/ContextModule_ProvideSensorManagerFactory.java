/*
 * Dagger factory for SensorManager: each get() resolves a Context and returns
 * ContextModule.getSensorManager(context). The static provideSensorManager is the same step
 * callable without an instance. A null result is turned into NullPointerException by
 * checkNotNullFromProvides, so injection fails immediately instead of handing out null.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import android.hardware.SensorManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The sensor service.
 */
public final class ContextModule_ProvideSensorManagerFactory implements Factory<SensorManager> {
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideSensorManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorManager get() {
    return provideSensorManager(contextProvider.get());
  }

  public static ContextModule_ProvideSensorManagerFactory create(Provider<Context> contextProvider) {
    return new ContextModule_ProvideSensorManagerFactory(contextProvider);
  }

  public static SensorManager provideSensorManager(Context context) {
    return Preconditions.checkNotNullFromProvides(ContextModule.getSensorManager(context));
  }
}
