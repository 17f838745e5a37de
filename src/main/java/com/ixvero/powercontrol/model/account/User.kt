/*
 * A Realm-stored user keyed by email, with its fields also exposed to Gson. id prefers userId,
 * then email, then an empty string. isValidRequest returns the code of the first profile field
 * that fails.
 */
package com.ixvero.powercontrol.model.account

import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class User(@Expose
                var userId: String? = null,
                @Expose
                var datalogUserId: Long = 0,
                @Expose
                @PrimaryKey
                @Required
                var email: String? = null,
                @Expose
                var firstName: String? = null,
                @Expose
                var lastName: String? = null,
                @Expose
                var preferredLanguage: String? = null,
                @Expose
                var country: String? = null
                ) : RealmObject() {
    companion object {
        @Ignore
        val KEY = "currentUser"
        @Ignore
        val DATALOG_KEY = "datalogUserId"
    }

    val id: String get() = when {
        this.userId != null -> this.userId ?: ""
        this.email != null -> this.email ?: ""
        else -> ""
    }

    fun isValidRequest(): Int = when {
        firstName.isNullOrEmpty() -> -1
        lastName.isNullOrEmpty() -> -2
        // Checks run in order, so the first failure wins: a missing firstName and lastName gives
        // -1. Country must be exactly two characters: "US" passes and "USA" gives -3.
        country.isNullOrEmpty() || country?.length != 2 -> -3
        preferredLanguage.isNullOrEmpty() || preferredLanguage?.length != 2 -> -4
        else -> 0
    }
}
