/*
 * Immutable pair of integer width and height, set once at construction.
 */
package com.go.away.nothing.interesing.here;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
