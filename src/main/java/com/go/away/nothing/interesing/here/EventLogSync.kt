/*
 * The EventLog rows are read when the returned Observable is subscribed, not when syncEventLogs is
 * called, because the work sits inside defer. concatMap waits for each post before starting the
 * next, so a failure stops the remaining posts. The error is then logged and becomes a single
 * false.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import com.ixvero.powercontrol.internal.webservice.EventWebservice
import com.ixvero.powercontrol.model.EventLog
import io.realm.Realm
import javax.inject.Provider
import rx.Observable

/** Uploads the stored event logs, one POST mobile/event each, deleting each one once it is posted. */
class EventLogSync(private val webService: EventWebservice, private val realmProvider: Provider<Realm>) {

    /** True when every log was posted; false (the rest kept) when a post failed. */
    fun syncEventLogs(context: Context): Observable<Boolean> = Observable.defer {
        // An empty table gives an empty stream, so toList still emits an empty list and the result
        // is true.
        val logs = realmProvider.get().use { it.where(EventLog::class.java).findAll().toList() }
        Observable.from(logs)
            .concatMap { log -> webService.postEvent(log).doOnNext { delete(log) } }
            .toList()
            .map { true }
            .onErrorReturn { error ->
                AppLogger.e(error, "event log sync error")
                false
            }
    }

    /**
     * Each deletion opens its own Realm from the provider and wraps the removal in a transaction,
     * which Realm requires for any write.
     */
    private fun delete(log: EventLog) {
        realmProvider.get().use { realm ->
            realm.beginTransaction()
            log.deleteFromRealm()
            realm.commitTransaction()
        }
    }
}
