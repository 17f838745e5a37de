/*
 * A RequestException subclass that only passes the request string through.
 */
package com.go.away.nothing.interesing.here

class RequestError(request: String) : RequestException(request)
