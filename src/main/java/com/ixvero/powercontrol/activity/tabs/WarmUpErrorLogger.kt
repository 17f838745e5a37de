/*
 * Handles warm-up errors by passing each throwable to ho.b, tagged "getWarmup".
 */
package com.ixvero.powercontrol.activity.tabs

import com.go.away.nothing.interesing.here.ho

import rx.functions.Action1

internal object WarmUpErrorLogger : Action1<Throwable> {
	override fun call(throwable: Throwable) {
		ho.b(throwable, "getWarmup")
	}
}
