package com.go.away.nothing.interesing.here;

import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService;
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeServiceBroadcastReceiver;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills BluetoothLeService. "settings" is the scanner provider (ServiceSettings is BleScanner).
 */
public final class BluetoothLeService_MembersInjector implements MembersInjector<BluetoothLeService> {
  private final Provider<EventTypeFilter> eventBusProvider;
  private final Provider<BluetoothHelper> bluetoothManagerProvider;
  private final Provider<BluetoothLeServiceBroadcastReceiver> receiverProvider;
  private final Provider<BleScanner> settingsProvider;

  public BluetoothLeService_MembersInjector(Provider<EventTypeFilter> eventBusProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<BluetoothLeServiceBroadcastReceiver> receiverProvider, Provider<BleScanner> settingsProvider) {
    this.eventBusProvider = eventBusProvider;
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.receiverProvider = receiverProvider;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<BluetoothLeService> create(Provider<EventTypeFilter> eventBusProvider, Provider<BluetoothHelper> bluetoothManagerProvider, Provider<BluetoothLeServiceBroadcastReceiver> receiverProvider, Provider<BleScanner> settingsProvider) {
    return new BluetoothLeService_MembersInjector(eventBusProvider, bluetoothManagerProvider, receiverProvider, settingsProvider);
  }

  @Override
  public void injectMembers(BluetoothLeService instance) {
    injectEventBus(instance, eventBusProvider.get());
    injectBluetoothManager(instance, bluetoothManagerProvider);
    injectReceiver(instance, receiverProvider.get());
    injectSettings(instance, settingsProvider);
  }

  public static void injectEventBus(BluetoothLeService instance, EventTypeFilter eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectBluetoothManager(BluetoothLeService instance, Provider<BluetoothHelper> bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectReceiver(BluetoothLeService instance, BluetoothLeServiceBroadcastReceiver receiver) {
    instance.bluetoothEventReceiver = receiver;
  }

  public static void injectSettings(BluetoothLeService instance, Provider<BleScanner> settings) {
    instance.bluetoothScanner = settings;
  }
}
