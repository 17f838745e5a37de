/*
 * Runs a PerfecTune session and the auto-unlock settings for the connected module over Bluetooth,
 * and reports results through observable streams. The init block copies the connection and
 * module-id streams into subjects. A state subject starts a 200 ms polling interval on each change
 * to started, and each tick queries the module status while the running flag is set. Status values
 * are emitted on a subject whose value 0xff stops polling and sends the stop command. Most
 * commands first wait for a module value, so they stay pending until the id stream has produced
 * one.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.ModulePrefix
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.Subscription
import rx.subscriptions.CompositeSubscription

class PerfectTuneViewModel(
    private val bluetoothManager: BluetoothHelper,
    private val moduleManager: DteModuleRepository,
    private val autoUnlockStore: AutoUnlockStore
) : BaseViewModel() {

    enum class PerfectTuneState {
        stopped, started
    }

    private val connectionState = ValueSubject<Boolean>()
    private val moduleState = ValueSubject<DteModule>()
    /**
     * Holds stopped until the start command completes; each change to it clears polling and may
     * restart it in init.
     */
    private val perfectTuneState = ValueSubject(PerfectTuneState.stopped)
    private val perfectTuneStatus = EventSubject<Int>()
    private val errorSubject = EventSubject<Throwable>()
    private val resultSubject = EventSubject<FactoryResetState>()

    val connectionStream = connectionState.asObservable()

    val perfectTuneStateStream = perfectTuneState.asObservable()

    /**
     * Gates the poll interval. It is set true only after the start command completes, and set
     * false before the stop command is sent, so no status query goes out while stopping.
     */
    private var running: Boolean = false
    /**
     * Subscribers do not see repeated equal values, and under backpressure only the latest value
     * is kept. The 0xff check in init reads the subject directly, so these operators do not affect
     * it.
     */
    val perfectTuneStatusStream: Observable<Int> = perfectTuneStatus
        .asObservable()
        .distinctUntilChanged()
        .onBackpressureLatest()

    val resultStream: Observable<FactoryResetState> = resultSubject.asObservable()

    val onError: Observable<Throwable> = errorSubject.asObservable()

    /**
     * Holds the poll interval apart from the base subscription. It is cleared on every state
     * change, on 0xff, on query or command errors, and in onCleared.
     */
    private val pollSubscriptions: CompositeSubscription = CompositeSubscription()

    init {
        subscription.addAll(
            bluetoothManager.getExtConnectionStream()
                .doOnNext(connectionState::emit)
                .logErrorAndContinue("connection")
                .subscribe(),
            bluetoothManager.getIdStream()
                .map {
                    // The lookup may return null, and then the next step throws on the non-null
                    // assertion.
                    moduleManager.getModuleById(it)
                }
                .doOnNext {
                    moduleState.emit(it!!)
                }.logErrorAndContinue("module")
                .subscribe(),
            perfectTuneState.values()
                .doOnNext {
                    // Clearing first means a repeated started value replaces the interval instead
                    // of adding a second one.
                    pollSubscriptions.clear()
                    if (it == PerfectTuneState.started) {
                        pollSubscriptions.add(
                            Observable.interval(
                                PERFECT_TUNE_INTERVAL_MS,
                                TimeUnit.MILLISECONDS
                            )
                                .filter {
                                    // Ticks that arrive while running is false are skipped without
                                    // sending a Bluetooth request.
                                    running
                                }
                                .flatMapSingle {
                                    // flatMapSingle lets a new query start even if an earlier one
                                    // has not answered within the 200 ms tick.
                                    queryPerfecTune()
                                }
                                .logErrorAndContinue("module")
                                .subscribe()
                        )
                    }
                }
                .logErrorAndContinue("perfectune")
                .subscribe(),
            perfectTuneStatus.values()
                .doOnNext {
                    // A status of 0xff (255) ends the session. Polling stops at once and the stop
                    // sequence runs.
                    if (it != null && it == 0xff) {
                        pollSubscriptions.clear()
                        stopPerfectTune()
                    }
                }
                .logErrorAndContinue("perfectune status")
                .subscribe()
        )
    }

    /**
     * Returns paired devices whose names do not start with a module prefix, each marked
     * when its address is stored for auto-unlock.
     * @see ModulePrefix.getAllPrefixes
     */
    fun getNearbyDevices(): List<DeviceItem> {
        // The stored addresses are read once, and every device is checked against this one
        // snapshot.
        val autoUnlockDevices = autoUnlockStore.getDevices()
        return nonModuleDevices.map {
            // A device with no name is labelled with its address.
            DeviceItem(it.name ?: it.address, it.address, autoUnlockDevices.contains(it.address)
            )
        }
    }

    fun saveAutoUnlockDevices(list: List<DeviceItem>) {
        // Only enabled items are stored, as a set of addresses. Duplicates collapse, and disabled
        // items drop out of the store.
        autoUnlockStore.saveDevices(
            list.filter {
                it.isEnabled
            }
                .map { it.address }
                .toSet()
        )
    }

    /**
     * Returns bonded bluetooth devices whose name does not start with any module prefix,
     * or an empty list if the bonded devices cannot be read.
     * @see ModulePrefix.allPrefixes
     */
    private val nonModuleDevices: List<BluetoothDevice>
        get() = try {
            // A SecurityException thrown while reading the bonded devices gives an empty list.
            bluetoothAdapter.bondedDevices.asIterable()
                .filter {
                    // A device with a null name matches no prefix, so it is kept.
                    !ModulePrefix.getAllPrefixes().any { prefix ->
                        it.name?.startsWith(prefix) == true
                    }
                }
        } catch (e: SecurityException) {
            listOf()
        }

    /**
     * Default bluetooth adapter of the device.
     */
    private val bluetoothAdapter: BluetoothAdapter
        get() = BluetoothAdapter.getDefaultAdapter()

    /**
     * Perfect Tune request from device, to get status
      */
    private fun queryPerfecTune(): Single<Int> {
        // Takes the first module value and sends the status request. The numeric answer goes to
        // perfectTuneStatus, which feeds both the public stream and the 0xff check.
        return moduleState.values().first().flatMapSingle {
            bluetoothManager.requestNumerical90_16(it)
        }
            .toSingle()
            .doOnSuccess {
                perfectTuneStatus.emit(it)
            }.doOnError {
                // A failed query stops further polling, but the state subject and the running flag
                // are not changed.
                pollSubscriptions.clear()
            }
    }

    /**
     * Perfect Tune start service
     */
    fun startPerfectTune(): Subscription {
        // running becomes true before started is emitted, so the first tick of the new interval
        // already passes the filter.
        val subscription = moduleState.values().first().flatMapCompletable { module ->
            bluetoothManager.requestCommand90_15(module)
        }.toCompletable()
            .doOnCompleted {
                running = true
                perfectTuneState.emit(PerfectTuneState.started)
            }
            .doOnError { pollSubscriptions.clear() }
            .subscribe(
                {},
                { errorSubject.emit(it) }
            )
        // The subscription is added to the base subscription so it ends with the view model, and
        // it is also returned so a caller can cancel it.
        this.subscription.add(subscription)
        return subscription
    }

    /**
     * Perfect Tune stop service
     */
    fun stopPerfectTune(): Subscription {
        // running is cleared first, then the code waits up to 400 ms for a status value. A timeout
        // is turned back into the module, so the stop command is still sent.
        val subscription = moduleState.values().first().concatMap { module ->
            running = false
            perfectTuneStatus.values()
                .first()
                .timeout(400, TimeUnit.MILLISECONDS)
                .map { module }
                .onErrorReturn { module }
        }.flatMapCompletable { module ->
            bluetoothManager.requestCommand90_17(module)
        }.toCompletable()
            .doOnCompleted {
                // Emitting stopped makes the init subscriber clear polling again without starting
                // a new interval.
                pollSubscriptions.clear()
                perfectTuneState.emit(PerfectTuneState.stopped)
            }
            .doOnError { pollSubscriptions.clear() }
            .subscribe(
                { },
                { errorSubject.emit(it) }
            )
        this.subscription.add(subscription)
        return subscription
    }

    override fun onCleared() {
        // The poll interval is not part of the base subscription, so it must be cleared here.
        pollSubscriptions.clear()
        super.onCleared()
    }

    // AUTO-UNLOCK

    /**
     * Auto-Unlock enable
     */

    fun enableAutoUnlock(): Observable<DteModule> {
        // Nothing is sent until the caller subscribes to the returned observable.
        return moduleState.values()
            .first()
            .flatMapCompletable { module ->
                bluetoothManager.requestCommand54(module)
            }
    }

    /**
     * Auto-Unlock disable
     */
    fun disableAutoUnlock(): Observable<DteModule> {
        // Built the same way as enableAutoUnlock, but sends a different command.
        return moduleState.values()
            .first()
            .flatMapCompletable { module ->
                bluetoothManager.requestCommand90_8(module)
            }
    }

    /**
     * Sends the PerfecTune factory reset to the current module and reports the outcome on the
     * result stream; errors also go to the error stream.
     */
    fun factoryReset() {
        subscription.add(
            moduleState.values()
                .first()
                .flatMapCompletable { module ->
                    bluetoothManager.requestCommand90_18(module)
                }
                .doOnCompleted {
                    // Success emits a state with no error. On failure, a state carrying the
                    // throwable is emitted below, and the error stream reports the throwable too.
                    resultSubject.emit(FactoryResetState())
                }
                .doOnError {
                    resultSubject.emit(FactoryResetState(error = it))
                }
                .subscribe(
                    { },
                    { errorSubject.emit(it) }
                )
        )
    }

    fun removeAllDevices(context: Context) {
        // The helper is stopped before its device list is replaced with the bonded module devices.
        bluetoothManager.stop(context)
        bluetoothManager.setupDevices(
            devices = bondedModuleDevices.toTypedArray(),
            skipLastConnectionAndFilter = false
        )
    }

    /**
     * Bonded bluetooth devices accepted by [BluetoothHelper.filterDevice].
     */
    val bondedModuleDevices: List<BluetoothDevice>
        get() = bluetoothAdapter.bondedDevices
            .filter { BluetoothHelper.filterDevice(it) }

    /**
     * Unpair currently selected module and return array of remaining bonded module devices.
     */
    fun unpairModule(context: Context): Observable<Array<BluetoothDevice>> {
        // Resolves the current module id to its MAC address and then to a matching bonded device,
        // and sends the unpair command. It then resets the helper with an empty list and restarts
        // it, removes the bond, and returns the other bonded module devices.
        return bluetoothManager
            .getIdStream()
            .first()
            .map { moduleManager.getModuleById(it) }
            .doOnNext { it ?: throw NullPointerException("Connected module does not exist?") }
            .map { it!!.macAddr }
            .map { address ->
                bluetoothAdapter
                    .bondedDevices
                    .firstOrNull { address == it.address }
            }
            .doOnNext { device ->
                device ?: throw NullPointerException("Bound device does not exist?")
            }
            .flatMapSingle {
                bluetoothManager.requestCommand70(it)
            }
            .doOnNext { device ->
                bluetoothManager.setupDevices(
                    devices = arrayOf(),
                    skipLastConnectionAndFilter = false
                )

                // The helper is restarted before the bond is removed in the next step, and the
                // removed address is then filtered out of the result.
                bluetoothManager.start(context)
            }
            .doOnNext { device ->
                BondRemover.removeBond(device!!)
            }
            .map { device ->
                bondedModuleDevices.filter { it.address != device?.address }.toTypedArray()
            }
    }

    /**
     * PERFECT_TUNE_INTERVAL_MS is 200 ms, which is the tick of the status polling started when the
     * state becomes started.
     */
    companion object {
        /**
         * Polling interval of the Perfect Tune status.
         */
        private val PERFECT_TUNE_INTERVAL_MS = TimeUnit.MILLISECONDS.toMillis(200)
    }
}
