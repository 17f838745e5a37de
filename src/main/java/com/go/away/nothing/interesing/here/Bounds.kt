/*
 * Holds an immutable copy of a rectangle's four edges, taken from an android Rect or given
 * directly, and hands a fresh Rect back through toRect. Width and height are derived as edge
 * differences, and equality and hashing compare all four edges.
 */
package com.go.away.nothing.interesing.here

import android.graphics.Rect

/**
 * A class that interacts with [Rect] and provides a better API for dealing with bounds logic, etc.
 */
class Bounds {
    val left: Int
    val top: Int
    /**
     * Right and bottom stay private, so callers reach them only through getWidth, getHeight or
     * toRect.
     */
    private val right: Int
    private val bottom: Int

    constructor(rect: Rect) {
        left = rect.left
        top = rect.top
        right = rect.right
        bottom = rect.bottom
    }

    constructor(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    fun getHeight() = bottom - top

    fun getWidth() = right - left

    /**
     * Needs both sizes to be zero: Bounds(5, 5, 5, 9) has width 0 but height 4, so it is not
     * empty.
     */
    fun isEmpty(): Boolean {
        return getHeight() == 0 && getWidth() == 0
    }

    fun toRect(): Rect {
        return Rect(left, top, right, bottom)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != Bounds::class.java) return false

        other as Bounds

        if (left != other.left) return false
        if (top != other.top) return false
        if (right != other.right) return false
        if (bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return Bounds::class.java.simpleName + " { [" + left + "," + top + "," + right + "," + bottom + "] }"
    }
}
