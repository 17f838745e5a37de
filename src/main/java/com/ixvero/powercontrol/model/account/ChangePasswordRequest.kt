/*
 * Carries old and new passwords for Gson; isValid checks only newPassword against
 * PasswordValidator, giving -1 on failure and 0 otherwise, and never looks at oldPassword.
 */
package com.ixvero.powercontrol.model.account

import com.go.away.nothing.interesing.here.PasswordValidator
import com.google.gson.annotations.Expose

class ChangePasswordRequest(
    @Expose
    var oldPassword: String,
    @Expose
    var newPassword: String
) {

    fun isValid(): Int = when {
        !PasswordValidator.validate(newPassword) -> -1
        else -> 0
    }
}
