/*
 * Retrofit interface for the signed-in user's account: fetch or update the user, change password
 * or email, archive the account and get a new Token. Each call returns an RxJava Observable, so
 * nothing is sent until it is subscribed.
 */
package com.ixvero.powercontrol.internal.webservice

import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.account.ChangeEmailRequest
import com.ixvero.powercontrol.model.account.ChangePasswordRequest
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.auth.Token
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import rx.Observable

interface AccountWebService {

    @GET("mobile/acc/user")
    fun getUser(): Observable<User>

    /**
     * Sends the whole User as the body and emits the User decoded from the reply.
     */
    @PUT("mobile/acc/user")
    fun changeUser(@Body body: User): Observable<User>

    @POST("mobile/acc/password/change")
    fun changePassword(@Body body: ChangePasswordRequest): Observable<Status>

    @POST("mobile/acc/email/change")
    fun changeEmail(@Body body: ChangeEmailRequest): Observable<Status>

    @DELETE("mobile/acc/archive")
    fun archive(): Observable<Status>

    @GET("mobile/acc/refreshToken")
    fun refreshToken(): Observable<Token>

}
