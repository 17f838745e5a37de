/*
 * Declares the abstract contract that a PowerControlActivity extension implements to show an
 * adjustment value, react to program selection, handle a composite subscription on retain and
 * supply a byte-pair callback, while allowUpdates defaults to true and stays writable.
 */
package com.ixvero.powercontrol.activity.tabs

import android.widget.CompoundButton
import rx.subscriptions.CompositeSubscription

/**
 * Base for extensions that carry program and adjustment UI logic for [PowerControlActivity].
 */
abstract class PowerControlActivityExtensionBase @JvmOverloads constructor(
        val activity: PowerControlActivity, var allowUpdates: Boolean = true) {

    abstract fun setAdjustmentUI(adjustment: Int)
    abstract fun onRetain(subscription: CompositeSubscription)
    abstract fun onProgramSelected(view: CompoundButton)

    abstract val shouldUncheckOnProgramOff: Boolean
    abstract val onProgramSet: (Pair<Byte, Byte>) -> Unit
}
