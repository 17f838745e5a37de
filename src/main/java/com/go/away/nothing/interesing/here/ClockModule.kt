package com.go.away.nothing.interesing.here

import java.time.Clock

class ClockModule {
    fun provideClock(): Clock = Clock.systemUTC()
}
