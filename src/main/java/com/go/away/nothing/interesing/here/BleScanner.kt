/*
 * Runs one low-latency Bluetooth LE scan and emits the supported devices it found as a single
 * array, strongest signal first. lowLatencyScan starts the scan when subscribed and waits on
 * resultSubject; TimedScanCallback collects sightings into a map keyed by device address and
 * publishes the sorted array once a known device reappears after the minimum scan time. A scan
 * failure reaches the subscriber as an error, because the errorSubject branch throws before its
 * empty-array mapping can emit. The outer first() takes whichever branch reports first.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import androidx.core.content.ContextCompat
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.subjects.PublishSubject

@Suppress("MemberVisibilityCanBePrivate")
class BleScanner(context: Context) {

    companion object {
        /**
         * The scan may end only after 300 ms have passed; converting milliseconds to milliseconds
         * leaves the value unchanged.
         */
        private val MINIMUM_SCAN_TIME = TimeUnit.MILLISECONDS.toMillis(300L)
        /**
         * 2000 ms, used as the timeout for receiving a result array.
         */
        private val MAXIMUM_SCAN_TIME = TimeUnit.SECONDS.toMillis(2L)
    }

    private val bluetoothManager =
        ContextCompat.getSystemService(context, BluetoothManager::class.java)

    private val bluetoothAdapter =
        bluetoothManager?.adapter

    /**
     * Any of these can be null; then the ?. calls skip startScan, nothing is published, and the
     * subscriber gets a TimeoutException after 2000 ms.
     */
    internal val leScanner =
        bluetoothAdapter?.bluetoothLeScanner

    /**
     * A PublishSubject does not replay, so an array published while nothing is subscribed is lost.
     */
    internal val resultSubject =
        PublishSubject.create<Array<DeviceScanResult>>()

    internal val errorSubject =
        PublishSubject.create<Throwable>()

    fun lowLatencyScan(): Observable<Array<DeviceScanResult>> {
        AppLogger.log("low latency scan started")
        // Example: a scan started at time T cannot publish before T + 300 ms.
        val deadline =
            System.currentTimeMillis() + MINIMUM_SCAN_TIME
        val settings =
            ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        // A new map for each call, so sightings from one scan never carry over into the next.
        val results =
            mutableMapOf<String, DeviceScanResult>()
        val scanCallback =
            TimedScanCallback(results, deadline, this)
        // One result array is taken. With no result within 2000 ms, a TimeoutException is raised
        // and the scan is stopped; an unsubscribe before then stops it too.
        return resultSubject.first()
            .timeout(MAXIMUM_SCAN_TIME, TimeUnit.MILLISECONDS)
            .doOnNext {
                onScanEnded(it)
            }.doOnError {
                // Only errors from the result branch get here, which in practice means the
                // timeout; scan failures arrive through the merged branch instead.
                leScanner?.stopScan(scanCallback)
            }.mergeWith(
                errorSubject.first()
                    .doOnNext { throw it }
                    .map { emptyArray<DeviceScanResult>() }
            ).first().doOnSubscribe {
                // An empty filter list reports every advertiser; filtering happens in the
                // callback.
                leScanner?.startScan(listOf(), settings, scanCallback)
            }.doOnUnsubscribe {
                // This can also run after the callback has already stopped the scan, so stopScan
                // may be called twice.
                leScanner?.stopScan(scanCallback)
            }
    }

    private fun onScanEnded(scanResults: Array<DeviceScanResult>) {
        AppLogger.log("scan ended")
    }

    class TimedScanCallback(
        private val map: MutableMap<String, DeviceScanResult>, private val deadline: Long, private val bleScanner: BleScanner
    ) : ScanCallback() {

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            // Skipped results do not count as sightings.
            if (result == null || !BluetoothDeviceFilter.isSupported(result.device)) return
            AppLogger.log("scan device ${result.device.name}, rssi=${result.rssi}")
            // Checked before the put, so a device's first sighting never ends the scan, while the
            // put keeps the latest RSSI. Example: device seen at 100 ms and again at 350 ms
            // publishes; seen at 100 ms and 250 ms does not.
            val containsKey = map.containsKey(result.device.address)
            map[result.device.address] = DeviceScanResult(result.device, result.rssi)
            // Results are published once a device is seen again after the minimum scan time
            if (containsKey && deadline < System.currentTimeMillis()) {
                bleScanner.resultSubject.onNext(map.values.sortedWith(RssiComparator()).toTypedArray())
                bleScanner.leScanner?.stopScan(this)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            bleScanner.errorSubject.onNext(RuntimeException("scan error $errorCode"))
            bleScanner.leScanner?.stopScan(this)
        }

        class RssiComparator : Comparator<DeviceScanResult> {
            override fun compare(first: DeviceScanResult, second: DeviceScanResult): Int {
                // Descending RSSI puts the strongest signal first, so -40 comes before -80.
                return compareValues(second.rssi, first.rssi)
            }
        }
    }

    data class DeviceScanResult(
        val device: BluetoothDevice,
        val rssi: Int
    ) {
        override fun toString(): String = "Result(device=$device, rssi=$rssi)"
    }
}
