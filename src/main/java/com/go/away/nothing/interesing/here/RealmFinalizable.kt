/*
 * Declares one parameterless method that returns nothing, and the interface holds no state of its
 * own.
 */
package com.go.away.nothing.interesing.here

/** A Realm model that builds its primary key (and checks its required fields) before it is stored. */
interface RealmFinalizable {
    fun finalizeForRealm()
}
