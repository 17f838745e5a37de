/*
 * onCreate goes foreground with an ongoing notification, injects the helper provider, raises
 * BluetoothLeService.autoUnlockRunning and registers aclReceiver for link events. A link from an
 * address in the stored device list calls unlock(). If no connection is up, unlock() starts the
 * helper and, once the helper is searching, sets up only the stored module; it then waits for the
 * connection and sends command 4. onDestroy cancels pending chains, lowers the flag and
 * unregisters the receiver.
 */
package com.ixvero.powercontrol

import android.app.Notification
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextModule
import com.go.away.nothing.interesing.here.requestCommand4ForDevice
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Provider
import rx.subscriptions.CompositeSubscription

/**
 * Foreground while auto-unlock is on: when one of the stored devices (a phone's car kit, a
 * watch ...) connects, it links to the stored module and sends the unlock command.
 */
class AutoUnlockService : Service() {
    @Inject
    lateinit var bluetoothManager: Provider<BluetoothHelper>

    /**
     * Holds the setup and unlock chains. clear() in onDestroy unsubscribes any that are still
     * waiting, so none fires after the service is gone.
     */
    private val subscriptions = CompositeSubscription()

    private val aclReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
            // The store is read from preferences on every link, so edits to the device list apply
            // without restarting the service; links from other addresses are ignored.
            if (AutoUnlockStore(ContextModule.getDefaultPreferences(context)).devices.contains(device.address)) {
                AppLogger.i("auto unlock: %s connected", device.address)
                unlock()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val notification = Notification.Builder(this, getString(R.string.notification_channel_auto_unlock_name))
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .setContentTitle(getString(R.string.notification_channel_auto_unlock_name))
            .build()
        startForeground(R.string.notification_channel_auto_unlock_name, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
        // Injection runs before the receiver is registered, so bluetoothManager is set before any
        // link can reach unlock().
        ActivityDependencies.component(applicationContext).inject(this)
        BluetoothLeService.autoUnlockRunning.set(true)
        ContextCompat.registerReceiver(this, aclReceiver, IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED), ContextCompat.RECEIVER_EXPORTED)
    }

    private fun unlock() {
        // Without a stored module address or a Bluetooth adapter, unlock() returns without doing
        // anything.
        val mac = AutoUnlockStore(ContextModule.getDefaultPreferences(this)).macAddress ?: return
        val module = BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(mac) ?: return
        val helper = bluetoothManager.get()
        // A null value counts as not connected, because != true starts the helper both for false
        // and for no value yet.
        if (helper.getExtConnectionStream().value != true) {
            // Bound once the status leaves "launching"; then the module is the only device to link.
            helper.start(this)
            subscriptions.add(helper.getConnectionStatus()
                .filter { it == R.string.connection_status_searching }
                .first()
                .subscribe({ helper.setupDevices(arrayOf(module), true) }, { AppLogger.w(it, "auto unlock setup") }))
        }
        // This runs whether or not the helper was just started. The first true within 60 seconds
        // leads to one command 4 for helper.getDevice(), and a timeout or failure is only logged.
        // Each matching link adds a new pair of chains.
        subscriptions.add(helper.getExtConnectionStream()
            .filter { it }
            .first()
            .timeout(60, TimeUnit.SECONDS)
            .toSingle()
            .flatMapCompletable { helper.requestCommand4ForDevice(helper.getDevice()) }
            .subscribe({ AppLogger.i("auto unlock sent to %s", mac) }, { AppLogger.w(it, "auto unlock") }))
    }

    override fun onDestroy() {
        subscriptions.clear()
        BluetoothLeService.autoUnlockRunning.set(false)
        // unregisterReceiver throws for a receiver that is not registered, so such a failure is
        // logged and onDestroy still reaches super.
        try {
            unregisterReceiver(aclReceiver)
        } catch (e: Exception) {
            AppLogger.e(e, "unregister acl receiver")
        }
        super.onDestroy()
    }
}
