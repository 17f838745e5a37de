/*
 * Backs the expert tuning settings screen. It turns Bluetooth connection changes into a connected
 * flag, looks up the connected module and picks EV or standard program label resources from that
 * module's stored history type. It reads the module's adjustments after each extended connect and
 * forwards module events. Each output is a subject exposed as a main-thread observable, and the
 * init chains live in the base class's subscription. It also keeps four connection settings in
 * SharedPreferences under fixed keys, sends a lock command on connection and writes adjustments to
 * the module.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.content.SharedPreferences
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.ModuleType
import com.ixvero.powercontrol.model.module.moduleType
import com.go.away.nothing.interesing.here.logErrorAndContinue
import com.go.away.nothing.interesing.here.logErrorAndRetry
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BaseViewModel
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.DteParameterValue
import com.go.away.nothing.interesing.here.EventSubject
import com.go.away.nothing.interesing.here.ModuleCommands
import com.go.away.nothing.interesing.here.ValueSubject
import com.go.away.nothing.interesing.here.requestCommand90_11
import rx.Observable
import rx.Subscription

class ExpertTuningSettingsViewModel(
    val bluetoothManager: BluetoothHelper,
    val moduleManager: DteModuleRepository,
    val preferences: SharedPreferences,
) : BaseViewModel() {
    private val connectionStream = ValueSubject<Boolean>()
    private val moduleStream = ValueSubject<DteModule>()
    /**
     * Pairs the module looked up at connect, which may be null here, with a map from adjustment
     * key to value.
     */
    private val adjustmentStream = ValueSubject<Pair<DteModule?, MutableMap<Short, Byte>>>()
    private val eventStream = EventSubject<DteParameterValue.ResponseEvent>()

    /**
     * Seeded with the standard program labels so the screen has texts before any module is known.
     */
    private val uiStateStream =
        ValueSubject(
            UIState(
                adjustmentTexts =
                    UIState.AdjustmentNames(
                        p0 = R.string.program_P0,
                        p1 = R.string.program_P1,
                        p2 = R.string.program_P2,
                        p3 = R.string.program_P3,
                    ),
            ),
        )

    data class UIState(val adjustmentTexts: AdjustmentNames) {
        class AdjustmentNames(
            val p0: Int,
            val p1: Int,
            val p2: Int,
            val p3: Int,
        )
    }

    val onUiStateChanged: Observable<UIState> = uiStateStream.getMainThreadObservable()
    val onConnectionStatusChanged: Observable<Boolean> = connectionStream.getMainThreadObservable()
    val onEvent: Observable<DteParameterValue.ResponseEvent> = eventStream.getMainThreadObservable()

    /**
     * A getter, so every access builds a fresh chain that lets only connected statuses through.
     */
    private val onConnected
        get() = connectionStream.backpressureSubject.filter { ConnectionStatus.connected(it) }

    init {
        subscription.addAll(
            bluetoothManager.getConnectionStreamBuffered().logErrorAndContinue("connection").subscribe(
                {
                    connectionStream.emit(it)
                },
                {
                    AppLogger.debug(it, "full connect")
                },
            ),
            onConnected
                .map { bluetoothManager.getDevice() }
                .flatMapSingle { moduleManager.getModule(it) }
                .filter { it != null }
                .logErrorAndRetry("getModule")
                .subscribe(
                {
                    // Null modules are filtered out above, so the non-null assertion holds.
                    moduleStream.emit(it!!)
                },
                {
                    AppLogger.debug(it, "getModule")
                },
            ),
            moduleStream.backpressureSubject.map {
                // The label choice rests on the module's stored history type, not on anything read
                // over Bluetooth.
                moduleManager.getHistoryByModule(it).moduleType()
            }.concatMap {
                // first() takes the current state once per module, and concatMap handles modules
                // one after another, so a later module's labels replace an earlier one's in order.
                uiStateStream.backpressureSubject.first().map { state ->
                    val names =
                        if (it == ModuleType.EV) {
                            UIState.AdjustmentNames(
                                p0 = R.string.program_P0_ev,
                                p1 = R.string.program_P1_ev,
                                p2 = R.string.program_P2_ev,
                                p3 = R.string.program_P3_ev,
                            )
                        } else {
                            UIState.AdjustmentNames(
                                p0 = R.string.program_P0,
                                p1 = R.string.program_P1,
                                p2 = R.string.program_P2,
                                p3 = R.string.program_P3,
                            )
                        }

                    state.copy(adjustmentTexts = names)
                }
            }
                .subscribe(
                    {
                        uiStateStream.emit(it)
                    },
                    {
                        // errors are ignored
                    },
                ),
            // The adjustments are read again after every connect chain, together with that module
            // (at link-up the stored module is still a fresh row without its id and program count).
            bluetoothManager.getExtConnectionStream()
                .filter { ConnectionStatus.connected(it) }
                .map { bluetoothManager.getDevice() }
                .flatMapSingle { moduleManager.getModule(it) }
                .concatMap { module ->
                    ModuleCommands.getAdjustments(bluetoothManager).collect(
                        { mutableMapOf<Short, Byte>() },
                        { map, value ->
                            map[value.first.toShort()] = value.second
                        },
                    ).map { values -> module to values }
                }
                .subscribe({
                    // Emitted once per connect chain; collect emits only when getAdjustments
                    // completes, and a key seen twice keeps its later value.
                    adjustmentStream.emit(it)
                }, {
                    AppLogger.debug(it, "query adjustment")
                }),
            // Module events (LIMIT_MODE) for the screen.
            bluetoothManager.getEventStreamBuffered().logErrorAndContinue("events").subscribe {
                // Events are forwarded as they arrive, with no filtering here.
                eventStream.emit(it)
            },
        )
    }

    /**
     * Like the other outputs, delivered on the main thread, because the screen sets its radio
     * buttons from it.
     */
    fun getOnAdjustmentChanged() = adjustmentStream.getMainThreadObservable()

    /**
     * All four values go through one editor, and apply() writes them asynchronously. The keys must
     * stay identical to those read by the getters below.
     */
    fun handleSettingsEdited(
        keepAliveInterval: Int,
        requestDelay: Int,
        logKeepAlive: Boolean,
        scanOnConnect: Boolean,
    ) {
        preferences.edit()
            .putInt("keepAliveInterval", keepAliveInterval)
            .putInt("etRequestDelay", requestDelay)
            .putBoolean("logKeepAlives", logKeepAlive)
            .putBoolean("scanOnConnect", scanOnConnect)
            .apply()
    }

    fun getKeepAliveInterval(): Int {
        // Returns 5000 until a value has been saved; the other getters fall back the same way, to
        // 10, false and false.
        return preferences.getInt("keepAliveInterval", 5000)
    }

    fun getLogKeepAlive(): Boolean {
        return preferences.getBoolean("logKeepAlives", false)
    }

    fun getRequestDelay(): Int {
        return preferences.getInt("etRequestDelay", 10)
    }

    fun getScanOnConnect(): Boolean {
        return preferences.getBoolean("scanOnConnect", false)
    }

    /**
     * The returned subscription is not added to the view model's own, so the caller must
     * unsubscribe it. Every connected status with a known module sends requestCommand90_11 again.
     */
    fun ensureLockState(): Subscription {
        return bluetoothManager.getConnectionStreamBuffered()
            .filter { ConnectionStatus.connected(it) }
            .map { bluetoothManager.getDevice() }
            .flatMapSingle { moduleManager.getModule(it) }
            .filter { it != null }
            .flatMapCompletable { module ->
                bluetoothManager.requestCommand90_11(module!!)
            }
            .subscribe({
                // do nothing
            }, {
                AppLogger.debug(it, "connection")
            })
    }

    /**
     * The pairs are sent as an array in list order. Success is only logged, while a failure is
     * logged and then passed to onError. The caller owns the returned subscription.
     */
    fun setAdjustments(
        adjustments: List<Pair<Byte, Byte>>,
        onError: (Throwable) -> Unit,
    ): Subscription {
        return ModuleCommands.applyAdjustments(
            bluetoothManager,
            adjustments.toTypedArray(),
        ).subscribe({
            AppLogger.info("adjustments set")
        }, {
            AppLogger.error(it, "adjustment set fail?")
            onError(it)
        })
    }
}
