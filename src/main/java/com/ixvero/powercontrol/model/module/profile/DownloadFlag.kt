/*
 * Realm row keyed by profile id with a count; Profile.downloadRange reads it and then deletes it.
 */
package com.ixvero.powercontrol.model.module.profile

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DownloadFlag(@PrimaryKey var profileId: Int, var count: Int): RealmObject() {
    constructor(): this(0, 0)
}
