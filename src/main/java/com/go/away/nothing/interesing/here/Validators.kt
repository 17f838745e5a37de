/*
 * The email check must match the whole string; the password length counts UTF-16 characters.
 */
package com.go.away.nothing.interesing.here

import android.util.Patterns

object EmailValidator {
    fun validate(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

/** At least 8 characters. */
object PasswordValidator {
    fun validate(password: String) = password.length >= 8
}
