/*
 * Gathers sign-up fields for Gson. isValid returns 0, or the code of the first failing field, from
 * -1 for email to -6 for language.
 */
package com.ixvero.powercontrol.model.auth

import com.go.away.nothing.interesing.here.EmailValidator
import com.go.away.nothing.interesing.here.PasswordValidator
import com.google.gson.annotations.Expose

class RegisterRequest(

        @Expose
        var email: String,
    @Expose
    var password: String,
    @Expose
    var firstName: String,
    @Expose
    var lastName: String,
    @Expose
    var countryId: String,
    @Expose
    var preferredLanguage: String

) {
    /**
     * A new LoginRequest is built on each access, with logged left at its false default.
     */
    val loginRequest get() = LoginRequest(this.email, this.password)

    fun isValid(): Int = when {
        email.isEmpty() || !EmailValidator.validate(email) -> -1
        !PasswordValidator.validate(password) -> -2
        firstName.isEmpty() -> -3
        lastName.isEmpty() -> -4
        // Only a minimum length of two is enforced, so "USA" passes here, unlike User's exact-two
        // rule.
        countryId.isEmpty() || countryId.length < 2 -> -5
        preferredLanguage.isEmpty() || preferredLanguage.length < 2 -> -6
        else -> 0
    }
}
