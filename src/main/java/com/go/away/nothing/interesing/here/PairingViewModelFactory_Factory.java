package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothAdapter;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * PairedDeviceStore is StartScreenPreference, handed over as a Lazy.
 */
public final class PairingViewModelFactory_Factory implements Factory<PairingViewModelFactory> {
  private final Provider<StartScreenPreference> pairedDeviceStoreProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public PairingViewModelFactory_Factory(Provider<StartScreenPreference> pairedDeviceStoreProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.pairedDeviceStoreProvider = pairedDeviceStoreProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public PairingViewModelFactory get() {
    return newInstance(DoubleCheck.lazy(pairedDeviceStoreProvider), bluetoothAdapterProvider.get(), bluetoothManagerProvider.get());
  }

  public static PairingViewModelFactory_Factory create(Provider<StartScreenPreference> pairedDeviceStoreProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new PairingViewModelFactory_Factory(pairedDeviceStoreProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
  }

  public static PairingViewModelFactory newInstance(Lazy<StartScreenPreference> pairedDeviceStore, BluetoothAdapter bluetoothAdapter, BluetoothHelper bluetoothManager) {
    return new PairingViewModelFactory(pairedDeviceStore, bluetoothAdapter, bluetoothManager);
  }
}
