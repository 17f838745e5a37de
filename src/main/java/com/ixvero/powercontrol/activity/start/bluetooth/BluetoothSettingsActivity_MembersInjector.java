package com.ixvero.powercontrol.activity.start.bluetooth;

import com.go.away.nothing.interesing.here.kn0;
import com.go.away.nothing.interesing.here.s21;

public final class BluetoothSettingsActivity_MembersInjector implements kn0<BluetoothSettingsActivity> {
  private final s21<BluetoothSettingsViewModelFactory> factoryProvider;

  public BluetoothSettingsActivity_MembersInjector(
      s21<BluetoothSettingsViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static kn0<BluetoothSettingsActivity> create(
      s21<BluetoothSettingsViewModelFactory> factoryProvider) {
    return new BluetoothSettingsActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(BluetoothSettingsActivity instance) {
    // Passes the s21 unresolved, so no BluetoothSettingsViewModelFactory is constructed here.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The activity field must be typed as s21 to accept this assignment.
   */
  public static void injectFactory(BluetoothSettingsActivity instance,
      s21<BluetoothSettingsViewModelFactory> factory) {
    instance.factory = factory;
  }
}
