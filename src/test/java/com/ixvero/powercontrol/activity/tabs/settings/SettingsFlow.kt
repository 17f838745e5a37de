/*
 * Helpers that drive the app as a user would for the settings tests. signIn types credentials into
 * the login screen, and link builds on it to also connect the app's Bluetooth helper to the
 * installed ModuleStub. confirm finds a shown dialog by its text, using texts to walk that
 * dialog's view tree. runQueriedUpdateService runs the update service the app asked for, and
 * shortenMinuteWaits installs an Rx hook that stays in force until RxJavaHooks.reset().
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.go.away.nothing.interesing.here.ActivityDependencies
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.stubs.BackendStub
import com.ixvero.powercontrol.stubs.ModuleStub
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.Scheduler
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import java.util.concurrent.TimeUnit

/** What the settings tests share: a user signed in through the login screen, and answering dialogs. */
object SettingsFlow {
    /**
     * Bluetooth is granted before the login screen is built. The closing nextStarted takes the
     * screen that the successful login opens, so a caller's own nextStarted sees only later
     * starts, which AccountChangesTest's wizard checks rely on.
     */
    fun signIn(backend: BackendStub, email: String, password: String) {
        StartFlow.grantBluetooth()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        StartFlow.waitFor { login.findViewById<EditText>(R.id.emailInput) }.setText(email)
        login.findViewById<EditText>(R.id.passwordInput).setText(password)
        login.findViewById<View>(R.id.loginButton).performClick()
        StartFlow.nextStarted()
    }

    /** Signs in and links the app's BluetoothHelper to the module, as the splash would. */
    fun link(backend: BackendStub, module: ModuleStub): BluetoothHelper {
        backend.addUser("ada@example.com", "Secret123", true)
        signIn(backend, "ada@example.com", "Secret123")
        // The service is never started: it is built only so that the dependency component injects
        // its bluetoothManager, whose get() gives the helper.
        val helper = AutoUnlockService().also { ActivityDependencies.component(StartFlow.app).inject(it) }.bluetoothManager.get()
        helper.start(StartFlow.app)
        // runCatching turns a throw from setupDevices into null, so this block yields null until
        // setupDevices returns without throwing.
        StartFlow.waitFor { runCatching { helper.setupDevices(arrayOf(module.device()), true) }.getOrNull() }
        StartFlow.waitUntil(20) { helper.getExtConnectionStream().value!! }
        return helper
    }

    /** Android would run the service the update screen asks whether an update is running; Robolectric leaves that to the test. */
    fun runQueriedUpdateService() {
        // Each try takes one intent off Robolectric's started-service queue. takeIf turns an
        // intent for any other service into null, so such intents are used up and dropped while
        // waiting.
        val intent = StartFlow.waitFor { shadowOf(StartFlow.app).nextStartedService?.takeIf { it.component?.className == ScriptUpdateService::class.java.name } }
        Robolectric.buildService(ScriptUpdateService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Rx's computation scheduler with the app's one-minute waits (for the module's oscilloscope recording, before the
     * first periodic dataset download) cut to 3 s; all else keeps its time. RxJavaHooks.reset() undoes it.
     */
    fun shortenMinuteWaits() = RxJavaHooks.setOnComputationScheduler { scheduler ->
        object : Scheduler() {
            override fun createWorker(): Worker {
                val worker = scheduler.createWorker()
                return object : Worker() {
                    override fun schedule(action: Action0) = worker.schedule(action)
                    // toSeconds truncates, so any delay of 60 whole seconds is cut: 1 MINUTES and
                    // 60000 MILLISECONDS become 3 s, and so does 60999 ms, while 59 s or 61 s run
                    // as given.
                    override fun schedule(action: Action0, delay: Long, unit: TimeUnit) =
                        if (unit.toSeconds(delay) == 60L) worker.schedule(action, 3, TimeUnit.SECONDS) else worker.schedule(action, delay, unit)
                    override fun unsubscribe() = worker.unsubscribe()
                    override fun isUnsubscribed() = worker.isUnsubscribed
                }
            }
        }
    }

    /** Presses the positive button of the shown dialog whose text is the given string. */
    fun confirm(message: Int) {
        val text = StartFlow.app.getString(message)
        StartFlow.waitFor {
            // getShownDialogs also lists dialogs shown earlier, so isShowing keeps only one that
            // is still on screen.
            ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
                .firstOrNull { it.isShowing && text in texts(it.window!!.decorView) }
        }.getActionButton(WhichButton.POSITIVE).performClick()
    }

    /**
     * Collects text depth-first in child order. Edit fields and buttons count because they are
     * TextViews, and views that are neither give nothing.
     */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
