// Stand-in for RxAndroidBle 1.x (not served here), written for this project: a GATT connection as an
// Observable that emits once the services are discovered and closes the GATT on unsubscribe.
package com.polidea.rxandroidble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import rx.Observable;
import rx.subscriptions.Subscriptions;

public final class RxBleDevice {
  private final Context context;
  private final BluetoothDevice device;

  RxBleDevice(Context context, BluetoothDevice device) {
    this.context = context;
    this.device = device;
  }

  public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
    return Observable.create(subscriber -> {
      RxBleConnection connection = new RxBleConnection();
      BluetoothGatt gatt = device.connectGatt(context, autoConnect, new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
          if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
          } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            subscriber.onError(new IllegalStateException("disconnected, status " + status));
          }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
          if (status == BluetoothGatt.GATT_SUCCESS) {
            connection.gatt = gatt; // the callback may come before connectGatt has returned
            subscriber.onNext(connection);
          } else {
            subscriber.onError(new IllegalStateException("service discovery failed, status " + status));
          }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
          connection.onWritten(characteristic, status);
        }
      });
      subscriber.add(Subscriptions.create(gatt::close));
    });
  }
}
