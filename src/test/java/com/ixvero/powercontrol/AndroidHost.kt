/*
 * Prepares each Robolectric test's process before the app is used. install runs from a test's
 * @Before or at the launcher's start, before anything binds BluetoothLeService or uses the statics
 * it clears. It reaches library internals by reflection, so the field names it uses must exist in
 * the Material and AndroidX classes on the test classpath.
 */
package com.ixvero.powercontrol

import android.content.ComponentName
import android.content.Intent
import androidx.core.content.FileProvider
import com.go.away.nothing.interesing.here.DatalogService
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.stubs.KeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part that Robolectric leaves to the test: the key store, binding BluetoothLeService as Android would,
 * and a fresh process for three statics: the snackbar queue, whose pending timeout a previous test's looper reset
 * dropped, FileProvider's roots, which hold a previous test's directories, and DatalogService's switch, which a
 * previous test's instruments screen, never stopped, left off.
 */
object AndroidHost {
    fun install() {
        KeyStoreStandIn.install()
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        DatalogService.setEnabled(true)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, BluetoothLeService::class.java)
        // The service is created once and its binder is registered, so any later bindService for
        // this component gets that binder.
        val service = Robolectric.buildService(BluetoothLeService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BluetoothLeService::class.java), service.onBind(intent)
        )
    }
}
