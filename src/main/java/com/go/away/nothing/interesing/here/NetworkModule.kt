/*
 * Builds the Retrofit stack: a base URL from build settings, a Gson that writes nulls and carries
 * a DteModuleHistory serializer, and a Retrofit joining these with a given OkHttp client and call
 * adapter factory. The caller passes the first two results into createRetrofit.
 */
package com.go.away.nothing.interesing.here

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixvero.pedalbox.BuildConfig
import com.ixvero.powercontrol.model.module.DteModuleHistory
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkModule {
    fun createBaseUrl(): HttpUrl {
        // toHttpUrl throws on a malformed URL; the trailing slash lets relative endpoint paths
        // resolve below it. The backend's address is a build setting.
        return (BuildConfig.server + BuildConfig.endpoint).toHttpUrl()
    }

    /**
     * serializeNulls makes null fields appear in the JSON instead of being dropped.
     */
    fun createGson(): Gson {
        return GsonBuilder()
            .serializeNulls()
            .registerTypeAdapter(DteModuleHistory::class.java, DteModuleHistory.generateSerializer())
            .create()
    }

    fun createRetrofit(okHttpClient: OkHttpClient, gson: Gson,
                       baseUrl: HttpUrl,
                       callAdapterFactory: CallAdapter.Factory): Retrofit {
        return Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(callAdapterFactory)
                .baseUrl(baseUrl)
                .build()
    }
}
