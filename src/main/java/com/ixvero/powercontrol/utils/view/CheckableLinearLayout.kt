/*
 * A LinearLayoutCompat that acts as a Checkable: each click flips a checked flag, and while the
 * flag is set state_checked is merged into the drawable state, so state-list drawables can show
 * it.
 */
package com.ixvero.powercontrol.utils.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.LinearLayoutCompat
import kotlin.jvm.JvmOverloads

class CheckableLinearLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayoutCompat(context, attributeSet, defStyleAttr),
    Checkable {

    private var checked = false
    private var notified = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray? {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        val states = super.onCreateDrawableState(extraSpace + 1)
        if (checked) View.mergeDrawableStates(
            states,
            checkedStateSet
        )
        return states
    }

    /**
     * Toggling before super means a click listener already sees the new state.
     */
    override fun performClick(): Boolean {
        toggle()
        return super.performClick()
    }

    override fun setChecked(v: Boolean) {
        // Setting the same value again returns here without refreshing the drawable state.
        if (checked != v) {
            checked = v
            refreshDrawableState()
            if (!notified) {
                notified = true
            }
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {

    }

    override fun toggle() {
        // Goes through setChecked, so the drawable state is refreshed.
        isChecked = !checked
    }

    companion object {
        private val checkedStateSet: IntArray =
            intArrayOf(android.R.attr.state_checked)
    }

    interface OnCheckedChangeListener
}
