package com.ixvero.powercontrol

import android.content.ComponentName
import android.content.Intent
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.stubs.KeyStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part that Robolectric leaves to the test: the key store, binding BluetoothLeService as Android would,
 * and a fresh process for the snackbar queue, whose pending timeout a previous test's looper reset dropped.
 */
object AndroidHost {
    fun install() {
        KeyStoreStandIn.install()
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, BluetoothLeService::class.java)
        val service = Robolectric.buildService(BluetoothLeService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BluetoothLeService::class.java), service.onBind(intent)
        )
    }
}
