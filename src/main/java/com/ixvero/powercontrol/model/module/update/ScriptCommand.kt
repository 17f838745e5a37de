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
        val command = this
        // Deferred so the command is sent on each subscription, not when this Single is built.
        return Single.defer {
        var rc = manager.requestRaw(command.send!!)

        // The timeout is in milliseconds. Without one, no limit is added here.
        setup.timeout?.let { timeout ->
            // A timeout of a command with <onerror> becomes a ScriptTimeout, which follows its goto;
            // without one the TimeoutException itself ends the run. Other errors pass unchanged.
            rc = rc.timeout(timeout.toLong(), TimeUnit.MILLISECONDS).onErrorResumeNext { e ->
                Single.error<DteParameterValue>(if (e is TimeoutException && onError != null) ScriptTimeout(onError, "Timeout for command ${command.send}") else e)
            }
        }

        // Progress is reported before the check, so mismatched replies count too. With both reply
        // and or set, the value must pass both.
        rc.doOnSuccess { h ->
            progressListener()
            // With neither set, any reply is accepted.
            if (reply == null && or == null) {
                AppLogger.w("script object malformed? 'reply' and 'or' don't exist, proceeding")
            } else {
                reply?.let {
                    if (h.value != reply?.value)
                        throw ScriptResponseDifferentException(onError, "Value '${h.value}' isn't same as <reply> section")
                }
                or?.let { _alt ->
                    _alt.find { it.value == h.value } ?: throw ScriptResponseDifferentException(onError, "Value '${h.value}' not found in <or> section")
                }
            }


        }
        }
    }
}
