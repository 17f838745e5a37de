/*
 * Declares an abstract class with no members, usable only as a common supertype.
 */
package com.go.away.nothing.interesing.here;

public abstract class EmptyBase {
}
