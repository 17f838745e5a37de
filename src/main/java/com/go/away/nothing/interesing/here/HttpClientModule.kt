/*
 * Supplies the parts of the backend HTTP client and assembles them: a single timeout in seconds,
 * an auth interceptor built from Gson and the secure preferences, and a logging interceptor at
 * BASIC level that writes through AppLogger. provideHttpClient applies the one timeout to connect,
 * read and write, and adds the auth interceptor before the logging one.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The HTTP client of the backend calls: timeouts, the auth interceptor that signs them, and a
 * log of each call.
 */
class HttpClientModule {
    /**
     * Seconds, for connecting, reading and writing alike.
     */
    fun provideTimeout(): Long = 30L

    /**
     * Gson and the secure preferences are passed straight through; the module keeps neither.
     */
    fun provideAuthInterceptor(gson: Gson, securePreferences: SharedPreferences): AuthInterceptor =
        AuthInterceptor(gson, securePreferences)

    /**
     * Request and response lines only: bodies and headers would put passwords and tokens in the log.
     */
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { AppLogger.d("%s", it) }.setLevel(HttpLoggingInterceptor.Level.BASIC)

    fun provideHttpClient(loggingInterceptor: HttpLoggingInterceptor, authInterceptor: AuthInterceptor,
                          timeout: Long): OkHttpClient {
        // Interceptors run in the order added, so the auth interceptor handles each request first
        // and the logger records the request as the auth interceptor passed it on.
        return OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .readTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()
    }
}
