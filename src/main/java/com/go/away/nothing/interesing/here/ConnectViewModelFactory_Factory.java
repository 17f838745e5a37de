package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothAdapter;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * PairedDeviceStore is StartScreenPreference, handed over as a Lazy.
 */
public final class ConnectViewModelFactory_Factory implements Factory<ConnectViewModelFactory> {
  private final Provider<StartScreenPreference> pairedDeviceStoreProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public ConnectViewModelFactory_Factory(Provider<StartScreenPreference> pairedDeviceStoreProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.pairedDeviceStoreProvider = pairedDeviceStoreProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public ConnectViewModelFactory get() {
    return newInstance(DoubleCheck.lazy(pairedDeviceStoreProvider), bluetoothAdapterProvider.get(), bluetoothManagerProvider.get());
  }

  public static ConnectViewModelFactory_Factory create(Provider<StartScreenPreference> pairedDeviceStoreProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new ConnectViewModelFactory_Factory(pairedDeviceStoreProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
  }

  public static ConnectViewModelFactory newInstance(Lazy<StartScreenPreference> pairedDeviceStore, BluetoothAdapter bluetoothAdapter, BluetoothHelper bluetoothManager) {
    return new ConnectViewModelFactory(pairedDeviceStore, bluetoothAdapter, bluetoothManager);
  }
}
