/*
 * Exception subtype of RequestException that passes its request string straight to the parent.
 */
package com.go.away.nothing.interesing.here

class ModuleRequestException(request: String): RequestException(request) {
}
