/*
 * Sets BluetoothServiceStarter.bluetoothManager from a Provider. injectMembers wraps the provider
 * in a Lazy and the static injectBluetoothManager assigns it, so no helper is requested at
 * injection time.
 */
package com.ixvero.powercontrol;

import com.go.away.nothing.interesing.here.BluetoothHelper;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Members injector of BaseActivityVM.BluetoothServiceStarter: the Bluetooth helper as a Lazy.
 */
public final class BaseActivityVM_BluetoothServiceStarter_MembersInjector implements MembersInjector<BaseActivityVM.BluetoothServiceStarter> {
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public BaseActivityVM_BluetoothServiceStarter_MembersInjector(Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static MembersInjector<BaseActivityVM.BluetoothServiceStarter> create(Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new BaseActivityVM_BluetoothServiceStarter_MembersInjector(bluetoothManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivityVM.BluetoothServiceStarter instance) {
    // DoubleCheck.lazy asks the provider on the first get() and returns that same helper
    // afterwards. Each injectMembers call makes a new Lazy, so separate instances do not share it.
    injectBluetoothManager(instance, DoubleCheck.lazy(bluetoothManagerProvider));
  }

  public static void injectBluetoothManager(BaseActivityVM.BluetoothServiceStarter instance, Lazy<BluetoothHelper> bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }
}
