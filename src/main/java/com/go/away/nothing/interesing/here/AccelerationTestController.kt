/*
 * Times a run by feeding location speed and g-sensor readings into a shared Measurement, and
 * publishes state codes and elapsed milliseconds as Rx streams. startSpeedTarget or watchStopped
 * reach READY once speed reads below 1 km/h. startMeasurement then starts the clock when the
 * sensor's y value crosses the threshold, while runManually starts it at once. The run ends when
 * Measurement reports a positive elapsed time. All running work sits in one CompositeSubscription,
 * which every entry point except startSpeedTarget clears first.
 */
package com.go.away.nothing.interesing.here

import android.util.Pair
import java.io.Closeable
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

class AccelerationTestController(
    val gMeterSensor: GMeterSensorProcessor,
    val locationProvider: LocationProvider,
    private val measurement: Measurement,
) : Closeable {
    /**
     * Starts at STATE_NONE and replays the latest state to new observers; the sensor callback
     * reads its current value directly.
     */
    private val stateStream = BehaviorSubject.create(STATE_NONE)
    /**
     * Gets ticker milliseconds, the final elapsed time and -1 on timeout; late subscribers miss
     * earlier values.
     */
    val timeStream = PublishSubject.create<Long>()

    private val subscriptions = CompositeSubscription()

    fun observeState(): Observable<Int> = stateStream.doOnNext { AppLogger.i("current state %s", it) }

    private fun createTimeoutSignal(): Observable<Int> = Observable.just(1).delay(2, TimeUnit.MINUTES)

    /**
     * Each fix becomes (receive time in ms, km/h); for example, 10 m/s gives 36 km/h. share() lets
     * all subscribers reuse one location subscription.
     */
    val speedStream: Observable<Pair<Long, Float>> = locationProvider.fusedLocations
        .subscribeOn(Schedulers.io())
        .map {
            // speed in m/s converted to km/h
            Pair(System.currentTimeMillis(), it.speed * 3.6f)
        }
        .share()

    fun subscribeToSpeed(): Subscription {
        return speedStream
            .doOnUnsubscribe {
                // Runs on every unsubscribe, so clearing subscriptions while this is in them also
                // resets the measurement.
                measurement.reset()
            }.subscribe(
                {
                    // The run ends only when addSpeed returns true and the elapsed time is above
                    // zero; otherwise samples keep arriving.
                    if (measurement.addSpeed(it.first, it.second)) {
                        val time = measurement.elapsedTime()

                        if (time > 0) {
                            timeStream.onNext(time)
                            measurement.reset()
                            // This also unsubscribes the current speed subscription, which runs
                            // its reset again, and it stops the sensor, ticker and timeout.
                            subscriptions.clear()

                            stateStream.onNext(STATE_STOP)
                        }
                    }
                },
                { exception ->
                    AppLogger.e(exception, "speed error")
                }
            )
    }

    fun startMeasurement(gThreshold: Float) {
        AppLogger.i("startMeasurement")

        subscriptions.clear()

        subscriptions.addAll(
            subscribeToSpeed(),

            gMeterSensor.valueStream
                .doOnNext { value -> measurement.addAcceleration(System.currentTimeMillis(), value) }

                .subscribe(
                    { value ->
                        if (stateStream.value == STATE_READY &&
                            abs(value.y) > gThreshold
                        ) {
                            // This fires only from READY, once the absolute y value exceeds
                            // gThreshold; leaving READY here stops later sensor values from
                            // starting a second timer.
                            stateStream.onNext(STATE_START)

                            // Acceleration values reach the measurement through doOnNext from
                            // startMeasurement onward; only the start time waits for this trigger.
                            measurement.start(System.currentTimeMillis())

                            subscriptions.addAll(
                                startTimeout(),

                                Observable.interval(100, TimeUnit.MILLISECONDS)
                                    .subscribe(
                                        {
                                            // interval emits 0, 1, 2 and so on, starting after 100
                                            // ms, so the tick near 500 ms reports 400.
                                            timeStream.onNext(it * 100)
                                        },
                                        { exception ->
                                            AppLogger.d(exception, "timer")
                                        }
                                    )
                            )
                        }
                    },
                    { exception ->
                        AppLogger.d(exception, "acceleration")
                    }
                )
        )
    }

    fun startTimeout(): Subscription {
        return Observable
            .defer { createTimeoutSignal() }
            .subscribeOn(Schedulers.io())
            .subscribe({
                // -1 marks the timeout; ticker values are never negative, so observers can tell
                // them apart.
                timeStream.onNext(-1L)
            }, { exception ->
                AppLogger.d(exception, "timeout")
            })
    }

    fun stopMeasurement() {
        AppLogger.i("stopMeasurement")

        subscriptions.clear()

        measurement.reset()

        gMeterSensor.startCalibration()
        gMeterSensor.resetExtremes()

        stateStream.onNext(STATE_NONE)
    }

    fun startSpeedTarget(targetIndex: Int) {
        // targetIndex must be 0 to 5; any other value throws before the state changes.
        measurement.setTargetSpeed(speedThresholds[targetIndex])

        stateStream.onNext(STATE_SPEED_TRACKING)

        subscriptions.add(
            speedStream
                .first()
                .subscribe({
                    // Only the first sample decides: below 1 km/h gives READY, otherwise
                    // SPEED_FAILED; 0.5 m/s is 1.8 km/h and fails.
                    stateStream.onNext(if (it.second < 1f) STATE_READY else STATE_SPEED_FAILED)
                }, { exception ->
                    AppLogger.d(exception, "speed")
                })
        )
    }

    fun watchStopped() {
        // Unlike startSpeedTarget, this clears running work and waits for any sample below 1 km/h,
        // not just the first.
        subscriptions.clear()

        subscriptions.add(
            speedStream
                .first {
                    it.second < 1f
                }
                .subscribe({
                    stateStream.onNext(STATE_READY)
                }, { exception ->
                    AppLogger.d(exception, "speed")
                })
        )
    }

    fun runManually() {
        AppLogger.i("runManually")

        subscriptions.clear()

        stateStream.onNext(STATE_START)

        measurement.start(System.currentTimeMillis())

        subscriptions.addAll(
            subscribeToSpeed(),

            startTimeout(),

            Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribe(
                    {
                        timeStream.onNext(it * 100)
                    },
                    { exception ->
                        AppLogger.d(exception, "timer")
                    }
                )
        )
    }

    override fun close() {
        stopMeasurement()

        gMeterSensor.close()
    }

    companion object {
        /**
         * States go from NONE to SPEED_TRACKING, then to READY or SPEED_FAILED; READY moves to
         * START on the trigger and START to STOP at the end. watchStopped jumps to READY,
         * runManually jumps to START, and stopMeasurement returns to NONE.
         */
        private const val STATE_NONE = 0
        private const val STATE_SPEED_TRACKING = 1
        private const val STATE_SPEED_FAILED = 2
        private const val STATE_READY = 3
        private const val STATE_START = 4
        private const val STATE_STOP = 5

        // target speeds in km/h; the last two are 30 and 60 mph
        private val speedThresholds = floatArrayOf(0f, 50f, 80f, 100f, 48.28032f, 96.56064f)
    }
}
