/*
 * Exception that carries an integer exit code for a script run.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptExitException(val code: Int) : RuntimeException()
