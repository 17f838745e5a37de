// Stand-in for RxAndroidBle 1.x (not served here), written for this project: the members the pairing
// screen calls, working over Android's BluetoothGatt.
package com.polidea.rxandroidble;

import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class RxBleClient {
  private final Context context;

  private RxBleClient(Context context) {
    this.context = context.getApplicationContext();
  }

  public static RxBleClient create(Context context) {
    return new RxBleClient(context);
  }

  public RxBleDevice getBleDevice(String macAddress) {
    BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    return new RxBleDevice(context, manager.getAdapter().getRemoteDevice(macAddress));
  }
}
