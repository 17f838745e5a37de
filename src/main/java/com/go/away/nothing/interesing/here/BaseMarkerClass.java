/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.go.away.nothing.interesing.here;

public abstract class BaseMarkerClass {}
