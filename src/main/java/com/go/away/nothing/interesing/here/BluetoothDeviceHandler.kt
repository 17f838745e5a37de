package com.go.away.nothing.interesing.here

/**
 * Hooks the power and instruments screens call on switch taps and module events. The screens' own
 * program streams do the work (they replace the click listeners that call these), so nothing more
 * is done here.
 */
object BluetoothDeviceHandler {
    fun handleDevice(screen: Any) {}

    fun toggleConnection(screen: Any) {}

    fun handle(screen: Any) {}
}

fun handleToggle() {}
