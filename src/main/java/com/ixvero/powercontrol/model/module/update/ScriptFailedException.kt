/*
 * Script failure that carries only a message text.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptFailedException(message: String) : RuntimeException(message)
