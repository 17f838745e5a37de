/*
 * Dagger members injector for BluetoothLeService: injectMembers fills four fields in a fixed
 * order. The event filter and the broadcast receiver are resolved once, at injection, while the
 * helper and the scanner are stored as providers, so the service fetches them later on demand. The
 * static inject methods let a component set each field without an injector object.
 */
package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService;
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeServiceBroadcastReceiver;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills BluetoothLeService.
 */
public final class BluetoothLeService_MembersInjector implements MembersInjector<BluetoothLeService> {
  private final Provider<EventTypeFilter> eventBusProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<BluetoothLeServiceBroadcastReceiver> receiverProvider;
  private final Provider<BleScanner> bluetoothScannerProvider;

  public BluetoothLeService_MembersInjector(Provider<EventTypeFilter> eventBusProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<BluetoothLeServiceBroadcastReceiver> receiverProvider, Provider<BleScanner> bluetoothScannerProvider) {
    this.eventBusProvider = eventBusProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.receiverProvider = receiverProvider;
    this.bluetoothScannerProvider = bluetoothScannerProvider;
  }

  public static MembersInjector<BluetoothLeService> create(Provider<EventTypeFilter> eventBusProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<BluetoothLeServiceBroadcastReceiver> receiverProvider, Provider<BleScanner> bluetoothScannerProvider) {
    return new BluetoothLeService_MembersInjector(eventBusProvider, bluetoothManagerProvider, receiverProvider, bluetoothScannerProvider);
  }

  @Override
  public void injectMembers(BluetoothLeService instance) {
    // The event filter and the receiver are taken from their providers here, so the service keeps
    // these same instances unless it reassigns the fields.
    injectEventBus(instance, eventBusProvider.get());
    injectBluetoothManager(instance, bluetoothManagerProvider);
    injectReceiver(instance, receiverProvider.get());
    injectBluetoothScanner(instance, bluetoothScannerProvider);
  }

  public static void injectEventBus(BluetoothLeService instance, EventTypeFilter eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectBluetoothManager(BluetoothLeService instance, Provider<BluetoothHelper> bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectReceiver(BluetoothLeService instance, BluetoothLeServiceBroadcastReceiver receiver) {
    // The receiver lands in the field named bluetoothEventReceiver, not receiver, so a search for
    // the field by this parameter's name will miss it.
    instance.bluetoothEventReceiver = receiver;
  }

  public static void injectBluetoothScanner(BluetoothLeService instance, Provider<BleScanner> bluetoothScanner) {
    instance.bluetoothScanner = bluetoothScanner;
  }
}
