/*
 * Declares a single-method listener that receives each Event passed to onEvent.
 */
package com.go.away.nothing.interesing.here;

public interface Callback {
    void onEvent(Event event);
}
