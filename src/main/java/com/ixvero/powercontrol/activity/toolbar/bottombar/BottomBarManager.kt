package com.ixvero.powercontrol.activity.toolbar.bottombar

import rx.Observable
import rx.subjects.BehaviorSubject

class BottomBarManager {
    /**
     * It starts at false, so new subscribers immediately receive false.
     */
    private val availabilityStream = BehaviorSubject.create<Boolean>(false)

    fun isInstrumentsAvailable() = false

    fun instrumentAvailable(): Observable<Boolean> {
        return availabilityStream.onBackpressureBuffer()
    }
}
