package com.ixvero.powercontrol.model.auth

import com.google.gson.annotations.Expose as SerializationOptions

class ForgotPasswordRequest(
    @SerializationOptions
    val email: String
)
