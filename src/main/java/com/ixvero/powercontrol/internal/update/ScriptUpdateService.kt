/*
 * Runs the queued update scripts for the connected module over Bluetooth as a start-only service,
 * and reports progress and outcome through broadcasts limited to this package. The "method" extra
 * of each start intent selects either a status query, which broadcasts the running flag, or an
 * update run; the companion helpers build both intents. An update run waits for the first
 * connection event and for the datalog to go idle, then loads the module and passes through
 * ModuleUpdateTransformer. It then copies that module's UpdateModuleResponse rows out of Realm and
 * runs each parsed script in turn. Each script's result is written back to Realm, scheduled for
 * upload and counted in the progress broadcasts, and the combined error text goes into the module
 * history and a final broadcast.
 */
package com.ixvero.powercontrol.internal.update

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.update.ScriptExecutionException
import com.ixvero.powercontrol.model.module.update.ScriptFailedException
import com.ixvero.powercontrol.model.module.update.ScriptOnError
import com.ixvero.powercontrol.model.module.update.UpdateModuleErrorHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleRequest
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.ModuleCommands
import com.go.away.nothing.interesing.here.DatalogService
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.DteModuleRepository
import com.go.away.nothing.interesing.here.ModuleUpdateTransformer
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.UpdateCompletionListener
import io.realm.Realm
import javax.inject.Provider
import com.go.away.nothing.interesing.here.ScriptParser
import com.go.away.nothing.interesing.here.ScriptRunner
import com.go.away.nothing.interesing.here.ServiceNotifier
import rx.Observable
import rx.subscriptions.CompositeSubscription
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.inject.Inject

/**
 * At most one update chain is started at a time: onStartCommand refuses a new "update" while the
 * companion flag is true, and the chain is held in one CompositeSubscription so that onDestroy can
 * cut it off.
 */
class ScriptUpdateService : Service() {

    /**
     * A getter, so the File is rebuilt from externalCacheDir on every access rather than stored
     * once.
     */
    private val updateFile get() = File(externalCacheDir, "dteupdate.xml")

    @Inject
    lateinit var moduleManager: DteModuleRepository

    @Inject
    lateinit var bluetoothManager: BluetoothHelper

    /**
     * A Provider, so each realm.get() below yields an instance that its surrounding use block
     * closes; every transaction in this class opens and closes its own instance.
     */
    @Inject
    lateinit var realm : Provider<Realm>

    @Inject
    lateinit var scriptStore : Provider<out UpdateCompletionListener>

    @Inject
    lateinit var api: DteModuleWebService

    /**
     * Holds the update chain; clear() unsubscribes it but leaves the container usable for a later
     * run in the same service instance.
     */
    private val subscriptions = CompositeSubscription()

    companion object {
        // Process-wide and readable from outside, but written only by this service: it is set in
        // doOnSubscribe and reset in doAfterTerminate and onDestroy. The "running" query reports
        // this value.
        var running = false
            private set

        // Starts the service, creating it if needed, only so that it broadcasts the current
        // running flag; the result is whatever startService returns, which is null when the
        // service cannot be found.
        fun queryRunning(context: Context): ComponentName? {
            return context.startService(Intent(context, ScriptUpdateService::class.java).putExtra("method", "running"))
        }

        // Requests an update run; while one is already running, onStartCommand ignores the
        // request, so a repeat call does not start a second chain.
        fun startUpdate(context: Context): ComponentName? {
            return context.startService(Intent(context, ScriptUpdateService::class.java).putExtra("method", "update"))
        }
    }

