/*
 * Checks that the instrument panel shows the values a linked module streams. The stub is installed
 * under a stored user and given three input values, and the screen's manager is linked to it. The
 * test then advances the looper in 100 ms steps until the rpm gauge shows its value. It checks the
 * other two gauges and the fixed left margins of two of them.
 */
package com.ixvero.powercontrol.activity.tabs

import android.os.Looper
import android.view.ViewGroup
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InstrumentsActivityTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun theGaugesShowTheValuesTheModuleStreams() {
        StartFlow.storeUser("7")
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        // The input indices follow the module's default channel order described below: 0 turbo, 1
        // intake pressure, 2 rpm.
        module.inputs[0] = 12 // turbo
        module.inputs[1] = 8 // intake pressure
        module.inputs[2] = 3000 // rpm
        val activity = Robolectric.buildActivity(InstrumentsActivity::class.java).setup().get()
        // On connect the module tells which channel each input carries (its default: turbo, intake pressure, rpm).
        activity.dataBinder.manager.setupDevices(arrayOf(module.device()), false)

        val panel = activity.binding.instrumentPanel
        StartFlow.waitFor(20) {
            // Each poll moves the looper clock on by one streaming period, so a new frame can
            // arrive and be shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the module streams every 100 ms
            // The rpm text is matched exactly as "3000". Turbo and pressure are read without
            // waiting, once rpm has already updated.
            panel.instrumentRpm.root.binding.valueText.text.toString().takeIf { it == "3000" }
        }
        assertEquals("12", panel.instrumentTurbo.root.binding.valueText.text.toString())
        assertEquals("8", panel.instrumentPressure.root.binding.valueText.text.toString())
        // Each gauge keeps its own margin.
        assertEquals(20, (panel.instrumentTurbo.root.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertEquals(10, (panel.instrumentPressure.root.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
    }
}
