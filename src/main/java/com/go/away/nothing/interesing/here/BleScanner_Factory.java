/*
 * Dagger factory for BleScanner: get() pulls a Context and builds a new scanner each time, so code
 * holding this as a Provider gets a fresh scanner per get() unless the component scopes it.
 * newInstance builds one from a Context in hand.
 */
package com.go.away.nothing.interesing.here;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The scanner the Bluetooth service is given as a provider.
 */
public final class BleScanner_Factory implements Factory<BleScanner> {
  private final Provider<Context> contextProvider;

  public BleScanner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BleScanner get() {
    return newInstance(contextProvider.get());
  }

  public static BleScanner_Factory create(Provider<Context> contextProvider) {
    return new BleScanner_Factory(contextProvider);
  }

  public static BleScanner newInstance(Context context) {
    return new BleScanner(context);
  }
}
