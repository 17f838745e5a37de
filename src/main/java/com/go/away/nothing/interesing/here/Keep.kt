package com.go.away.nothing.interesing.here

/**
 * Marks an activity that must not start the Bluetooth service. Read by reflection at run time.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Keep
