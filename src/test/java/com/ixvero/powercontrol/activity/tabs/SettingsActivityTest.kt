/*
 * Drives SettingsActivity under Robolectric against a local backend from StartFlow. The tests
 * cover the header, fed by the signed-in user, a linked module and a stored update; each row
 * starting its own screen; and the two log rows sending files through a chooser. Each test
 * installs AndroidHost before building the activity, and the per-instance backend is stopped after
 * every test. The log tests write through AppLogger and wait on the file's length because the
 * write lands later. They then read the attached Uri out of the chooser's nested send intent.
 */
package com.ixvero.powercontrol.activity.tabs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.go.away.nothing.interesing.here.AppLogger
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.PowerControlApplication
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.start.bluetooth.BluetoothSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.AccountActivity
import com.ixvero.powercontrol.activity.tabs.settings.ExpertTuningSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.InfoActivity
import com.ixvero.powercontrol.activity.tabs.settings.LicensesActivity
import com.ixvero.powercontrol.activity.tabs.settings.PedalboxProSettingsActivity
import com.ixvero.powercontrol.activity.tabs.settings.SettingsFlow
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity
import com.ixvero.powercontrol.activity.tabs.settings.VehicleActivity
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.RandomAccessFile
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Runs before each test body, so the host is in place before settings() builds the activity,
     * but after the backend field below was created.
     */
    @Before
    fun host() = AndroidHost.install()

    /**
     * JUnit builds a new instance per test method, so every test gets a fresh backend, created
     * before host() runs.
     */
    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist for findViewById and clicks.
     */
    private fun settings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun headerShowsTheUserTheModuleAndAWaitingUpdate() {
        // The extra history line carries the model, and the header is later expected to show Golf
        // as its own text.
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { moreHistory = "\nModel: Golf" }
        SettingsFlow.link(backend, module)
        // Queues an update for this module id; its description is the text the update screen must
        // show once it has fetched the request.
        backend.placeUpdateRequest(module.id.toLong(), "<script></script>", "2.0.7", "faster gears")
        // The update screen checked once and stored the waiting update.
        val update = Robolectric.buildActivity(SoftwareUpdateActivity::class.java).setup().get()
        // Starts the query explicitly; the wait that follows holds until the description is on
        // screen, which marks the update as stored.
        SettingsFlow.runQueriedUpdateService()
        StartFlow.waitFor(20) { StartFlow.texts(update).firstOrNull { it.contains("faster gears") } }

        // Built only after the update is stored, so the header can find it when it starts.
        val activity = settings()
        // The user and module lines arrive asynchronously, so each is waited for rather than
        // asserted at once.
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == "ada@example.com" } }
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == "Module: ${module.id}" } }
        assertTrue("Golf" in StartFlow.texts(activity))
        val arrow = activity.findViewById<TextView>(R.id.softwareUpdate)
        // compoundDrawables is ordered left, top, right, bottom, so index 2 is the right drawable;
        // the wait holds until it was created from the alert arrow resource.
        StartFlow.waitFor { arrow.compoundDrawables[2]?.takeIf { shadowOf(it).createdFromResId == R.drawable.icon_arrow_right_alert } }
    }

    @Test
    fun eachRowOpensItsScreen() {
        // One activity serves all eight clicks; each click must start exactly the mapped screen,
        // and started intents are taken in order through StartFlow.nextStarted().
        val activity = settings()
        mapOf(
            R.id.account to AccountActivity::class, R.id.carSettings to VehicleActivity::class,
            R.id.about to InfoActivity::class, R.id.softwareUpdate to SoftwareUpdateActivity::class,
            R.id.expertTuning to ExpertTuningSettingsActivity::class, R.id.pb22Mod to PedalboxProSettingsActivity::class,
            R.id.bluetoothSettings to BluetoothSettingsActivity::class, R.id.licenses to LicensesActivity::class
        ).forEach { (row, screen) ->
            activity.findViewById<View>(row).performClick()
            // Compared by class name, because the started intent carries a component name rather
            // than a class object.
            assertEquals(screen.java.name, StartFlow.nextStarted().component!!.className)
        }
        // The hidden start-screen and warm-up rows take their value and overlay with them.
        assertTrue(listOf(R.id.selectedStartupScreen, R.id.textWarmUp, R.id.overlayWarmUp).none { activity.findViewById<View>(it).isShown })
    }

    /** The file the row's e-mail attaches, as handed to the chooser. */
    private fun attached(activity: SettingsActivity, row: Int): Uri {
        activity.findViewById<View>(row).performClick()
        val chooser = StartFlow.nextStarted()
        // Fails unless the click started a chooser, not the send intent directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT, and the file Uri sits in that
        // inner intent's EXTRA_STREAM; a missing extra fails the test through !!.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        return send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    @Test
    fun sendLogHandsTheLogFileToAChooser() {
        val activity = settings()
        repeat(20) { AppLogger.i("line %d", it) } // the app's logger writes mobile.log every 20 lines
        val log = PowerControlApplication.getLogFile(activity)
        // The logger writes later, so the test waits until the file is non-empty before clicking
        // the row.
        StartFlow.waitFor { log.takeIf { it.length() > 0 } }

        val uri = attached(activity, R.id.sendLog)
        // The authority must be the app's file provider, so the log is handed over as a content
        // Uri whose path ends in the log's file name.
        assertEquals("com.ixvero.pedalbox.file.provider", uri.authority)
        assertTrue(uri.path!!.endsWith(log.name))
    }

    @Test
    fun aLogPastItsCapBecomesTheOldLogThatSendOldLogsAttaches() {
        val activity = settings()
        val log = PowerControlApplication.getLogFile(activity)
        // 5 × 1024 × 1024 = 5,242,880 bytes, the size the file is padded to next.
        val cap = 5L * 1024 * 1024
        RandomAccessFile(log, "rw").use { it.setLength(cap) } // earlier lines filled mobile.log to its cap
        repeat(20) { AppLogger.i("line %d", it) }
        StartFlow.waitUntil { log.length() < cap } // mobile.log starts again

        val zip = PowerControlApplication.getZipFile(activity)
        // The zipped entry's uncompressed size must exceed the cap, so the old log went into the
        // zip after the new lines reached it, not as a truncated copy.
        ZipFile(zip).use { assertTrue(it.getEntry(log.name).size > cap) }
        // Send old logs attaches the zip, not mobile.log.
        assertTrue(attached(activity, R.id.sendOldLogs).path!!.endsWith(zip.name))
    }
}
