/*
 * Wraps a Gson-exposed email address; isValid gives -1 when it is empty or fails EmailValidator,
 * else 0.
 */
package com.ixvero.powercontrol.model.account

import com.go.away.nothing.interesing.here.EmailValidator
import com.google.gson.annotations.Expose

class ChangeEmailRequest(
    @Expose
    var email: String
) {

    fun isValid(): Int = when {
        email.isEmpty() || !EmailValidator.validate(email) -> -1
        else -> 0
    }
}