    /**
     * The service is start-only: binding returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Injection must come first, because the lateinit fields throw if they are read before
        // being set, and onStartCommand relies on them.
        ActivityDependencies.component(application).inject(this)
        // The bundled script.xml is copied only when no cache copy exists, so an existing file is
        // never overwritten; use closes the asset reader after readText.
        if (!updateFile.exists()) {
            updateFile.writeText(assets.open("script.xml").bufferedReader().use { it.readText() })
        }
    }

    override fun onDestroy() {
        // Unsubscribes any update still in progress when the service is destroyed. Its terminate
        // hook below does not run on unsubscribe, so busy and running are cleared here.
        subscriptions.clear()
        bluetoothManager.setUpdating(false)
        running = false
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Logs only the extra keys, never their values.
        Logger.log("params: ${intent?.extras?.keySet()?.joinToString(",")}")
        // Intents without a "method" extra, including a null intent, fall straight through to the
        // default return.
        if (intent?.hasExtra("method") == true) {
            // Unknown values do nothing; "running" answers with a package-scoped broadcast
            // carrying the current flag.
            when (intent.getStringExtra("method")) {
                "update" -> {
                    // A second update request during a run returns at once, with no broadcast and
                    // no new subscription.
                    if (running) return super.onStartCommand(intent, flags, startId)
                    // Captured at subscription time, so a later timeout marks the error history of
                    // the device that was connected when the run began; it stays null if no device
                    // is known then.
                    var address: String? = null
                    ServiceNotifier(applicationContext).show()
                    // Only the first connection event is taken, so later connection changes do not
                    // restart the run. The chain ends in a single string, the collected error text
                    // (empty on success), which reaches the subscriber after the delays.
                    subscriptions.add(bluetoothManager.getExtConnectionStream()
                            .doOnSubscribe {
                                // Runs synchronously while the chain is subscribed inside this
                                // call, so running is already true before onStartCommand returns
                                // and a quick second request is refused.
                                running = true
                                bluetoothManager.setUpdating(true)
                                address = bluetoothManager.getDevice()?.address
                            }
                            .first()
                            .concatMap {
                                // The value from waitForIdle is discarded and the connection
                                // boolean from first() is passed on unchanged.
                                DatalogService.waitForIdle()
                                        .map { _ -> it }
                            }
                            .concatMap {
                                // A false value throws, which ends the whole chain in the
                                // subscriber's error handler with the message "Not Connected";
                                // none of the inner recovery applies at this stage.
                                if (it) moduleManager.getModule(bluetoothManager.getDevice()).toObservable()
                                else throw RuntimeException("Not Connected")
                            }
                            .concatMap { module ->
                                Observable.just(true)
                                        .compose<Boolean>(ModuleUpdateTransformer(api, realm, null, applicationContext))
                                        .map {
                                            // Reads every UpdateModuleResponse of this module,
                                            // oldest createdTime first, and copies them out of
                                            // Realm so the list stays usable after use closes the
                                            // instance. Any failure cancels the open transaction,
                                            // is logged and is rethrown, which sends it to the
                                            // subscriber's error handler.
                                            realm.get().use {
                                                try {
                                                    it.beginTransaction()
                                                    it.where(UpdateModuleResponse::class.java)
                                                            .equalTo("moduleId", module!!.id())
                                                            .sort("createdTime")
                                                            .findAll()
                                                            .let { results -> it.copyFromRealm(results) }
                                                            .also { _ ->
                                                                it.commitTransaction()
                                                            }
                                                } catch (e: Throwable) {
                                                    if (it.isInTransaction) it.cancelTransaction()
                                                    Logger.error(e, "transaction fail")
                                                    throw e
                                                }
                                            }
                                        }
                                        .map { list ->
                                            list
                                                    .filter { it.code != null }
                                                    .map { Pair(it, Pair(it.id, ScriptParser.parse(it.code!!))) }
                                        }
                                        .concatMap { entries ->
                                            val max = entries.size
                                            // Counts finished scripts for the primary bar and
                                            // increments once per script in doOnNext. Each entry
                                            // is (copied response, (id, parsed script)), and
                                            // responses with null code were already dropped, so
                                            // max counts only scripts that will run.
                                            var progress = 0
                                            // Resets the primary bar to 0 of max. With no entries
                                            // max is 0 and nothing runs, so collect yields an
                                            // empty list and the run is reported as a success.
                                            applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                                                    .setPackage(applicationContext.packageName)
                                                    .putExtra("primaryProgress", 0)
                                                    .putExtra("primaryMax", max))
                                            // concatMap runs the scripts strictly one after
                                            // another in createdTime order; each starts only after
                                            // the previous result has been recorded, or after that
                                            // result has aborted the rest of the queue.
                                            Observable.from(entries.map { it.second })
                                                    .concatMap { pair ->
                                                        api
                                                                .putModuleUpdate(request = UpdateModuleRequest(pair.first, 5))
                                                                .toSingle()
                                                                //Mark completed operation in database
                                                                .doOnSuccess {
                                                                    // Status 5 is written locally only after the server
                                                                    // accepted the PUT. If the PUT fails, the error
                                                                    // skips this step and the script run and goes to the
                                                                    // outer onErrorReturn, so that script is recorded as
                                                                    // failed without running.
                                                                    realm.get().use {
                                                                        try {
                                                                            it.beginTransaction()
                                                                            it.where(UpdateModuleResponse::class.java)
                                                                                    .equalTo("id", pair.first)
                                                                                    .findAll()
                                                                                    .forEach { it.status = 5 }
                                                                            it.commitTransaction()
                                                                        } catch (e: Throwable) {
                                                                            if (it.isInTransaction) it.cancelTransaction()
                                                                            Logger.error(e, "transaction fail")
                                                                            throw e
                                                                        }
                                                                    }
                                                                }
                                                                .flatMap {
                                                                    // The listener's progress parameter shadows the
                                                                    // outer counter, so these secondary progress
                                                                    // broadcasts leave the primary count untouched.
                                                                    // runScript succeeds with a pair of (code, error
                                                                    // list).
                                                                    ScriptRunner.runScript(script = pair.second, manager = bluetoothManager, progressListener = { progress, max ->
                                                                                applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                                                                                        .setPackage(applicationContext.packageName)
                                                                                        .putExtra("progress", progress)
                                                                                        .putExtra("max", max))
                                                                            })
                                                                            .doOnSuccess {
                                                                                // A non-empty error list is wrapped, whole pair
                                                                                // included, in ScriptExecutionException. It
                                                                                // therefore leaves through the error path, and the
                                                                                // outer handler turns it back into the same pair.
                                                                                if (it.second.isNotEmpty())
                                                                                    throw ScriptExecutionException(it)
                                                                            }
                                                                            .onErrorReturn {
                                                                                // A ScriptExecutionException is rethrown here so
                                                                                // that the outer onErrorReturn unwraps its payload.
                                                                                when(it) {
                                                                                    is TimeoutException -> Pair(-1, listOf(ScriptOnError("BLE Timeout")))
                                                                                    is ScriptExecutionException -> throw  it
                                                                                    else -> {
                                                                                        // Any other error becomes code 0 with its message as
                                                                                        // the only entry, so the script counts as failed
                                                                                        // (status 4) but the queue goes on.
                                                                                        Logger.warn(it, "some hidden error")
                                                                                        Pair(0, listOf(ScriptOnError(it.message)))
                                                                                    }
                                                                                }
                                                                            }
                                                                }
                                                                .toObservable()
                                                                .onErrorReturn {
                                                                    // Catches failures of the PUT, of the status-5 write
                                                                    // and of the script itself, and turns each into a
                                                                    // (code, errors) pair so the result is always
                                                                    // recorded. Example: a TimeoutException becomes (-1,
                                                                    // ["BLE Timeout"]). Only the check after recording
                                                                    // can stop the queue.
                                                                    when(it) {
                                                                        is TimeoutException -> Pair(-1, listOf(ScriptOnError("BLE Timeout")))
                                                                        is ScriptExecutionException -> it.payload
                                                                        else -> {
                                                                            Logger.warn(it, "some hidden error")
                                                                            Pair(0, listOf(ScriptOnError(it.message)))
                                                                        }
                                                                    }
                                                                }
                                                                .doOnNext {
                                                                    // Prefix increment: after the first script
                                                                    // primaryProgress is 1 of max, and after the last it
                                                                    // equals max.
                                                                    applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                                                                            .setPackage(applicationContext.packageName)
                                                                            .putExtra("primaryProgress", ++progress)
                                                                            .putExtra("primaryMax", max))
                                                                    Logger.log("error list from script: ${it.second}")
                                                                    // Example: (-1, [BLE Timeout]) gives 2, (0, [])
                                                                    // gives 3 and (0, [msg]) gives 4. Code -1 wins even
                                                                    // when the list is empty, and codes below -1 with
                                                                    // errors also give 4.
                                                                    val status = when{
                                                                        it.first == -1 -> 2
                                                                        it.second.isEmpty() -> 3
                                                                        else -> 4
                                                                    }
                                                                    realm.get().use {
                                                                        try {
                                                                            it.beginTransaction()
                                                                            // Status 3 deletes the local rows for this id
                                                                            // outright, while any other status overwrites the
                                                                            // status field on every row with that id.
                                                                            if (status == 3) {
                                                                                it.where(UpdateModuleResponse::class.java)
                                                                                        .equalTo("id", pair.first)
                                                                                        .findAll()
                                                                                        .deleteAllFromRealm()
                                                                            } else
                                                                                it.where(UpdateModuleResponse::class.java)
                                                                                    .equalTo("id", pair.first)
                                                                                    .findAll()
                                                                                    .forEach { it.status = status }
                                                                            it.commitTransaction()
                                                                        } catch (e: Throwable) {
                                                                            if (it.isInTransaction) it.cancelTransaction()
                                                                            Logger.error(e, "transaction fail")
                                                                            throw e
                                                                        }
                                                                    }
                                                                    // An upload is scheduled for every script, successes
                                                                    // included, with the same status and the error list
                                                                    // joined by ", ".
                                                                    DelayedUploadJob.scheduleUpload(
                                                                            applicationContext,
                                                                            UpdateModuleRequest(
                                                                                    pair.first,
                                                                                    status,
                                                                                    it.second.joinToString(", "),
                                                                                    null,
                                                                                    null))
                                                                    // Only on a timeout: marks the first error-history
                                                                    // row for the captured address as needing a reset,
                                                                    // stamped with the current time. If no row matches,
                                                                    // findFirst gives null and the transaction commits
                                                                    // with no change.
                                                                    if (it.first == -1) realm.get().use { realm ->
                                                                        try {
                                                                            realm.beginTransaction()
                                                                            Logger.log("Timeout happened")
                                                                            realm.where(UpdateModuleErrorHistory::class.java)
                                                                                    .equalTo("macAddr", address)
                                                                                    .findFirst()
                                                                                    ?.apply {
                                                                                        isResetNeeded = true
                                                                                        timestamp = System.currentTimeMillis()
                                                                                    }
                                                                            realm.commitTransaction()
                                                                        } catch (e: Throwable) {
                                                                            if (realm.isInTransaction) realm.cancelTransaction()
                                                                            Logger.error(e, "transaction fail")
                                                                            throw e
                                                                        }
                                                                    }
                                                                }
                                                                .doOnNext {
                                                                    // Runs after the result has been stored, broadcast
                                                                    // and scheduled for upload, so a script that stops
                                                                    // the queue still leaves its own record.
                                                                    Logger.log("update status: ${it.first}")
                                                                    when {
                                                                        // Code -1 and codes below -1 throw, cancelling the
                                                                        // remaining scripts, and the error reaches the
                                                                        // onErrorReturn after collect. Codes 0 and above let
                                                                        // the queue continue.
                                                                        it.first == -1 -> throw  TimeoutException("BLE Timeout")
                                                                        it.first < -1 -> throw ScriptFailedException(it.second.joinToString(","))
                                                                    }
                                                                }
                                                    }
                                                    .delay(3000, TimeUnit.MILLISECONDS)
                                                    .collect(
                                                            { ArrayList<Pair<Int, List<ScriptOnError>>>() },
                                                            { items: MutableList<Pair<Int, List<ScriptOnError>>>, item: Pair<Int, List<ScriptOnError>> ->
                                                                items.add(
                                                                        item
                                                                )
                                                            }
                                                    )
                                                    .map { list ->
                                                        list.joinToString("\n") {
                                                            // Joins each script's messages with newlines, and
                                                            // then the scripts with newlines; lists with no
                                                            // errors give empty segments, which trim removes.
                                                            // Example: [(0,[]), (0,[a,b])] gives "\na\nb",
                                                            // trimmed to "a\nb", and an all-success run gives
                                                            // "".
                                                            it.second
                                                                    .map { it.message }
                                                                    .joinToString("\n")
                                                        }.trim()
                                                    }
                                                    .onErrorReturn {
                                                        // An error that stopped the queue replaces the whole
                                                        // collected list with its own message, such as "BLE
                                                        // Timeout" or the joined script errors, so messages
                                                        // from earlier scripts are not included.
                                                        Logger.log("almost END: exception with message '${it.message}'")
                                                        return@onErrorReturn it.message
                                                    }
                                                    .delay(3000, TimeUnit.MILLISECONDS)
                                                    .concatMap { errorString ->
                                                        // Record the outcome of the update in the module history
                                                        ModuleCommands.getModuleHistory(bluetoothManager, true)
                                                                .map { history ->
                                                                    if (errorString.isNotEmpty())
                                                                        // REMOTEFAILURE or REMOTESUCCESS depends only on
                                                                        // whether the error string is empty. The program
                                                                        // field describes the last entry, and its status
                                                                        // comes from the copy taken before the run, not from
                                                                        // values written during it; with no entries it is
                                                                        // null. If reading or saving the history fails, the
                                                                        // error string is passed on anyway.
                                                                        history.newBuilder()
                                                                                .eventType(DteModuleHistory.EventType.REMOTEFAILURE)
                                                                                .program(entries.lastOrNull()?.first?.let {
                                                                                    "{\"id\":${it.id}, \"status\":${it.status}, \"version\":\"${it.version}\", \"timestamp\":${it.timestamp}}"
                                                                                })
                                                                                .build()
                                                                    else
                                                                        history.newBuilder()
                                                                                .eventType(DteModuleHistory.EventType.REMOTESUCCESS)
                                                                                .program(entries.lastOrNull()?.first?.let {
                                                                                    "{\"id\":${it.id}, \"status\":${it.status}, \"version\":\"${it.version}\", \"timestamp\":${it.timestamp}}"
                                                                                })
                                                                                .build()
                                                                }
                                                                .map { history -> bluetoothManager.saveModuleHistory(Pair(history, true)) }
                                                                .toObservable()
                                                                .map { _ -> errorString }
                                                                .onErrorReturn { _ -> errorString }
                                                    }
                                        }
                            }
                            .doAfterTerminate {
                                // This runs on both completion and error, so busy and running are
                                // cleared whatever the outcome (onDestroy clears them when it cuts
                                // the run off). Because it comes before the
                                // 5-second delay, running is already false when the final
                                // broadcast is sent.
                                bluetoothManager.setUpdating(false)
                                running = false
                            }
                            .delay(5, TimeUnit.SECONDS)
                            .subscribe(
                                    {
                                        // Errors that the inner handlers turned into strings
                                        // arrive here as text, so a non-empty string means at
                                        // least one script failed or the queue was stopped. Colour
                                        // and status are sent as resource ids.
                                        if (it.isNotEmpty()) {
                                            Logger.log("END: there are errors")
                                            applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                                                    .setPackage(applicationContext.packageName)
                                                    .putExtra("color", R.color.colorDteRed)
                                                    .putExtra("status", R.string.error)
                                                    .putExtra("errors", it))
                                        } else {
                                            Logger.log("END: success")
                                            applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                                                    .setPackage(applicationContext.packageName)
                                                    .putExtra("color", R.color.instrumentGreen)
                                                    .putExtra("status", R.string.success)
                                                    .putExtra("errors", null as String?))
                                        }
                                    },
                                    {
                                        // Reached for failures outside the per-script recovery,
                                        // such as "Not Connected", a failed module lookup, a Realm
                                        // read failure or an error from ModuleUpdateTransformer.
                                        Logger.log("END: exception with message '${it.message}'")
                                        applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                                                .setPackage(applicationContext.packageName)
                                                .putExtra("color", R.color.colorDteRed)
                                                .putExtra("status", R.string.error)
                                                .putExtra("errors", it.message))
                                    }
                            ))
                }
                "running" -> applicationContext.sendBroadcast(Intent("com.ixvero.powercontrol.ScriptUpdateServices.ACTION")
                        .putExtra("running", running)
                        .setPackage(applicationContext.packageName))
            }
        }
        // Returns the base result for every intent. The update chain keeps going after this
        // return, since its delay stages run later on a scheduler.
        return super.onStartCommand(intent, flags, startId)
    }
}
