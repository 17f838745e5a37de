/*
 * Rx function that ignores its connection flag and returns the Single from k.a_4.f for the
 * activity's Bluetooth manager.
 */
package com.ixvero.powercontrol.activity.tabs

import com.ixvero.powercontrol.internal.bluetooth.k
import rx.Single
import rx.functions.Func1

internal class WarmUpSingleFunc(private val activity: PowerControlActivity) : Func1<Boolean, Single<Pair<Int, Int>>> {
    override fun call(connected: Boolean): Single<Pair<Int, Int>> {
        return k.a_4.f(activity.dataBinder.bluetoothManager)
    }
}
