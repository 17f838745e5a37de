/*
 * Runs one sync pass over every stored DteModule for each upstream item. It reads the module ids
 * from Realm, fetches each module's pending update infos and reconciles the stored
 * UpdateModuleResponse rows against them. It then fetches each pending response, acknowledges it
 * if needed and saves it. Modules are handled one after another, and each finished module emits
 * one count that flushes queued UpdateModuleRequest rows to DelayedUploadJob. Reconciliation
 * signals its stop cases by throwing "EMPTY" or "STATUS4", and call turns these into a final 0.
 */
package com.go.away.nothing.interesing.here

import javax.inject.Provider
import android.content.Context
import com.ixvero.powercontrol.internal.update.DelayedUploadJob
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.update.UpdateModuleInfo
import com.ixvero.powercontrol.model.module.update.UpdateModuleRequest
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import io.realm.Realm
import io.realm.kotlin.where
import rx.Observable

// Runs the block in a write transaction and logs any failure before rethrowing it.
private inline fun <T> Realm.transact(block: Realm.() -> T): T {
    // The commit runs only if the block returns normally. Any throwable cancels the transaction,
    // is logged as "transaction fail" and then rethrown to the caller.
    try {
        beginTransaction()
        val result = block()
        commitTransaction()
        return result
    } catch (e: Throwable) {
        if (isInTransaction) cancelTransaction()
        AppLogger.logError(e, "transaction fail")
        throw e
    }
}

/**
 * Each operation takes a fresh Realm from the provider and closes it afterwards; when callback is
 * null, completion is never reported.
 */
