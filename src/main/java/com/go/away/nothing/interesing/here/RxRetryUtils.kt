package com.go.away.nothing.interesing.here

import rx.Observable
import java.util.concurrent.TimeUnit

/**
 * Logs the error and switches to a stream that never emits or terminates
 */
fun <T> Observable<T>.logErrorAndContinue(message: String): Observable<T> =
    doOnError { error -> logError(message, error) }
        .onErrorResumeNext(Observable.never())

private fun logError(errorMessage: String, error: Throwable) {
    AppLogger.error(error, errorMessage)
}

/**
 * Logs the error and retries subscription from the start
 */
fun <T> Observable<T>.logErrorAndRetry(message: String): Observable<T> =
    doOnError { error -> logErrorForRetry(message, error) }
        .retry()

private fun logErrorForRetry(errorMessage: String, error: Throwable) {
    AppLogger.error(error, errorMessage)
}

/**
 * Retries subscription up to the specified number of times with a delay between retries
 */
fun <T> Observable<T>.retryWithDelay(
    maxRetries: Int,
    delay: Long,
    unit: TimeUnit
): Observable<T> {
    // Each subscription to the returned observable gets a counter of its own. With maxRetries=3,
    // three errors are each retried after the delay, and the fourth is passed on.
    return Observable.defer {
        var retryCount = maxRetries
        retryWhen { errors ->
            errors.flatMap { error ->
                if (retryCount > 0) {
                    retryCount -= 1
                    // The timer's emission triggers the resubscription.
                    Observable.timer(delay, unit)
                } else {
                    Observable.error<Long>(error)
                }
            }
        }
    }
}
