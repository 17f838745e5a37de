/*
 * Retrofit interface that posts profile dataset entries, either one entry or an array in one batch
 * call; both overloads emit a Status.
 */
package com.ixvero.powercontrol.internal.webservice

import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.module.profile.backend.DatasetEntry
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface DatalogWebService {
    @POST("mobile/datalog")
    fun send(@Body request: DatasetEntry): Observable<Status>

    @POST("mobile/datalog/batch")
    fun send(@Body request: Array<DatasetEntry>): Observable<Status>
}
