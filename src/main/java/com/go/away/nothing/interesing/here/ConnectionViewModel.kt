/*
 * Mirrors the module's state into Rx subjects that screens read through the public observe()
 * streams. The external connection stream feeds connectionState. Each connected status from it
 * then fetches the module record, reads the program/adjustment byte pair and asks for lock and
 * limit status, while the module record in turn sets moduleTypeState. Buffered module events
 * update the numeric states and are then re-emitted on onEvent. UI commands (switchProgram,
 * setAdjustment, enableLimitMode, enableLockMode) send requests through BluetoothHelper or
 * ModuleCommands and write what they read back into the same states. ActiveFaultException failures
 * surface as ErrorSignal on onError.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences
import com.ixvero.powercontrol.model.module.ConnectionStatus
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.ModuleType
import com.ixvero.powercontrol.model.module.moduleType
import com.go.away.nothing.interesing.here.DteParameterValue.NumericalResponse
import com.go.away.nothing.interesing.here.DteParameterValue.ResponseEvent
import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Collects connection, module, program and adjustment state for the UI and turns the module's
 * Bluetooth responses into observable values and events.
 */
class ConnectionViewModel(
    val bluetoothManager: BluetoothHelper,
    val moduleManager: DteModuleRepository,
    private val preferences: SharedPreferences,
    val settingsManager: SettingsManager
) : BaseViewModel() {

    /**
     * Each private subject is only written inside this class; the public val beside it is the
     * stream that observers receive.
     */
    private val programNumberState = ValueSubject<Int>()
    val onProgramNumberChanged = programNumberState.observe()

    private val pedalLockState = ValueSubject<Int>()
    val onPedalLockChanged = pedalLockState.observe()

    // Limit mode is off (0) until the module reports otherwise; the Pro screens draw program and
    // level only once this has a value.
    private val limitModeState = ValueSubject<Int>(0)
    val onLimitModeChanged = limitModeState.observe()

    private val connectionState = ValueSubject<Boolean>()
    val onConnectionStatusChanged = connectionState.observe()

    private val lockModeState = ValueSubject<Boolean>()
    val onLockModeChanged = lockModeState.observe()

    private val moduleState = ValueSubject<DteModule>()
    val onModuleChanged = moduleState.observe()

    private val adjustmentState = ValueSubject<Int>()
    val onAdjustmentChanged = adjustmentState.observe()

    /**
     * Events and errors go through EventSubject via emit, unlike the states, which use
     * ValueSubject via set.
     */
    private val eventSubject = EventSubject<ResponseEvent>()
    val onEvent = eventSubject.observe()

    private val errorSubject = EventSubject<ErrorSignal>()
    val onError = errorSubject.observe()

    private var activeSubscription: Subscription? = null

    /**
     * Keep this above the init block; initializers run in declaration order, and the module
     * subscription in init writes to this state.
     */
    private val moduleTypeState = ValueSubject<ModuleType>(loadLastModuleType())

    /**
     * Every subscription here starts during construction and is added to the inherited
     * subscription container. onConnected has no backing field, so reading it here works even
     * though it is declared below init.
     */
    init {
        // Connection errors are logged and the stream keeps going, so one failure does not stop
        // later status updates.
        subscription.add(bluetoothManager.getExtConnectionStream().logErrorAndContinue("connection")
                .subscribe({ connected ->
                    connectionState.set(connected)
                }, {
                    AppLogger.d(it, "full connect")
                }))
        // Fetches the module record on every connect; null results are dropped and errors retry
        // the chain.
        subscription.add(onConnected
                .map { bluetoothManager.getDevice() }
                .flatMapSingle { bluetooth -> moduleManager.getModule(bluetooth) }
                .filter { module -> module != null }.map { it!! }.logErrorAndRetry("getModule")
                .subscribe ({ module ->
                    moduleState.set(module)
                },
                {
                    AppLogger.d(it, "getModule")
                }))
        // Each connect reads the program/adjustment pair and mirrors it into the program and
        // adjustment states before anything else sees it.
        subscription.add(onConnected
                .flatMapSingle { readPairOnConnect(it) }
                .doOnNext { updateProgramValues(it) }.logErrorAndRetry("adjustmentProblem")
                .subscribe ({ response ->
                    onAdjustmentUpdated(response)
                }, { e ->
                    AppLogger.i(e, "adjustment")
                })
        )
        // For each connect, every module value requests the lock and limit status for that module.
        subscription.add(onConnected.flatMap { moduleStateOnce(it) }.flatMapCompletable{lockAndLimitStatus(it)}.logErrorAndRetry("lock limit status").subscribe (
                {
                    onLockLimitApplied(it)
                },
                { e ->
                    AppLogger.i(e, "lock limit")
                }))

        // The module type follows the live module, taken from its connection history.
        subscription.add(moduleState.values().map { moduleManager.getHistoryByModule(it).moduleType() }.subscribe (
                {
                   // Set from the history of each module value, replacing the type seeded by
                   // loadLastModuleType.
                   moduleTypeState.set(it)
                },
                {}
        ))

        // Mirror the numerical values of incoming module events into the matching states
        subscription.add(bluetoothManager.getEventStreamBuffered().doOnNext { event ->
            when(event.first) {
                // These event types must carry a NumericalResponse; any other response type throws
                // ClassCastException and ends this subscription.
                ResponseEvent.ResponseEventType.PROGRAM_NUMBER -> programNumberState.set((event.second as NumericalResponse).value)
                ResponseEvent.ResponseEventType.PROGRAM_ADJUSTMENT -> adjustmentState.set((event.second as NumericalResponse).value)
                ResponseEvent.ResponseEventType.PEDAL_LOCK -> pedalLockState.set((event.second as NumericalResponse).value)
                // Event types other than these four match else, change no state and are still
                // passed on to onEvent.
                ResponseEvent.ResponseEventType.LIMIT_MODE -> limitModeState.set((event.second as NumericalResponse).value)
                else -> {}
            }
        }.subscribe (
                {
                    // Emitted after the states above are set, so onEvent observers already see the
                    // new values.
                    eventSubject.emit(it)
                },
                { e ->
                    AppLogger.d(e, "event")
                }))
    }



    /**
     * Each read builds a new filtered stream that emits only connected statuses.
     */
    private val onConnected get() = connectionState.values().filter { ConnectionStatus.connected(it) }

    fun setProgramNumber(programNumber: Short) {
        // Reset the adjustment before the program changes, so observers never pair the new program
        // with the old adjustment.
        adjustmentState.set(0)
        // The Short widens to Int with the same value, so program 5 is stored as 5.
        programNumberState.set(programNumber.toInt())
    }

    fun setAdjustmentValue(adjustment: Int) {
        adjustmentState.set(adjustment)
    }

	/**
	 * Runs once per call. It waits for the first connected status on the external stream and reads
	 * the current pair. It writes programNumber only if it differs, then applies the resulting
	 * pair on the main thread.
	 */
	fun switchProgram(programNumber: Short, allowUpdatesBlock: (Boolean) -> Unit) {
        // The callback gets false before any work and true after the chain ends, on success or
        // error.
        allowUpdatesBlock(false)
        // first() ends the chain after one connected status. If the stream completes before one
        // arrives, first() fails with NoSuchElementException, which reaches logProgramFailure and
        // still re-enables updates.
        subscription.add(bluetoothManager.getExtConnectionStream()
                .filter { connected -> ConnectionStatus.connected(connected) }
                .first()
                .flatMapSingle { readPairOnConnect(it) }
                .flatMapSingle { setProgramIfDifferent(programNumber, this.bluetoothManager, it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate { enableUpdates(allowUpdatesBlock) }
                .subscribe ({
                    // Runs on the main thread because of observeOn; the pair is the one read back,
                    // so (4, 0) sets program 4 and adjustment 0.
                    updateProgramValues(it)
                }, {
                    logProgramFailure(it)
                }))
    }
    private fun logProgramFailure(e: Throwable) {
        AppLogger.e(e, "Program not switched")
    }


    private fun enableUpdates(allowUpdatesBlock: (Boolean) -> Unit) {
        allowUpdatesBlock.invoke(true)
    }

    private fun setProgramIfDifferent(programNumber: Short, bluetoothManager: BluetoothHelper, lastProgram: Pair<Byte, Byte>): Single<Pair<Byte, Byte>> {
        // Skip the write when the module is already on that program; with program 2 and a pair of
        // (2, 1) nothing is sent.
        if (programNumber == lastProgram.first.toShort()) {
            return Single.just(lastProgram)
        }

        // After writing, the pair is read again so the result shows the module's state, not the
        // write response.
        return bluetoothManager.requestFunction(31, programNumber.toInt())
                .flatMap { readPairAfterSet(bluetoothManager, it) }
    }

    /**
     * response is not used; the pair is always read again. !! throws NullPointerException inside
     * map when the read yields null, so the Single fails and switchProgram logs it.
     */
    private fun readPairAfterSet(bluetoothManager: BluetoothHelper, response: DteParameterValue): Single<Pair<Byte, Byte>> {
        return ModuleCommands.readPairValue(bluetoothManager).map { it!! }
    }

    /**
     * connected is not used; the read runs whenever the chain reaches it, and a null pair fails
     * the Single through !!.
     */
    private fun readPairOnConnect(connected: Boolean) = ModuleCommands.readPairValue(this.bluetoothManager).map { it!! }

    /**
     * With skipReadBack 0 the pair is read back and its second byte becomes the adjustment; any
     * other value only sends the mode.
     */
    fun setAdjustment(mode: Int, skipReadBack: Int = 0) {
		// mode.toByte() keeps only the low 8 bits, so mode 300 is sent as 44 and mode 200 as -56.
		subscription.add(ModuleCommands.setMode(bluetoothManager, mode.toByte())
				.let { single ->
					when (skipReadBack) {
                        // Either branch of when returns the Subscription from subscribe, and let
                        // hands it to subscription.add, so both paths are tracked the same way.
                        0 -> single.flatMap { readPairValueForAdjust(it) }.map { getAdjustmentValue(it) }.subscribe (
						                { adjustmentState.set(it) },
						                { e ->
                                            logAdjustmentReadFailure(e)
						                })
						else -> single.subscribe (
						                { result -> onAdjustmentSet(result) },
						                { throwable ->
                                            logAdjustmentFailure(throwable)
                                        }
										)
					}
				})
	}

    private fun logAdjustmentReadFailure(e: Throwable) {
        AppLogger.e(e, "adjusment not switched")
    }

    /**
     * Takes the second byte of the pair read back after setMode; (3, 7) yields adjustment 7.
     */
    private fun getAdjustmentValue(pair: Pair<Byte, Byte>): Int {
        return pair.second.toInt()
    }

    /**
     * modeSet is not used; the pair is read whatever setMode emitted, and a null pair fails
     * through !!.
     */
    private fun readPairValueForAdjust(modeSet: Boolean) = ModuleCommands.readPairValue(bluetoothManager).map { it!! }

    private fun onAdjustmentSet(success: Boolean) {
    }

    private fun logAdjustmentFailure(throwable: Throwable) {
        AppLogger.e(throwable, "adjusment not switched")
    }

    /**
     * One command per call: first ends the chain after the first true value, so later reconnects
     * do not resend it.
     */
    fun enableLimitMode() {
        // Waits for the first true connection state before sending the command.
        subscription.add(connectionState.values().first { connected -> connected }
                .flatMapCompletable { sendLimitModeCommand(it) }
                .subscribe (
				        {
				            logLimitModeChanged(it)
				        },
				        {error ->
				            handleLimitModeError(error)
				        }))
    }

    private fun handleLimitModeError(error: Throwable) {
        // Only ActiveFaultException reaches onError observers; every error is logged.
        if(error is ActiveFaultException) {
            // ErrorSignal is passed as a value to emit, not thrown.
            errorSubject.emit(ErrorSignal())
        }
        AppLogger.e(error, "changeLimitMode")
    }

    private fun logLimitModeChanged(connected: Boolean) {
        AppLogger.log("limit mode changed")
    }

    /**
     * connected is not used; requestCommand90_12 produces the Completable that flatMapCompletable
     * runs.
     */
    private fun sendLimitModeCommand(connected: Boolean) = bluetoothManager.requestCommand90_12()

    /**
     * Same shape as enableLimitMode: it waits for the first true connection state, sends the lock
     * mode command once, and routes errors to handleLockModeError.
     */
    fun enableLockMode() {
        subscription.add(connectionState.values().first { connected -> connected }
                .flatMapCompletable { sendLockModeCommand(it) }
                .subscribe (
				        {
				            logLockModeChanged(it)
				        },
				        {error ->
				            handleLockModeError(error)
				        }))
    }

    private fun logLockModeChanged(connected: Boolean) {
        AppLogger.log("lock mode changed")
    }

    /**
     * ActiveFaultException becomes an ErrorSignal on onError; every error, including that one, is
     * logged under changeLockMode.
     */
    private fun handleLockModeError(error: Throwable) {
        if(error is ActiveFaultException) {
            errorSubject.emit(ErrorSignal())
        }
        AppLogger.e(error, "changeLockMode")
    }

    /**
     * connected is not used; the command takes no arguments.
     */
    private fun sendLockModeCommand(connected: Boolean) = bluetoothManager.requestCommand90_13()

    /**
     * The first byte is the program and the second the adjustment; toInt keeps the sign, so byte
     * -2 becomes -2.
     */
    private fun updateProgramValues(pair: Pair<Byte, Byte>) {
        // The program is set before the adjustment, so an observer of both sees the new program
        // first.
        programNumberState.set(pair.first.toInt())
        adjustmentState.set(pair.second.toInt())
    }

    private fun onAdjustmentUpdated(pair: Pair<Byte, Byte>) {
    }

    /**
     * connected is not used; flatMap in init subscribes to moduleState.values() once for each
     * connected status.
     */
    private fun moduleStateOnce(connected: Boolean) = moduleState.values()

    private fun onLockLimitApplied(module: DteModule) {

    }
    /**
     * Passes the current module to requestCommand90_11; its Completable is what flatMapCompletable
     * runs.
     */
    private fun lockAndLimitStatus(module: DteModule) = this.bluetoothManager.requestCommand90_11(module)

    /**
     * activeSubscription is unsubscribed only while still live; a null makes the check false and
     * nothing is done. super.onCleared then runs BaseViewModel's own clearing.
     */
    override fun onCleared() {
        if(activeSubscription?.isUnsubscribed == false) {
            activeSubscription?.unsubscribe()
        }
        super.onCleared()
    }

    /**
     * Starts with the last stored module's name, or "" if there is none; distinctUntilChanged
     * drops a live name equal to the previous one.
     */
    fun getModuleNameUpdates(): Observable<String> {
        // The history is read when this method is called, not when the stream is subscribed, so
        // the start value is fixed at call time.
        val lastModuleId = settingsManager.lastConnectionHistory().moduleId()
        val lastModule = moduleManager.getModuleById(lastModuleId)
        return moduleState.values().map { it.getVisibleName() }
				.startWith(lastModule?.getVisibleName() ?: "")
				.distinctUntilChanged()
    }

	/**
	 * Carries no message or cause; it only signals on onError that a mode command hit an
	 * ActiveFaultException.
	 */
	class ErrorSignal : RuntimeException()

    /**
     * Runs during construction from moduleTypeState's initializer, so settingsManager and
     * moduleManager are read on the constructing thread.
     */
    private fun loadLastModuleType(): ModuleType {
        val lastModuleId = settingsManager.lastConnectionHistory().moduleId()
        val lastModule = moduleManager.getModuleById(lastModuleId)
        /**
         * With no stored module the type falls back to PETROL.
         */
        return if(lastModule == null) ModuleType.PETROL
        else {
            // The type comes from that module's stored history, the same way the live mirror in
            // init derives it.
            val history = moduleManager.getHistoryByModule(lastModule)
            history.moduleType()
        }
    }

    /**
     * Emits the first value held by moduleTypeState, which is seeded when the view model is built.
     */
    fun getModuleTypeOnce() = moduleTypeState.values().first()

}
