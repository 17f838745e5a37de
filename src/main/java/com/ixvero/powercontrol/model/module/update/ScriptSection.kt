/*
 * Builds one RxJava chain that runs a section's commands in order and ends it by throwing when a
 * goto target or exit code is set.
 */
package com.ixvero.powercontrol.model.module.update

import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BluetoothHelper

import rx.Observable

data class ScriptSection(
    var name: String? = null,
    var commands: MutableList<ScriptCommand> = mutableListOf(),
    var exit: Int? = null,
    var goto: String? = null
) {
    /**
     * Each command's Rx form is built, and the progress listener is called once, here at build
     * time rather than on subscription.
     */
    fun toRxChain(manager: BluetoothHelper, setup: ScriptSetup, progressListener: () -> Unit): Observable<Int> {
        val cmds = mutableListOf<Observable<*>>()
        commands.mapTo(cmds) { cmd ->
            cmd.toRxCommand(manager, setup, progressListener).toObservable()
        }
        progressListener.invoke()
        // runs all commands in order, then signals a goto or exit through an exception
        return Observable.just(true)
                .doOnNext {
                    AppLogger.log("starting section $name")
                }
                .concatMap {
                    Observable.concat(cmds).count()
                }
                .doOnNext {
                    // When both goto and exit are set, goto wins; when neither is set, the command
                    // item count passes through.
                    when {
                        goto != null -> {
                            AppLogger.log("goto $goto")
                            throw ScriptGoToException(goto!!)
                        }
                        exit != null -> {
                            AppLogger.log("exit $exit")
                            throw ScriptExitException(exit!!)
                        }
                    }
                }
    }
}
