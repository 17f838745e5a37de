/*
 * Constructs a new BluetoothSettingsViewModelFactory on every get() call, using a BluetoothHelper
 * pulled from the single stored Provider at that moment. create only wraps the Provider, so
 * nothing resolves before get().
 */
package com.ixvero.powercontrol.activity.start.bluetooth;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothSettingsViewModelFactory_Factory implements Factory<BluetoothSettingsViewModelFactory> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public BluetoothSettingsViewModelFactory_Factory(
      Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static BluetoothSettingsViewModelFactory_Factory create(
      Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new BluetoothSettingsViewModelFactory_Factory(bluetoothManagerProvider);
  }

  /**
   * Direct path for callers that already hold a BluetoothHelper; get() also funnels through here.
   */
  public static BluetoothSettingsViewModelFactory newInstance(BluetoothHelper bluetoothHelper) {
    return new BluetoothSettingsViewModelFactory(bluetoothHelper);
  }

  @Override
  public BluetoothSettingsViewModelFactory get() {
    return newInstance(bluetoothManagerProvider.get());
  }
}
