/*
 * Detects horizontal swipes: a view passes its touch events to onTouchEvent, the inner
 * GestureDetector reports flings back to this same object, and onFling chooses a callback from the
 * start and end positions only.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Turns horizontal flings on a screen into left and right swipe callbacks.
 */
class SwipeDetector(context: Context, private val onLeft: () -> Unit, private val onRight: () -> Unit) :
    GestureDetector.SimpleOnGestureListener() {
    private val detector = GestureDetector(context, this)

    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)

    /**
     * Returning true keeps the gesture tracked after the first touch.
     */
    override fun onDown(e: MotionEvent) = true

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val dx = e2.x - (e1?.x ?: return false)
        // Mostly vertical flings are not swipes.
        if (abs(dx) < MIN_DISTANCE || abs(dx) < abs(e2.y - e1.y)) return false
        // Example: start x 300 and end x 150 give dx -150, past the 100-pixel floor, so with a
        // smaller vertical move onLeft runs.
        if (dx < 0) onLeft() else onRight()
        return true
    }

    private companion object {
        const val MIN_DISTANCE = 100
    }
}

object SwipeDetectorFactory {
    fun create(context: Context, onLeft: () -> Unit, onRight: () -> Unit) = SwipeDetector(context, onLeft, onRight)
}
