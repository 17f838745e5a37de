/*
 * Reply-check failure, thrown when a response misses reply or or.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptResponseDifferentException(onError: ScriptOnError?,
                                 problem: String
) : ScriptException(onError, problem)
