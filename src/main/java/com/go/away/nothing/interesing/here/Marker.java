/*
 * Declares an empty interface with no methods or constants.
 */
package com.go.away.nothing.interesing.here;

public interface Marker {}
