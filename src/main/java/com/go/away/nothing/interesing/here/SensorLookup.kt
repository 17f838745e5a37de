/*
 * Queries the default sensor of each listed type. getSensors keeps its positions aligned with
 * types, so indexOf a type gives that sensor's slot, and -1 for any other type.
 */
package com.go.away.nothing.interesing.here

import android.hardware.Sensor
import android.hardware.SensorManager

/**
 * The sensors the g-meter reads: the accelerometer and the gyroscope, in the order of `types`.
 */
object SensorLookup {
    private val types = intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE)

    fun indexOf(type: Int) = types.indexOf(type)

    fun getSensors(sensorManager: SensorManager): Array<Sensor?> =
        Array(types.size) { sensorManager.getDefaultSensor(types[it]) }

    /**
     * True only if the device has both sensors.
     */
    fun hasSensors(sensorManager: SensorManager) = getSensors(sensorManager).all { it != null }

    fun isAccelerometerAvailable(sensorManager: SensorManager) =
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
}
