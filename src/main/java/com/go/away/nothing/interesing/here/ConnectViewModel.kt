/*
 * Drives the connect screen as a chain of Rx steps, each passing on a code once one is set.
 * bluetoothState reads the adapter, checkPairedModule turns that into code 1 or 2 or null, and
 * connectionState resolves a null into 0 or 3 from the buffered connection stream. connect then
 * pushes the bonded devices to the helper and waits for a link; with three bonded devices the wait
 * is 3 × WAIT_FOR_CONNECTION_TIMEOUT seconds. nextScreen builds the intent for the stored start
 * screen.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.ixvero.powercontrol.activity.SplashScreenViewModel
import com.ixvero.powercontrol.model.module.ConnectionStatus
import dagger.Lazy
import rx.Observable
import java.util.concurrent.TimeUnit

/**
 * Connect screen steps. States: 1 = Bluetooth off, 2 = no module paired, 3 = paired but not
 * connected, 0 = connected.
 */
class ConnectViewModel(
    private val startupScreenResolver: Lazy<StartScreenPreference>,
    private val bluetoothAdapter: BluetoothAdapter,
    private val bluetoothManager: BluetoothHelper
) : ViewModel() {

    /**
     * isEnabled is read when each subscriber subscribes, not when this method is called, so a
     * resubscribe sees the adapter's current state.
     */
    fun bluetoothState(): Observable<Boolean> = Observable.fromCallable { bluetoothAdapter.isEnabled }

    /**
     * Null when Bluetooth is on and a supported module is bonded.
     */
    fun checkPairedModule(enabled: Boolean): Observable<Int?> =
        if (!enabled) Observable.just(1)
        else BluetoothHelper.findBondedDevices(bluetoothAdapter).map { if (it.isEmpty()) 2 else null }

    /**
     * A code passed in is forwarded untouched. For null, only the first buffered status counts:
     * connected gives 0, anything else gives 3. If that stream completes with nothing, first()
     * fails with NoSuchElementException.
     */
    fun connectionState(state: Int?): Observable<Int?> =
        if (state != null) Observable.just(state)
        else bluetoothManager.getConnectionStreamBuffered().first()
            .map { if (ConnectionStatus.connected(it)) 0 else 3 }

    /**
     * Hands the bonded modules to the Bluetooth service (retried until the service is bound) and
     * waits for a link, at most the Splash screen's time per device; false when none came up.
     */
    fun connect(): Observable<Boolean> = BluetoothHelper.findBondedDevices(bluetoothAdapter)
        .doOnNext { bluetoothManager.setupDevices(it, false) }
        .retry()
        .flatMap { devices ->
            bluetoothManager.getConnectionStreamBuffered()
                .firstOrDefault(false) { ConnectionStatus.connected(it) }
                .timeout(
                    devices.size * SplashScreenViewModel.WAIT_FOR_CONNECTION_TIMEOUT,
                    TimeUnit.SECONDS,
                    Observable.just(false)
                )
        }

    /**
     * The Lazy resolves the preference on the first call here. NEW_TASK with CLEAR_TASK removes
     * the task's existing activities, so the started screen becomes the task root and back does
     * not return here.
     */
    fun nextScreen(context: Context): Intent =
        Intent(context, startupScreenResolver.get().startScreenClass)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}
