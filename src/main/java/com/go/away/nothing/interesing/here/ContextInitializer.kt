/*
 * Initialises Realm with the given context; call it before any Realm instance is opened.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import io.realm.Realm

/** Process-wide set-up that needs the application context before anything else runs. */
object ContextInitializer {
    fun initialize(context: Context) {
        Realm.init(context)
    }
}
