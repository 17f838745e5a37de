/*
 * Runs one Bluetooth LE GATT link to a device that speaks a text protocol of messages ending in
 * ';', and reports to the app through a Messenger. A successful connection leads to service
 * discovery, which picks the device's notify and write characteristics and enables notifications.
 * It then proves the link by writing single-space frames until one is accepted, announces the
 * connection and lets keep-alives run. Outgoing requests pass through a queue whose head is the
 * request awaiting a reply, and incoming notification bytes flow through an okio sink that splits
 * them into messages, pairs replies with that head and writes the next queued request. A failure
 * at any step sends a disconnect event and closes the session.
 */
package com.go.away.nothing.interesing.here

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.model.bluetooth.ConnectionEvent
import java.io.ByteArrayInputStream
import okio.Buffer
import okio.Sink
import okio.Timeout
import okio.buffer
import okio.source
import java.io.Closeable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.subscriptions.CompositeSubscription

@SuppressLint("MissingPermission")
class BleGattSession(
    private val device: BluetoothDevice,
    val replyToManager: Messenger,
    var keepAliveDelay: Int,
    private var keepAliveInterval: Int,
    var verbose: Boolean
) : BluetoothGattCallback(), Closeable {

    /**
     * No callback in this class assigns this handle; only close sets it, back to null. Writes,
     * RSSI reads and close act only while it is non-null.
     */
    var gatt: BluetoothGatt? = null
    /**
     * Set in onServicesDiscovered from the last matching profile whose service the device offers,
     * and cleared by close, after which writes are skipped with a warning.
     */
    private var readCharacteristic: BluetoothGattCharacteristic? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Turns true only after the first-write handshake succeeds and the app accepts the connected
     * event; the keep-alive timer sends nothing until then.
     */
    private var connected = false
    /**
     * Holds only requests starting with '*', which expect a reply; single-space keep-alives never
     * enter it.
     */
    private val requestQueue = ConcurrentLinkedQueue<String>()

    /**
     * Holds the keep-alive timer and the connect handshake; clearing it, as close and
     * setKeepAliveInterval do, stops both.
     */
    private val subscriptions = CompositeSubscription()
    private var keepAliveAllowed = true

    /**
     * Replaced on each new connection, so a half-received message from an earlier link is not
     * joined to new data.
     */
    private var sink = createSink()

    /**
     * Tells the app a connection attempt is under way as soon as the session exists; a failed
     * delivery is only logged.
     */
    init {
        try {
            // 5: connection status text for the app
            replyToManager.send(Message.obtain(null, 5, R.string.connection_status_connecting))
        } catch (ex: RemoteException) {
            AppLogger.w(ex, "no messages for you")
        }
    }

    private inner class GattSink : Sink {
        /**
         * Keeps text across notifications, because one message may be split over several chunks
         * and one chunk may carry several messages.
         */
        private val buffer = StringBuilder()

        /**
         * Removes the answered request and writes the next queued one.
         */
        private fun pollNext(): String? = synchronized(this@BleGattSession) {
            // The head is removed before the next one is written, so the queue head always matches
            // the request in flight. The session lock keeps enqueueRequest from seeing the queue
            // between the two steps.
            val request = requestQueue.poll()
            // writeMessageTo sleeps for keepAliveDelay while this lock is held, so enqueueRequest
            // callers also wait out that pause.
            if (!requestQueue.isEmpty()) {
                writeMessageTo(requestQueue.peek())
            }
            request
        }

        /**
         * Appends the chunk decoded as UTF-8, then cuts out each complete message up to and
         * including its ';' and keeps any tail for the next call. For example, chunks "*ab" and
         * then "c;*e1;" produce nothing on the first call, then "*abc;" (a reply, which pops the
         * queue head) and "*e1;" (an event).
         */
        override fun write(source: Buffer, byteCount: Long) {
            buffer.append(String(source.readByteArray(byteCount)))
            while (buffer.indexOf(";") != -1) {
                val nextEventIndex = buffer.indexOf(";") + 1
                // Trimming removes spaces and control characters only at the two ends, so a space
                // just before the final ';' survives for the " ;" check below.
                var message = buffer
                    .substring(0, nextEventIndex)
                    .trim { it <= ' ' }
                val request: String?
                if (message.startsWith("*e")) {
                    //events don't answer a queued request
                    AppLogger.d("event came")
                    request = null
                } else if (!message.startsWith("*")) {
                    // Text without a leading '*' counts as a reply only when it ends with "*ok;"
                    // while "*fun002000000;" is at the queue head; it is then reported as a bare
                    // "*ok;". Any other such text is passed on with no request.
                    if (message.trim { it <= ' ' }.endsWith("*ok;") && requestQueue.peek() == "*fun002000000;") {
                        request = pollNext()
                        message = "*ok;"
                    } else {
                        request = null
                    }
                } else if (!message.endsWith(" ;")) {
                    request = pollNext()
                } else {
                    request = null
                }
                AppLogger.d("<-- '%s':'%s'", request, message)

                // The request is null for events, for unmatched text and for a reply that arrives
                // while the queue is empty.
                try {
                    // 0: reply received from the device
                    replyToManager.send(Message.obtain(null, 0, arrayOf(message, request)))
                } catch (ex: RemoteException) {
                    AppLogger.e(ex, "ConnectionHandler")
                }
                // Deleting through the ';' lets the loop go on to the next message left in the
                // same buffer.
                buffer.delete(0, nextEventIndex)
            }
        }

        override fun close() {
            AppLogger.d("SINK close")
        }

        override fun flush() {
            AppLogger.d("SINK flush")
        }

        override fun timeout(): Timeout {
            AppLogger.d("SINK timeout")
            return Timeout.NONE
        }
    }

    private fun createSink() = GattSink()

    /**
     * Only this callback starts service discovery, and only after a successful connect.
     */
    @Suppress("DEPRECATION")
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        AppLogger.d(
            "Connection event: %s {status=%s, newState=%s}",
            gatt.device.name,
            status,
            newState
        )
        try {
            // A non-success status is reported as an error disconnect whatever newState says;
            // every other disconnect in this method is reported as not an error.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                forceDisconnect("status != success", true)
                return
            }
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    sink = createSink()
                    // A false return means discovery could not start, so the session closes
                    // without waiting for onServicesDiscovered.
                    if (!gatt.discoverServices()) {
                        forceDisconnect("discoverServices failed", false)
                    } else {
                        // Only the boolean that says whether the RSSI read started is logged here;
                        // the value itself arrives later in onReadRemoteRssi.
                        AppLogger.i("Connected to BLE device, trying to get rssi: ${gatt.readRemoteRssi()}")
                    }
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    forceDisconnect("state != connected", false)
                }
                else -> return
            }

        } catch (ex: Exception) {
            try {
                forceDisconnect("onConnectionStateChange exception", false)
            } catch (ex1: RemoteException) {
                AppLogger.e(ex1, "oops")
            }
            AppLogger.e(ex, "onConnectionStateChange")
        }
    }

    /**
     * If send throws RemoteException, the session is still closed, and callers catch the
     * exception themselves.
     */
    private fun forceDisconnect(message: String, isError: Boolean) {
        try {
            // 3: connection event
            replyToManager.send(Message.obtain(null, 3, ConnectionEvent(false, device, isError)))
        } finally {
            close()
        }
        // Reached only when the event was delivered; after a RemoteException the session is closed
        // but nothing is logged here.
        AppLogger.i("Force disconnected from BLE device: '%s'", message)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        val enabledGattProfiles = GattProfiles.all()

        val matchingProfiles = enabledGattProfiles.filterMatchingDevices(device)
        try {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (matchingProfiles.isEmpty()) {

                    forceDisconnect("uuidSet empty, no characteristics", false)
                    return
                }
                var gattProfile: GattProfile? = null
                // Every matching profile is checked, and later ones overwrite earlier ones, so the
                // last profile whose service exists supplies both characteristics and the CCCD
                // UUID.
                for (profile in matchingProfiles) {
                    gatt
                        .getService(profile.serviceUuid)
                        ?.let { service ->
                            readCharacteristic =
                                service.getCharacteristic(profile.notifyCharacteristicUuid)
                            writeCharacteristic =
                                service.getCharacteristic(profile.writeCharacteristicUuid)
                            gattProfile = profile
                        }
                }
                val matchedProfile = gattProfile
                if (matchedProfile == null) {
                    forceDisconnect("uuidSet == null, no characteristics", false)
                    return
                }
                // Both the local notification flag and a CCCD write with the enable value are
                // needed before the device sends notifications.
                if (gatt.setCharacteristicNotification(readCharacteristic, true)) {
                    val descriptor = readCharacteristic!!.getDescriptor(
                        matchedProfile.clientConfigUuid
                    )
                    if (descriptor == null) {
                        forceDisconnect(
                            "no CCCD descriptor for read characteristic",
                            false
                        )
                        return
                    }
                    @Suppress("DEPRECATION")
                    descriptor.value =
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    if (!gatt.writeDescriptor(descriptor)) {
                        forceDisconnect(
                            "read characteristic CCCD descriptor not writable",
                            false
                        )
                        return
                    }
                    // The order matters: setKeepAliveInterval clears all subscriptions itself, so
                    // the handshake is added after it. A later call to setKeepAliveInterval
                    // cancels a handshake that is still running.
                    subscriptions.clear()
                    setKeepAliveInterval(keepAliveInterval)
                    // Tries a space write at 150 ms and then every 200 ms until one is accepted.
                    // Attempts fall at 150, 350, …, 1950 ms, about ten in all, before the 2 s
                    // timeout raises an error and the session closes.
                    subscriptions.add(
                        Observable.interval(150, 200, TimeUnit.MILLISECONDS)
                            .map { trySendFirstRequest(it) }
                            .first { it }
                            .timeout(2, TimeUnit.SECONDS)
                            .doOnNext {
                                AppLogger.d("Connected, but adding a little delay")
                            }
                            .delay(100, TimeUnit.MILLISECONDS)
                            .doOnNext {
                                AppLogger.d("Connected, delay passed")
                            }
                            .subscribe({
                                try {
                                    replyToManager.send(
                                        Message.obtain(null, 3, ConnectionEvent(true, device))
                                    )
                                    connected = true
                                } catch (ex: RemoteException) {
                                    AppLogger.e(ex, "Whoops, service communication problem")
                                }

                            }, { ex ->
                                AppLogger.e(ex, "Couldn't send first request...")
                                try {
                                    forceDisconnect("couldn't send keep alive", false)
                                } catch (ex1: RemoteException) {
                                    AppLogger.e(ex1, "Whoops, service communication problem(ex)")
                                }
                            })
                    )
                } else {
                    forceDisconnect("notifications not enabled for read characteristic", false)
                }
            } else {
                AppLogger.w("Failed service discovery with status: $status")
                forceDisconnect("wrong status during discovering services", false)
            }
        } catch (ex: Exception) {
            AppLogger.e(ex, "Oops, exception caught in ")
            try {
                forceDisconnect("exception during discovering services", false)
            } catch (ex1: RemoteException) {
                AppLogger.e(ex1, "poof")
            }
        }
    }

    /**
     * Shares the session lock with GattSink.pollNext. The size is read before the offer, so only a
     * request that arrives at an empty queue is written at once; any other waits for the reply to
     * the head. For example, while "*a;" is pending, "*b;" is queued for later, and a keep-alive "
     * " is neither queued nor written. A request that is already queued is ignored.
     */
    @Synchronized
    fun enqueueRequest(request: String) {
        if (requestQueue.contains(request)) {
            return
        }
        val size = requestQueue.size
        if (request.startsWith("*")) {
            requestQueue.offer(request)
        }
        if (size == 0) {
            writeMessageTo(request)
        }
    }

    /**
     * Pauses keepAliveDelay ms on the calling thread before every write, keep-alive or not. A
     * write the stack refuses is retried once after 200 ms, and a second refusal or an error
     * closes the session. Exceptions are logged and never reach the caller.
     */
    @Suppress("DEPRECATION")
    private fun writeMessageTo(request: String) {
        try {
            if (keepAliveDelay > 0) {
                try {
                    Thread.sleep(keepAliveDelay.toLong())
                } catch (ex: Exception) {
                    AppLogger.w(ex, "sleep fail?")
                }
            }
            if (gatt != null && writeCharacteristic != null) {
                writeCharacteristic!!.setValue(request)
                writeCharacteristic!!.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                if (!gatt!!.writeCharacteristic(writeCharacteristic)) {
                    AppLogger.w("ERROR --> %s", request)

                    Observable.just(request)
                        .delaySubscription(200, TimeUnit.MILLISECONDS)
                        .subscribe({
                            // The retry writes whatever value the characteristic holds at that
                            // moment; it does not set the request again.
                            if (!gatt!!.writeCharacteristic(writeCharacteristic)) {
                                try {
                                    forceDisconnect(
                                        "Boom! ERROR --> $request, no responses for you...",
                                        false
                                    )
                                } catch (ex: RemoteException) {
                                    AppLogger.e(ex, "Whoops, service communication problem(ex)")
                                }
                            } else {
                                // A single space is the keep-alive frame and is logged only in
                                // verbose mode.
                                if (request != " ") {
                                    AppLogger.d("--> %s", request)
                                } else if (verbose) {
                                    AppLogger.d("--> keep alive")
                                }
                            }
                        }, { throwable ->
                            try {
                                forceDisconnect(
                                    "Boom! ERROR --> $request, no responses for you...",
                                    false
                                )
                                AppLogger.e(
                                    throwable,
                                    "catch, probably npe, if so, skip it"
                                )
                            } catch (ex: RemoteException) {
                                AppLogger.e(ex, "")
                            }
                        })
                } else {
                    if (request != " ") {
                        AppLogger.d("--> %s", request)
                    } else if (verbose) {
                        AppLogger.d("--> keep alive")
                    }
                }
            } else {
                AppLogger.w(
                    "Write('%s') attempted with Bluetooth uninitialized or not connected",
                    request
                )
            }
        } catch (ex: Exception) {
            AppLogger.e(ex, "Oops, exception caught in writeCharacteristic")
        }
    }

    /**
     * Clears every subscription, the handshake included. A positive interval then starts a timer
     * that first fires after 2 s and then every interval ms; zero or less leaves keep-alives off.
     * Ticks pass only while connected and allowed, and each goes through enqueueRequest, so a tick
     * while a request is pending sends nothing. After an error, retry resubscribes and the 2 s
     * delay starts again.
     */
    fun setKeepAliveInterval(interval: Int) {
        AppLogger.d("change keep alive interval to %sms", interval)
        keepAliveInterval = interval
        subscriptions.clear()
        if (interval > 0) {
            subscriptions.add(
                Observable.interval(2000, interval.toLong(), TimeUnit.MILLISECONDS)
                    .onBackpressureDrop()
                    .filter { connected && keepAliveAllowed }
                    .doOnNext {
                        enqueueRequest(" ")
                    }
                    .retry()
                    .subscribe({}, { throwable ->
                        AppLogger.w(throwable, "")
                    })
            )
        }
    }

    /**
     * Only gates the timer's filter; the timer keeps ticking while keep-alives are off.
     */
    fun setKeepAliveAllowed(allowed: Boolean) {
        keepAliveAllowed = allowed
        AppLogger.d("set send keep alive %s", allowed)
    }

    /**
     * Writes a space straight to the characteristic, bypassing the queue and the keepAliveDelay
     * pause. It returns true only when the stack accepts the write; missing handles or an
     * exception return false, so the handshake tries again on its next tick.
     */
    @Suppress("DEPRECATION")
    private fun trySendFirstRequest(count: Long): Boolean {
        try {
            if (gatt != null && writeCharacteristic != null) {
                writeCharacteristic!!.setValue(" ")
                writeCharacteristic!!.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                AppLogger.d("Try keepAlive %d", count)
                if (!gatt!!.writeCharacteristic(writeCharacteristic)) {
                    AppLogger.d("Failed keepAlive %d", count)
                    return false
                }
                return true
            } else {
                AppLogger.w("Write attempted with Bluetooth uninitialized or not connected")
            }
        } catch (ex: Exception) {
            AppLogger.e(ex, "Oops, exception caught in trySendFirstRequest")
        }
        return false
    }

    /**
     * Clearing subscriptions first stops the keep-alive timer and the handshake. Errors from
     * disconnect and close are ignored, so a present handle is always dropped; connected is reset
     * only in that case.
     */
    override fun close() {
        subscriptions.clear()
        readCharacteristic = null
        writeCharacteristic = null
        gatt?.let {
            try {
                it.disconnect()
            } catch (ex: Exception) {
                //do nothing.
            }
            try {
                it.close()
            } catch (ex: Exception) {
                //do nothing.
            }
            gatt = null
            connected = false
        }
    }

    /**
     * Does nothing without a handle; the result arrives asynchronously in onReadRemoteRssi.
     */
    fun readRssi() {
        gatt?.readRemoteRssi()
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        AppLogger.i("Rssi callback, status=%s, rssi=%s".format(status, rssi))
        // A failed read is only logged, and the app receives nothing.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            try {
                // 6: rssi value
                replyToManager.send(Message.obtain(null, 6, rssi as Any))
            } catch (ex: RemoteException) {
                AppLogger.w(ex, "problem sending rssi back to app")
            }
        }
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        try {
            // Notifications from other characteristics are ignored. The stored characteristic's
            // bytes are pumped into the current sink, which receives them through GattSink.write.
            if (readCharacteristic == characteristic) {
                @Suppress("DEPRECATION")
                readCharacteristic?.value?.let {
                    ByteArrayInputStream(it).source().buffer().readAll(sink)
                }
            }
        } catch (ex: Exception) {
            AppLogger.e(ex, "Oops, exception caught")
        }
    }
}
