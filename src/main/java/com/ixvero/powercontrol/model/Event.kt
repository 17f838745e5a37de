/*
 * Annotation kept at runtime whose companion holds integer codes for Bluetooth switching on or
 * off.
 */
package com.ixvero.powercontrol.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class Event {
    companion object {
        const val BLUETOOTH_ON = 1
        const val BLUETOOTH_OFF = 2
    }
}
