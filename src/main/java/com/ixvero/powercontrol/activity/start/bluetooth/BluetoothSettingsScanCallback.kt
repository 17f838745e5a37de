/*
 * Collects newly seen, unbonded BLE devices from scan callbacks into a map keyed by address, and
 * publishes a name-sorted snapshot of them through the devices observable after each addition.
 * Scan failures are routed back through the weakly held Contract, which can restart scanning or
 * show an error.
 */
package com.ixvero.powercontrol.activity.start.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.ScanResultFilter
import com.go.away.nothing.interesing.here.ValueSubject
import rx.Observable
import java.lang.ref.WeakReference

class BluetoothSettingsScanCallback(private val contract: WeakReference<Contract>) : ScanCallback() {

    /**
     * Keys are device addresses, so repeated scan results for one device add it only once until
     * clear empties the map, which emits nothing.
     */
    private val devicesMap = mutableMapOf<String, DeviceResult>()

    private val deviceStream = ValueSubject<Array<DeviceResult>>()

    val devices: Observable<Array<DeviceResult>> = deviceStream.asObservable()

    fun clear() {
        devicesMap.clear()
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        AppLogger.log("onBatchScanResults: ${results.size} $results")
    }

    override fun onScanFailed(errorCode: Int) {
        // An internal scan error restarts scanning with this same callback if the adapter is
        // enabled; every other error code is only logged.
        if (errorCode == SCAN_FAILED_INTERNAL_ERROR) {
            if (contract.get()?.bluetoothAdapter?.isEnabled == true) {
                contract.get()?.startScanning(this)
            } else {
                contract.get()?.showError("Bluetooth not enabled, cannot proceed")
            }
        } else {
            AppLogger.logError("onScanFailed $errorCode")
        }
    }

    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        AppLogger.log("onScanResult $callbackType, $result")
        if (!ScanResultFilter.accepts(result)) return
        val address = result?.device?.address!!
        if (!devicesMap.containsKey(address)) {
            // If the contract has been collected or has no adapter, this list is empty and no
            // device counts as bonded.
            val bondedAddresses = contract.get()?.bluetoothAdapter?.bondedDevices?.map { it.address } ?: listOf()
            if (!bondedAddresses.contains(address)) {
                devicesMap += result.device?.address!! to DeviceResult(
                    address = result.device?.address!!,
                    bluetoothDevice = result.device,
                    serviceUuids = result.scanRecord?.serviceUuids,
                )

                // Each emission carries the whole current set, not just the newly added device,
                // sorted by name.
                val sortedDevices = devicesMap.values.sortedBy { it.bluetoothDevice.name }.toTypedArray()
                deviceStream.emit(sortedDevices)
            }
        }
    }

    data class DeviceResult(
        val address: String,
        val bluetoothDevice: BluetoothDevice,
        val serviceUuids: List<ParcelUuid>?,
    )

    interface Contract {
        fun showError(message: String)
        val bluetoothAdapter: BluetoothAdapter?
        fun startScanning(callback: ScanCallback)
    }
}
