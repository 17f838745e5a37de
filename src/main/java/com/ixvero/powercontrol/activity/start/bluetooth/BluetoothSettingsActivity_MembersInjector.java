package com.ixvero.powercontrol.activity.start.bluetooth;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothSettingsActivity_MembersInjector implements MembersInjector<BluetoothSettingsActivity> {
  private final Provider<BluetoothSettingsViewModelFactory> factoryProvider;

  public BluetoothSettingsActivity_MembersInjector(
      Provider<BluetoothSettingsViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BluetoothSettingsActivity> create(
      Provider<BluetoothSettingsViewModelFactory> factoryProvider) {
    return new BluetoothSettingsActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(BluetoothSettingsActivity instance) {
    // Passes the Provider unresolved, so no BluetoothSettingsViewModelFactory is constructed here.
    injectFactory(instance, factoryProvider);
  }

  /**
   * The activity field must be typed as Provider to accept this assignment.
   */
  public static void injectFactory(BluetoothSettingsActivity instance,
      Provider<BluetoothSettingsViewModelFactory> factory) {
    instance.factory = factory;
  }
}
