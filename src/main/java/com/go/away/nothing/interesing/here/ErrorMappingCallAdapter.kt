package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.model.exception.ServerException
import java.io.IOException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import rx.Observable
import rx.functions.Func1

private class ErrorMappingCallAdapter(private val gson: JsonParser,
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
            val entity = gson.fromJson(gson.newReader(errorBody!!.charStream()),
                    JsonMap::class.java)
            return ServerException(e.cause, e.code(),
                    ErrorCodeResolver.resolve(entity["code"].toString()))
        }
        // Errors that are not HttpException pass through unchanged.
        return e
    }

}
