package com.ixvero.powercontrol.activity.start.bluetooth;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import com.go.away.nothing.interesing.here.h50;
import com.go.away.nothing.interesing.here.s21;

/**
 * Each get() builds a new BluetoothSettingsViewModelFactory around the BluetoothHelper the holder
 * yields at that moment.
 */
public final class BluetoothSettingsViewModelFactory_Factory implements h50<BluetoothSettingsViewModelFactory> {
  private final s21<BluetoothHelper> bluetoothManagerProvider;

  public BluetoothSettingsViewModelFactory_Factory(
      s21<BluetoothHelper> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static BluetoothSettingsViewModelFactory_Factory create(
      s21<BluetoothHelper> bluetoothManagerProvider) {
    return new BluetoothSettingsViewModelFactory_Factory(bluetoothManagerProvider);
  }

  /**
   * Construction path that bypasses the holder, for callers that already have a BluetoothHelper.
   */
  public static BluetoothSettingsViewModelFactory newInstance(BluetoothHelper bluetoothHelper) {
    return new BluetoothSettingsViewModelFactory(bluetoothHelper);
  }

  @Override
  public BluetoothSettingsViewModelFactory get() {
    return newInstance(bluetoothManagerProvider.get());
  }
}
