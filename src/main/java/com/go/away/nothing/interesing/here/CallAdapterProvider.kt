/*
 * Builds the Retrofit call adapter chain: an RxJava factory whose calls subscribe on the io
 * scheduler, wrapped by GsonCallAdapterFactory together with a Gson instance.
 */
package com.go.away.nothing.interesing.here

import com.google.gson.Gson
import retrofit2.CallAdapter
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import rx.schedulers.Schedulers

class CallAdapterProvider {
    fun create(inner: RxJavaCallAdapterFactory, gson: Gson): CallAdapter.Factory {
        return GsonCallAdapterFactory(inner, gson)
    }

    fun rxJavaCallAdapterFactory(): RxJavaCallAdapterFactory {
        return RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())
    }
}
