package com.ixvero.powercontrol.model

import com.google.gson.annotations.Expose as SerializationOptions

/**
 * Only link is optional; name and dir must always be given.
 */
class License(@SerializationOptions var name: String, @SerializationOptions var dir: String, @SerializationOptions var link: String? = null)
