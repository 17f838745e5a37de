/*
 * Declares one method through which implementers report an integer module id.
 */
package com.go.away.nothing.interesing.here;

public interface ModuleIdentified {
    int moduleId();
}
