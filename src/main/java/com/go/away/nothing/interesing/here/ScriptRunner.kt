/*
 * Runs an update script's sections as a chain of Rx observables over a BluetoothHelper, and
 * reports a Single holding an exit code and the error entries collected along the way. runScript
 * counts the work and hands a progress counter to runSectionsRecursive. That method subscribes to
 * the concatenated chain from runSectionsChain and, in its error callback, treats goto, onerror
 * and exit exceptions as control flow. Each jump restarts the chain from a named section with the
 * same subscriber and the same error list. findSectionsFrom decides where each run starts.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.model.module.update.Script
import com.ixvero.powercontrol.model.module.update.ScriptCompletedException
import com.ixvero.powercontrol.model.module.update.ScriptException
import com.ixvero.powercontrol.model.module.update.ScriptExitException
import com.ixvero.powercontrol.model.module.update.ScriptGoToException
import com.ixvero.powercontrol.model.module.update.ScriptOnError
import com.ixvero.powercontrol.model.module.update.ScriptSection

import java.util.Locale

import rx.Observable
import rx.Single
import rx.SingleSubscriber

abstract class ScriptRunner {

    companion object {
        /**
         * If onError or its goTo is null, findSectionsFrom returns every section, so the run
         * restarts from the first section.
         */
        private fun resolveGoToSections(script: Script, onError: ScriptOnError?): List<ScriptSection> {
            return findSectionsFrom(script, onError?.goTo)
        }

        /**
         * Names match case-insensitively under the default locale, and the first section with that
         * name wins. A null from returns the script's full section list.
         */
        private fun findSectionsFrom(script: Script, from: String? = null): List<ScriptSection> {
            with(from) {
                return if (this != null) {
                    val section = script.sections.firstOrNull {
                        it.name?.lowercase(Locale.getDefault()) == this.lowercase(Locale.getDefault())
                    }
                    // From the target section to the end; an unknown target runs nothing.
                    if (section == null) emptyList()
                    else script.sections.subList(script.sections.indexOf(section), script.sections.size)
                } else {
                    script.sections
                }
            }
        }

        /**
         * script.setup!! is read only when there is at least one section, and throws if setup is
         * null. An empty list throws ScriptCompletedException synchronously, which the caller
         * catches. The progress listener fires once per chain before concat runs, and count()
         * turns completion into a single emission.
         */
        private fun runSectionsChain(
            script: Script,
            sections: List<ScriptSection>,
            bluetoothManager: BluetoothHelper,
            progressListener: () -> Unit
        ): Observable<Int> {
            val chain = ArrayList<Observable<*>>(sections.size)
            sections.forEach {
                chain.add(it.toRxChain(bluetoothManager, script.setup!!, progressListener))
            }
            if (chain.isEmpty()) {
                throw ScriptCompletedException()
            }
            progressListener.invoke()
            return Observable.concat(chain).count()
        }

        @JvmStatic
        fun runScript(
            script: Script,
            manager: BluetoothHelper,
            progressListener: (command: Int, total: Int) -> Unit
        ): Single<Pair<Int, List<ScriptOnError>>> {
            return Single.create<Pair<Int, List<ScriptOnError>>> { singleSubscriber ->
                val allSections = findSectionsFrom(script)
                // Each section counts its commands plus one. For sections with 3 and 4 commands,
                // the total is 4 + 5 = 9.
                val totalCommands = allSections.map { it.commands.size + 1 }.sum()
                var currentCommand = 0
                val onError = ArrayList<ScriptOnError>()
                runSectionsRecursive(script, allSections, manager, singleSubscriber, onError) {
                    currentCommand++
                    progressListener.invoke(currentCommand, totalCommands)
                }
            }.doOnSuccess {
                AppLogger.info(
                    "Script finished successfully with code: ${it.first} errors: ${it.second.map { error -> error.message }}"
                )
            }
        }

        /**
         * Recursion happens inside the error callback. Each jump subscribes a new chain and adds
         * that subscription to the same singleSubscriber, and onError keeps growing across jumps.
         */
        private fun runSectionsRecursive(
            script: Script,
            sections: List<ScriptSection>,
            bluetoothManager: BluetoothHelper,
            singleSubscriber: SingleSubscriber<in Pair<Int, MutableList<ScriptOnError>>>,
            onError: MutableList<ScriptOnError>,
            progressListener: () -> Unit
        ) {
            try {
                // Held by the run's subscriber, so unsubscribing the run stops the script too.
                singleSubscriber.add(runSectionsChain(script, sections, bluetoothManager, progressListener)
                    .subscribe({
                        // The count emitted by the chain is ignored, and normal completion always
                        // reports code 0.
                        singleSubscriber.onSuccess(0 to onError)
                        AppLogger.info("End script section with errors: ${onError.map { it.message }}")
                    }, { error ->
                        when (error) {
                            // A mismatch of a command without <onerror> fails the run like any other error.
                            is ScriptException -> if (error.onError == null) {
                                onError.add(ScriptOnError(error.message))
                                singleSubscriber.onError(error)
                            } else {
                                // A recoverable error is recorded in the list, and the run
                                // continues from its goTo target, or from the first section if
                                // there is none.
                                onError.add(error.onError)
                                AppLogger.info("Add script error to list - ${error.onError.message}")
                                runSectionsRecursive(
                                    script, resolveGoToSections(
                                        script, error.onError
                                    ), bluetoothManager, singleSubscriber, onError, progressListener
                                )
                            }

                            is ScriptGoToException -> {
                                // A goto records no error. An unknown target name yields an empty
                                // list, and the run ends with Integer.MIN_VALUE.
                                runSectionsRecursive(
                                    script, findSectionsFrom(
                                        script, error.where
                                    ), bluetoothManager, singleSubscriber, onError, progressListener
                                )
                            }

                            is ScriptExitException -> {
                                AppLogger.info("Script exits with code: ${error.code}")
                                // An explicit exit succeeds with the script's own code and
                                // whatever errors were collected so far.
                                singleSubscriber.onSuccess(error.code to onError)
                            }

                            else -> {
                                onError.add(ScriptOnError(error.message))
                                AppLogger.error(error, "Fail script ;(")
                                singleSubscriber.onError(error)
                            }
                        }
                    }))
            } catch (e: ScriptCompletedException) {
                // Integer.MIN_VALUE marks a run that had no sections to execute, such as a script
                // with none or a jump to an unknown name.
                singleSubscriber.onSuccess(Integer.MIN_VALUE to onError)
            }
        }
    }
}
