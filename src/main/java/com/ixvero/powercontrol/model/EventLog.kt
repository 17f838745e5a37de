/*
 * Realm-stored log entry that EventWebservice also posts; its @Expose fields are the ones Gson may
 * serialize, and defaults fill in creation time and a source string carrying the device's SDK
 * level.
 */
package com.ixvero.powercontrol.model

import android.os.Build
import com.google.gson.annotations.Expose
import io.realm.RealmObject

open class EventLog(@Expose var eventType: String = "LOG",
                    @Expose var moduleId: Int? = null,
                    @Expose var description: String? = null,
                    @Expose var stacktrace: String? = null,
                    @Expose var createdTime: Long = System.currentTimeMillis(),
                    @Expose var source: String = "Android(${Build.VERSION.SDK_INT}):2.0.52(200052)") : RealmObject()
