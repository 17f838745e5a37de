/*
 * Passes each received pair of ints on to the activity's setWarmUp.
 */
package com.ixvero.powercontrol.activity.tabs

import rx.functions.Action1

internal class WarmUpSubscriber(
		private val activity: PowerControlActivity
) : Action1<Pair<Int, Int>> {
	override fun call(pair: Pair<Int, Int>) {
		activity.setWarmUp(pair)
	}
}
