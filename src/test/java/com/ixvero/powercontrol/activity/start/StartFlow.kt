/*
 * Shared helpers for the start-flow tests, also used by the tab tests. backend starts a stub on
 * the port and path the app's build config points at. storeUser and grantBluetooth preset state
 * before a screen opens. waitFor is a polling loop that runs the main looper, and nextStarted,
 * waitUntil and the pair and row helpers are all built on it. texts and row find views by the text
 * they show.
 */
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
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.BuildConfig
import com.ixvero.powercontrol.model.account.User
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.SettingsFlow
import com.ixvero.powercontrol.model.module.ModulePrefix
import com.ixvero.powercontrol.stubs.BackendStub
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.time.Duration

/** What the start-flow tests share: the backend at the app's configured address, waiting on the main looper. */
object StartFlow {
    /**
     * A getter, so each access returns the application of the test that is currently running.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    fun backend(): BackendStub {
        val url = URI(BuildConfig.server + BuildConfig.endpoint)
        return BackendStub(url.port, url.path).start()
    }

    /** A signed-in user's id, as the app stores it. */
    fun storeUser(id: String) = ContextModule.getDefaultPreferences(app).edit().putString(User.KEY, id).commit()

    fun grantBluetooth() = shadowOf(app).grantPermissions(
        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN
    )

    /** Runs the main looper until the condition holds (background Rx work and delays run meanwhile). */
    fun <T : Any> waitFor(seconds: Int = 10, value: () -> T?): T {
        // The deadline is in milliseconds: the default of 10 seconds becomes 10000 ms from now.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            // Runs every task due on the main looper, so posted UI work and results handed back
            // from background threads take effect before the value is read.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // The deadline is checked after reading the value, so a value that appears on the last
            // poll is still returned. Past the deadline it throws IllegalStateException with
            // "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            // The real sleep gives background threads wall-clock time to progress between polls.
            Thread.sleep(50)
        }
    }

    fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
        // takeIf maps false to null, so waitFor keeps polling until the condition is true.
        waitFor(seconds) { condition().takeIf { it } }
    }

    /**
     * nextStartedActivity removes the start it returns, so successive calls walk through the
     * recorded starts in order.
     */
    fun nextStarted(): Intent = waitFor { shadowOf(app).nextStartedActivity }

    /** The text of every TextView under the activity's window (only those shown, if asked), dialogs' windows not included. */
    fun texts(activity: Activity, shownOnly: Boolean = false): List<String> = texts(activity.window.decorView, shownOnly)

    /**
     * Depth-first over the view tree. With shownOnly set, a view that is not VISIBLE drops its
     * whole subtree.
     */
    private fun texts(view: View, shownOnly: Boolean): List<String> = when {
        shownOnly && view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
        else -> emptyList()
    }

    /**
     * What a person does to pair the module of this name: on Pairing its pairing type (PB Pro or the older kind) and
     * the Bluetooth settings button; on Bluetooth settings its row in the available list, and OK on a PB Pro's dialog.
     */
    fun pair(activity: Activity, name: String) {
        // The module kind is decided from its name alone, and it picks both the buttons and
        // whether a confirm dialog follows.
        val pro = ModulePrefix.isPB22Subtype(name)
        when (activity) {
            is PairingActivity -> {
                waitFor { activity.findViewById<View>(if (pro) R.id.mbtnNewStyle else R.id.mbtnOldStyle) }.performClick()
                waitFor { activity.findViewById<View>(if (pro) R.id.mbtnBleDialog else R.id.mbtnOldBleDialog) }.performClick()
            }
            is BluetoothSettingsActivity -> {
                (waitFor { row(activity.findViewById(R.id.availableList), name) }.parent as View).performClick()
                if (pro) SettingsFlow.confirm(R.string.pbp_pairing_message)
            }
        }
    }

    /** The view showing this text in the list, after one frame has laid out its rows. */
    fun row(list: View, text: String): View? {
        // Advances the looper clock by 20 ms, so a pending layout pass can add the rows before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text that contains the given string,
        // ignoring case. Only the first match is returned, or null when none is found.
        return ArrayList<View>().also { list.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull()
    }
}
