package com.ixvero.powercontrol.model

import android.os.Build
import com.google.gson.annotations.Expose as SerializationOptions
import io.realm.RealmObject

/**
 * Defaults are evaluated on each construction, so createdTime is the creation time and source
 * carries the running device's SDK level.
 */
open class EventLog(@SerializationOptions var eventType: String = "LOG",
                    @SerializationOptions var moduleId: Int? = null,
                    @SerializationOptions var description: String? = null,
                    @SerializationOptions var stacktrace: String? = null,
                    @SerializationOptions var createdTime: Long = System.currentTimeMillis(),
                    @SerializationOptions var source: String = "Android(${Build.VERSION.SDK_INT}):2.0.52(200052)") : RealmObject()