class ModuleUpdateTransformer(
        private val webService: DteModuleWebService,
        private val realmProvider: Provider<Realm>,
        private val callback: Provider<out UpdateCompletionListener>?,
        private val context: Context
) : Observable.Transformer<Boolean, Boolean> {

    /**
     * Each upstream item yields one true per module, and nothing when no module is stored.
     * onErrorReturn emits its value and then completes, so after an "EMPTY" or "STATUS4" error the
     * stream ends with one last true and later upstream items are not processed.
     */
    override fun call(stream: Observable<Boolean>): Observable<Boolean> =
            stream
                    .map { loadModules() }
                    .concatMap { fetchForModules(it) }
                    // "EMPTY" and "STATUS4" end the run without failing the stream
                    .onErrorReturn {
                        // Any other error, including one with no message, is rethrown and reaches
                        // the subscriber as onError.
                        when (it.message) {
                            "EMPTY", "STATUS4" -> 0
                            else -> throw it
                        }
                    }
                    .doOnNext { syncRequests() }
                    .map { true }

    /**
     * The ids are copied out as Longs so they stay usable after use closes the Realm.
     */
    private fun loadModules(): MutableList<Long> {
        val ids = mutableListOf<Long>()
        realmProvider.get().use { realm ->
            realm.transact {
                where<DteModule>().findAll().forEach {
                    ids.add(it.id().toLong())
                }
            }
        }
        return ids
    }

    /**
     * concatMap finishes one module before it subscribes to the next, so writes for different
     * modules do not interleave.
     */
    private fun fetchForModules(list: List<Long>) =
            Observable
                    .from(list)
                    .concatMap { fetchForModule(it) }

    /**
     * toList gathers what the info fetch emits into one list; if the fetch emits nothing,
     * reconcileResponses gets an empty list and takes its delete-everything branch.
     */
    private fun fetchForModule(moduleId: Long) =
            Observable
                    .just(moduleId)
                    .concatMap { loadMissingResponses(moduleId) }
                    .toList()
                    .map { reconcileResponses(it) }
                    .concatMap { fetchResponsesWithSave(moduleId, it) }

    /**
     * A failed fetch fails the pass, so the stored responses are kept; only the server's empty
     * array reads as no pending requests and ends the run with "EMPTY".
     */
    private fun loadMissingResponses(moduleId: Long): Observable<Pair<Long, Array<UpdateModuleInfo>>> =
            fetchModuleUpdates(webService, moduleId)
                    .map {
                        Pair(moduleId, it)
                    }


    // Removes stored responses the server no longer reports and prepares one fetch per pending request.
    private fun reconcileResponses(
            responses: List<Pair<Long, Array<UpdateModuleInfo>>>
    ): MutableList<Pair<Long, List<Pair<Long, Observable<UpdateModuleResponse>>>>> {
        val list = mutableListOf<Pair<Long, List<Pair<Long, Observable<UpdateModuleResponse>>>>>()
        if (responses.isNotEmpty()) {
            val realm = realmProvider.get()
            // Inside this loop, responses is one module's info array and shadows the parameter.
            responses.forEach { (moduleId, responses) ->
                val localPending = responses.map { it.requestId }
                val current = realm
                        .where<UpdateModuleResponse>()
                        .equalTo("moduleId", moduleId)
                        .findAll()
                        .map { it.id }

                val remoteChecks = current.map {
                    it to localPending.contains(it)
                }
                // Example: stored ids [5, 6] and server request ids [6, 7] give toBeRemoved [5],
                // while 7 is fetched later.
                var toBeRemoved = remoteChecks
                        .filter { !it.second }
                        .map { it.first }

                var resolvedCurrent = current
                // If any info has status 4, the server's request ids are deleted instead, and the
                // pass stops below with "STATUS4" once that deletion is committed.
                if (responses.any { it.status == 4 }) {
                    toBeRemoved = localPending
                    resolvedCurrent = emptyList()
                }

                AppLogger.log("pending $localPending, current $resolvedCurrent, removing $toBeRemoved")
                realm.beginTransaction()
                toBeRemoved.forEach {
                    realm.where<UpdateModuleResponse>()
                            .equalTo("id", it)
                            .findAll()
                            .deleteAllFromRealm()
                }
                realm.commitTransaction()
                // An empty server array deletes all of the module's stored responses, closes the
                // Realm and ends the pass with "EMPTY" before any fetch.
                val empty = localPending.isEmpty()
                if (empty) {
                    realm.beginTransaction()
                    realm.where<UpdateModuleResponse>()
                            .equalTo("moduleId", moduleId)
                            .findAll()
                            .deleteAllFromRealm()
                    realm.commitTransaction()
                    realm.close()
                    throw IllegalStateException("EMPTY")
                }
                responses.forEach {
                    if (it.status == 4) {
                        realm.close()
                        throw IllegalStateException("STATUS4")
                    }
                }
            }
            // fetchUpdatesSince reads each stored timestamp from this Realm straight away, which
            // is why the Realm is closed only after this loop.
            responses.forEach {
                val (moduleId, updateResponses) = it
                list.add(moduleId to updateResponses.map { it.requestId to fetchUpdatesSince(realm, webService, it.requestId) })
            }
            realm.close()
        } else {
            // With no info pairs at all, every stored UpdateModuleResponse is deleted, not only
            // one module's, and nothing is fetched.
            AppLogger.log("removing all entries")
            realmProvider.get().use { it.transact { where<UpdateModuleResponse>().findAll().deleteAllFromRealm() } }
        }
        return list
    }

    private fun fetchResponsesWithSave(
            moduleId: Long,
            respIds: MutableList<Pair<Long, List<Pair<Long, Observable<UpdateModuleResponse>>>>>
    ): Observable<Int> {
        // The inner doOnNext writes this flag, and the outer doOnNext reads it only after both
        // counts have completed.
        var hasNewRequest = false
        // The inner count emits once per entry and the outer count counts those, so exactly one
        // Int leaves per module.
        return Observable
                .from(respIds)
                .concatMap { (_, requests) ->
                    Observable
                            .from(requests)
                            .concatMap {
                                // A failed fetch becomes a freshly built UpdateModuleResponse so
                                // the module does not fail, and the filter below drops ids of -1.
                                it.second.onErrorReturn {
                                    UpdateModuleResponse()
                                }
                            }
                            .filter { it.id != -1L }
                            .doOnNext {
                                realmProvider.get().use { realm ->
                                    realm.transact {
                                        // copyToRealmOrUpdate overwrites a stored row that has the
                                        // same primary key.
                                        copyToRealmOrUpdate(it)
                                    }
                                }
                                hasNewRequest = true
                            }
                            .count()
                }
                .count()
                .doOnNext {
                    // Notifies the listener once every stored response of the module is acknowledged
                    if (hasNewRequest) {
                        // Statuses are re-read after saving, so they include responses stored on
                        // earlier passes.
                        val statuses = realmProvider.get().use { realm ->
                            realm.transact {
                                where<UpdateModuleResponse>()
                                        .equalTo("moduleId", moduleId)
                                        .findAll()
                                        .map { it.status }
                            }
                        }
                        AppLogger.log("there are new updates, statuses: $statuses")
                        // Example: statuses [2, 2, 1] skip the callback, while [2, 2] fire it.
                        if (statuses.any { it != 2 }) {
                            return@doOnNext
                        }
                        callback?.get()?.onUpdatesCompleted()
                    }
                }
    }

    private fun syncRequests() {
        realmProvider.get().use { realm ->
            realm.transact {
                val requests = where<UpdateModuleRequest>().findAll()
                // Rows are copied to unmanaged objects before deletion invalidates them; if
                // scheduling throws, transact rolls back the deletion.
                val list = if (requests.isNotEmpty()) copyFromRealm(requests) else emptyList()
                where<UpdateModuleRequest>().findAll().deleteAllFromRealm()
                AppLogger.log("requests sync: $list")
                list.forEach {
                    DelayedUploadJob.scheduleUpload(context, it)
                }
            }
        }
    }

    companion object {
        private fun fetchModuleUpdate(webService: DteModuleWebService, id: Long, timestamp: Long) =
                webService
                        .getModuleUpdate(id, timestamp)
                        .concatMap { acknowledgeUpdate(webService, it) }

        private fun acknowledgeUpdate(webService: DteModuleWebService, response: UpdateModuleResponse) =
                if (response.status == 1) {
                    webService
                            .putModuleUpdate(
                                    UpdateModuleRequest(
                                            response.id,
                                            2,
                                            null,
                                            null,
                                            null
                                    )
                            )
                            .map {
                                response.apply {
                                    status = 2
                                }
                            }
                } else {
                    Observable.just(response)
                }

        fun fetchModuleUpdates(webService: DteModuleWebService, moduleId: Long) =
                webService.getModuleUpdates(moduleId)

        fun fetchUpdatesSince(realm: Realm, webService: DteModuleWebService, requestId: Long): Observable<UpdateModuleResponse> {
            // Uses the timestamp of the stored response with this id, or 0 when none is stored;
            // the Realm must still be open.
            val timestamp = realm
                    .where<UpdateModuleResponse>()
                    .equalTo("id", requestId)
                    .findFirst()
                    ?.timestamp ?: 0L
            return fetchModuleUpdate(
                    webService,
                    requestId,
                    timestamp
            )
        }

        /**
         * Unlike a plain all, an empty list yields false here; [2, 2] gives true and [2, 1] gives
         * false.
         */
        fun allResponsesAcknowledged(list: List<UpdateModuleResponse>) =
                when {
                    list.isEmpty() -> false
                    else -> {
                        list.all {
                            it.status == 2
                        }
                    }
                }

        fun allInfosAcknowledged(array: Array<UpdateModuleInfo>) =
                when {
                    array.isEmpty() -> false
                    else -> {
                        array.all {
                            it.status == 2
                        }
                    }
                }
    }
}
