package com.go.away.nothing.interesing.here

import com.google.gson.Gson
import com.ixvero.powercontrol.model.exception.ServerException
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import rx.Observable
import rx.functions.Func1

private class ErrorMappingCallAdapter(private val gson: Gson,
                                      private val wrapped: CallAdapter<Any, Any>) : CallAdapter<Any, Any> {

    override fun adapt(call: Call<Any>): Any {
        // Assumes the wrapped adapter yields an Observable; otherwise this cast throws.
        return (wrapped.adapt(call) as Observable<Any>)
                .onErrorResumeNext(Func1<Throwable, Observable<Any>> { e -> onError(e) })
    }

    override fun responseType(): Type {
        // The body type comes unchanged from the wrapped adapter.
        return wrapped.responseType()
    }

    /**
     * Reading the error body may throw IOException, which is then emitted in place of the HTTP
     * error.
     */
    private fun onError(e: Throwable): Observable<Any> = try {
        Observable.error(mapException(e))
    } catch (ioe: IOException) {
        Observable.error(ioe)
    }

    // Turns an HTTP error into a ServerException carrying the "code" field of the error body.
    private fun mapException(e: Throwable): Throwable {
        if (e is HttpException) {
            val response = e.response()!!
            val errorBody = response.errorBody()
            val entity: Map<*, *> = gson.fromJson(gson.newJsonReader(errorBody!!.charStream()),
                    Map::class.java)
            return ServerException(e.cause, e.code(),
                    ErrorCodeParser.toStringResId(entity["code"].toString()))
        }
        // Errors that are not HttpException pass through unchanged.
        return e
    }

}

/**
 * Wraps the adapters of the given RxJava factory so that an HTTP error arrives as a ServerException
 * carrying the string of its error code.
 */
class GsonCallAdapterFactory(private val inner: RxJavaCallAdapterFactory, private val gson: Gson) : CallAdapter.Factory() {
    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
        inner.get(returnType, annotations, retrofit)?.let { ErrorMappingCallAdapter(gson, it as CallAdapter<Any, Any>) }
}
