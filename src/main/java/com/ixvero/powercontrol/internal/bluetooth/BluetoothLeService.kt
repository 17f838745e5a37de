/*
 * Runs as a foreground service that keeps one Bluetooth LE GATT session open to one device from a
 * list of bonded devices, and moves between those devices. Clients bind to get a Messenger. Its
 * messages are handled by ServiceHandler on a dedicated HandlerThread, which calls
 * connectToDevices, sendRequest, connectDevice with the next index, keep-alive toggles and RSSI
 * reads. Bond broadcasts and bus events reach the same connect path on the main thread, so
 * connectToDevices and connectDevice are synchronized and share devices, deviceIndex and
 * connectionHandler. onCreate must run first: it injects dependencies, loads preferences and
 * builds the thread, handler and messenger that onBind and every message rely on. onDestroy tears
 * all of them down again.
 */
package com.ixvero.powercontrol.internal.bluetooth

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.view.View

import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.SplashScreenActivity
import com.ixvero.powercontrol.activity.start.PairingActivity
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.BleGattSession
import com.go.away.nothing.interesing.here.BleScanner
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ContextModule
import com.go.away.nothing.interesing.here.EventTypeFilter
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.PendingIntentFlags

import java.io.Closeable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Provider
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import rx.subscriptions.CompositeSubscription

class BluetoothLeService : Service() {

    companion object {
        /**
         * Set to true in onCreate once injection is done, and back to false at the start of
         * onDestroy, so other code can check whether the service is alive.
         */
        var running = AtomicBoolean(false)

        var autoUnlockRunning = AtomicBoolean(false)

        /** Whether auto-unlock is on, so the unlock command may be sent. */
        fun enabledFlag() = autoUnlockRunning
    }

