/*
 * Supplies the Bluetooth settings data binder with its BluetoothManager through Dagger's
 * MembersInjector contract. create() wraps a provider. injectMembers() takes one manager from that
 * provider on each call and hands it to the static setter. The setter writes the binder's
 * package-visible field directly, and it can also be called on its own with any manager.
 */
package com.ixvero.powercontrol.activity.start.bluetooth;

import com.ixvero.powercontrol.internal.bluetooth.BluetoothManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class BluetoothSettingsActivity_DataBinder_MembersInjector implements MembersInjector<BluetoothSettingsActivity.DataBinder> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public BluetoothSettingsActivity_DataBinder_MembersInjector(
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static MembersInjector<BluetoothSettingsActivity.DataBinder> create(
      Provider<BluetoothManager> bluetoothManagerProvider) {
    return new BluetoothSettingsActivity_DataBinder_MembersInjector(bluetoothManagerProvider);
  }

  @Override
  public void injectMembers(BluetoothSettingsActivity.DataBinder instance) {
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
  }

  public static void injectBluetoothManager(BluetoothSettingsActivity.DataBinder instance,
      BluetoothManager bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }
}
