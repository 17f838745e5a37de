/*
 * Wraps a bound Bluetooth LE service behind reactive streams. Requests go out as Messages through
 * the service's Messenger, and replies come back to ResponseHandler, which feeds the subjects that
 * the rest of the class and its callers observe. connectionStreamSubject holds the raw link state
 * set by the service's connection events. The init chain reacts to each connect by optionally
 * resetting the module, then running a handshake, registration and read sequence, and only then
 * setting extConnectionStreamSubject, the state that callers, events and periodic downloads
 * follow. start must run first, because messenger stays null until onServiceConnected, and
 * setupDevices then hands the candidate devices to the service.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.model.bluetooth.ConnectionEvent
import com.ixvero.powercontrol.model.log
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleErrorHistory
import io.realm.Realm
import javax.inject.Provider
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

/**
 * Implements ModuleIdentified by reading the current id from idStreamSubject, which holds -1
 * whenever no module is identified; close stops the connection chain and periodic downloads but
 * leaves the service bound, which stop handles.
 */
class BluetoothHelper(private val moduleManager: DteModuleRepository, private val settingsManager: SettingsManager, private val realmProvider: Provider<Realm>) : ModuleIdentified, Closeable {
    /**
     * Outcome of the reset check after a connect: NONE skips the reset, OLD checks the device
     * string first, CURRENT resets straight away.
     */
    private enum class ResetState {
        NONE, OLD, CURRENT
    }

    /**
     * Set through setUpdating; while true, a stored error history triggers the reset check even
     * without isResetNeeded, and the handshake and reads are skipped.
     */
    private var updating: Boolean = false
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected or stop; sends
     * dereference it with !!, so a send before binding throws NullPointerException.
     */
    private var messenger: Messenger? = null
    private var serviceBound: Boolean = false
    /**
     * Set by a connected event in ResponseHandler before the true is emitted, and cleared on every
     * disconnected event.
     */
    private var device: BluetoothDevice? = null

    /**
     * Seconds awaitConnected waits for the raw link to report connected before failing with
     * TimeoutError.
     */
    private val connectTimeout = 5L
    /**
     * Seconds to wait for a matching response once a request is sent; one specific request literal
     * gets 10 instead.
     */
    private val responseTimeout = 3L

    private val connectionSubscriptions = CompositeSubscription()
    /**
     * Holds the interval download added each time the extended connection turns true; cleared when
     * it turns false and on close.
     */
    private val periodicSubscriptions = CompositeSubscription()
    /**
     * Holds the delayed reset scheduled by tryConnectNextDevice; cleared at the start of each
     * call, so only the latest pending reset fires.
     */
    private val timeoutSubscriptions = CompositeSubscription()

    /**
     * Holds a string resource id for the user-visible status, starting at launching; the service
     * can replace it through message 5.
     */
    private val connectionStatusSubject = BehaviorSubject.create(R.string.connection_status_launching)
    /**
     * -1 means no module id is known; set after readModuleId and put back to -1 on each
     * disconnect.
     */
    private val idStreamSubject = BehaviorSubject.create(-1)
    /**
     * Each response is paired with the request text the service sends back, so awaitConnected can
     * match replies to their requests.
     */
    private val responseStreamSubject = PublishSubject.create<Pair<String?, DteParameterValue?>>()
    private val eventStreamSubject = PublishSubject.create<DteParameterValue.ResponseEvent>()
    /**
     * Raw link state; ResponseHandler only emits here when the connected value changes.
     */
    private val connectionStreamSubject = BehaviorSubject.create(false)
    /**
     * Turns true only after the whole post-connect chain succeeds, and false on each disconnect
     * and at the start of each new connect.
     */
    private val extConnectionStreamSubject = BehaviorSubject.create(false)
    private val rssiStreamSubject = PublishSubject.create<Int>()

