/*
 * Declares an empty abstract class that has no fields or methods.
 */
package com.go.away.nothing.interesing.here;

public abstract class AbstractMarker2 {}
