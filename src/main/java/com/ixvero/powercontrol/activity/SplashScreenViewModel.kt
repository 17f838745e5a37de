/*
 * Drives the splash screen's startup. It starts the Bluetooth helper and sync, looks for bonded
 * modules, waits for one of them to connect and reports the result through a callback. Otherwise,
 * after a fixed delay, it opens the start screen or the wizard, or calls the callback. Status text
 * ids go to statusStream and broadcast extras go to connectionDataStream. Long-running
 * subscriptions are held in connectionSubscription so that onCleared can drop them. startBle is
 * the normal entry point, and it falls back to delayedStart when the adapter is off.
 */
package com.ixvero.powercontrol.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.SharedPreferences
import android.os.Bundle
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.WizardActivity
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BaseViewModel
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.StartScreenPreference
import com.go.away.nothing.interesing.here.SyncJobScheduler
import com.go.away.nothing.interesing.here.StringPreference
import dagger.Lazy
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit

class SplashScreenViewModel(
    val bluetoothManager: BluetoothHelper,
    val bluetoothAdapter: BluetoothAdapter,
    val preferences: SharedPreferences,
    val accountManager: AccountRepository,
    val syncManager: SyncJobScheduler,
    val startupScreenResolver: Lazy<StartScreenPreference>,
) : BaseViewModel() {

    /**
     * Set once startBle finds at least one bonded device and never reset in this class.
     */
    var pairedModuleFound = false
    /**
     * Raised by startBle only when the adapter is enabled, just before the connection search
     * begins.
     */
    var showProgress = false
    val connectionSubscription = CompositeSubscription()
    /**
     * Carries string resource ids: status values from the helper, plus
     * connection_status_not_yet_found when no device connects. It has no initial value, and new
     * subscribers receive the latest id.
     */
    var statusStream = BehaviorSubject.create<Int>()
    /**
     * Seeded with an empty Bundle so the first subscriber gets a value at once. Later values are
     * broadcast extras, which may be null.
     */
    var connectionDataStream = BehaviorSubject.create<Bundle?>(Bundle())
    /**
     * A cold Completable, so each subscription starts its own SPLASH_SCREEN_DELAY (2 s) wait on
     * the io scheduler.
     */
    private val delayedStart = Completable.complete()
        .delay(SPLASH_SCREEN_DELAY, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())

    /**
     * Pushes each received broadcast's extras into connectionDataStream. This class does not
     * register the receiver itself.
     */
    internal var connectionEventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            connectionDataStream.onNext(intent.extras)
        }
    }

    companion object {
        /**
         * Seconds allowed per bonded device for a connection; startBle multiplies this by the
         * device count.
         */
        val WAIT_FOR_CONNECTION_TIMEOUT = 37L
        val SPLASH_SCREEN_DELAY = 2L
    }

    /**
     * Acts on the main thread after the 2 s delay, or at once when immediately is true. With
     * immediately it opens the configured start screen as a new task and clears the back stack.
     * Otherwise skipWizard calls onSuccess(false), and if skipWizard is false WizardActivity
     * opens. onSuccess is called only on the skipWizard path, and unsubscribing the returned
     * Subscription cancels the pending action.
     */
    fun delayedStart(
        context: Context,
        skipWizard: Boolean,
        immediately: Boolean = false,
        onSuccess: (Boolean) -> Unit
    ): Subscription {
        return delayedStart.let {
            if (immediately) Completable.complete()
            else it
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (immediately) {
                    context.startActivity(
                        Intent(
                            context,
                            startupScreenResolver.get().startScreenClass
                        ).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
                    )
                } else if (skipWizard) onSuccess(false)
                else {
                    context.startActivity(Intent(context, WizardActivity::class.java))
                }
            }
    }

    /**
     * The saved login request from the account repository, or null when none is stored.
     */
    val storedCredentials: LoginRequest?
        get() = accountManager.getSavedLoginRequest()

    val isToSAccepted: Boolean
        get() = true

    /**
     * True when a string is stored under User.KEY; because the default is null, a missing key
     * reads as not logged in.
     */
    val isUserLoggedIn: Boolean
        get() = StringPreference(preferences, User.KEY, null).get() != null

    override fun onCleared() {
        super.onCleared()
        // clear() unsubscribes the held subscriptions but leaves the composite usable.
        if (!connectionSubscription.isUnsubscribed) {
            connectionSubscription.clear()
        }
    }

    /**
     * Starts the helper and schedules sync. If the adapter is on, it tracks connection status and
     * searches bonded devices. If the adapter is off, it calls onSuccess(false) after the 2 s
     * delay.
     */
    @SuppressLint("MissingPermission")
    fun startBle(context: Context, onSuccess: (Boolean) -> Unit) {
        bluetoothManager.start(context.applicationContext)
        syncManager.scheduleSync()
        if (bluetoothAdapter.isEnabled) {
            showProgress = true
            // Both subscriptions join connectionSubscription so that onCleared stops them.
            connectionSubscription.addAll(
                bluetoothManager.getConnectionStatus().subscribe(statusStream::onNext, {
                    AppLogger.e(it, "connection error")
                }),
                BluetoothHelper.findBondedDevices(bluetoothAdapter)
                    .flatMap { devices ->
                        if (devices.isNullOrEmpty()) Observable.empty<Array<BluetoothDevice>>()
                        else {
                            // Reached only for a non-empty bonded list; an empty or null list
                            // emits nothing, so lastOrDefault below yields false. The devices are
                            // handed to the helper, then the bonded list is queried again and that
                            // result goes downstream.
                            pairedModuleFound = true
                            bluetoothManager.setupDevices(devices, false)
                            BluetoothHelper.findBondedDevices(bluetoothAdapter)
                        }

                    } // resubscribe to the paired-device query whenever it fails
                    .retry()
                    .flatMap { devices ->
                        bluetoothManager.getConnectionStreamBuffered()
                            .firstOrDefault(false) { ConnectionStatus.connected(it) }
                            .timeout(
                                devices.size * (WAIT_FOR_CONNECTION_TIMEOUT),
                                TimeUnit.SECONDS,
                                Observable.just(false)
                            )
                    }.scan { anyConnected, connected ->
                        // stays true once any device has connected
                        if (anyConnected) true
                        else connected
                    }.lastOrDefault(false)
                    .flatMap { connected ->
                        if (!connected) {
                            // Reached when no device connected. firstOrDefault waits for the first
                            // connected status and times out to false after devices.size × 37 s,
                            // so 2 devices allow 74 s. scan keeps any true value. lastOrDefault
                            // emits only when the chain completes, or false if nothing came
                            // through. onSuccess(false) follows 3 s later.
                            statusStream.onNext(R.string.connection_status_not_yet_found)
                            Observable.just(false).delay(3, TimeUnit.SECONDS)
                        } else Observable.just(true)
                    }
                    .subscribe({
                        // Receives true if a bonded device connected and false otherwise; on error
                        // the failure is logged and onSuccess is not called.
                        onSuccess(it)
                    }, { AppLogger.e(it, "Unexpected error") })
            )
        } else connectionSubscription.add(delayedStart(context, true, false, onSuccess))
    }
}
