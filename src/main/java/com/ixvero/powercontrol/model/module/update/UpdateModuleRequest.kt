package com.ixvero.powercontrol.model.module.update

import com.google.gson.annotations.Expose as SerializationOptions

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UpdateModuleRequest(
        @SerializationOptions
        @PrimaryKey
        var requestId: Long = 0,
        @SerializationOptions
        var status: Int = 0,
        @SerializationOptions
        var log: String? = null,
        @SerializationOptions
        var moduleStatusBefore: String? = null,
        @SerializationOptions
        var moduleStatusAfter: String? = null
) : RealmObject() {
    /**
     * Spells out each field, since this open Realm class gets no data-class toString.
     */
    override fun toString(): String {
        return "UpdateModuleRequest(requestId=$requestId, status=$status, log=$log, moduleStatusBefore=$moduleStatusBefore, moduleStatusAfter=$moduleStatusAfter)"
    }

}
