/*
 * Front over DatalogService and the datalog web service. Both recordings run over the shared
 * Bluetooth helper and report progress through the subject the caller passes. Each record call
 * converts DatalogService's result with toObservable into one list of entries, and upload sends
 * such a list as an array in one request.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.internal.webservice.DatalogWebService
import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.module.profile.Dataset
import com.ixvero.powercontrol.model.module.profile.backend.DatasetEntry
import io.realm.Realm
import javax.inject.Provider
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Records the module's oscilloscope (profile 9) or injector images (profile 8) through
 * DatalogService and uploads the recorded datasets in one batch.
 */
class Oscilloscope(
    private val bluetoothManager: BluetoothHelper,
    private val webService: DatalogWebService,
    private val realm: Provider<Realm>,
) {
    /** Resolution and duration are the two values of the module's range request, in that order. */
    fun record(resolution: Int, duration: Int, progress: PublishSubject<ProgressInfo>): Observable<List<DatasetEntry>> =
        DatalogService.downloadOscilloscope(bluetoothManager, resolution, duration, progress).toObservable()

    fun recordInjectorImages(progress: PublishSubject<ProgressInfo>): Observable<List<DatasetEntry>> =
        DatalogService.downloadInjectorImages(bluetoothManager, progress).toObservable()

    /**
     * The list is copied into an array in order; an empty list still makes one send call.
     */
    fun upload(files: List<DatasetEntry>): Observable<Status> = webService.send(files.toTypedArray())
}
