/*
 * Turns one script step into a deferred Bluetooth request and checks the reply against the
 * expected values. A mismatch fails the Single with a ScriptResponseDifferentException, and a
 * timeout on a step with onError fails it with a ScriptTimeout. Each of these is given the step's
 * onError.
 */
package com.ixvero.powercontrol.model.module.update

import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.DteParameterValue
import rx.Single
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

data class ScriptCommand(var send: String? = null,
                         var reply: DteParameterValue? = null,
                         var onError: ScriptOnError? = null,
                         var or: List<DteParameterValue>? = null
) {
    
    fun toRxCommand(manager: BluetoothHelper,
                    setup: ScriptSetup,
                    progressListener: () -> Unit
    ): Single<DteParameterValue> {
        // Deferred, so the request is sent only on subscription and again on each resubscription;
        // send must be non-null by then.
        return Single.defer {
        var request = manager.requestRaw(send!!)

        setup.timeout?.let { timeout ->
            // A timeout of a command with <onerror> becomes a ScriptTimeout, which follows its goto;
            // without one the TimeoutException itself ends the run. Other errors pass unchanged.
            request = request.timeout(timeout.toLong(), TimeUnit.MILLISECONDS).onErrorResumeNext { e ->
                Single.error<DteParameterValue>(if (e is TimeoutException && onError != null) ScriptTimeout(onError, "Timeout for command $send") else e)
            }
        }

        // progressListener runs for every reply, even one that then fails the checks; a throw here
        // fails the returned Single.
        request.doOnSuccess { response ->
            progressListener()
            // With neither set, any response is accepted after the warning.
            if (reply == null && or == null) {
                AppLogger.w("script object malformed? 'reply' and 'or' don't exist, proceeding")
            } else {
                // When both are set, a reply must pass both checks: with reply A and or [A, B], a
                // response B fails here before or is checked.
                reply?.let {
                    if (response.value != reply?.value)
                        throw ScriptResponseDifferentException(onError, "Value '${response.value}' isn't same as <reply> section")
                }
                or?.let { alternatives ->
                    alternatives.find { it.value == response.value } ?: throw ScriptResponseDifferentException(onError, "Value '${response.value}' not found in <or> section")
                }
            }


        }
        }
    }
}
