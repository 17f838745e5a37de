/*
 * Wraps Realm.copyFromRealm for single objects and for result sets, reachable from Java through
 * static methods and from Kotlin through an extension.
 */
package com.go.away.nothing.interesing.here

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults

/** Detached copies of stored rows, usable after their Realm is closed. */
object RealmUtils {
    @JvmStatic
    fun <T : RealmModel> copyObject(obj: T?, realm: Realm): T? = obj?.let { realm.copyFromRealm(it) }

    @JvmStatic
    fun <T : RealmModel> copyFromRealm(obj: T, realm: Realm): T = realm.copyFromRealm(obj)

    @JvmStatic
    fun <T : RealmModel> duplicate(obj: T, realm: Realm): T = realm.copyFromRealm(obj)

    @JvmStatic
    fun <T : RealmModel> copyResults(results: RealmResults<T>, realm: Realm): List<T> = realm.copyFromRealm(results)
}

fun <T : RealmModel> RealmResults<T>.copyFromRealm(realm: Realm): List<T> = realm.copyFromRealm(this)
