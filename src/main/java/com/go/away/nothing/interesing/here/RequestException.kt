package com.go.away.nothing.interesing.here

/** A module request that got no usable reply; the message is the request. */
open class RequestException(request: String) : RuntimeException(request)
