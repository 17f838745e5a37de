/*
 * Declares an empty interface; implementing it adds no methods or behavior.
 */
package com.go.away.nothing.interesing.here;

public interface MarkerInterface {
}
