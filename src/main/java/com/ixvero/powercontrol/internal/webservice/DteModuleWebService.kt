/*
 * Retrofit interface for module update requests and history: list a module's update requests,
 * submit a new request, fetch one request's response and post history entries. Each call returns
 * an RxJava Observable.
 */
package com.ixvero.powercontrol.internal.webservice

import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleInfo
import com.ixvero.powercontrol.model.module.update.UpdateModuleRequest
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import rx.Observable

interface DteModuleWebService {

    @GET("mobile/module/requests/{moduleId}")
    fun getModuleUpdates(@Path("moduleId") moduleId: Long?): Observable<Array<UpdateModuleInfo>>

    @PUT("mobile/module/request")
    fun putModuleUpdate(@Body request: UpdateModuleRequest): Observable<Status>

    /**
     * Fetches one request's response, keyed by request id and a timestamp, both placed in the
     * path.
     */
    @GET("mobile/module/request/{requestId}/{timestamp}")
    fun getModuleUpdate(@Path("requestId") requestId: Long?, @Path("timestamp") timestamp: Long?): Observable<UpdateModuleResponse>

    @POST("mobile/module/history")
    fun sendModuleHistoryEntry(@Body module: DteModuleHistory): Observable<Status>
}
