/*
 * Builds a PairingViewModelFactory for Dagger. get() resolves the Bluetooth adapter and helper
 * providers at once, but wraps the preference provider in DoubleCheck.lazy. The preference is
 * therefore created on the first Lazy.get() and then cached by that Lazy. create() keeps the three
 * providers for repeated get() calls, while newInstance() calls the constructor directly with
 * values already in hand.
 */
package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothAdapter;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The StartScreenPreference is handed over as a Lazy.
 */
public final class PairingViewModelFactory_Factory implements Factory<PairingViewModelFactory> {
  private final Provider<StartScreenPreference> startScreenPreferenceProvider;
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;

  public PairingViewModelFactory_Factory(Provider<StartScreenPreference> startScreenPreferenceProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    this.startScreenPreferenceProvider = startScreenPreferenceProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  @Override
  public PairingViewModelFactory get() {
    // Each get() makes a new Lazy, so separately built factories cache their own preference
    // lookup, and only the first get() on each Lazy reaches the provider.
    return newInstance(DoubleCheck.lazy(startScreenPreferenceProvider), bluetoothAdapterProvider.get(), bluetoothManagerProvider.get());
  }

  public static PairingViewModelFactory_Factory create(Provider<StartScreenPreference> startScreenPreferenceProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothHelper> bluetoothManagerProvider) {
    return new PairingViewModelFactory_Factory(startScreenPreferenceProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
  }

  public static PairingViewModelFactory newInstance(Lazy<StartScreenPreference> startScreenPreference, BluetoothAdapter bluetoothAdapter, BluetoothHelper bluetoothManager) {
    return new PairingViewModelFactory(startScreenPreference, bluetoothAdapter, bluetoothManager);
  }
}
