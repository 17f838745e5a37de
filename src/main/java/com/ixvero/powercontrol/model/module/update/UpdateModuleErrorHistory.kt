/*
 * Realm record keyed by macAddr, so there is one row per address, holding fwdate, timestamp and
 * the reset flag.
 */
package com.ixvero.powercontrol.model.module.update

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UpdateModuleErrorHistory(
        @PrimaryKey
        var macAddr: String = "",
        var fwdate: String = "",
        var timestamp: Long = 0,
        var isResetNeeded: Boolean = false
) : RealmObject()
