/*
 * Exception that carries a jump target name in where.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptGoToException(val where: String) : RuntimeException()
