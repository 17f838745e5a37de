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
