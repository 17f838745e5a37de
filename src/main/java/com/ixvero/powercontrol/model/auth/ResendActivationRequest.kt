package com.ixvero.powercontrol.model.auth

import com.google.gson.annotations.Expose

/** The e-mail address whose activation mail is sent again. */
class ResendActivationRequest(
    @Expose
    val email: String
)
