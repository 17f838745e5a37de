/*
 * Empty abstract class with no members; subclasses gain only its type.
 */
package com.go.away.nothing.interesing.here;

public abstract class AbstractMarker {}
