package com.ixvero.powercontrol.activity.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.ixvero.pedalbox.BuildConfig
import com.ixvero.powercontrol.stubs.BackendStub
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** What the start-flow tests share: the backend at the app's configured address, waiting on the main looper. */
object StartFlow {
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun backend(): BackendStub {
        val url = URI(BuildConfig.server + BuildConfig.endpoint)
        return BackendStub(url.port, url.path).start()
    }

    fun grantBluetooth() = shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
    )

    /** Runs the main looper until the condition holds (background Rx work and delays run meanwhile). */
    fun <T : Any> waitFor(seconds: Int = 10, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
        }
    }

    fun nextStarted(): Intent = waitFor { shadowOf(app).nextStartedActivity }

    /** The text of every TextView under the activity's window, dialogs' windows not included. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
