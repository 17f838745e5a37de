package com.ixvero.powercontrol.model.module.update

import com.google.gson.annotations.Expose as SerializationOptions

/**
 * holder for status and request id.
 */
data class UpdateModuleInfo(
        @SerializationOptions
        var requestId: Long = 0,
        @SerializationOptions
        var status: Int = 0
)
