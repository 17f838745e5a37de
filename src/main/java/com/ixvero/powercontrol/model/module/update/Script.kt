package com.ixvero.powercontrol.model.module.update

/**
 * Class who saves ScriptSetup and a list of script sections
 */
data class Script(var setup: ScriptSetup? = null,
                  var sections: MutableList<ScriptSection> = mutableListOf()
)
