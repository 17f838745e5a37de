/*
 * Failure that carries a pair of an Int and a list of onError entries.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptExecutionException(val payload: Pair<Int, List<ScriptOnError>>) : RuntimeException()
