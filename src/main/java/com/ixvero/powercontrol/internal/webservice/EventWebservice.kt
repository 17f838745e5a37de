/*
 * Retrofit interface that posts one EventLog as the body and emits the server's Status when
 * subscribed.
 */
package com.ixvero.powercontrol.internal.webservice

import com.ixvero.powercontrol.model.EventLog
import com.ixvero.powercontrol.model.Status
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface EventWebservice {

    @POST("mobile/event")
    fun postEvent(@Body event: EventLog): Observable<Status>
}
