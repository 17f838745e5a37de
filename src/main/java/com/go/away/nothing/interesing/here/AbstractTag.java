/*
 * Memberless abstract class; extending it adds a type and nothing else.
 */
package com.go.away.nothing.interesing.here;

public abstract class AbstractTag {}
