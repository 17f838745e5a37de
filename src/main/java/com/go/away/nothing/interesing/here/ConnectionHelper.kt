package com.go.away.nothing.interesing.here

import rx.Observable

/**
 * Starts the module's live stream, "*fun0022<interval>;" (interval in ms; 0: the module's own
 * rate); the values then come unsolicited ("*a,b,c ;", getResponsesObservable). Emits one
 * OkResponse once the module accepts, then completes.
 */
fun BluetoothHelper.startLiveStream(interval: Int = 1): Observable<DteParameterValue.OkResponse> =
    requestFunction(22, interval).map { DteParameterValue.OkResponse(true) }.toObservable()

/** Stops the live stream, "*fun002300000;". */
fun BluetoothHelper.stopLiveStream(): Observable<DteParameterValue.OkResponse> =
    requestFunction(23, 0).map { DteParameterValue.OkResponse(true) }.toObservable()

object ConnectionHelper {
    /**
     * The first request of every link: "*fun002000000;", answered "*ok;".
     */
    fun handshake(helper: BluetoothHelper): Observable<DteParameterValue> =
        helper.requestFunction(2, 0).toObservable()
}
