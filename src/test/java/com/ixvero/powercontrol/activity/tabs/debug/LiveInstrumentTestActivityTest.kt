/*
 * Checks that LiveInstrumentTestActivity streams a ModuleStub's inputs into its instrument fields
 * while it is resumed. It also checks that pausing the screen writes the stop command to the
 * module once more. The module's device goes straight to the screen's device manager. The main
 * looper is idled in steps so that UI updates posted during the wait can run.
 */
package com.ixvero.powercontrol.activity.tabs.debug

import android.os.Looper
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
class LiveInstrumentTestActivityTest {
    @Before
    fun host() = AndroidHost.install()

    /** LiveStreamTestActivity's start and stop buttons take the same ConnectionHelper path. */
    @Test
    fun theStreamRunsWhileTheScreenIsResumed() {
        StartFlow.storeUser("7")
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        // Inputs 0 and 1 are the values tvInstrument0 and tvInstrument1 must show, 42 and 7.
        module.inputs[0] = 42
        module.inputs[1] = 7
        val screen = Robolectric.buildActivity(LiveInstrumentTestActivity::class.java).setup()
        screen.get().dataBinder.manager.setupDevices(arrayOf(module.device()), false)

        val binding = screen.get().binding
        StartFlow.waitFor(20) {
            // Advances the main looper by 100 ms on each poll, so work posted to the main thread
            // runs while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            binding.tvInstrument0.text.toString().takeIf { it == "42" }
        }
        assertEquals("7", binding.tvInstrument1.text.toString())

        val stop = "*fun002300000;"
        // Counts the stop writes already sent, so the wait below needs a new one caused by
        // pause(), not one from setup.
        val stopsBefore = module.written().count { it == stop }
        screen.pause()
        StartFlow.waitFor { module.written().takeIf { w -> w.count { it == stop } > stopsBefore } }
    }
}
