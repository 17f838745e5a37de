/*
 * Helpers that store an EventLog in Realm; the Provider form gets a Realm and delegates.
 */
package com.ixvero.powercontrol.model

import android.util.Log
import javax.inject.Provider
import io.realm.Realm

fun Provider<Realm>.log(tag: String, message: String? = null, throwable: Throwable? = null, moduleId: Int? = null): EventLog {
    return get().log(tag, message, throwable, moduleId)
}

fun Realm.log(tag: String, message: String? = null, throwable: Throwable? = null, moduleId: Int? = null): EventLog {
    beginTransaction()
    // Tag becomes eventType; a throwable's stack trace is kept as text.
    return copyToRealm(EventLog(tag, moduleId, message, throwable?.let { Log.getStackTraceString(it) })).also {
        commitTransaction()
    }
}
