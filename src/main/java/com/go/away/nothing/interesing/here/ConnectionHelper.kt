package com.go.away.nothing.interesing.here

import rx.Observable

/**
 * Emits one OkResponse(true), then completes.
 */
fun BluetoothHelper.startLiveStream(interval: Int = 1): Observable<DteParameterValue.OkResponse> {
    return Observable.just(DteParameterValue.OkResponse(true))
}

fun BluetoothHelper.stopLiveStream(): Observable<DteParameterValue.OkResponse> {
    return Observable.just(DteParameterValue.OkResponse(true))
}

object ConnectionHelper {
    /**
     * The first request of every link: "*fun002000000;", answered "*ok;".
     */
    fun handshake(helper: BluetoothHelper): Observable<DteParameterValue> =
        helper.requestFunction(2, 0).toObservable()
}
