/*
 * Request body holding the e-mail address, its one @Expose field.
 */
package com.ixvero.powercontrol.model.auth

import com.google.gson.annotations.Expose

class ForgotPasswordRequest(
    @Expose
    val email: String
)
