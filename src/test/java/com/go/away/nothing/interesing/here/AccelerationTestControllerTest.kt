/*
 * Robolectric tests of AccelerationTestController fed by a shadow accelerometer and GPS provider.
 * setUp records every observeState value in states and every timeStream value in times. startRun
 * walks the controller through settling to state 3 (ready) and state 4 (timing). The tests check
 * that a moving car stays at state 2, that a fix above 50 km/h ends in state 5 with a positive
 * time, and that without fixes the run reports -1 after two minutes.
 */
package com.go.away.nothing.interesing.here

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import rx.schedulers.TestScheduler
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccelerationTestControllerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    private val clock = TestScheduler()
    /**
     * Copy-on-write lists, because emissions may arrive on other threads while the test thread
     * reads the last value.
     */
    private val states = CopyOnWriteArrayList<Int>()
    private val times = CopyOnWriteArrayList<Long>()
    private lateinit var controller: AccelerationTestController

    @Before
    fun setUp() {
        shadowOf(sensorManager).addSensor(accelerometer)
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Timers run on the test's clock; work the controller hands to io starts at once, so the timeout is set when timing starts.
        RxJavaHooks.setOnComputationScheduler { clock }
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        controller = AccelerationTestController(GMeterSensorProcessor(sensorManager), LocationProvider(app), Measurement())
        controller.observeState().subscribe { states.add(it) }
        controller.timeStream.subscribe { times.add(it) }
    }

    @After
    fun tearDown() = RxJavaHooks.reset()

    /**
     * JUnit makes a new instance for each test, so each test's fixes start at one second and count
     * up.
     */
    private var fixes = 0L

    private fun fix(metersPerSecond: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        speed = metersPerSecond
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = TimeUnit.SECONDS.toNanos(++fixes) // one fix a second
    }

    /**
     * Polls against a real-time limit of 5000 ms, idling the main looper each round so posted
     * callbacks run. The final assert reports what when the condition never held.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(what, condition())
    }

    /**
     * Each sample is (0, y, 9.81): the z value stays at 9.81 and y carries the push.
     */
    private fun push(y: Float, count: Int) = repeat(count) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(floatArrayOf(0f, y, 9.81f)).build())
    }

    /** The car stands still, so the test gets ready; a push starts the timer. */
    private fun startRun() {
        push(0f, 300) // the g-meter settles
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(0f))
        controller.startSpeedTarget(1) // 0-50 km/h
        await("ready at standstill") { states.last() == 3 }
        controller.startMeasurement(0.5f)
        // Sixty samples at y = 3, after the 300 at 0, are the push that moves the controller from
        // ready to timing.
        push(3f, 60)
        await("timing") { states.last() == 4 }
    }

    @Test
    fun aMovingCarIsNotReady() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(5f))
        controller.startSpeedTarget(1)
        await("stop the car first") { states.last() == 2 }
    }

    @Test
    fun reachingTheTargetSpeedGivesTheTime() {
        startRun()
        // The sleep and the wait make sure a GPS request is registered; otherwise simulateLocation
        // would reach no listener.
        Thread.sleep(30)
        await("location updates requested") { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        shadowOf(locationManager).simulateLocation(fix(10f)) // 36 km/h
        shadowOf(locationManager).simulateLocation(fix(14f)) // 50.4 km/h
        await("finished") { states.last() == 5 }
        assertTrue(times.last() > 0)
    }

    @Test
    fun withoutFixesTheRunTimesOutAfterTwoMinutes() {
        startRun()
        // Two minutes minus 1 ms is 119999 ms on the test clock, and no -1 has been emitted yet.
        // The next millisecond reaches 120000, so times gets -1 while states still ends at 4.
        clock.advanceTimeBy(TimeUnit.MINUTES.toMillis(2) - 1, TimeUnit.MILLISECONDS)
        assertFalse(times.contains(-1L))
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertTrue(times.contains(-1L))
        assertEquals(4, states.last())
    }
}
