/*
 * Realm record of a BLE device keyed by MAC, holding an optional PIN, a name and UUID strings.
 */
package com.ixvero.powercontrol.model.device

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class CachedBleDevice(@PrimaryKey var mac: String = "", var pin: String? = null, var name: String = "", var uuids: RealmList<String> = RealmList()): RealmObject()
