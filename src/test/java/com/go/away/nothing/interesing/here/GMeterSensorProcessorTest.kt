/*
 * Feeds accelerometer events through Robolectric's shadow SensorManager into a
 * GMeterSensorProcessor and checks the GMeterValue stream. The accelerometer and gyroscope are
 * registered in @Before. feed() sends count identical events with z fixed at 9.81, and processor()
 * subscribes so every emitted value lands in values. Each test first sends 300 rest events so the
 * initial calibration phase ends, then pushes along x or y and reads x, y or the extremes in max.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.Surface
import com.ixvero.powercontrol.model.GMeterValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class GMeterSensorProcessorTest {
    private val sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val values = mutableListOf<GMeterValue>()

    @Before
    fun sensors() {
        // The sensors must be registered before a processor is created; without the accelerometer
        // the stream fails, as the last test shows.
        shadowOf(sensorManager).addSensor(accelerometer)
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
    }

    private fun feed(x: Float, y: Float, count: Int) = repeat(count) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(x, y, 9.81f)).build())
    }

    private fun processor() = GMeterSensorProcessor(sensorManager).also { it.valueStream.subscribe { v -> values.add(v) } }

    @Test
    fun tapResetsTheExtremesAndLongPressRecalibrates() {
        val gMeter = processor()
        feed(0f, 0f, 300) // gravity settles, the fast calibration phase ends
        feed(4f, 0f, 60) // a push along x
        assertTrue(values.last().x > 3)
        feed(0f, 0f, 60) // back to rest: the extreme stays
        assertTrue(values.last().max[1] > 3) // max x

        gMeter.resetExtremes()
        feed(0f, 0f, 1)
        // After resetExtremes, one rest event leaves max x at exactly 0.
        assertEquals(0.0, values.last().max[1], 0.0)

        // A held tilt reads as acceleration until the long press recalibrates: gravity is then
        // tracked fast and the reading goes back towards zero.
        feed(4f, 0f, 60)
        assertTrue(values.last().x > 3)
        gMeter.startCalibration()
        feed(4f, 0f, 5)
        // After startCalibration, five events of the same tilt bring x from above 3 to below 1, so
        // gravity is now tracked quickly.
        assertTrue(Math.abs(values.last().x) < 1)
    }

    @Test
    fun calibrationOffsetsZeroTheCurrentReading() {
        val gMeter = processor()
        feed(0f, 0f, 300)
        feed(0f, 2f, 60)
        // The offsets are read after the held 2 on y. For the reading to be near 0 while y -
        // offsets[1] exceeds 1.5, offsets[1] must be about -2, cancelling the tilt.
        val offsets = gMeter.invertedOffsets
        feed(0f, 2f, 1)
        assertTrue(values.last().y - offsets[1] > 1.5)
        assertEquals(0.0, values.last().y, 0.1)
    }

    @Test
    fun upsideDownAPushAlongXReadsAsMinusX() {
        // The orientation is set before any event, so every reading is rotated.
        processor().setOrientation(Surface.ROTATION_180)
        feed(0f, 0f, 300)
        feed(4f, 0f, 60) // sensor x points to the screen's left
        assertTrue(values.last().x < -3)
        assertTrue(values.last().max[0] < -3) // max x minus
    }

    @Test
    fun withoutSensorsTheStreamFails() {
        shadowOf(sensorManager).removeSensor(accelerometer)
        var error: Throwable? = null
        // Here the error arrives already by the time subscribe returns, so the check can follow it
        // directly.
        GMeterSensorProcessor(sensorManager).valueStream.subscribe({}, { error = it })
        assertTrue(error is IllegalStateException)
    }
}
