/*
 * Installs a pair of listeners on a view, replacing any click or long-click listener it had
 * before.
 */
package com.go.away.nothing.interesing.here

import android.view.View

/**
 * A long press runs onLong; a press too short for that runs onShort (the screens show a hint).
 */
object LongPressHelper {
    fun onLongPress(view: View, onLong: () -> Unit, onShort: () -> Unit) {
        // Returning true consumes the long click, so the click listener does not also fire and
        // onShort is not run after onLong.
        view.setOnLongClickListener {
            onLong()
            true
        }
        view.setOnClickListener { onShort() }
    }
}

fun View.setOnLongPressListener(onLong: () -> Unit, onShort: () -> Unit) =
    LongPressHelper.onLongPress(this, onLong, onShort)
