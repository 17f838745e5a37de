package com.ixvero.powercontrol.activity.tabs

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PowerControlActivityTest {
    @Before
    fun host() = AndroidHost.install()

    /** The power-control screen, linked to the module as the Splash screen would hand it over. */
    private fun open(module: ModuleStub): PowerControlActivity {
        // A signed-in user owns the modules the link stores.
        ContextModule.getDefaultPreferences(StartFlow.app).edit().putString("currentUser", "7").commit()
        val activity = Robolectric.buildActivity(PowerControlActivity::class.java).setup().get()
        val helper = ViewModelProvider(activity, activity.factory.get())[ConnectionViewModel::class.java].bluetoothManager
        helper.setupDevices(arrayOf(module.device()), false)
        StartFlow.waitFor { helper.getExtConnectionStream().value.takeIf { it } }
        return activity
    }

    private fun click(activity: PowerControlActivity, id: Int) =
        StartFlow.waitFor { activity.findViewById<View>(id)?.takeIf { it.isEnabled } }.performClick()

    @Test
    fun pedalBoxProgramOnOffAndLevelReachTheModule() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val activity = open(module)

        click(activity, R.id.radioButtonP1)
        StartFlow.waitFor { (module.program == 1).takeIf { it } }

        click(activity, R.id.stepUpButton)
        StartFlow.waitFor { (module.adjustments[1] == 1).takeIf { it } }
        click(activity, R.id.stepDownButton)
        click(activity, R.id.stepDownButton)
        StartFlow.waitFor { (module.adjustments[1] == -1).takeIf { it } }

        click(activity, R.id.switchPowerControlActive)
        StartFlow.waitFor { module.written().takeIf { "*fun003165535;" in it } }
    }

    @Test
    fun proScreenForAProModuleSendsItsFourthProgram() {
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:56")
        val activity = open(module)

        click(activity, R.id.radioButtonP3)
        StartFlow.waitFor { (module.program == 3).takeIf { it } }
    }

    @Test
    fun bottomBarOpensTheSettingsTab() {
        val activity = Robolectric.buildActivity(PowerControlActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tileSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }
}
