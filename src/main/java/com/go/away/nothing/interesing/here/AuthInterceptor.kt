/*
 * Outgoing backend requests get a bearer token that is obtained and cached through a login request
 * sent down the same OkHttp chain. intercept decides whether a request needs the header, and
 * currentToken, locked so that concurrent requests share one login, returns the cached token or
 * replaces it.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixvero.pedalbox.BuildConfig
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.auth.Token
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Signs every backend call outside mobile/auth/ with "Authorization: Bearer <token>". The token
 * comes from mobile/auth/login with the stored credentials (secure preference "cred") and is
 * fetched again once it has run out or the stored credentials change (another account signed in).
 * Without stored credentials (signed out), or when the login fails, the call
 * goes out unsigned and the backend's refusal reaches the caller. baseUrl is the backend's address
 * (the build setting).
 */
class AuthInterceptor(
    private val gson: Gson,
    private val securePreferences: SharedPreferences,
    private val baseUrl: HttpUrl = (BuildConfig.server + BuildConfig.endpoint).toHttpUrl(),
) : Interceptor {
    /**
     * token and tokenCredentials are set together, only inside the locked currentToken, so a
     * cached token stays tied to the credentials that fetched it.
     */
    private var token: Token? = null
    private var tokenCredentials: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Doubled slashes are collapsed first, so a path such as "/api//mobile/auth/login" still
        // counts as an auth call and is never signed.
        if (request.url.encodedPath.replace("//", "/").contains("/mobile/auth/")) {
            return chain.proceed(request)
        }
        val token = currentToken(chain) ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token.token).build())
    }

    @Synchronized
    private fun currentToken(chain: Interceptor.Chain): Token? {
        val credentials = securePreferences.getString(LoginRequest.key, null) ?: return null
        // If the stored JSON string is unchanged and the token has not expired, the cached token
        // is returned with no network call; any other stored string forces a new login.
        token?.takeIf { !it.isExpired() && credentials == tokenCredentials }?.let { return it }
        // The login path is resolved relative to baseUrl: a base path ending in "/" gets it
        // appended, otherwise its last segment is replaced. The stored credentials string is
        // posted unchanged as the JSON body.
        val login = Request.Builder()
            .url(baseUrl.resolve("mobile/auth/login")!!)
            .post(credentials.toRequestBody("application/json; charset=UTF-8".toMediaType()))
            .build()
        chain.proceed(login).use { response ->
            if (!response.isSuccessful) return null
            // Gson does not run the constructor, so the 60-second window starts here.
            token = gson.fromJson(response.body!!.charStream(), Token::class.java).also { it.renew() }
            tokenCredentials = credentials
        }
        return token
    }
}
