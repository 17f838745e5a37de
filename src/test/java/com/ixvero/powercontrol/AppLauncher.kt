/*
 * Starts the app at LauncherActivity under Robolectric and follows the activities it opens, hop by
 * hop, until none arrives within the wait. System properties set up the state first: a stored
 * user, a start screen, a backend account and an advertising module. On each screen, act handles
 * the wizard and login when a login was given, and StartFlow.pair handles pairing when a module
 * was given. next then advances the main looper and polls for the next started intent, which open
 * builds into a visible activity. show lays out the last screen, prints its texts and, in native
 * graphics mode, saves it as a PNG.
 */
package com.ixvero.powercontrol

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.activity.LauncherActivity
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.start.WizardActivity
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.FileOutputStream
import java.time.Duration

/**
 * Not a test (surefire skips the name): started by RunApp. Starts the app as Android does (PedalboxApplication,
 * then LauncherActivity), follows the screens it opens and prints the one reached.
 * Options: -Dstart.user=ID (a stored user), -Dstart.login=EMAIL:PASSWORD (an account the backend stand-in holds,
 * typed into the login screen, reached through the wizard's Login button), -Dstart.module=NAME (a module stand-in in
 * range, unpaired, which the launcher pairs on the pairing screens), -Dstart.screen=1 (the instruments screen as the
 * start screen).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        AndroidHost.install()
        StartFlow.grantBluetooth()
        shadowOf(StartFlow.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val backend = StartFlow.backend()
        // The backend is stopped in finally, so a failing run still releases it.
        try {
            // Blank properties count as absent, so -Dstart.user= with no value does nothing.
            System.getProperty("start.user")?.takeIf { it.isNotEmpty() }?.let {
                StartFlow.storeUser(it)
            }
            System.getProperty("start.screen")?.takeIf { it.isNotEmpty() }?.let {
                ContextModule.getDefaultPreferences(StartFlow.app).edit().putInt("startScreen", it.toInt()).commit()
            }
            // limit = 2 splits only at the first colon, so "a:b:c" gives ["a", "b:c"] and the
            // password may contain colons. A value without a colon gives one element, and login[1]
            // then throws.
            val login = System.getProperty("start.login")?.takeIf { it.isNotEmpty() }?.split(":", limit = 2)
            login?.let { backend.addUser(it[0], it[1], true) }
            val module = System.getProperty("start.module")?.takeIf { it.isNotEmpty() }
            module?.let { ModuleStub.advertise(it, "00:11:22:33:44:55") }

            var activity = open(Intent(StartFlow.app, LauncherActivity::class.java))
            // At most 12 hops, so a cycle of screens cannot run forever; the loop also ends as
            // soon as next returns null.
            for (hop in 0 until 12) {
                // Both steps run on every screen; act does nothing on screens other than the
                // wizard and the login.
                if (login != null) act(activity, login)
                module?.let { StartFlow.pair(activity, it) }
                val next = next() ?: break
                activity = open(next)
            }
            show(activity)
        } finally {
            backend.stop()
        }
    }

    /** What a person does on the way to the login: Login on the wizard, then the e-mail and password. */
    private fun act(activity: Activity, login: List<String>) {
        when (activity) {
            is WizardActivity -> StartFlow.waitFor { activity.findViewById<View>(R.id.loginButton) }.performClick()
            is LoginActivity -> {
                StartFlow.waitFor { activity.findViewById<EditText>(R.id.emailInput) }.setText(login[0])
                activity.findViewById<EditText>(R.id.passwordInput).setText(login[1])
                activity.findViewById<View>(R.id.loginButton).performClick()
                // Waits up to 20 s for the screen started after login. Peeking leaves the intent
                // queued for next to take.
                StartFlow.waitFor(20) { shadowOf(StartFlow.app).peekNextStartedActivity() }
            }
        }
    }

    /** The next screen the app starts, within 6 s of its own time (delays on the main looper or on Rx timers). */
    private fun next(): Intent? {
        // The limit is 6000 ms of wall time. Each pass advances the main looper by 100 ms and then
        // sleeps 100 ms, so background threads get time to post.
        val end = System.currentTimeMillis() + 6000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // nextStartedActivity removes the intent from the queue, so each started screen is
            // opened only once.
            shadowOf(StartFlow.app).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun open(intent: Intent): Activity {
        // The class comes from the intent's component name, which must be set. setup() runs the
        // activity through create, start, post-create, resume and visible.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().visible().get()
        // Idling afterwards runs what the lifecycle posted, before the caller inspects or acts on
        // the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        // Measuring and laying out at a fixed 480 × 800 pixels gives the decor view a size before
        // its texts are listed and it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        println("== screen: " + activity.javaClass.simpleName)
        StartFlow.texts(activity, shownOnly = true).filter { it.isNotBlank() }.forEach { println("  $it") }
        // A bitmap is drawn only in native graphics mode; the file path defaults to
        // target/screenshot.png unless -Dscreenshot is given.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = System.getProperty("screenshot", "target/screenshot.png")
            // PNG is lossless, so the quality value of 100 has no effect.
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== screenshot $out")
        }
    }
}
