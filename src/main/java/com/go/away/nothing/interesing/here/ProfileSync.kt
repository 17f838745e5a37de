/*
 * The work runs inside Observable.defer, so the Realm read happens on each subscribe rather than
 * when syncDatalogs is called, and syncProfiles returns that same deferred observable.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import com.ixvero.powercontrol.internal.webservice.DatalogWebService
import com.ixvero.powercontrol.model.module.profile.backend.DatasetEntry
import io.realm.Realm
import javax.inject.Provider
import rx.Observable

/**
 * Uploads the completed datasets downloaded from the module in one POST mobile/datalog/batch, then
 * deletes them (InfoActivity calls it SyncManager).
 */
class ProfileSync(private val webService: DatalogWebService, private val realmProvider: Provider<Realm>) {

    /** True when there was nothing to send or the batch was accepted; false (rows kept) otherwise. */
    fun syncDatalogs(context: Context): Observable<Boolean> = Observable.defer {
        // copyFromRealm detaches the rows, so the list stays readable after use closes this Realm
        // and while the request is in flight.
        val entries = realmProvider.get().use { realm ->
            realm.copyFromRealm(realm.where(DatasetEntry::class.java).equalTo("completed", true).findAll())
        }
        if (entries.isEmpty()) {
            Observable.just(true)
        } else {
            webService.send(entries.toTypedArray())
                .map {
                    realmProvider.get().use { realm ->
                        realm.beginTransaction()
                        // Rows are fetched again and matched on moduleId, profileId, instanceId
                        // and downloadedTime. If only A and B were sent, a row C completed after
                        // the send stays for the next sync.
                        realm.where(DatasetEntry::class.java).equalTo("completed", true).findAll()
                            .filter { row -> entries.any { it.sameAs(row) } }
                            .forEach { row -> row.deleteFromRealm() }
                        realm.commitTransaction()
                    }
                    true
                }
                .onErrorReturn { error ->
                    AppLogger.e(error, "datalog sync error")
                    // A send error emits false and is logged, and the rows stay in place.
                    false
                }
        }
    }

    fun syncProfiles(context: Context) = syncDatalogs(context)

    private fun DatasetEntry.sameAs(other: DatasetEntry) = moduleId == other.moduleId &&
            profileId == other.profileId && instanceId == other.instanceId && downloadedTime == other.downloadedTime
}
