/*
 * Builds Rx streams of device locations and of location status from the fused location API and the
 * platform LocationManager. locationConfigurator checks permission and, when it is granted,
 * connects a GoogleApiClient and checks availability, yielding one LocationStatus. fusedLocations
 * turns usable statuses into live location updates. locations merges that status with fused-stream
 * errors, GPS provider enable and disable changes and a permission poll. Each producer runs on its
 * own HandlerThread, which quits on unsubscribe, and locations replays its latest status to new
 * subscribers while any subscriber remains.
 */
package com.go.away.nothing.interesing.here

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationListener as LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit
import rx.Emitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class LocationProvider(context: Context) {

    val fusedLocations: Observable<Location>
    val locations: Observable<LocationStatus>

    init {
        // defer plus cache builds the GoogleApiClient once, at first subscription, and every later
        // subscriber reuses that same client.
        val googleApis = Observable.defer {
            Observable.just(GoogleApiClient.Builder(context).addApi(LocationServices.API).build())
        }.cache()
        // fromCallable repeats the permission check on each subscription, so every new
        // subscription sees the current permission state.
        val locationConfigurator = Observable.fromCallable { hasLocationPermission(context) }
                .flatMap { googleApis.fusedOrStatus(it) }
        // Each usable status gets its own HandlerThread, and the emitter action runs on that
        // looper; the thread quits when that emitter is unsubscribed.
        fusedLocations = locationConfigurator.filter { it.usable }
                .flatMap { status ->
                    val thread = HandlerThread("GoogleFusionLocationPooler")
                    thread.start()
                    @Suppress("UNCHECKED_CAST")
                    val action = status.payload as? Action1<Emitter<Location>>
                    // LATEST keeps only the newest undelivered location when the subscriber falls
                    // behind.
                    Observable.create(action, Emitter.BackpressureMode.LATEST)
                            .subscribeOn(AndroidSchedulers.from(thread.looper))
                            .doOnUnsubscribe { thread.quitSafely() }
                }
                .doOnError { logError(it) }
                .share()

        // Emits no elements; only when fusedLocations fails does it emit a single -4 status
        // holding the error, after which this branch completes.
        val fusedStatus = fusedLocations.ignoreElements().cast(LocationStatus::class.java)
                .onErrorReturn { LocationStatus(-4, false, it) }
        // Watches provider enable and disable on a dedicated thread, which quits when the watch is
        // unsubscribed.
        val locationChange = locationConfigurator
                .filter { it.shouldUpdate }
                .map { HandlerThread("locationChange") }
                .flatMap { thread ->
                    thread.start()
                    // subscribeOn runs onListen on this thread's looper, so the listener's
                    // callbacks arrive there.
                    Observable.create(Action1<Emitter<LocationStatus>> { emitter -> emitter.onListen(context) },
                            Emitter.BackpressureMode.LATEST)
                            .subscribeOn(AndroidSchedulers.from(thread.looper))
                            .doOnUnsubscribe { thread.quitSafely() }
                }
        // Without permission, poll until it is granted
        val standardPolling = locationConfigurator
                .filter { it.code() == -1 }
                .flatMap { Observable.interval(10L, TimeUnit.SECONDS) }
                .map { hasLocationPermission(context) }
                .filter { it }
                .map { LocationStatus(111, true, Any()) }
        // subscribeOn(io) keeps the permission check and the blocking client connect off the
        // subscriber's thread; replay(1).refCount() shares one upstream among subscribers and
        // disconnects it when the last one leaves.
        locations = locationConfigurator
                .mergeWith(fusedStatus)
                .mergeWith(locationChange)
                .mergeWith(standardPolling)
                .subscribeOn(Schedulers.io())
                .replay(1)
                .refCount()
    }

    /**
     * Without permission, returns a single -1 status and never touches the client; with
     * permission, connects the client to query availability before choosing a status.
     */
    private fun Observable<GoogleApiClient>.fusedOrStatus(canUseLocation: Boolean): Observable<LocationStatus> {
        return if (canUseLocation) {
            map {
                it.availability()
            }
            .flatMap { fusedLocationOrStatus(it) }
        } else {
            Observable.just(LocationStatus(-1))
        }
    }

    private fun Observable<GoogleApiClient>.fusedLocationOrStatus(availability: LocationAvailability): Observable<LocationStatus> {
        // Only an available result yields a status carrying an emitter action bound to the
        // connected client; otherwise the availability object travels in a -5 status.
        return if (availability.isLocationAvailable) {
            map {
                LocationStatus(666, true, LocationEmitterAction(it))
            }
        } else {
            Observable.just(LocationStatus(-5, false, availability))
        }
    }

    companion object {
        fun hasLocationPermission(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
    }


    /**
     * Subscribe action for fused locations: emits the last known location if there is one, then
     * live updates until the emitter is cancelled.
     */
    class LocationEmitterAction(private val googleApiClient: GoogleApiClient) : Action1<Emitter<Location>> {
        companion object {
            private fun removeLocationCallback(action: LocationEmitterAction,
                                               locationListener: LocationCallback) {
                LocationServices.FusedLocationApi.removeLocationUpdates(action.googleApiClient, locationListener)
                action.googleApiClient.disconnect()
            }

            private fun notifyLocation(locationEmitter: Emitter<Location>, location: Location) {
                locationEmitter.onNext(location)
            }
        }

        override fun call(locationEmitter: Emitter<Location>) {
            requestLocation(locationEmitter)
        }

        fun requestLocation(locationEmitter: Emitter<Location>) {
            val fusedLocationApi = LocationServices.FusedLocationApi
            // getLastLocation can return null, in which case only live updates are emitted.
            val location: Location? = fusedLocationApi.getLastLocation(googleApiClient)
            if (location != null) {
                locationEmitter.onNext(location)
            }
            val locationListener = LocationCallback { notifyLocation(locationEmitter, it) }
            // Updates are requested at a 100 ms interval, and the listener forwards each location
            // to the emitter.
            fusedLocationApi.requestLocationUpdates(googleApiClient, LocationRequest().setInterval(100L).setPriority(100), locationListener)
            // Cancellation removes the update listener and disconnects the client.
            locationEmitter.setCancellation {
                removeLocationCallback(this, locationListener)
            }
        }
    }


}

/**
 * Reports GPS provider disable and enable as -11 and 111 statuses. Without permission it emits -1
 * and completes at once instead of registering a listener.
 */
private fun Emitter<LocationStatus>.onListen(context: Context) {
    val locationManager = ContextCompat.getSystemService(context, LocationManager::class.java)!!
    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Only provider state changes are reported
        }

        override fun onProviderDisabled(provider: String) {
            onNext(LocationStatus(-11))
        }

        override fun onProviderEnabled(provider: String) {
            onNext(LocationStatus(111))
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            AppLogger.debug("Status updated: %s %s ", provider, status)
        }
    }
    if (LocationProvider.hasLocationPermission(context)) {
        // No looper is passed, so callbacks go to the calling thread's looper, which is the
        // HandlerThread chosen by subscribeOn.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 0f, locationListener)
    } else {
        onNext(LocationStatus(-1))
        onCompleted()
    }
    // Set on both branches, so unsubscribing always attempts to remove the listener.
    setCancellation { removeLocationListener(locationManager, locationListener) }
}

private fun removeLocationListener(locationManager: LocationManager, locationListener: LocationListener) {
    // A SecurityException from removeUpdates is logged rather than propagated, so cancellation
    // does not throw.
    try {
        locationManager.removeUpdates(locationListener)
    } catch (ex: SecurityException) {
        AppLogger.e(ex, "Missing permission?")
    }

}

private fun GoogleApiClient.availability(): LocationAvailability {
    // blockingConnect blocks the calling thread until the connection attempt ends, so this must
    // run off the main thread.
    blockingConnect()
    return LocationServices.FusedLocationApi.getLocationAvailability(this)
}

private fun logError(error: Throwable) {
    AppLogger.e(error, "Error occurred in Google Services Location emitter")
}
