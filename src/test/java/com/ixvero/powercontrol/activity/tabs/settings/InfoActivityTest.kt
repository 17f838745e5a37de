/*
 * Tests InfoActivity with a ModuleStub linked through SettingsFlow. The tests cover the module id
 * and a signal-strength dialog, the support-data upload and its mail offer, the datalog upload,
 * and the oscilloscope recording with its input check. info() links the module and waits for its
 * id before any click. Dialogs are found among Robolectric's shown MaterialDialogs by the text
 * inside their window. Teardown stops the backend and resets RxJavaHooks, so hooks set in one test
 * do not carry into the next.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.plugins.RxJavaHooks

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() {
        backend.stop()
        RxJavaHooks.reset()
    }

    private fun info(module: ModuleStub): InfoActivity {
        SettingsFlow.link(backend, module)
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        // Waiting for the module id on screen shows the module has been read before a test clicks
        // anything.
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == module.id.toString() } }
        return activity
    }

    /**
     * Returns the first showing MaterialDialog whose views contain the text, waiting until there
     * is one.
     */
    private fun dialogShowing(text: String) = StartFlow.waitFor {
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
            .firstOrNull { it.isShowing && text in SettingsFlow.texts(it.window!!.decorView) }
    }

    @Test
    fun showsTheModuleIdAndItsSignalStrength() {
        // rssi -71 is what the dialog must show as RSSI:-71; hardwareType 12 is the type used for
        // the no-datalog case asserted below.
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { rssi = -71; hardwareType = 12 }
        val activity = info(module)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.datalogSection).visibility) // no datalog on this module
        activity.findViewById<View>(R.id.rssiButton).performClick()
        dialogShowing("RSSI:-71")
    }

    @Test
    fun sendSupportDataPostsTheHistoryAndOffersTheSupportEmail() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        // A stand-alone compose activity registered for mailto SENDTO, so the support e-mail
        // intent has an activity that handles it.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(StartFlow.app.packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        info(module).findViewById<View>(R.id.sendModuleButton).performClick()

        dialogShowing(StartFlow.app.getString(R.string.we_received_support_data))
            .getActionButton(WhichButton.NEUTRAL).performClick()
        // The last posted history must carry this module's id as a number.
        assertEquals(module.id.toLong(), backend.moduleHistories().last()["id"].asLong)
        // The neutral button of the success dialog starts a SENDTO e-mail, and its first recipient
        // must be the support address.
        val email = StartFlow.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }

    @Test
    fun sendDatalogPostsTheDatasetsTheModuleRecorded() {
        // Inputs 0 and 2 appear as the first and third fields of each dataset, which must start
        // 812,8,95,0.
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { inputs[0] = 812; inputs[2] = 95 }
        val activity = info(module)
        // With the stub's default hardware type, the datalog section is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.datalogSection).visibility)
        StartFlow.waitUntil { module.profiles[1]!!.count >= 2 } // the profile the app turned on records a dataset a second

        activity.findViewById<View>(R.id.sendDatalogButton).performClick()

        val sent = activity.getString(R.string.send_datalog_success)
        // The success text on the screen marks the upload as finished before the backend is read.
        StartFlow.waitFor(30) { StartFlow.texts(activity).firstOrNull { it == sent } }
        val datalogs = backend.datalogs()
        assertTrue(datalogs.size >= 2)
        // Every entry must carry the datalogUserId the backend holds for the signed-in user.
        val user = backend.user("ada@example.com")!!["datalogUserId"].asInt
        for (entry in datalogs) {
            assertEquals(module.id, entry["moduleId"].asInt)
            assertEquals(user, entry["userId"].asInt)
            // The dataset is the assertion message, so a mismatch prints it.
            assertTrue(entry["dataset"].asString, entry["dataset"].asString.startsWith("812,8,95,0,"))
        }
    }

    @Test
    fun oscilloscopeRecordsTheModulesInputsAndUploadsThem() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { inputs[1] = 3300 }
        val activity = info(module)
        // Called before the recording starts, so the shortened waits already apply to it.
        SettingsFlow.shortenMinuteWaits()

        activity.findViewById<View>(R.id.oscilloscopeButton).performClick()
        val dialog = StartFlow.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().lastOrNull { it.isShowing } }
        // Duration 20 and resolution 5 give, per the checks below, 20 datasets of 5 samples each.
        dialog.getCustomView().findViewById<EditText>(R.id.durationInput).setText("20")
        dialog.getCustomView().findViewById<EditText>(R.id.resolutionInput).setText("5")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        StartFlow.waitFor(30) {
            ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
                .firstOrNull { it.isShowing && activity.getString(R.string.success) in SettingsFlow.texts(it.window!!.decorView) }
        }
        // Oscilloscope uploads are the datalogs under profile 9; other profiles' entries are left
        // out.
        val trace = backend.datalogs().filter { it["profileId"].asInt == 9 }
        assertEquals(20, trace.size) // a dataset a second, each 5 samples of the 16 inputs
        val sample = module.inputs.joinToString(",")
        // One sample is all 16 inputs joined by commas, with inputs[1] = 3300 among them; a
        // dataset is that sample repeated five times, joined by commas as well.
        assertEquals(List(5) { sample }.joinToString(","), trace[0]["dataset"].asString)
        // After the upload the recording profile is off again on the module.
        assertFalse(module.profiles[9]!!.active)
    }

    @Test
    fun oscilloscopeWithAnEmptyFieldStartsNothing() {
        val activity = info(ModuleStub.install("PB-1234", "00:11:22:33:44:55"))
        activity.findViewById<View>(R.id.oscilloscopeButton).performClick()
        val dialog = StartFlow.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().lastOrNull { it.isShowing } }
        // Only the duration is filled; the empty resolution must stop the recording before it
        // starts.
        dialog.getCustomView().findViewById<EditText>(R.id.durationInput).setText("20")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        val expected = activity.getString(R.string.invalid_input)
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == expected } }
        // FLAG_KEEP_SCREEN_ON is not set, so no recording began.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
