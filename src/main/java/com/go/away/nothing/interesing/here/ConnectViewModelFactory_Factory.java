/*
 * Dagger factory for ConnectViewModelFactory. get() resolves the BluetoothAdapter and
 * BluetoothHelper right away, but wraps the StartScreenPreference provider in DoubleCheck.lazy.
 * The preference is therefore fetched only when a view model first asks for it, and is reused
 * after that. Every get() builds a new factory with its own Lazy.
 */
package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothAdapter;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The start screen preference is handed over as a Lazy.
 */
public final class ConnectViewModelFactory_Factory implements Factory<ConnectViewModelFactory> {
  private final Provider<StartScreenPreference> startScreenPreferenceProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public ConnectViewModelFactory_Factory(Provider<StartScreenPreference> startScreenPreferenceProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.startScreenPreferenceProvider = startScreenPreferenceProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public ConnectViewModelFactory get() {
    // DoubleCheck.lazy memoizes the first value under a lock, so every view model made by the
    // resulting factory shares one preference instance.
    return newInstance(DoubleCheck.lazy(startScreenPreferenceProvider), bluetoothAdapterProvider.get(), bluetoothManagerProvider.get());
  }

  public static ConnectViewModelFactory_Factory create(Provider<StartScreenPreference> startScreenPreferenceProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new ConnectViewModelFactory_Factory(startScreenPreferenceProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
  }

  /**
   * newInstance takes resolved values, letting a caller build the factory without providers.
   */
  public static ConnectViewModelFactory newInstance(Lazy<StartScreenPreference> startScreenPreference, BluetoothAdapter bluetoothAdapter, BluetoothHelper bluetoothManager) {
    return new ConnectViewModelFactory(startScreenPreference, bluetoothAdapter, bluetoothManager);
  }
}
