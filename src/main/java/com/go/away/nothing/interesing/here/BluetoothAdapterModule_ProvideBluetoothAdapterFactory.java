/*
 * Dagger factory over BluetoothAdapterModule: each get() asks the module for the default adapter
 * again. checkNotNullFromProvides turns a null adapter, as on a device without Bluetooth, into a
 * NullPointerException at injection time instead of letting null reach the code that uses it.
 */
package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The default Bluetooth adapter.
 */
public final class BluetoothAdapterModule_ProvideBluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final BluetoothAdapterModule module;

  public BluetoothAdapterModule_ProvideBluetoothAdapterFactory(BluetoothAdapterModule module) {
    this.module = module;
  }

  @Override
  public BluetoothAdapter get() {
    return provideBluetoothAdapter(module);
  }

  public static BluetoothAdapterModule_ProvideBluetoothAdapterFactory create(BluetoothAdapterModule module) {
    return new BluetoothAdapterModule_ProvideBluetoothAdapterFactory(module);
  }

  public static BluetoothAdapter provideBluetoothAdapter(BluetoothAdapterModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideBluetoothAdapter());
  }
}
