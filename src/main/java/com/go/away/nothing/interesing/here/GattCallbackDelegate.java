/*
 * Relays BluetoothGatt events to whatever BluetoothGattCallback was last set, passing every
 * argument through unchanged; while no callback is set, each event is dropped, not queued or
 * replayed later.
 */
package com.go.away.nothing.interesing.here;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

class GattCallbackDelegate {
  private BluetoothGattCallback callback;

  /**
   * Replaces the target for later events; passing null stops forwarding, and events that arrived
   * earlier are not resent to the new callback.
   */
  void setCallback(BluetoothGattCallback callback) {
    this.callback = callback;
  }

    //callback of onCharacteristicRead
    void onCharacteristicRead(
            BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    // Unlike the other relays, this method is package-private, so only code in this package can
    // call it.
    if (callback != null) {
      callback.onCharacteristicRead(gatt, characteristic, status);
    }
  }

  public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    if (callback != null) {
      callback.onCharacteristicChanged(gatt, characteristic);
    }
  }

  /**
   * Connection state changes are relayed like any other event; nothing here tracks or acts on
   * newState.
   */
  public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    if (callback != null) {
      callback.onConnectionStateChange(gatt, status, newState);
    }
  }

  public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    if (callback != null) {
      callback.onDescriptorRead(gatt, descriptor, status);
    }
  }

  public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    if (callback != null) {
      callback.onDescriptorWrite(gatt, descriptor, status);
    }
  }

  public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
    if (callback != null) {
      callback.onMtuChanged(gatt, mtu, status);
    }
  }

  public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
    if (callback != null) {
      callback.onReadRemoteRssi(gatt, rssi, status);
    }
  }

  public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
    if (callback != null) {
      callback.onReliableWriteCompleted(gatt, status);
    }
  }

  public void onServicesDiscovered(BluetoothGatt gatt, int status) {
    if (callback != null) {
      callback.onServicesDiscovered(gatt, status);
    }
  }

  public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    if (callback != null) {
      callback.onCharacteristicWrite(gatt, characteristic, status);
    }
  }
}
