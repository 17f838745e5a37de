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
 * DatalogService and uploads the recorded datasets in one batch. Dagger knows it as
 * OscilloscopeManager.
 */
class Oscilloscope(
    private val bluetoothManager: BluetoothHelper,
    private val webService: DatalogWebService,
    private val realm: Provider<Realm>,
) {
    /** Resolution and duration are the two values of the module's range request, in that order. */
    fun record(resolution: Int, duration: Int, progress: PublishSubject<ProgressInfo>): Observable<List<Dataset>> =
        withProgress(progress) { DatalogService.downloadOscilloscope(bluetoothManager, resolution, duration, it) }

    fun recordInjectorImages(progress: PublishSubject<ProgressInfo>): Observable<List<Dataset>> =
        withProgress(progress) { DatalogService.downloadInjectorImages(bluetoothManager, it) }

    fun upload(files: List<Dataset>): Observable<Status> {
        val moduleId = bluetoothManager.moduleId()
        return webService.send(files.map { DatasetEntry(it, moduleId) }.toTypedArray())
    }

    /** Passes the download's progress reports on to the screen's subject. */
    private fun withProgress(
        progress: PublishSubject<ProgressInfo>,
        download: (PublishSubject<Any>) -> rx.Single<List<Dataset>>,
    ): Observable<List<Dataset>> {
        val reports = PublishSubject.create<Any>()
        val forward = reports.ofType(ProgressInfo::class.java).subscribe(progress::onNext)
        return download(reports).toObservable().doOnUnsubscribe { forward.unsubscribe() }
    }
}
