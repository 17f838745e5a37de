/*
 * Checks LocationProvider's two streams: locations emits status objects whose code() follows
 * permission and GPS state, and fusedLocations passes on GPS fixes from the shadow
 * LocationManager. Every blocking read has a 5-second timeout, so a stream that never emits fails
 * the test instead of hanging. The last test checks that the provider's two named background
 * threads exist while it is subscribed and end after unsubscribe.
 */
package com.go.away.nothing.interesing.here

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.ixvero.powercontrol.activity.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    private fun grantLocation() =
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @Test
    fun reportsMissingPermission() {
        val status = LocationProvider(context).locations.timeout(5, TimeUnit.SECONDS).toBlocking().first()

        // With no location permission granted, the first status has code -1.
        assertEquals(-1, status.code())
    }

    @Test
    fun reportsReadyWithPermissionAndGps() {
        grantLocation()
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val status = LocationProvider(context).locations.timeout(5, TimeUnit.SECONDS).toBlocking().first()

        assertEquals(666, status.code())
    }

    @Test
    fun handsOnGpsFixes() {
        grantLocation()
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { speed = 10f }
        // toFuture subscribes at once, so the stream is listening before any fix is sent, and
        // first() completes it after one fix.
        val received = LocationProvider(context).fusedLocations.first().timeout(5, TimeUnit.SECONDS).toBlocking().toFuture()

        // The updates are asked for on the provider's own thread: repeat the fix until it has listened.
        repeat(50) {
            if (!received.isDone) {
                shadowOf(locationManager).simulateLocation(fix)
                Thread.sleep(100)
            }
        }

        // get() blocks until the fix arrives; its speed of 10 passes through unchanged.
        assertEquals(10f, received.get().speed)
    }

    @Test
    fun theLocationThreadsEndWithTheSubscription() {
        grantLocation()
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The threads are found by name among all live threads.
        val threads = { Thread.getAllStackTraces().keys.filter { it.name == "GoogleFusionLocationPooler" || it.name == "locationChange" } }
        val subscription = LocationProvider(context).locations.subscribe()
        StartFlow.waitUntil { threads().size == 2 } // the fused locations' and the GPS on/off watch's

        subscription.unsubscribe()
        // Each thread gets up to 5 seconds to finish before the list is checked for leftovers.
        threads().forEach { it.join(5000) }
        assertEquals(emptyList<Thread>(), threads())
    }
}
