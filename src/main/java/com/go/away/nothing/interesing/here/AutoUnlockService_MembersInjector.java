/*
 * Dagger members injector for AutoUnlockService: it sets the bluetoothManager field to the
 * provider itself, not to a BluetoothHelper, so the service fetches the helper each time it calls
 * get(). injectMembers runs once the service exists, and the static injectBluetoothManager lets a
 * component set the field without an injector object.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.AutoUnlockService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Gives the auto-unlock service the provider of the Bluetooth helper.
 */
public final class AutoUnlockService_MembersInjector implements MembersInjector<AutoUnlockService> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public AutoUnlockService_MembersInjector(Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static MembersInjector<AutoUnlockService> create(Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new AutoUnlockService_MembersInjector(bluetoothManagerProvider);
  }

  @Override
  public void injectMembers(AutoUnlockService instance) {
    injectBluetoothManager(instance, bluetoothManagerProvider);
  }

  public static void injectBluetoothManager(AutoUnlockService instance, Provider<BluetoothHelper> bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }
}