    /**
     * Once a second, sends an RSSI request and waits up to 200 ms for the next value from
     * ResponseHandler; a missing reply yields Integer.MAX_VALUE, so each completed tick gives one
     * value. concatMap keeps ticks serial, and onBackpressureDrop discards ticks that arrive while
     * one is still pending.
     */
    private val rssiTimer = Observable.interval(1, TimeUnit.SECONDS)
        .onBackpressureDrop()
        .concatMap {
            val pong = rssiStreamSubject.first()
            try {
                // 6: rssi request
                messenger!!.send(Message.obtain(null, 6, 0))
            } catch (e: RemoteException) {
                AppLogger.w(e, "problem sending rssi request")
            }
            pong.timeout(200, TimeUnit.MILLISECONDS).onErrorReturn { Integer.MAX_VALUE }
        }

    /**
     * A connect stores the Messenger and moves the status to searching; a disconnect drops the
     * Messenger, so later sends fail until the service is bound again.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            AppLogger.v("BluetoothManager onServiceConnected")
            messenger = Messenger(service)
            serviceBound = true
            connectionStatusSubject.onNext(R.string.connection_status_searching)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            AppLogger.v("BluetoothManager onServiceDisconnected")
            messenger = null
            serviceBound = false
        }
    }

    /**
     * Sets up three long-lived subscriptions: the post-connect chain, a disconnect handler that
     * clears the module id, and a watcher on the extended state that starts or stops periodic
     * downloads.
     */
    init {
        connectionSubscriptions.addAll(connectionStreamSubject
            .doOnNext { AppLogger.v("connection event %s", it) }
            .filter { ConnectionStatus.connected(it) }
            .doOnNext { extConnectionStreamSubject.onNext(false) }
            .delay(20, TimeUnit.MILLISECONDS)
            .doOnNext { lockKeepAlive(true) }
            .map { device!! }
            .map {
                // Looks up the stored update error history for this device's MAC and returns a
                // detached copy, or null when none exists. Because also follows the safe call, the
                // commit runs whether or not a record was found; any error is logged and rethrown
                // into the chain's retry.
                realmProvider.get().use { realm ->
                    try {
                        realm.beginTransaction()
                        realm.where(UpdateModuleErrorHistory::class.java)
                            .equalTo("macAddr", device?.address)
                            .findFirst()
                            ?.let { history -> realm.copyFromRealm(history) }
                            .also { realm.commitTransaction() }
                    } catch (e: Throwable) {
                        AppLogger.w(e, "transaction fail")
                        throw e
                    }
                }
            }
            .map {
                // The condition reduces to it != null && (isResetNeeded || updating). fwdate must
                // parse as yyyy-MM-dd or the chain fails and retries; its date picks OLD for
                // modules before the fixed cutoff and CURRENT otherwise.
                if (it != null && it.isResetNeeded || it != null && !it.isResetNeeded && updating) {
                    if (SimpleDateFormat("yyyy-MM-dd").parse(it.fwdate).before(SimpleDateFormat("yyyy-MM-dd").parse("2019-08-28"))) {
                        AppLogger.withTag("XXXX").v("Old module reset")
                        ResetState.OLD
                    } else {
                        AppLogger.withTag("XXXX").v("New module reset")
                        ResetState.CURRENT
                    }
                } else {
                    ResetState.NONE
                }
            }
            .concatMap { state ->
                when (state) {
                    // No reset: emit true so the chain continues to the handshake.
                    ResetState.NONE -> Observable.just(true)
                    // Older modules are reset only when the device string read back differs from
                    // the single value that skips it; after the reset request succeeds, the stored
                    // history is deleted so the next connect sees no pending reset.
                    ResetState.OLD -> ModuleCommands.readDeviceString(this).flatMap { version ->
                        if (version != "16") {
                            AppLogger.withTag("XXXX").v("Old module reset NOW")
                            // requestFunctionDirect skips processRequest's checks, so any reply,
                            // boolean or null included, counts as success here.
                            requestFunctionDirect(40, 2).doOnSuccess {
                                realmProvider.get().use { realm ->
                                    try {
                                        realm.beginTransaction()
                                        realm.where(UpdateModuleErrorHistory::class.java)
                                            .equalTo("macAddr", device?.address)
                                            .findFirst()
                                            ?.deleteFromRealm()
                                        realm.commitTransaction()
                                    } catch (e: Throwable) {
                                        AppLogger.w(e, "transaction fail")
                                        throw e
                                    }
                                }
                            }
                        } else {
                            AppLogger.withTag("XXXX").v("Old module reset NOT NECESSARY")
                            Single.just(true)
                        }
                    }.toObservable()
                    // Newer modules are always reset, then their history record is removed.
                    ResetState.CURRENT -> {
                        AppLogger.withTag("XXXX").v("New module reset NOW")
                        requestFunctionDirect(40, 2).toObservable().doOnNext {
                            realmProvider.get().use { realm ->
                                try {
                                    realm.beginTransaction()
                                    realm.where(UpdateModuleErrorHistory::class.java)
                                        .equalTo("macAddr", device?.address)
                                        .findFirst()
                                        ?.deleteFromRealm()
                                    realm.commitTransaction()
                                } catch (e: Throwable) {
                                    AppLogger.w(e, "transaction fail")
                                    throw e
                                }
                            }
                        }
                    }
                    else -> throw IllegalStateException("Not possible!")
                }
            }
            .concatMap {
                // During an update the handshake and reads are skipped, so the extended connection
                // turns true while the module id stays -1.
                if (updating) {
                    AppLogger.withTag("XXXX").v("Module is updating, skipping connection chain of requests")
                    Observable.just(true)
                } else {
                    // Runs in strict order: handshake, device registration (whose result is
                    // dropped in favour of the handshake response), module id read and publish,
                    // history read, then channel count, a byte setting, a pair value and a datalog
                    // run for that hardware. Each step starts only after the previous Single
                    // succeeds, and any failure ends this attempt.
                    ConnectionHelper.handshake(this).toSingle()
                        .flatMap { response -> ModuleRegistration.register(this, device).toSingle { response } }
                        .flatMap { ModuleCommands.readModuleId(this) }
                        .doOnSuccess { idStreamSubject.onNext(it) }
                        .flatMap { ModuleCommands.getModuleHistory(this, false) }
                        .flatMap { info ->
                            ModuleCommands.getChannelCount(this, settingsManager, info.hardwareID())
                                .flatMap { ModuleCommands.readByteSetting(this) }
                                .flatMap { ModuleCommands.readPairValue(this) }
                                .flatMap { DatalogService.runForModule(this, settingsManager, info) }
                                .map { info }
                        }
                        .toObservable()
                        .doOnNext {
                            // An id still at -1 after the reads counts as a failure and sends the
                            // chain to its error path and retry.
                            if (moduleId() == -1) {
                                AppLogger.v("Module -1, HOUSTON WE HAVE PROBLEM")
                                throw IllegalStateException("Connnected, but module id = -1")
                            }
                        }
                }
            }
            .doOnNext { lockKeepAlive(false) }
            .doOnError {
                lockKeepAlive(false)
                connectionStreamSubject.onNext(false)
                AppLogger.d(it, "there we go...")
            }
            .retry()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Reached once per successful connect; setting the extended state true enables
                    // event delivery and periodic downloads.
                    AppLogger.v("connected")
                    extConnectionStreamSubject.onNext(true)
                }
                ,
                {
                    AppLogger.e(it, "connection error")
                }
            ),
            connectionStreamSubject
                .filter { ConnectionStatus.disconnected(it) }
                .onBackpressureLatest()
                .doOnNext {
                    extConnectionStreamSubject.onNext(it)
                }
                .subscribe(
                    {
                        idStreamSubject.onNext(-1)
                    },
                    {
                        AppLogger.d(it, "connection")
                    }
                ),
            extConnectionStreamSubject
                .onBackpressureLatest()
                .subscribe(
                    {
                        if (it) {
                            // Downloads only for modules DatalogService supports; the first run is
                            // one minute after connect, then every five minutes.
                            if (DatalogService.isModuleSupported(moduleManager, moduleId())) {
                                AppLogger.v("initializing periodic download")
                                periodicSubscriptions.add(
                                    Observable.interval(1, 5, TimeUnit.MINUTES)
                                        .doOnNext {
                                            AppLogger.v("periodic download triggered")
                                        }
                                        .flatMapSingle {
                                            DatalogService.downloadForModule(this, moduleManager)
                                        }
                                        .doOnError { AppLogger.e(it, "handleDownload dataset error") }
                                        .onErrorReturn { -1 }
                                        .subscribe(
                                            {
                                                AppLogger.v("downloaded $it dataset entries")
                                            },
                                            {
                                                AppLogger.d(it, "download")
                                            }
                                        ))
                            } else {
                                AppLogger.v("module not valid for datalog, skipped periodic download")
                            }
                        } else {
                            // Any false, including the one sent at the start of each connect,
                            // cancels pending downloads.
                            periodicSubscriptions.clear()
                            AppLogger.v("stopped periodic download")
                        }
                    },
                    {
                        AppLogger.d(it, "ext connection stream")
                    }
                ))
    }

    /**
     * Only timeouts count as connection errors: they mark the raw link down and send the reset
     * message; other errors are ignored here.
     */
    private fun handleConnectionError(e: Throwable) {
        if (e is TimeoutException || e is TimeoutError) {
            connectionStreamSubject.onNext(false)
            try {
                // 4: reset
                messenger!!.send(Message.obtain(null, 4).apply { replyTo = messengerHandler })
            } catch (sendError: RemoteException) {
                AppLogger.e(e, "BluetoothManager send reset")
            }
        }
    }

    /**
     * Waits up to connectTimeout for the raw link, then sends the request and emits the first
     * response whose paired request text equals it, or null when the text parsed to null.
     * overrideTimeout decides whether a failure is also treated as a connection error.
     */
    private fun awaitConnected(request: String, overrideTimeout: Boolean = true): Single<DteParameterValue?> {
        return connectionStreamSubject
            .first {
                ConnectionStatus.connected(it)
            }
            .timeout(connectTimeout, TimeUnit.SECONDS, Observable.error(TimeoutError()))
            .concatMap {
                // defer and doOnSubscribe repeat the send for each subscription; a missing binding
                // or a failed send becomes SendException.
                Observable.defer {
                    responseStreamSubject
                        .doOnSubscribe {
                            if (!serviceBound) {
                                throw SendException()
                            }
                            // 1: send request
                            val message = Message.obtain(null, 1, arrayOf(request)).apply { replyTo = messengerHandler }
                            try {
                                messenger!!.send(message)
                            } catch (e: RemoteException) {
                                throw SendException()
                            }
                        }
                        .first {
                            // Matching is by exact request text, so two identical requests in
                            // flight both take the first matching reply.
                            request == it.first
                        }
                        .map { it.second }
                        .timeout(if (request == "*fun009000017;") 10L else responseTimeout, TimeUnit.SECONDS)
                }.doOnError {
                    // With overrideTimeout false, failures reach the caller without resetting the
                    // link; the callable references in this class use the default of true.
                    if (overrideTimeout) {
                        AppLogger.warn("not connected or timeout waiting for response for $request")
                        handleConnectionError(it)
                    }
                }
            }
            .toSingle()
    }

    /**
     * A BoolResponse is always turned into an error, ResponseException when its value is true and
     * ModuleRequestException when false, and a null response becomes RequestError, so only
     * non-null, non-boolean values reach the caller.
     */
    private fun processRequest(request: String, overrideTimeout: Boolean = true): Single<DteParameterValue> {
        return awaitConnected(request, overrideTimeout).doOnSuccess {
            when (it) {
                is DteParameterValue.BoolResponse -> if (it.value) throw ResponseException(request) else throw ModuleRequestException(request)
            }
        }.map {
            it ?: throw RequestError(request)
        }
    }

    /**
     * value and 0xFFFF keeps the low 16 bits, so -1 becomes 65535, which fits the five-digit
     * field; the raw reply is returned without processRequest's checks.
     */
    fun writeRequest(module: String, number: Int, value: Int): Single<DteParameterValue?> =
        awaitConnected(String.format(Locale.US, FORMAT_WRITE, module, number, value and 0xFFFF))

    /**
     * Sends the inverse of lock as the message object, so lock = true sends false; any exception,
     * a null messenger included, is only logged.
     */
    fun lockKeepAlive(lock: Boolean) {
        try {
            // 7: keep-alive lock
            messenger!!.send(Message.obtain(null, 7, !lock))
        } catch (e: Exception) {
            AppLogger.e(e, "lockKeepAlive")
        }
    }

    fun getIdStream(): Observable<Int> = idStreamSubject

    /**
     * Clears connectionSubscriptions and the periodic download, whose ext-false subscriber goes
     * with them. Pending resets are cleared by tryConnectNextDevice.
     */
    override fun close() {
        connectionSubscriptions.clear()
        periodicSubscriptions.clear()
    }

    /**
     * Same masking as writeRequest: module "A", number 12, default 5 gives *rPA001200005;.
     */
    fun readRequest(module: String, number: Int, defaultValue: Int): Single<DteParameterValue?> =
        awaitConnected(String.format(Locale.US, FORMAT_READ, module, number, defaultValue and 0xFFFF))

    /**
     * Tags the log entry with the current module id, -1 when none is known.
     */
    fun reportProblem(tag: String, message: String, e: Throwable? = null) {
        realmProvider.log(tag, message, e, moduleId())
    }

    /**
     * Runs the timeout path of handleConnectionError on demand: the raw link goes false and the
     * service gets a reset.
     */
    fun triggerTimeout() = handleConnectionError(TimeoutException())

    /**
     * Function 12, subfunction 3 formats as *fun001200003; and passes through processRequest's
     * result checks.
     */
    fun requestFunction(function: Int, subfunction: Int): Single<DteParameterValue> =
        String
            .format(Locale.US, FORMAT_FUNCTION, function, subfunction and 0xFFFF)
            .let(this::processRequest)

    /**
     * Reads the latest id without waiting; the subject starts at -1, so it holds a value from
     * construction on.
     */
    override fun moduleId(): Int {
        AppLogger.v("Module id -> %s", idStreamSubject.value)
        return idStreamSubject.value!!
    }

    /**
     * Like requestFunction but without processRequest's checks, so boolean and null replies reach
     * the caller; the connection chain uses it for the reset request.
     */
    fun requestFunctionDirect(function: Int, subfunction: Int): Single<DteParameterValue?> =
        String
            .format(Locale.US, FORMAT_FUNCTION, function, subfunction and 0xFFFF)
            .let(this::awaitConnected)

    fun requestRaw(request: String): Single<DteParameterValue> {
        return processRequest(request)
    }

    fun getDevice() = device

    fun requestWhenConnected(request: String): Single<DteParameterValue?> {
        return awaitConnected(request)
    }

    fun getConnectionStatus(): BehaviorSubject<Int> = connectionStatusSubject

    /**
     * Read by the connection chain on each connect, so it must be set before the connect it should
     * affect.
     */
    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }

    fun getConnectionStreamBuffered(): Observable<Boolean> = connectionStreamSubject.onBackpressureBuffer()

    /**
     * A null or empty array sends nothing, so stop's call only logs. Otherwise, unless told to
     * skip, the device whose MAC matches the last connected module is moved first while the rest
     * keep their order, since sortWith is stable and the comparator returns 0 for them: [B, A, C]
     * with last module A becomes [A, B, C].
     */
    fun setupDevices(devices: Array<BluetoothDevice>?, skipLastConnectionAndFilter: Boolean) {
        if (devices == null || devices.isEmpty()) {
            AppLogger.i("setupDevices null")
        } else {
            if (!skipLastConnectionAndFilter) {
                val module = settingsManager.getLastConnection().let { lastConnection -> moduleManager.getModuleById(lastConnection.moduleId()) }
                if (module != null) {
                    val macAddr = module.macAddr
                    devices.sortWith(kotlin.Comparator { a, b -> if (a.address == macAddr) -1 else if (b.address == macAddr) 1 else 0 })
                }
            }
            // 2: configure devices
            val message = Message.obtain(null, 2, devices).apply { replyTo = messengerHandler }
            try {
                messenger!!.send(message)
            } catch (e: RemoteException) {
                AppLogger.e(e, "setupDevices")
                // A failed send is logged and rethrown as SendException; a null messenger throws
                // NullPointerException instead.
                throw SendException()
            }
        }
    }

    fun getEventStreamBuffered(): Observable<DteParameterValue.ResponseEvent> = eventStreamSubject.onBackpressureBuffer()

    fun getExtConnectionStream(): BehaviorSubject<Boolean> = extConnectionStreamSubject

    /**
     * Requests can be sent only after onServiceConnected has stored the Messenger, which happens
     * some time after bindService returns.
     */
    fun start(context: Context) {
        context.startForegroundService(Intent(context, BluetoothLeService::class.java))
        context.bindService(Intent(context, BluetoothLeService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun getExtConnectionStreamLatest(): Observable<Boolean> = extConnectionStreamSubject.onBackpressureLatest()

    /**
     * Unbinds and stops the service, ignoring any failure, then marks both connection states false
     * so subscribers see a disconnect and, while init's subscriptions are live, the module id
     * returns to -1.
     */
    fun stop(context: Context) {
        setupDevices(null, false)
        try {
            context.unbindService(serviceConnection)
        } catch (e: Exception) {
        }
        messenger = null
        try {
            context.stopService(Intent(context, BluetoothLeService::class.java))
        } catch (e: Exception) {
        }
        extConnectionStreamSubject.onNext(false)
        connectionStreamSubject.onNext(false)
    }

    fun getModuleIdState() = idStreamSubject

    /**
     * Needs a connected device; device!! throws otherwise, as in updateProgram and
     * saveModuleHistory.
     */
    fun updateModuleId(id: Int): Single<DteModule?> {
        return moduleManager.updateModuleId(id, device!!)
    }

    fun getResponsesObservable(): Observable<DteParameterValue.ArrayResponse> = responses

    /**
     * Rebuilds the history with the current device's MAC, keeping its id, and saves it with the
     * pair's flag.
     */
    fun saveModuleHistory(module: Pair<DteModuleHistory, Boolean>): DteModuleHistory {
        return module
            .first
            .newBuilder()
            .macAddr(device!!.address)
            .id(module.first.id())
            .build()
            .let { history ->
                moduleManager.saveHistory(history, module.second)
            }
    }

    fun realm() = realmProvider

    fun updateProgramCount(programCount: Byte): Single<DteModule?> {
        return moduleManager.updateProgramCount(programCount, device)
    }

    fun getResponseStream() = responseStreamSubject

    fun updateProgram(program: Pair<*, *>?): Single<DteModule?> {
        return moduleManager.updateProgram(program, device!!)
    }

    /**
     * Cold: each subscriber starts its own one-second timer and its own request stream.
     */
    fun getRssiTimerStream(): Observable<Int> = rssiTimer

    /**
     * Marks the raw link down at once, then after 100 ms, or 500 ms when skipLast is true, sends
     * the reset message on the main thread. Clearing timeoutSubscriptions first cancels any
     * pending reset, so rapid calls collapse into one. A null messenger surfaces as
     * NullPointerException in the error callback, which drops it; other errors are logged.
     */
    fun tryConnectNextDevice(skipLast: Boolean = false) {
        timeoutSubscriptions.clear()
        connectionStreamSubject.onNext(false)

        timeoutSubscriptions.add(Observable.just(0)
            .delaySubscription(if (skipLast) 500L else 100L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    try {
                        // 4: reset
                        messenger!!.send(Message.obtain(null, 4).apply { replyTo = messengerHandler })
                    } catch (e: RemoteException) {
                        AppLogger.e(e, "BluetoothManager send reset")
                    }
                },
                {
                    if (it !is NullPointerException) {
                        AppLogger.e(it, "tryConnectNextDevice failed")
                    }
                }
            )
        )
    }

    /**
     * Passed as replyTo on outgoing messages so the service's replies reach ResponseHandler.
     */
    private val messengerHandler = Messenger(ResponseHandler(this))

    /**
     * Handler() binds to the Looper of the thread that constructs the helper, so that thread must
     * have one, and every service reply is handled there.
     */
    private class ResponseHandler(private val manager: BluetoothHelper) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // error reported by the service
                -1 -> {
                    AppLogger.e(msg.obj as Throwable, "ResponseHandler")
                }
                // response or event text, with the originating request
                0 -> {
                    // vals[0] is the received text and vals[1] the request it answers. Text
                    // starting with *e carries events, which are forwarded only while the extended
                    // connection is up, so events during the post-connect chain never reach
                    // subscribers.
                    val vals = msg.obj as Array<String?>
                    if (vals[0]!!.startsWith("*e")) {
                        ResponseFactory.parseEvents(vals[0]!!).forEach {
                            if (manager.getExtConnectionStream().value!!) {
                                manager.eventStreamSubject.onNext(it)
                            } else {
                                AppLogger.v("ignored event %s", it)
                            }
                        }
                    } else {
                        // Every other text is parsed and paired with its request for
                        // awaitConnected to match.
                        manager.getResponseStream().onNext(Pair<String?, DteParameterValue?>(vals[1], ResponseFactory.parse(vals[0]!!)))
                    }
                }
                // connection event
                3 -> {
                    val event = msg.obj as ConnectionEvent
                    AppLogger.v("BluetoothLeService.CONNECTION %s %s", event.device, event.connected)
                    // Publishes only when the raw state changes; on a new connection the device is
                    // stored and registered as a module before the true is emitted, because the
                    // connection chain reads device right away.
                    if (manager.connectionStreamSubject.value != event.connected) {
                        if (event.connected) {
                            manager.device = event.device
                            DteModule.Builder().macAddr(event.device.address).hardwareName(event.device.name).build().let {
                                manager.moduleManager.addModuleForUser(it)
                            }
                        }
                        manager.connectionStreamSubject.onNext(event.connected)
                    }
                    // Every disconnected event, even a repeat, updates the status, clears device
                    // and schedules the next connect attempt; event.error selects the longer
                    // delay.
                    if (!event.connected) {
                        AppLogger.v("disconnect!")
                        manager.getConnectionStatus().onNext(R.string.connection_status_failed)
                        manager.device = null
                        manager.tryConnectNextDevice(event.error)
                    }
                }
                // connection status text
                5 -> {
                    manager.getConnectionStatus().onNext(msg.obj as Int)
                }
                // rssi value
                6 -> {
                    // Feeds the one-shot wait inside rssiTimer.
                    manager.rssiStreamSubject.onNext(msg.obj as Int)
                }
                else -> {
                    super.handleMessage(msg)
                }
            }
        }
    }

    /**
     * Only array responses, shared so all subscribers use one upstream subscription; values are
     * dropped when downstream can't keep up.
     */
    private val responses = responseStreamSubject
        .filter {
            it.second is DteParameterValue.ArrayResponse
        }
        .map {
            it.second as DteParameterValue.ArrayResponse
        }
        .onBackpressureDrop()
        .share()

    /**
     * In each format the first number is zero-padded to four digits and the second to five;
     * callers mask the second to 16 bits, whose largest value, 65535, fits.
     */
    companion object BondedDeviceFilter {
        private const val FORMAT_FUNCTION = "*fun%04d%05d;"
        private const val FORMAT_READ = "*rP%s%04d%05d;"
        private const val FORMAT_WRITE = "*wP%s%04d%05d;"

        // Polls bondedDevices every 32 ms until it returns non-null, then emits one array of the
        // devices that pass filterDevice, which may be empty.
        fun findBondedDevices(adapter: BluetoothAdapter): Observable<Array<BluetoothDevice>> =
            Observable.interval(32, TimeUnit.MILLISECONDS)
                .map {
                    adapter.bondedDevices
                }
                .first {
                    it != null
                }
                .flatMap {
                    Observable.from(it)
                }
                .filter {
                    filterDevice(it)
                }
                .collect(
                    { ArrayList<BluetoothDevice>() },
                    { list, device -> list.add(device) }
                )
                .map {
                    it.toTypedArray()
                }

        // Logs the device's address and name, then defers to BluetoothDeviceFilter; a null device
        // is logged and still passed on.
        fun filterDevice(device: BluetoothDevice?): Boolean {
            if (device == null) {
                AppLogger.v("filterDevices: device == null")
            } else {
                val mac = device.address
                val name = device.name
                AppLogger.v("filterDevices: BT-MAC=%s BT-NAME=\"%s\"", mac ?: "null", name ?: "null")
            }
            return BluetoothDeviceFilter.isSupported(device)
        }
    }
}