    /**
     * Each Provider is resolved through get() at the point of use, not when it is injected.
     */
    @Inject
    lateinit var bluetoothManager: Provider<BluetoothHelper>
    @Inject
    lateinit var eventBus: EventTypeFilter
    /**
     * Its onBondedAction and onBondingAction callbacks are assigned in onCreate, after injection.
     */
    @Inject
    lateinit var bluetoothEventReceiver: BluetoothLeServiceBroadcastReceiver
    @Inject
    lateinit var bluetoothScanner: Provider<BleScanner>
    /**
     * Stays null until onCreate loads it; the !! reads in connectToDevices and connectDevice
     * depend on that having happened.
     */
    private var preferences: SharedPreferences? = null
    /**
     * Counts fallback steps through devices and is reduced modulo devices.size when it is used.
     * For example, with 3 devices, two resets move it to 2, so devices[2] is picked and reported
     * as position 3. connectToDevices sets it back to 0.
     */
    private var deviceIndex: Int = 0
    private var looper: Looper? = null
    private var handlerThread: HandlerThread? = null
    private var serviceHandler: ServiceHandler? = null
    private var messenger: Messenger? = null
    /**
     * The live session, replaced by connectDevice and cleared when connectToDevices gets an empty
     * list. Bond, unbond and bus-driven reconnects only act while it is non-null and reuse its
     * replyToManager, so nothing reconnects until a connect message has built a first session.
     */
    var connectionHandler: BleGattSession? = null
        private set
    /**
     * Registered as not exported, so only broadcasts from this app reach it; stopping is delegated
     * to BluetoothHelper.stop.
     */
    private val killCommandReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val intent = intent ?: return
            when (intent.action) {
                "com.ixvero.powercontrol.KILL_SERVICE" -> {
                    val helper = bluetoothManager.get()
                    helper.stop(applicationContext)
                }
            }
        }
    }
    /**
     * The deduplicated device list from the last connectToDevices call; deviceIndex indexes into
     * it.
     */
    private var devices = emptyArray<BluetoothDevice>()
    /**
     * Pushes changed settings into the live session without reconnecting. The defaults here match
     * the ones connectDevice uses, so a removed key falls back to the same value. A null key, or
     * the absence of a session, is ignored.
     */
    private val preferencesListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
            if (key == null) return

            // Copied into a local so the null check holds for the calls below.
            val connectionHandler = this@BluetoothLeService.connectionHandler
            if (connectionHandler == null) return
            when (key) {
                "keepAliveInterval" -> connectionHandler.setKeepAliveInterval(
                    preferences.getInt(
                        "keepAliveInterval",
                        5000
                    )
                )
                "etRequestDelay" -> connectionHandler.keepAliveDelay =
                    preferences.getInt(
                        "etRequestDelay",
                        10
                    )
                "logKeepAlives" -> connectionHandler.verbose = preferences.getBoolean("logKeepAlives",
                    false)
            }
        }
    }

    private val subscriptions = CompositeSubscription()

    /**
     * Reached through the receiver's onBondingAction. It reconnects with the remaining devices;
     * for example, with A and B known, removing A calls connectToDevices([B]). The reconnect only
     * happens while a session exists. When no device is left, the user is notified and the service
     * is stopped through the helper.
     */
    private fun removeDevice(device: BluetoothDevice) {
        val devices = this.devices.filter { it.address != device.address }.toTypedArray()
        if (devices.isNotEmpty()) {
            connectionHandler?.let {
                connectToDevices(devices, it.replyToManager)
            }
        } else {
            val context = applicationContext

            // Notify that no bound device is left.
            val notificationBuilder = Notification.Builder(
                context.applicationContext,
                context.getString(R.string.notification_channel_bluetooth_name)
            )
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(context.getString(R.string.notification_bluetooth_unbound_title))
                .setContentText(context.getString(R.string.notification_bluetooth_unbound_content))
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        Intent(context, SplashScreenActivity::class.java),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                )

            // The id is a fixed string resource, so a later unbound notice replaces the earlier
            // one.
            ContextCompat.getSystemService(context, NotificationManager::class.java)
                ?.notify(R.string.notification_bluetooth_content, notificationBuilder.build())

            bluetoothManager.get().stop(context)
        }
    }

    /**
     * Only the first string is enqueued. An empty array throws here, and ServiceHandler reports
     * that throw back to the sender.
     */
    private fun sendRequest(requests: Array<String>) {
        connectionHandler?.enqueueRequest(requests[0])
    }

    /**
     * Asks the live session to read RSSI; this is triggered by message 6.
     */
    private fun refreshConnection() {
        connectionHandler?.readRssi()
    }

    // Called on the handler thread (messages) and the main thread (bond events, scans).
    @Synchronized
    private fun connectToDevices(devices: Array<BluetoothDevice>, replyMessenger: Messenger) {
        // one entry per address, the last device given for an address wins
        this.devices = devices.associateBy { it.address }.values.toTypedArray()
        // devices[0] is connected first, so the reported position starts over too
        deviceIndex = 0
        // An empty list closes the current session and clears connectionHandler, which also stops
        // the bond and bus-driven reconnects described above.
        if (devices.isNotEmpty()) {
            // The scanOnConnect preference decides whether a scan picks the device or devices[0]
            // is used directly.
            if (preferences!!.getBoolean(
                    "scanOnConnect",
                    false
                )
            ) {
                scanForDevices(devices, replyMessenger)
            } else {
                connectDevice(devices[0], replyMessenger)
            }
        } else {
            connectionHandler?.close()
            connectionHandler = null
        }
    }

    /**
     * Runs a low-latency scan, and each result list it emits is checked against the known
     * addresses. The first known device found wins; otherwise oldDevices.first() is used. The
     * first unknown device triggers a pairing notification. For example, with known A and B and a
     * scan that sees C and B, B is connected and C is announced. On a scan error, the first known
     * device is connected. The subscription is kept in subscriptions, so onDestroy cancels it.
     */
    private fun scanForDevices(
        oldDevices: Array<BluetoothDevice>,
        replyMessenger: Messenger
    ) {
        subscriptions.add(
            bluetoothScanner.get().lowLatencyScan().subscribe({ scanResult ->
                val devices = ArrayList<String>(oldDevices.size)
                for (device in oldDevices) {
                    devices.add(device.address)
                }
                val alreadyBoundDevice = scanResult.firstOrNull { devices.contains(it.device.address) }

                val address = alreadyBoundDevice?.device?.address
                val knownDevice = if (address != null) {
                    // first() cannot fail here, because address came from a result whose address
                    // is in the known list.
                    oldDevices.first { it.address == address }
                } else null

                val device = knownDevice ?: oldDevices.first()
                val newDevice = scanResult.firstOrNull { !devices.contains(it.device.address) }
                if (newDevice != null) {
                    val context = applicationContext
                    // Opens PairingActivity when tapped and dismisses itself after 60 seconds or
                    // on tap.
                    val notificationBuilder = NotificationCompat.Builder(
                        context,
                        context.getString(R.string.notification_channel_bluetooth_name)
                    )
                        .setSmallIcon(R.drawable.ic_notification_question)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setTimeoutAfter(TimeUnit.SECONDS.toMillis(60))
                        .setContentTitle(context.getString(R.string.notification_bluetooth_new_device))
                        .setContentIntent(
                            PendingIntent.getActivity(
                                context,
                                0,
                                Intent(context, PairingActivity::class.java),
                                PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
                            )
                        )

                    // The id is a fixed string resource, so repeated scans replace one
                    // notification rather than stacking new ones.
                    val notificationManager =
                        ContextCompat.getSystemService(context, NotificationManager::class.java)
                    notificationManager?.notify(
                        R.string.notification_bluetooth_new_device,
                        notificationBuilder.build()
                    )
                }

                connectDevice(device, replyMessenger)
            }, { throwable ->
                AppLogger.error(throwable, "scanAndSetupDevice failed")
                connectDevice(oldDevices.first(), replyMessenger)
            })
        )
    }

    /**
     * Announces the device's position, closes the old session, builds a new one from the current
     * preferences and opens GATT on it. It shares the instance lock with connectToDevices. The
     * position is deviceIndex % devices.size + 1, so deviceIndex 4 with 3 devices reports 2.
     * setPackage keeps the broadcast inside this app.
     */
    @Synchronized
    private fun connectDevice(device: BluetoothDevice, replyMessenger: Messenger) {
        applicationContext.sendBroadcast(
            Intent("events.Connection")
                .putExtra("count", devices.size)
                .putExtra("current", deviceIndex % devices.size + 1)
                .putExtra("name", device.name)
                .putExtra("mac", device.address)
                .setPackage(applicationContext.packageName)
        )

        // Failures while building the session or opening GATT are only logged.
        try {
            AppLogger.debug("setup device %s", device.address)

            // Close connection.
            connectionHandler?.close()

            // Create new handler
            val session =
                BleGattSession(
                    device,
                    replyMessenger,
                    preferences!!.getInt(
                        "etRequestDelay",
                        10
                    ),
                    preferences!!.getInt(
                        "keepAliveInterval",
                        5000
                    ),
                    preferences!!.getBoolean(
                        "logKeepAlives",
                        false
                    )
                )
            // The session becomes current before connectGatt returns. GATT callbacks go to the
            // session itself, using LE transport and no autoConnect.
            connectionHandler = session
            session.gatt =
                device.connectGatt(
                    applicationContext,
                    false,
                    session,
                    BluetoothDevice.TRANSPORT_LE
                )
        } catch (e: Exception) {
            AppLogger.error(e, "socketCreate")
        }
    }

    /**
     * Depends on onCreate having built messenger; every client message lands on ServiceHandler.
     */
    override fun onBind(intent: Intent): IBinder? {
        AppLogger.debug("BluetoothService onBind")
        return messenger!!.binder
    }

    /**
     * startForeground runs first, before injection and the other setup. Injection must come before
     * the receiver callbacks are assigned, because bluetoothEventReceiver is injected.
     */
    override fun onCreate() {
        val channelName = getString(R.string.notification_channel_bluetooth_service_name)
        val notificationBuilder = NotificationCompat
            .Builder(applicationContext, channelName)
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(R.drawable.ic_notification)
            .setOngoing(true)
            .setContentTitle(getString(R.string.notification_channel_bluetooth_service_name))

        // Used only as the PendingIntent request code; the foreground notification id is the
        // string resource.
        val notificationId = View.generateViewId()

        val intent = Intent(applicationContext, SplashScreenActivity::class.java)
        val contentIntent = PendingIntent.getActivity(
            applicationContext,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        notificationBuilder.setContentIntent(contentIntent)
        val notification = notificationBuilder.build()

        // From Android Q onward, the foreground service type is declared as connected-device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                R.string.notification_channel_bluetooth_service_name,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
            )
        } else {
            startForeground(R.string.notification_channel_bluetooth_service_name, notification)
        }

        // setup dependencies
        ActivityDependencies.component(applicationContext).inject(this)

        running.set(true)

        // Bond completion appends a device and reconnects; the bonding callback removes one.
        bluetoothEventReceiver.onBondedAction = ::onDeviceBound
        bluetoothEventReceiver.onBondingAction = ::removeDevice

        ContextCompat.registerReceiver(this,
            bluetoothEventReceiver, IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
                addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                // A high priority lets this receiver see ordered broadcasts, such as pairing
                // requests, before receivers with lower priority.
                priority = 999
            }, ContextCompat.RECEIVER_EXPORTED
        )
        preferences = ContextModule.getDefaultPreferences(applicationContext)

        // start handlerThread for bluetooth data
        handlerThread = HandlerThread("BluetoothService_looper", Process.THREAD_PRIORITY_MORE_FAVORABLE)
        handlerThread!!.start()

        // Get the HandlerThread's Looper and use it for our Handler
        looper = handlerThread?.looper
        serviceHandler =
            ServiceHandler(WeakReference(this), looper!!)
        messenger = Messenger(serviceHandler!!)

        preferences?.registerOnSharedPreferenceChangeListener(preferencesListener)

        // retry connecting to device on bluetooth on event
        subscriptions.add(eventBus.ofType(1).subscribe({
            val connectionHandler = connectionHandler
            if (connectionHandler != null) {
                AppLogger.debug("retrying after bt on event")
                connectToDevices(devices, connectionHandler.replyToManager)
            }
        }) { AppLogger.warn(it, "error") })


        AppLogger.debug("BluetoothService onCreate")

        // Registered last, once every field the kill path could touch has been set up.
        ContextCompat.registerReceiver(this, killCommandReceiver,
            IntentFilter("com.ixvero.powercontrol.KILL_SERVICE"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Appends the bonded device. A repeat address is collapsed by connectToDevices, and nothing
     * happens without a session.
     */
    private fun onDeviceBound(device: BluetoothDevice) {
        connectionHandler?.let {
            connectToDevices(devices + device, it.replyToManager)
        }
    }

    /**
     * Subscriptions are cleared first, so scan results and bus events cannot start a new
     * connection while the session is being closed. The preferences!! read assumes onCreate
     * finished.
     */
    override fun onDestroy() {
        subscriptions.clear()

        running.set(false)

        preferences!!.unregisterOnSharedPreferenceChangeListener(preferencesListener)

        messenger = null

        try {
            serviceHandler?.close()
        } catch (e: Exception) {
            AppLogger.error(e, "BluetoothService serviceHandler.close()")
        }
        serviceHandler = null

        try {
            connectionHandler?.close()
        } catch (e: Exception) {
            AppLogger.error(e, "BluetoothService connectionHandler.close()")
        }

        looper?.quit()
        looper = null


        handlerThread?.quit()
        handlerThread = null

        // unregisterReceiver throws if the receiver is not registered, so each call is wrapped and
        // only logs.
        try {
            unregisterReceiver(bluetoothEventReceiver)
        } catch (e: Exception) {
            AppLogger.error(e, "unregister pin receiver")
        }
        try {
            unregisterReceiver(killCommandReceiver)
        } catch (e: Exception) {
            AppLogger.error(e, "unregister kill receiver")
        }

        AppLogger.debug("BluetoothService onDestroy")

        super.onDestroy()
    }

    /**
     * Holds the service through a weak reference, so queued messages don't keep it alive; after
     * collection, messages are ignored.
     */
    class ServiceHandler(
        private val serviceRef: WeakReference<BluetoothLeService>,
        looper: Looper
    ) : Handler(looper), Closeable {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // obj must be an array of devices and replyTo the messenger that sessions report
                // to.
                2 -> {
                    serviceRef.get()?.connectToDevices(
                        msg.obj as Array<BluetoothDevice>,
                        msg.replyTo
                    )
                }
                // Any throw, such as a bad cast or an empty array, is sent back to replyTo as what
                // -1 with the throwable as obj.
                1 -> {
                    try {
                        serviceRef.get()?.sendRequest(
                            msg.obj as Array<String>
                        )
                    } catch (t: Throwable) {
                        try {
                            msg.replyTo.send(Message.obtain(null, -1, t))
                        } catch (e: RemoteException) {
                            AppLogger.error(e, "ServiceHandler")
                        }
                    }
                }
                // Moves to the next device and wraps around. With 2 devices, index 0 becomes 1 and
                // connects devices[1]; the next reset gives 2, which connects devices[0].
                4 -> {
                    AppLogger.debug("reset device!")

                    // fallback to next device.
                    serviceRef.get()?.also { service ->
                        if (service.devices.isNotEmpty()) {
                            service.deviceIndex++
                            service.connectDevice(
                                service.devices[service.deviceIndex % service.devices.size],
                                msg.replyTo
                            )
                            // Returning skips the warning below, which is logged only when there
                            // is no service or no device.
                            return
                        }
                    }

                    AppLogger.warn("we want to reset devices, but... there are no devices!!")
                }
                // obj must be a Boolean; it does nothing when there is no session.
                7 -> {
                    serviceRef.get()?.connectionHandler?.setKeepAliveAllowed(msg.obj as Boolean)
                }
                6 -> {
                    serviceRef.get()?.refreshConnection()
                }
                else -> super.handleMessage(msg)
            }
        }

        override fun close() {

        }
    }
}
