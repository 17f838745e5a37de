/*
 * Wraps a failure with a status code and an Int message, which message() returns.
 */
package com.ixvero.powercontrol.model.exception

class ServerException(cause: Throwable?, val status: Int, private val translatedMessage: Int): RuntimeException(cause) {
    fun message() = this.translatedMessage

    companion object {
        /**
         * Calls trueLambda only for a ServerException when trueLambda is given, otherwise
         * falseLambda; returns 0 when the chosen path has no lambda.
         */
        fun handle(e: Throwable, trueLambda: ((ServerException) -> Int)?, falseLambda: ((Throwable) -> Int)?): Int {
            return if (e is ServerException && trueLambda != null) {
                trueLambda(e)
            } else if (falseLambda != null) {
                falseLambda(e)
            } else {
                0
            }
        }
    }
}
