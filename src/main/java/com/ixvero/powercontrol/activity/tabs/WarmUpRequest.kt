/*
 * Ignores the flag it is given and returns the Single<Pair<Int, Int>> that k.a.f builds from the
 * activity's bluetooth manager.
 */
package com.ixvero.powercontrol.activity.tabs

import com.ixvero.powercontrol.internal.bluetooth.k

import rx.Single
import rx.functions.Func1

internal class WarmUpRequest(private val activity: PowerControlActivity) : Func1<Boolean, Single<Pair<Int, Int>>> {
	override fun call(connected: Boolean): Single<Pair<Int, Int>> {
		return k.a.f(activity.dataBinder.bluetoothManager)
	}
}
