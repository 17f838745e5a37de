package com.ixvero.powercontrol.activity.tabs.settings

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stopBackend() = backend.stop()

    private fun info(module: ModuleStub): InfoActivity {
        SettingsFlow.link(backend, module)
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        StartFlow.waitFor { StartFlow.texts(activity).firstOrNull { it == module.id.toString() } }
        return activity
    }

    private fun dialogShowing(text: String) = StartFlow.waitFor {
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>()
            .firstOrNull { it.isShowing && text in SettingsFlow.texts(it.window!!.decorView) }
    }

    @Test
    fun showsTheModuleIdAndItsSignalStrength() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { rssi = -71 }
        val activity = info(module)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.datalogSection).visibility) // no datalog on this module
        activity.findViewById<View>(R.id.rssiButton).performClick()
        dialogShowing("RSSI:-71")
    }

    @Test
    fun sendSupportDataPostsTheHistoryAndOffersTheSupportEmail() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val mail = ComponentName("mail.app", "mail.app.Compose")
        shadowOf(StartFlow.app.packageManager).apply {
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        }
        info(module).findViewById<View>(R.id.sendModuleButton).performClick()

        dialogShowing(StartFlow.app.getString(R.string.we_received_support_data))
            .getActionButton(WhichButton.NEUTRAL).performClick()
        assertEquals(module.id.toLong(), backend.moduleHistories().last()["id"].asLong)
        val email = StartFlow.nextStarted()
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }
}
