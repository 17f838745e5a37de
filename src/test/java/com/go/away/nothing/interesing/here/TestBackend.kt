/*
 * Builds a Retrofit client against a freshly started BackendStub, so tests can call the app's
 * web-service interfaces over HTTP. The Gson setup, the interceptor reading the mutable token and
 * the call adapter are shared by every interface made with service(). testRealm gives each test an
 * isolated Realm of its own.
 */
package com.go.away.nothing.interesing.here

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.stubs.BackendStub
import io.realm.Realm
import io.realm.RealmConfiguration
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.UUID

/** Retrofit on the backend stand-in (port 0), built as the app builds it; [token] is sent as the bearer. */
class TestBackend {
    /**
     * baseUrl() is read from the started stub below, so the Retrofit client points at whatever
     * port was actually bound.
     */
    val stub: BackendStub = BackendStub(0).start()
    var token: String? = null
    val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
        .registerTypeAdapter(DteModuleHistory::class.java, DteModuleHistory.generateSerializer()).create()
    val retrofit: Retrofit = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() }
                ?: chain.request())
        }.build())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(GsonCallAdapterFactory(RxJavaCallAdapterFactory.create(), gson))
        .baseUrl(stub.baseUrl())
        .build()

    inline fun <reified T> service(): T = retrofit.create(T::class.java)
}

/** A Realm store of its own for one test. */
fun testRealm(): Provider<Realm> {
    // A random UUID as the database name gives each call its own file, so tests do not share rows.
    val configuration = RealmConfiguration.Builder().name(UUID.randomUUID().toString()).build()
    // Each get() opens a Realm instance that the caller must close, as the count helpers do with
    // use.
    return Provider { Realm.getInstance(configuration) }
}
