package com.ixvero.powercontrol.activity.toolbar.bottombar

import rx.Observable
import rx.subjects.BehaviorSubject

class BottomBarManager {
    /**
     * It starts at true (the instruments tab is part of the app), so new subscribers immediately
     * receive true.
     */
    private val availabilityStream = BehaviorSubject.create<Boolean>(true)

    fun isInstrumentsAvailable() = true

    fun instrumentAvailable(): Observable<Boolean> {
        return availabilityStream.onBackpressureBuffer()
    }
}
