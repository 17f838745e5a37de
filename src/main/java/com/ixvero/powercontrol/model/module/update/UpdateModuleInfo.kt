package com.ixvero.powercontrol.model.module.update

import com.google.gson.annotations.Expose

/**
 * holder for status and request id.
 */
data class UpdateModuleInfo(
        @Expose
        var requestId: Long = 0,
        @Expose
        var status: Int = 0
)
