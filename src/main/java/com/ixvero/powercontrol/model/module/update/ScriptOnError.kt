/*
 * Pairs an optional error message with an optional goTo target.
 */
package com.ixvero.powercontrol.model.module.update

class ScriptOnError(var message: String? = null,
                    var goTo: String? = null
) {
    /**
     * ScriptException reads message directly, so it never uses this fallback.
     */
    override fun toString(): String {
        return message ?: "No message?"
    }
}
