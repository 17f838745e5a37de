package com.ixvero.powercontrol.model.account

import com.go.away.nothing.interesing.here.PasswordValidator
import com.google.gson.annotations.Expose as SerializationOptions

class ChangePasswordRequest(
    @SerializationOptions
    var oldPassword: String,
    @SerializationOptions
    var newPassword: String
) {

    /**
     * Returns 0 or -1; only newPassword is checked, never oldPassword.
     */
    fun isValid(): Int = when {
        !PasswordValidator.validate(newPassword) -> -1
        else -> 0
    }
}
