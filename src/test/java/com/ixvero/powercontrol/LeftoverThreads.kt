/*
 * Implements Robolectric's lifecycle plugin hook that runs before each test's application is set
 * up. The hook finds every live thread whose class is HandlerThread or derives from it, then quits
 * and joins each one.
 */
package com.ixvero.powercontrol

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric calls this before it makes each test's application: it quits the handler threads that earlier tests
 * left running (BluetoothLeService's looper, the module stand-in's), which Android would have stopped with their
 * process. Left running, a delayed message of theirs can lock BluetoothAdapter while the next application is made.
 */
class LeftoverThreads : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Thread.getAllStackTraces().keys.filter { isHandlerThread(it.javaClass) }.forEach {
            // quit is invoked reflectively, and each thread gets up to 1 s to end. A thread still
            // alive after that is left running.
            it.javaClass.getMethod("quit").invoke(it)
            it.join(1000)
        }
    }

    /**
     * Walks up the superclass chain comparing class names, so subclasses of HandlerThread are
     * matched too. The walk ends at null after Object.
     */
    private fun isHandlerThread(type: Class<*>?): Boolean =
        type != null && (type.name == "android.os.HandlerThread" || isHandlerThread(type.superclass))
}
