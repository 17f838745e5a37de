/*
 * Base for step failures; the message is problem + " -> " + onError's message, or "null" if
 * absent.
 */
package com.ixvero.powercontrol.model.module.update

open class ScriptException(val onError: ScriptOnError?,
                      problem: String
) : RuntimeException(problem + " -> " + onError?.message)
