/*
 * Fills the three dependency fields of a PairingActivity.DataBinder from Dagger providers. A
 * caller builds the injector through create or the constructor, then calls injectMembers on each
 * DataBinder. That method fetches from the adapter and manager providers at once, but wraps the
 * resolver provider in DoubleCheck.lazy so that provider is only asked on first use. The static
 * inject methods each assign one field and can also be called on their own.
 */
package com.ixvero.powercontrol.activity.start;

import android.bluetooth.BluetoothAdapter;

import com.go.away.nothing.interesing.here.BluetoothManager;
import dagger.Lazy;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PairingActivity_DataBinder_MembersInjector implements MembersInjector<PairingActivity.DataBinder> {
  private final Provider<Lazy> startupScreenResolverProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<BluetoothManager> bluetoothManagerProvider;

  public PairingActivity_DataBinder_MembersInjector(
      Provider<Lazy> startupScreenResolverProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BluetoothManager> bluetoothManagerProvider) {
    this.startupScreenResolverProvider = startupScreenResolverProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
  }

  public static MembersInjector<PairingActivity.DataBinder> create(Provider<Lazy> startupScreenResolverProvider, Provider<BluetoothAdapter> bluetoothAdapterProvider, Provider<BluetoothManager> bluetoothManagerProvider) {
    return new PairingActivity_DataBinder_MembersInjector(startupScreenResolverProvider, bluetoothAdapterProvider, bluetoothManagerProvider);
  }

  @Override
  public void injectMembers(PairingActivity.DataBinder instance) {
    // DoubleCheck.lazy yields a Lazy that calls the provider on its first get and keeps that
    // result, so the resolver is built only if the DataBinder actually reads it.
    injectStartupScreenResolver(instance, DoubleCheck.lazy(startupScreenResolverProvider));
    injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
  }

  public static void injectBluetoothAdapter(PairingActivity.DataBinder instance, BluetoothAdapter bluetoothAdapter) {
    // This writes the field directly, so the DataBinder fields must be visible from this package.
    instance.bluetoothAdapter = bluetoothAdapter;
  }

  public static void injectBluetoothManager(PairingActivity.DataBinder instance, BluetoothManager bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectStartupScreenResolver(PairingActivity.DataBinder instance, Lazy<Lazy> startupScreenResolver) {
    instance.startupScreenResolver = startupScreenResolver;
  }
}
