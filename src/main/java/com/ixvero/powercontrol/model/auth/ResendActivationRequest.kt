package com.ixvero.powercontrol.model.auth

import com.google.gson.annotations.Expose as SerializationOptions

/** The e-mail address whose activation mail is sent again. */
class ResendActivationRequest(
    @SerializationOptions
    val email: String
)
