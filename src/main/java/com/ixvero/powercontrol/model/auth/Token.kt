/*
 * Holds a Gson-exposed token string with a local deadline 60 seconds after creation; renew resets
 * the deadline to 60 seconds from now.
 */
package com.ixvero.powercontrol.model.auth

import com.google.gson.annotations.Expose
import java.util.concurrent.TimeUnit

class Token(
    @Expose
    val token: String
) {
    private var expiredIn: Long = System.currentTimeMillis() + expiresIn

    companion object {
        private val expiresIn: Long = TimeUnit.SECONDS.toMillis(60)
    }

    fun isExpired(): Boolean {
        // The token counts as expired 5 seconds early, so this returns true from 55 seconds after
        // creation or renew.
        return expiredIn < (System.currentTimeMillis() + 5000)
    }

    fun renew() {
        expiredIn = System.currentTimeMillis() + expiresIn
    }
}
