/*
 * Retrofit interface for calls made before there is an account session: login emits a Token, while
 * register, resending activation and password reset each emit a Status, all sent once subscribed.
 */
package com.ixvero.powercontrol.internal.webservice

import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.auth.ForgotPasswordRequest
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.auth.RegisterRequest
import com.ixvero.powercontrol.model.auth.ResendActivationRequest
import com.ixvero.powercontrol.model.auth.Token
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

interface AuthWebService {
    /**
     * Emits the same Token type that AccountWebService.refreshToken returns.
     */
    @POST("mobile/auth/login")
    fun login(@Body loginRequest: LoginRequest): Observable<Token>

    @POST("mobile/auth/register")
    fun register(@Body registerRequest: RegisterRequest): Observable<Status>

    @POST("mobile//auth/activation/resend")
    fun resendActivation(@Body request: ResendActivationRequest): Observable<Status>

    @POST("mobile//auth/password/reset")
    fun resetPassword(@Body request: ForgotPasswordRequest): Observable<Status>
}
