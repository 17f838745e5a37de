package com.ixvero.powercontrol.activity.start.bluetooth;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothSettingsActivity_MembersInjector implements MembersInjector<BluetoothSettingsActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BluetoothSettingsActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BluetoothSettingsActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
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
      Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
