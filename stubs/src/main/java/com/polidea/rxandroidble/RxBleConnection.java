// Stand-in for RxAndroidBle 1.x (not served here), written for this project: characteristic writes on
// an open GATT connection.
package com.polidea.rxandroidble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import java.util.UUID;
import rx.Observable;
import rx.subjects.PublishSubject;

public final class RxBleConnection {
  BluetoothGatt gatt;
  private final PublishSubject<BluetoothGattCharacteristic> written = PublishSubject.create();
  private final PublishSubject<Integer> failed = PublishSubject.create();

  void onWritten(BluetoothGattCharacteristic characteristic, int status) {
    if (status == BluetoothGatt.GATT_SUCCESS) written.onNext(characteristic);
    else failed.onNext(status);
  }

  /** Writes the value to the first characteristic with this UUID; emits the value once it is written. */
  public Observable<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] value) {
    return Observable.defer(() -> {
      BluetoothGattCharacteristic target = null;
      for (BluetoothGattService service : gatt.getServices()) {
        target = service.getCharacteristic(characteristicUuid);
        if (target != null) break;
      }
      if (target == null) {
        return Observable.error(new IllegalArgumentException("no characteristic " + characteristicUuid));
      }
      BluetoothGattCharacteristic characteristic = target;
      Observable<byte[]> result = written.filter(c -> c.getUuid().equals(characteristicUuid)).first().map(c -> value)
          .mergeWith(failed.first().flatMap(s -> Observable.<byte[]>error(new IllegalStateException("write failed, status " + s))))
          .first();
      characteristic.setValue(value);
      characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
      return result.doOnSubscribe(() -> {
        if (!gatt.writeCharacteristic(characteristic)) failed.onNext(-1);
      });
    });
  }
}
