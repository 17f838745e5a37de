/*
 * Stores each user's Bluetooth modules and their history in Realm, scoping most queries to the
 * user id read from shared preferences under User.KEY. Module edits start from getModule, which
 * finds a module by device MAC address inside a Single; a copy is then rebuilt with one field
 * changed and written back through updateModule. saveHistory stores history flagged as needing
 * sync and schedules a sync job. startHistorySync later uploads those entries, prunes and unflags
 * them, and passes the result to ModuleUpdateTransformer. Each Realm from the provider is closed
 * after use, so objects are copied out before they are returned.
 */
package com.go.away.nothing.interesing.here

import javax.inject.Provider
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.SharedPreferences
import com.ixvero.powercontrol.internal.webservice.DteModuleWebService
import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleErrorHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import io.realm.Realm
import io.realm.Sort
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.SingleSubscriber
import rx.schedulers.Schedulers

class DteModuleRepository(
        private val syncManager: SyncJobScheduler,
        private val webService: DteModuleWebService,
        private val realmProvider: Provider<Realm>,
        private val settingsManager: SettingsManager,
        private val commonPreferences: SharedPreferences,
        private val updateListener: Provider<out UpdateCompletionListener>, autoUnlockStore: AutoUnlockStore) {
    private val autoUnlockStore: AutoUnlockStore

    init {
        this.autoUnlockStore = autoUnlockStore
    }

    /**
     * copyToRealmOrUpdate inserts or replaces by primary key; the caller gets back the same
     * unmanaged instance it passed in.
     */
    fun updateModule(module: DteModule): DteModule {
        realmProvider.get().use { realm ->
            realm.beginTransaction()
            realm.copyToRealmOrUpdate(module)
            realm.commitTransaction()
        }
        return module
    }

    fun addModuleForUser(module: DteModule): DteModule? {
        var module = module
        // The user id is stamped before finalizeForRealm, so the key is built from the current
        // user.
        module = module.newBuilder().userId(currentUserKey().get()).build()
        realmProvider.get().use { realm ->
            realm.beginTransaction()
            return try {
                // Inside the try: with no user the key cannot be built, and null is returned.
                module.finalizeForRealm()
                realm.copyToRealmOrUpdate(module)
                realm.commitTransaction()
                module
            } catch (e: Exception) {
                // Rolling back leaves no open transaction when use closes the Realm.
                realm.cancelTransaction()
                null
            }
        }
    }

    fun getModuleById(moduleId: Int): DteModule? {
        realmProvider.get().use { realm ->
            val module = realm.where(DteModule::class.java)
                    .equalTo("userId", currentUserKey().get())
                    .equalTo("id", moduleId)
                    .findFirst()
            // A detached copy is returned because the Realm closes when the use block exits.
            return if (module != null) RealmUtils.copyObject(module, realm) else null
        }
    }

    fun getModule(device: BluetoothDevice?): Single<DteModule?> {
        // The query runs on subscription, on the subscribing thread, and emits null for a null
        // device or an unknown module.
        return Single.create { subscriber -> queryModuleByDevice(device, subscriber) }
    }

    fun getHistoryByModuleId(moduleId: Int): DteModuleHistory? {
        return getHistoryByModule(getModuleById(moduleId))
    }

    fun getHistoryByModule(module: DteModule?): DteModuleHistory? {
        // History is matched by the module's MAC address and the current user, not by module id; a
        // null module gives null without opening a Realm.
        return if (module == null) null else realmProvider.get().use { realm ->
            val moduleHistory = realm.where(DteModuleHistory::class.java)
                    .equalTo("userId", currentUserKey().get())
                    .equalTo("macAddr", module.macAddr)
                    .findFirst()
            RealmUtils.copyObject(moduleHistory, realm)
        }
    }

    fun getUpdateResponses(module: DteModule?): List<UpdateModuleResponse> {
        return if (module == null) {
            // A null module gives an empty list; otherwise the responses are filtered by module id
            // only, not by user.
            ArrayList()
        } else realmProvider.get().use { realm -> getUpdateModuleResponsesByModuleId(module, realm) }
    }

    private fun getUpdateModuleResponsesByModuleId(module: DteModule, realm: Realm): List<UpdateModuleResponse> {
        val updateModuleResponses = realm.where(UpdateModuleResponse::class.java)
                .equalTo("moduleId", module.id()).findAll()
        return (if (updateModuleResponses != null) realm.copyFromRealm(updateModuleResponses) else null) ?: ArrayList()
    }

    fun updateModuleId(newId: Int, device: BluetoothDevice): Single<DteModule?> {
        // withId uses !!, so an unknown device makes the Single fail with a NullPointerException
        // instead of emitting.
        return getModule(device)
                .map { module -> withId(newId, module) }
                .map { module -> updateModule(module) }
    }

    fun saveHistory(module: DteModuleHistory, saveIfEmpty: Boolean): DteModuleHistory {
        val userId = currentUserKey().get()
        // needSync is set to true so that uploadPendingHistory picks this entry up.
        val copy = module.newBuilder().userId(userId).needSync(true).build()
        copy.finalizeForRealm()
        realmProvider.get().use { realm ->
            val results = realm.where(DteModuleHistory::class.java)
                    .equalTo("macAddr", copy.macAddr)
                    .equalTo("userId", userId)
                    .sort("timestamp", Sort.DESCENDING)
                    .findAll()
            // If parsing yields any lines, the first whitespace-separated token of the first line
            // is stored as UpdateModuleErrorHistory for this MAC, with 0L and false.
            val logs = DteModuleHistory.parseModuleHistory(copy, "FWed")
            val last = logs.firstOrNull()
            if (last != null) {
                realm.beginTransaction()
                val update = UpdateModuleErrorHistory(copy.macAddr,
                        last.split(" ").first(), 0L, false)
                realm.copyToRealmOrUpdate(update)
                realm.commitTransaction()
            }
            // Results are sorted newest first, so the write is skipped only when saveIfEmpty is
            // false and the copy equals the newest stored entry for this MAC and user.
            if (saveIfEmpty || results.size == 0 || copy != results.first()) {
                try {
                    realm.beginTransaction()
                    realm.copyToRealmOrUpdate(copy)
                } finally {
                    // Because these run in finally, the commit and the sync scheduling happen
                    // whether or not the copy throws.
                    realm.commitTransaction()
                    syncManager.scheduleSync()
                }
            }
        }
        // This runs after the Realm is closed; it records the module as the last connection and
        // gives its MAC address to autoUnlockStore.
        settingsManager.editLastConnectionHistory { connection ->
            connection.moduleId(copy.id())
            connection.moduleName(copy.name())
            autoUnlockStore.saveMacAddress(copy.macAddr)
        }
        return copy
    }

    fun updateProgramCount(programCount: Byte, device: BluetoothDevice?): Single<DteModule?> {
        // Only counts 0 through 4 are written; for example -1 or 5 returns the stored module
        // unchanged.
        return if (programCount < 0 || programCount >= 5) {
            getModule(device)
        } else getModule(device)
                .map { module -> withProgramCount(programCount, module) }
                .map { module -> updateModule(module) }
    }

    fun updateProgram(program: Pair<*, *>?, device: BluetoothDevice): Single<DteModule?> {
        // A null pair returns the stored module unchanged; the pair's second element is never
        // read.
        return program?.let {
            getModule(device)
                    .map { module -> withProgram(program, module) }
                    .map { module -> updateModule(module) }
        } ?: getModule(device)
    }

    private fun currentUserKey(): StringPreference {
        // A new preference is built on each call, so every read sees the current user id, which is
        // null when none is saved.
        return StringPreference(commonPreferences, User.KEY, null)
    }


    /**
     * Polls every 200 ms from the start for a saved user id; with none within 2 seconds the
     * timeout error is rethrown by ignoreNoSuchElement. The user id used for clearing is read after
     * the upload, so it is the one polled for.
     */
    fun startHistorySync(context: Context): Observable<Boolean> {
        // concatMap emits nothing on ticks without a user, so first() takes the first saved id.
        // Subscription happens on the io scheduler.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .concatMap { tick -> getUserIdIfPresent(tick) }
                .timeout(2, TimeUnit.SECONDS)
                .first()
                .concatMap { userId -> uploadPendingHistory(userId) }
                .map { newestTimestamp -> clearSyncedHistory(newestTimestamp, currentUserKey().get()) }
                .onErrorReturn { throwable -> ignoreNoSuchElement(throwable) }
                .compose(ModuleUpdateTransformer(webService, realmProvider, updateListener, context))
                .subscribeOn(Schedulers.io())
    }

    private fun getUserIdIfPresent(tick: Long): Observable<String> {
        val key = currentUserKey().get()
        // The tick is unused, and empty means this poll contributes no value.
        return if (key != null) Observable.just(key) else Observable.empty()
    }

    private fun uploadPendingHistory(userId: String): Observable<Long> {
        // The entries are copied out and sorted oldest first, so the last element carries the
        // newest pending timestamp.
        val moduleHistories = realmProvider.get().use { realm ->
            RealmUtils.copyResults(
                    realm.where(DteModuleHistory::class.java)
                            .equalTo("userId", userId)
                            .equalTo("needSync", true)
                            .sort("timestamp", Sort.ASCENDING)
                            .findAll(), realm)
        }

        // A failed send is logged and passed on, so nothing is cleared and the entries stay
        // pending; status is not used, the newest pending timestamp is returned.
        return Observable.from(moduleHistories)
                .flatMap { given -> webService.sendModuleHistoryEntry(given) }
                .doOnError { throwable -> logHistorySyncError(throwable) }
                .last()
                .map { status -> getLastTimestamp(moduleHistories, status) }
    }

    private fun logHistorySyncError(throwable: Throwable) {
        AppLogger.e(throwable, "module history sync error")
    }

    private fun getLastTimestamp(moduleHistories: List<DteModuleHistory>, status: Status?): Long {
        // Returns 0 for an empty list; the status is ignored.
        return if (moduleHistories.isEmpty()) 0 else moduleHistories[moduleHistories.size - 1].timestamp
    }

    /**
     * Deletes entries strictly older than newestTimestamp and marks every remaining one as synced; e.g. pending
     * at 100, 200, 300 gives newestTimestamp=300, keeping only 300.
     */
    private fun clearSyncedHistory(newestTimestamp: Long?, userId: String?): Boolean {
        realmProvider.get().use { realm ->
            realm.beginTransaction()
            // The cutoff applies across every module of the user, because only userId and
            // timestamp are filtered.
            realm.where(DteModuleHistory::class.java)
                    .equalTo("userId", userId)
                    .lessThan("timestamp", newestTimestamp as Long)
                    .findAll()
                    .deleteAllFromRealm()
            val moduleHistories = realm.where(DteModuleHistory::class.java)
                    .equalTo("userId", userId)
                    .findAll()
            // These are managed objects, so the flag changes are saved by the commit below.
            for (moduleHistory in moduleHistories) {
                moduleHistory.setNeedSync(false)
            }
            realm.commitTransaction()
            return true
        }
    }

    private fun ignoreNoSuchElement(throwable: Throwable): Boolean {
        // last() raises this when no entries are pending, so an empty upload counts as success and
        // clearSyncedHistory is skipped; any other error, including the timeout, is wrapped and
        // rethrown.
        if (throwable is NoSuchElementException) {
            return true
        }
        throw RuntimeException(throwable)
    }

    private fun queryModuleByDevice(device: BluetoothDevice?,
                                    subscriber: SingleSubscriber<in DteModule?>) {
        // A null device succeeds with null without opening a Realm.
        if (device == null) {
            subscriber.onSuccess(null)
            return
        }

        // The module is looked up by the current user and the device MAC address, then detached
        // before the Realm closes.
        val module = realmProvider.get().use { realm ->
            RealmUtils.copyObject(realm.where(DteModule::class.java)
                    .equalTo("userId", currentUserKey().get())
                    .equalTo("macAddr", device.address)
                    .findFirst(), realm)
        }
        subscriber.onSuccess(module)
    }

    private fun withId(newId: Int, module: DteModule?): DteModule {
        // The !! fails the calling Single if no module was found; withProgramCount and withProgram
        // behave the same way.
        return module!!.newBuilder().id(newId).build()
    }

    private fun withProgramCount(newCount: Byte, module: DteModule?): DteModule {
        return module!!.newBuilder().programCount(newCount).build()
    }

    private fun withProgram(newProgram: Pair<*, *>, module: DteModule?): DteModule {
        // The first element is narrowed to a byte before widening, so, for example, 300 becomes
        // 44.
        return module!!.newBuilder().program((newProgram.first as Number).toByte().toShort()).build()
    }
}
