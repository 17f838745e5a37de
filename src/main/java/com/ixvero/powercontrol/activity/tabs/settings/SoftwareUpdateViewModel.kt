/*
 * Checks a connected module for software updates and publishes the result to a settings screen as
 * progress, update and error streams. getUpdates waits for a Bluetooth connection, reads the
 * module id, fetches update infos through ModuleUpdateTransformer, runs the transformer, fetches
 * again, and zips that list with the first running flag that arrives through onRunningChanged
 * after ScriptUpdateService is queried. On the main thread it either reports the module as current
 * or loads the matching stored responses from Realm to build version and changelog text.
 * restartAndGetUpdates clears stored requests and responses before running the same pipeline.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.content.Context
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.ixvero.powercontrol.model.module.update.UpdateModuleInfo
import com.ixvero.powercontrol.model.module.update.UpdateModuleRequest
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import com.go.away.nothing.interesing.here.BaseViewModel
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DatalogService
import com.go.away.nothing.interesing.here.EventSubject
import com.go.away.nothing.interesing.here.Logger
import com.go.away.nothing.interesing.here.ModuleUpdateTransformer
import com.go.away.nothing.interesing.here.StateSubject
import com.go.away.nothing.interesing.here.TimeoutError
import io.realm.Realm
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject

class SoftwareUpdateViewModel(
    private val bluetoothManager: BluetoothHelper,
    private val webService: DteModuleWebService,
    private val realm: Provider<Realm>
) : BaseViewModel() {
    /**
     * VISIBLE is emitted at construction, BUSY only by checkBusy, and GONE whenever getUpdates
     * finishes, whether it succeeds, finds nothing new or fails.
     */
    enum class ProgressState {
        VISIBLE, BUSY, GONE
    }

    /**
     * hasUpdates holds the result of ModuleUpdateTransformer.allInfosAcknowledged on the fetched
     * list; the three text fields stay empty until getUpdates fills them through copy.
     */
    data class UpdateResponse(
        val isRunning: Boolean,
        val hasUpdates: Boolean,
        val versions: String = "",
        val version: String = "",
        val changelog: String = ""
    )

    val onProgressChanged: Observable<ProgressState>
    val onUpdateChanged: Observable<UpdateResponse>
    val onError: Observable<Throwable>

    /**
     * PublishSubject keeps no value, so onRunningChanged calls made before the zip below
     * subscribes are dropped. That subscription queries ScriptUpdateService, which should report
     * only after that point.
     */
    private val runningStream: PublishSubject<Boolean> = PublishSubject.create()

    private val progressStream = StateSubject<ProgressState>(ProgressState.GONE)
    private val updateStream = EventSubject<UpdateResponse>()
    private val errorStream = EventSubject<Throwable>()

    init {
        onProgressChanged = progressStream.asObservable()
        onUpdateChanged = updateStream.asObservable()
        onError = errorStream.asObservable()

        /**
         * Replaces the GONE start value so the progress indicator shows before init is called.
         */
        progressStream.emit(ProgressState.VISIBLE)
    }

    /**
     * Emits BUSY only when DatalogService reports busy; the caller decides from the returned flag
     * whether to go on.
     */
    fun checkBusy(): Boolean {
        val busy = DatalogService.isBusy()
        if (busy) {
            progressStream.emit(ProgressState.BUSY)
        }
        return busy
    }

    /**
     * Keeps the pipeline's Subscription in the base class's subscription, whereas
     * restartAndGetUpdates hands its Subscription back to the caller.
     */
    fun init(context: Context) {
        subscription.add(getUpdates(context))
    }

    fun onRunningChanged(isRunning: Boolean) {
        runningStream.onNext(isRunning)
    }

    private fun getUpdates(context: Context): Subscription {
        return Observable.just(true)
            .concatMap {
                // Waits up to 2 seconds for a connected value, else false is emitted instead;
                // first() keeps only one value.
                bluetoothManager.getConnectionStreamBuffered()
                    .filter { connected ->
                        connected
                    }
                    .timeout(2, TimeUnit.SECONDS, Observable.just(false))
            }
            .first()
            .doOnNext {
                // False can only come from the timeout fallback, so this turns a missing
                // connection into TimeoutError, which reaches the error handler below.
                if (!it) {
                    throw TimeoutError()
                }
            }
            .map {
                bluetoothManager.moduleId()
            }
            .doOnNext {
                Logger.debug("connected event to module $it")
            }
            .concatMap { moduleId ->
                ModuleUpdateTransformer.fetchModuleUpdates(webService, moduleId.toLong())
                    .concatMap {
                        // Runs the transformer once per fetched list and maps back to that list;
                        // the following concatMap then fetches again, so zip receives the list
                        // read after the transformer has run.
                        Observable.just(true)
                            .compose(ModuleUpdateTransformer(webService, realm, null, context))
                            .map { _ -> it }
                    }
                    .concatMap {
                        ModuleUpdateTransformer.fetchModuleUpdates(webService, moduleId.toLong())
                    }
            }
            .zipWith(
                runningStream
                    .first()
                    .doOnSubscribe {
                        // The service is asked whether it runs only once the zip subscribes here;
                        // its running flag arrives through onRunningChanged.
                        ScriptUpdateService.queryRunning(context)
                    },
                { requests, running -> Pair(running, requests) }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                Logger.debug("Updating view status\nrunning=${it.first}\nrequests:${it.second.contentToString()}")
                // zip yields a single pair here because runningStream is cut to its first value.
                val state = UpdateResponse(it.first, ModuleUpdateTransformer.allInfosAcknowledged(it.second))
                // A running update marks the helper as updating and still shows changelogs; only
                // when not running and hasUpdates is false does it stop. Example: running=false,
                // hasUpdates=true skips setUpdating and goes on to the changelog.
                if (state.isRunning) {
                    bluetoothManager.setUpdating(true)
                } else if (!state.hasUpdates) {
                    errorStream.emit(ModuleUpToDateException())
                    progressStream.emit(ProgressState.GONE)
                    return@subscribe
                }

                //transaction to get all changelogs
                val responses = realm.get()
                    .use { realm ->
                        try {
                            realm.beginTransaction()
                            // Selects responses whose id equals a fetched requestId, oldest
                            // createdTime first; copyFromRealm makes unmanaged copies that stay
                            // readable after use closes the Realm.
                            val result = realm.where(UpdateModuleResponse::class.java)
                                .`in`("id", it.second.map(UpdateModuleInfo::requestId).toTypedArray())
                                .sort("createdTime")
                                .findAll()
                                .let { realm.copyFromRealm(it) }
                            realm.commitTransaction()
                            result
                        } catch (e: Throwable) {
                            // Logs and rethrows, so no update is emitted for this result.
                            Logger.error(e, "transaction fail")
                            throw e
                        }
                    }
                // The plural string is chosen by response count; two responses 1.2 and 1.3 give
                // version "1.2, 1.3" and changelog "1.2\n<comment>\n1.3\n<comment>".
                updateStream.emit(state.copy(
                    versions = context.resources.getQuantityText(
                        R.plurals.version_string,
                        responses.size
                    ).toString(),
                    version = responses.map { it.version }
                        .run { joinToString(", ") },
                    changelog = responses.run { joinToString("\n") { "${it.version}\n${it.comment}" } }
                ))
                progressStream.emit(ProgressState.GONE)
            }, {
                // Hides progress before reporting, covering TimeoutError, fetch failures and any
                // other upstream error.
                progressStream.emit(ProgressState.GONE)
                errorStream.emit(it)
            })
    }

    /**
     * Deletes every stored request and response in one transaction so the new run starts from an
     * empty store; if that fails, the rethrow means getUpdates never runs.
     */
    fun restartAndGetUpdates(context: Context): Subscription {
        realm.get()
            .use { realm ->
                try {
                    realm.beginTransaction()
                    realm.where(UpdateModuleRequest::class.java)
                        .findAll()
                        .deleteAllFromRealm()
                    realm.where(UpdateModuleResponse::class.java)
                        .findAll()
                        .deleteAllFromRealm()
                    realm.commitTransaction()
                } catch (e: Throwable) {
                    Logger.error(e, "transaction fail")
                    throw e
                }
            }
        return getUpdates(context)
    }

    /**
     * Reports an up-to-date module through onError rather than as a real failure.
     */
    class ModuleUpToDateException : RuntimeException()
}
