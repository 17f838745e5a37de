/*
 * Runs SpeedMeterActivity's 0–100 km/h measurement on GPS fixes simulated through Robolectric's
 * LocationManager shadow and follows the integer states its controller emits. speedMeter() stores
 * a user, grants both location permissions and enables GPS. It then saves the target between
 * create and start, so the screen already has the target when it starts. States and speeds are
 * collected in copy-on-write lists because they are emitted from other threads, and the tests read
 * the latest entry.
 */
package com.ixvero.powercontrol.activity.tabs.instruments

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.model.settings.InstrumentsSettings.AccelerationMeasurement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedMeterActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val locationManager = StartFlow.app.getSystemService(LocationManager::class.java)
    /**
     * Only grows within a test, so each fix's elapsed realtime is one whole second after the
     * previous fix.
     */
    private var fixes = 0L

    private fun fix(metersPerSecond: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        speed = metersPerSecond
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = TimeUnit.SECONDS.toNanos(++fixes) // one fix a second
    }

    /** The screen with location allowed, GPS on and the 0–100 km/h target set. */
    private fun speedMeter(): SpeedMeterActivity {
        StartFlow.storeUser("7")
        shadowOf(StartFlow.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val screen = Robolectric.buildActivity(SpeedMeterActivity::class.java).create()
        val settings = screen.get().dataBinder.settingsManager
        // Saved after create but before start, so the resumed screen shows the KMPH_100 target
        // that the tests wait for as 0–100 km/h.
        settings.save(settings.instrumentsSettings().apply { accelerationMeasurement(AccelerationMeasurement.KMPH_100) })
        return screen.start().postCreate(null).resume().visible().get()
    }

    @Test
    fun theRunEndsAtTheTargetTheScreenShows() {
        val activity = speedMeter()
        val controller = activity.dataBinder.accelerationMeasurement
        // Subscribed before any click, so every state from here on is recorded in order.
        val states = CopyOnWriteArrayList<Int>().also { states -> controller.observeState().subscribe { states.add(it) } }
        val circle = activity.binding.speedContainer

        StartFlow.waitUntil { circle.speedText.text.endsWith("0–100 km/h") }
        circle.root.performClick()
        // The click must register a GPS location request before simulated fixes have a listener to
        // reach.
        StartFlow.waitUntil { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }
        shadowOf(locationManager).simulateLocation(fix(0f)) // the car stands still
        // A standing fix moves the circle to its accelerate prompt; the next click then starts the
        // run by hand.
        StartFlow.waitUntil { circle.speedText.text.toString() == activity.getString(R.string.speed_measurement_accelerate) }
        circle.root.performClick() // started by hand
        // The run must reach state 4 and stay there through the 80 km/h fix below.
        StartFlow.waitUntil { states.last() == 4 }

        // Collects the second element of each emitted pair, which is in km/h: fix(22.3f) gives
        // 22.3 × 3.6 = 80.28, above the 80 checked next.
        val speeds = CopyOnWriteArrayList<Float>().also { speeds -> controller.speedStream.subscribe { speeds.add(it.second) } }
        // 80.3 km/h; this observer joins the shared stream later, on an io thread, so the fix repeats until it is seen.
        StartFlow.waitUntil { shadowOf(locationManager).simulateLocation(fix(22.3f)); speeds.any { it > 80f } }
        // Passing 80 km/h alone does not end the run.
        assertEquals(4, states.last())
        shadowOf(locationManager).simulateLocation(fix(27.9f)) // 100.4 km/h
        // Only the fix past 100 km/h (27.9 × 3.6 = 100.44) moves the controller to state 5.
        StartFlow.waitUntil { states.last() == 5 }
        // The circle then shows a number with exactly three decimals, such as 4.123.
        assertTrue(circle.speedText.text.matches(Regex("\\d+\\.\\d{3}")))
    }

    @Test
    fun eachTimeGpsIsTurnedOffTheRunStops() {
        val activity = speedMeter()
        // Subscribed before the first click, for the same reason as in the test above.
        val states = CopyOnWriteArrayList<Int>().also { states -> activity.dataBinder.accelerationMeasurement.observeState().subscribe { states.add(it) } }
        val circle = activity.binding.speedContainer
        StartFlow.waitUntil { circle.speedText.text.endsWith("0–100 km/h") }

        repeat(2) { // off, on, off again
            // Each click starts tracking from the target prompt and reaches state 1 without any
            // fix.
            circle.root.performClick()
            StartFlow.waitUntil { states.last() == 1 } // tracking the speed
            // Turning the provider off mid-run must drop the state to 0; it is turned on again so
            // the second round can start.
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
            StartFlow.waitUntil { states.last() == 0 }
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
    }
}
