/*
 * Realm-stored record of one update request, keyed by requestId, with Gson-exposed status, log and
 * module status before and after.
 */
package com.ixvero.powercontrol.model.module.update

import com.google.gson.annotations.Expose

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UpdateModuleRequest(
        @Expose
        @PrimaryKey
        var requestId: Long = 0,
        @Expose
        var status: Int = 0,
        @Expose
        var log: String? = null,
        @Expose
        var moduleStatusBefore: String? = null,
        @Expose
        var moduleStatusAfter: String? = null
) : RealmObject() {
    /**
     * A class that is not a data class gets no generated toString, so every field is listed here
     * by hand.
     */
    override fun toString(): String {
        return "UpdateModuleRequest(requestId=$requestId, status=$status, log=$log, moduleStatusBefore=$moduleStatusBefore, moduleStatusAfter=$moduleStatusAfter)"
    }

}
