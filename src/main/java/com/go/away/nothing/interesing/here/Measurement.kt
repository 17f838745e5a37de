/*
 * start records the start time and clears any end. addSpeed sets the end only once, at the first
 * fix at or above targetSpeed, and elapsedTime is 0 until both times exist.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.model.GMeterValue

/**
 * One acceleration run: the time from start until a speed fix reaches the target speed (km/h).
 */
class Measurement {
    private var targetSpeed = 0f
    private var startTime = -1L
    private var endTime = -1L

    fun setTargetSpeed(speed: Float) {
        targetSpeed = speed
    }

    fun start(time: Long) {
        startTime = time
        endTime = -1L
    }

    /**
     * True once a fix after the start reaches the target speed; the run's end is that fix's time.
     */
    fun addSpeed(time: Long, speed: Float): Boolean {
        // Example: after start(1000), addSpeed(800, 120f) is ignored as earlier than the start.
        // With a target of 100, addSpeed(5200, 100f) sets the end to 5200, so elapsedTime is 4200.
        if (startTime < 0 || time < startTime) return false
        if (endTime < 0 && speed >= targetSpeed) endTime = time
        return endTime >= 0
    }

    /**
     * The run is timed from the speed fixes; acceleration samples only come along while it runs.
     */
    fun addAcceleration(time: Long, value: GMeterValue) {}

    fun elapsedTime(): Long = if (startTime < 0 || endTime < 0) 0 else endTime - startTime

    fun reset() {
        startTime = -1L
        endTime = -1L
    }
}
