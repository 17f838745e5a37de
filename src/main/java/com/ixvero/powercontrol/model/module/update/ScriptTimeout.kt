/*
 * Script exception for timeouts that hands onError and problem unchanged to ScriptException.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptTimeout(onError: ScriptOnError?, problem: String) : ScriptException(onError, problem)
