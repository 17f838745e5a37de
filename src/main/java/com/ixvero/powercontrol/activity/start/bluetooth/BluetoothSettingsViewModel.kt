/*
 * Backs a Bluetooth settings screen by listing supported bonded devices, pairing a chosen scan
 * result and handing devices to BluetoothHelper for setup. Pairing takes one of two paths. If the
 * device advertises any pairing service UUID, a dialog opens, and on OK it connects over BLE and
 * writes to a characteristic. Otherwise the platform bond is started. leScanner is read once at
 * construction and can be refreshed by updateLeScanner, typically after waitForLEScanner emits.
 * BLE subscriptions are added to the subscription container inherited from BaseViewModel.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.ixvero.pedalbox.R
import com.polidea.rxandroidble.RxBleClient
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BaseViewModel
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.BluetoothDeviceFilter
import com.go.away.nothing.interesing.here.ServiceUuids
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

@SuppressLint("MissingPermission")
class BluetoothSettingsViewModel(val bluetoothManager: BluetoothHelper) : BaseViewModel() {
    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    /**
     * getBluetoothLeScanner returns null while Bluetooth is off, so this stays null until
     * updateLeScanner is called after it is turned on.
     */
    var leScanner: BluetoothLeScanner? = bluetoothAdapter.bluetoothLeScanner
        private set

    /**
     * Checks every 100 ms and emits the first tick where a scanner exists, then completes. For
     * example, if the scanner appears at 350 ms, tick 3 fires at 400 ms and is emitted. It does
     * not change leScanner itself.
     */
    fun waitForLEScanner(): Observable<Long> = Observable.interval(
            100, TimeUnit.MILLISECONDS
    ).filter {
        bluetoothAdapter.bluetoothLeScanner != null
    }.first()

    // Starts and immediately cancels a discovery run on the default adapter
    private fun feintBluetoothDeviceDiscovery() {
        AppLogger.log("feintBluetoothDeviceDiscovery()")
        BluetoothAdapter.getDefaultAdapter()?.apply {
            startDiscovery()
            cancelDiscovery()
        }
    }

    /**
     * Keeps only bonded devices that BluetoothDeviceFilter accepts. Gives an empty array when none
     * match.
     */
    fun getBoundDevices(): Array<BluetoothDevice> {
        return bluetoothAdapter.bondedDevices.asSequence().filter {
            BluetoothDeviceFilter.isSupported(it)
        }.toList().toTypedArray()
    }

    override fun onCleared() {
        // Drops the cached scanner reference before base cleanup runs.
        leScanner = null
        super.onCleared()
    }

    fun pairDevice(
        context: Context,
        dialogContext: Context,
        result: BluetoothSettingsScanCallback.DeviceResult,
        requestPinReceiver: () -> Unit,
    ) {
        val uuidList = ServiceUuids.pairingUuids()
        // UUIDs are normalised by a lowercase string round trip. A null service list becomes
        // empty, which leads to the createBond path.
        val knownServiceUUIDs = (result.serviceUuids?.map {
            it.uuid.toString().lowercase()
        } ?: listOf()).map {
            UUID.fromString(it)
        }
        AppLogger.log("pairing click, addr=${result.address}, known services=$knownServiceUUIDs, device=${result.bluetoothDevice}")
        // The first pairing UUID the device advertises selects the dialog path. The order of
        // uuidList does not change the outcome.
        uuidList.forEach {
            if (knownServiceUUIDs.contains(it)) {
                feintBluetoothDeviceDiscovery()
                MaterialDialog(dialogContext).apply {
                    message(
                        res = R.string.pbp_pairing_message
                    )
                    cancelable(false)
                    positiveButton(R.string.ok) {
                        // Connects with autoConnect set to true. For each connection emitted, the
                        // three bytes of "APP" are written to the fixed characteristic.
                        RxBleClient.create(context).getBleDevice(result.address).establishConnection(true)
                            .doOnNext {
                                AppLogger.log("device connected")
                            }.concatMap {
                                it.writeCharacteristic(
                                    UUID.fromString(
                                        "5e6b93b5-8d60-4e48-b356-58c7f979e842"
                                    ), "APP".toByteArray()
                                )
                            }.subscribe({
                                AppLogger.log("APP sent")
                            }, {
                                AppLogger.logError(it, "ble fail")
                            }).let {
                                // Kept in the shared subscription container so BaseViewModel can
                                // own its lifetime.
                                subscription.add(it)
                            }
                    }
                }.show()
                // Returning here skips both requestPinReceiver and createBond for devices that
                // advertise a pairing service.
                return
            }
        }
        // Runs before createBond so whatever the caller prepares for the PIN request is in place
        // when bonding starts.
        requestPinReceiver.invoke()
        result.bluetoothDevice.createBond()
    }

    /**
     * Calls setupDevices on the main thread every 100 ms. retry resubscribes after any throw, so
     * first() takes the first call that completes without error, and the result is emitted 1 s
     * later. Two failures then a success give roughly 300 ms plus 1 s.
     */
    fun setupDevices(devices: Array<BluetoothDevice>): Observable<Long> {
        return Observable.interval(
            100,
            TimeUnit.MILLISECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                bluetoothManager.setupDevices(devices, true)
            }
            .retry()
            .first()
            .delay(1, TimeUnit.SECONDS)
    }

    fun startService(context: Context) {
        bluetoothManager.start(context)
    }

    fun stopService(context: Context) {
        bluetoothManager.stop(context)
    }

    /**
     * Re-reads the scanner, for example once waitForLEScanner has emitted.
     */
    fun updateLeScanner() {
        leScanner = bluetoothAdapter.bluetoothLeScanner
    }
}
