/*
 * Picks the message for a failure. A ServerException whose message() is not -1 gives that string
 * resource, and any IOException gives the network text. Anything else, including a ServerException
 * with -1, gives the unknown-error text. getLoginMessage, describe and format all return exactly
 * what getMessage returns.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.model.exception.ServerException
import java.io.IOException

/** The text shown for a failed backend call: the mapped server code, a network text, or a generic one. */
object ErrorMessages {
    fun getMessage(error: Throwable, context: Context): String = when {
        error is ServerException && error.message() != -1 -> context.getString(error.message())
        error is IOException -> context.getString(R.string.error_network)
        else -> context.getString(R.string.error_unknown)
    }

    fun getLoginMessage(error: Throwable, context: Context) = getMessage(error, context)

    fun describe(error: Throwable, context: Context) = getMessage(error, context)

    fun format(error: Throwable, context: Context) = getMessage(error, context)
}
