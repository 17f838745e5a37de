/*
 * Rx action that hands each received warm-up pair straight to the activity's setWarmUp.
 */
package com.ixvero.powercontrol.activity.tabs

import rx.functions.Action1

internal class WarmUpSetter(private val activity: PowerControlActivity) : Action1<Pair<Int, Int>> {
    override fun call(pair: Pair<Int, Int>) {
        activity.setWarmUp(pair)
    }
}
