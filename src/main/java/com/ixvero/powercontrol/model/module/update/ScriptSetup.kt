/*
 * Holds script-wide settings; timeout is null when none is given.
 */
package com.ixvero.powercontrol.model.module.update

data class ScriptSetup(
    var timeout: Long? = null
)
