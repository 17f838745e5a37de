/*
 * Single-method callback: run takes no arguments and returns no value.
 */
package com.go.away.nothing.interesing.here;

public interface Action {
    void run();
}
