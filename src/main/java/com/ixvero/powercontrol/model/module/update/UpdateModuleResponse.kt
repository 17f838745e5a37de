/*
 * Holds one module update request as read from JSON and stored in Realm, with the request id as
 * primary key. Gson maps the JSON name requestId onto id, and a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips needSync and lastShown, which carry no @Expose.
 */
package com.ixvero.powercontrol.model.module.update

import com.google.gson.annotations.SerializedName as JsonName
import com.google.gson.annotations.Expose
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Realm needs an open class with a no-argument constructor, which the all-default parameters give.
 */
open class UpdateModuleResponse constructor(
    @Expose @JsonName("requestId") @PrimaryKey
    var id: Long = -1,
    @Expose
    var moduleId: Long = 0,
    @Expose
    var command: String? = null,
    @Expose
    var code: String? = null,
    @Expose
    var checksumCode: Int? = null,
    @Expose
    var status: Int = 0,
    @Expose
    var createdTime: String? = null,
    @Expose
    var hidden: Boolean = false,
    @Expose
    var version: String? = null,
    @Expose
    var comment: String? = null,
    @Expose
    var timestamp: Long = 0,
    var needSync: Boolean = false,
    var lastShown: Long = 0
) : RealmObject() {

    override fun toString(): String {
        // The text leaves out timestamp, needSync and lastShown.
        return "UpdateModuleResponse(id=" + id + ", moduleId=" + moduleId + ", command=" + command +
            ", code=" + code + ", checksumCode=" + checksumCode + ", status=" + status +
            ", createdTime=" + createdTime + ", hidden=" + hidden + ", version=" + version +
            ", comment=" + comment + ")"
    }
}
