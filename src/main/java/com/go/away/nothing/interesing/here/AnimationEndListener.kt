/*
 * Adapts a plain callback to Animation.AnimationListener: start and repeat are ignored, and the
 * callback runs each time the animation ends.
 */
package com.go.away.nothing.interesing.here

import android.view.animation.Animation

/**
 * Animation listener that only reacts to the end of the animation.
 */
class AnimationEndListener(private val onAnimationEnd: () -> Unit) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) = onAnimationEnd()

    override fun onAnimationRepeat(animation: Animation) {}
}
