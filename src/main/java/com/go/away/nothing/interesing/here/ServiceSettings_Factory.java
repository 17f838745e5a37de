package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * ServiceSettings is BleScanner, the scanner the Bluetooth service is given as a provider.
 */
public final class ServiceSettings_Factory implements Factory<BleScanner> {
  private final Provider<Context> contextProvider;

  public ServiceSettings_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BleScanner get() {
    return newInstance(contextProvider.get());
  }

  public static ServiceSettings_Factory create(Provider<Context> contextProvider) {
    return new ServiceSettings_Factory(contextProvider);
  }

  public static BleScanner newInstance(Context context) {
    return new BleScanner(context);
  }
}
