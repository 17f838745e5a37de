package com.ixvero.powercontrol.model.module.update

import com.google.gson.annotations.SerializedName as JsonName
import com.google.gson.annotations.Expose as SerializationOptions
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Stored in Realm with id as primary key, read from the JSON field "requestId"; -1 marks an unset
 * id. needSync and lastShown carry no serialization annotation and stay local.
 */
open class UpdateModuleResponse constructor(
    @SerializationOptions @JsonName("requestId") @PrimaryKey
    var id: Long = -1,
    @SerializationOptions
    var moduleId: Long = 0,
    @SerializationOptions
    var command: String? = null,
    @SerializationOptions
    var code: String? = null,
    @SerializationOptions
    var checksumCode: Int? = null,
    @SerializationOptions
    var status: Int = 0,
    @SerializationOptions
    var createdTime: String? = null,
    @SerializationOptions
    var hidden: Boolean = false,
    @SerializationOptions
    var version: String? = null,
    @SerializationOptions
    var comment: String? = null,
    @SerializationOptions
    var timestamp: Long = 0,
    var needSync: Boolean = false,
    var lastShown: Long = 0
) : RealmObject() {

    /**
     * timestamp, needSync and lastShown are left out of this text.
     */
    override fun toString(): String {
        return "UpdateModuleResponse(id=" + id + ", moduleId=" + moduleId + ", command=" + command +
            ", code=" + code + ", checksumCode=" + checksumCode + ", status=" + status +
            ", createdTime=" + createdTime + ", hidden=" + hidden + ", version=" + version +
            ", comment=" + comment + ")"
    }
}
