/*
 * Tests of the main power-control screen against installed module stubs. The open helper stores a
 * user, builds the screen, links the screen's own connection manager to the stub and waits until
 * the link is up. From there the tests click controls and wait for the stub's program,
 * adjustments, lock and limit fields to change. They also push events from the stub and check what
 * the screen shows, through view tags, checked states and icon tints. The last two tests cover the
 * bottom bar: the settings tile, and a tile for a sibling app that is installed through the
 * package manager shadow.
 */
package com.ixvero.powercontrol.activity.tabs

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.go.away.nothing.interesing.here.AutoUnlockStore
import com.go.away.nothing.interesing.here.ConnectionViewModel
import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.AutoUnlockService
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPackageManager

@RunWith(RobolectricTestRunner::class)
class PowerControlActivityTest {
    @Before
    fun host() = AndroidHost.install()

    /** The power-control screen, linked to the module as the Splash screen would hand it over. */
    private fun open(module: ModuleStub): PowerControlActivity {
        // A signed-in user owns the modules the link stores.
        StartFlow.storeUser("7")
        val activity = Robolectric.buildActivity(PowerControlActivity::class.java).setup().get()
        // Asking the screen's own factory returns the same ConnectionViewModel the screen
        // observes, so linking through it links the screen.
        val helper = ViewModelProvider(activity, activity.factory.get())[ConnectionViewModel::class.java].bluetoothManager
        helper.setupDevices(arrayOf(module.device()), false)
        // Returns once the link reports that it is connected, or fails with "timed out" after ten
        // seconds.
        StartFlow.waitUntil { helper.getExtConnectionStream().value }
        return activity
    }

    private fun click(activity: PowerControlActivity, id: Int) =
        StartFlow.waitFor { activity.findViewById<View>(id)?.takeIf { it.isEnabled } }.performClick()

    private fun checked(activity: PowerControlActivity, id: Int) =
        StartFlow.waitUntil { (activity.findViewById<View>(id) as Checkable).isChecked }

    @Test
    fun pedalBoxProgramOnOffAndLevelReachTheModule() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val activity = open(module)

        click(activity, R.id.radioButtonP1)
        // Selecting P1 must set the stub's program to 1.
        StartFlow.waitUntil { module.program == 1 }

        // Each step is computed from the level shown, so the next waits until the module's event shows it.
        for ((button, level) in listOf(R.id.stepUpButton to 1, R.id.stepDownButton to 0, R.id.stepDownButton to -1)) {
            click(activity, button)
            StartFlow.waitUntil { module.adjustments[1] == level && activity.findViewById<View>(R.id.levelIcon).tag == level }
        }

        click(activity, R.id.switchPowerControlActive)
        // Turning the active switch off must set the stub's program to -1.
        StartFlow.waitUntil { module.program == -1 }
    }

    @Test
    fun aRejectedLevelStepDoesNotStopTheNextOnesReachingTheModule() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:5A")
        val activity = open(module)
        checked(activity, R.id.radioButtonP0)

        // Switched off on the module itself, its event not here yet: the module rejects the step.
        module.program = -1
        click(activity, R.id.stepUpButton)
        // The refused step is still recorded among the written commands.
        StartFlow.waitUntil { "*fun003200001;" in module.written() }

        // With the module back on program 0, the next step must reach it even though the previous
        // one was refused.
        module.program = 0
        click(activity, R.id.stepUpButton)
        StartFlow.waitUntil { module.adjustments[0] == 2 }
    }

    @Test
    fun proScreenForAProModuleSendsItsFourthProgram() {
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:56")
        val activity = open(module)

        // P3 is offered on the pro screen, and selecting it must set the stub's program to 3.
        click(activity, R.id.radioButtonP3)
        StartFlow.waitUntil { module.program == 3 }
    }

    @Test
    fun evScreenForAnEvModuleSendsItsChoicesAndShowsThem() {
        // The firmware type marks the stub as an EV module. Waiting for limitBars confirms that
        // the EV screen was chosen before anything is clicked.
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:57").apply { firmwareType = "PBP EV" }
        val activity = open(module)
        StartFlow.waitFor { activity.findViewById<View>(R.id.limitBars) }

        click(activity, R.id.radioButtonP2)
        StartFlow.waitUntil { module.program == 2 }
        checked(activity, R.id.radioButtonP2)

        click(activity, R.id.buttonPlus)
        // Program 2 is active, so plus must change adjustments[2], and the limitBars tag must then
        // show 1.
        StartFlow.waitUntil { module.adjustments[2] == 1 }
        StartFlow.waitFor { activity.findViewById<View>(R.id.limitBars).tag?.takeIf { it == 1 } }

        click(activity, R.id.switchPowerControlActive)
        StartFlow.waitUntil { module.program == -1 }
    }

    @Test
    fun aModuleEventChangesTheShownProgramAndLevel() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:58")
        val activity = open(module)
        checked(activity, R.id.radioButtonP0)

        // The driver changes program and level on the module itself.
        module.program = 2
        module.adjustments[2] = -2
        // sendEvent pushes the changed program and level to the app, as a change made on the
        // module would.
        module.sendEvent()

        checked(activity, R.id.radioButtonP2)
        StartFlow.waitFor { activity.findViewById<View>(R.id.levelIcon).tag?.takeIf { it == -2 } }
    }

    private fun tinted(activity: PowerControlActivity, id: Int, color: Int) = StartFlow.waitUntil {
        // Compares the image's color filter with an SRC_IN filter of the expected color;
        // PorterDuffColorFilter equality compares both color and mode.
        activity.findViewById<ImageView>(id).colorFilter == PorterDuffColorFilter(activity.getColor(color), PorterDuff.Mode.SRC_IN)
    }

    @Test
    fun proLockTapAndLimitLongPressReachTheModuleShowItsStateAndAutoUnlockStarts() {
        // A saved auto-unlock device, together with the service flag cleared below, are the
        // preconditions under which the screen is expected to start AutoUnlockService.
        AutoUnlockStore(ContextModule.getDefaultPreferences(StartFlow.app)).saveDevices(setOf("AA:BB:CC:DD:EE:FF"))
        // The link service is not up yet when the screen opens.
        BluetoothLeService.running.set(false)
        val module = ModuleStub.install("PBP-1234", "00:11:22:33:44:59")
        val activity = open(module)

        click(activity, R.id.buttonLock)
        StartFlow.waitUntil { module.lockMode }
        tinted(activity, R.id.buttonLock, R.color.pbp_lock_armed)
        // The limit is toggled by a long press rather than a tap, once the button is enabled.
        StartFlow.waitFor { activity.findViewById<View>(R.id.buttonLimit)?.takeIf { it.isEnabled } }.performLongClick()
        StartFlow.waitUntil { module.limitMode }
        tinted(activity, R.id.buttonLimit, R.color.pbp_limit_active)

        // Both turned off on the module while the link is down: after the reconnect the icons show it.
        module.lockMode = false
        module.limitMode = false
        // Reconnecting makes the screen read the module's state again, and that reread state is
        // what the inactive tints must show.
        ViewModelProvider(activity, activity.factory.get())[ConnectionViewModel::class.java].bluetoothManager.tryConnectNextDevice()
        tinted(activity, R.id.buttonLock, R.color.pbp_icon_inactive)
        tinted(activity, R.id.buttonLimit, R.color.pbp_icon_inactive)

        // generateSequence drains the recorded service starts until none remain; toList forces the
        // lazy sequence before the membership check.
        val started = generateSequence { shadowOf(StartFlow.app).nextStartedService }.map { it.component!!.className }
        assertTrue(AutoUnlockService::class.java.name in started.toList())
    }

    @Test
    fun bottomBarOpensTheSettingsTab() {
        // No module is linked, so the bottom bar works without a connection.
        val activity = Robolectric.buildActivity(PowerControlActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tileSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }

    @Test
    fun fourthTileOpensTheSiblingAppWhenInstalled() {
        // The sibling app, installed with a launcher screen, its icon and its name.
        val sibling = "com.ixvero.powercontrol"
        val packages = shadowOf(StartFlow.app.packageManager)
        // The sibling package is registered with an ApplicationInfo, so the package manager treats
        // it as installed.
        packages.installPackage(PackageInfo().apply {
            packageName = sibling
            applicationInfo = ApplicationInfo().apply { packageName = sibling }
        })
        val launcher = ComponentName(sibling, "$sibling.Launcher")
        packages.addActivityIfNotPresent(launcher)
        // The launcher intent filter lets a launch intent resolve for the sibling package.
        packages.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val own = StartFlow.app.resources
        // The sibling's resources answer getIdentifier with this app's own icon and name ids, and
        // 0 (not found) for any other name.
        ShadowPackageManager.resources[sibling] = object : Resources(own.assets, own.displayMetrics, own.configuration) {
            override fun getIdentifier(name: String, type: String?, packageName: String?) = when (name) {
                "shared_app_icon" -> R.drawable.bottombar_tile_icon
                "app_name" -> R.string.app_name
                else -> 0
            }
        }

        val activity = Robolectric.buildActivity(PowerControlActivity::class.java).setup().get()
        val tile = activity.findViewById<View>(R.id.tileApp)
        // The tile is visible only because the sibling package and its launcher activity were
        // registered above.
        assertEquals(View.VISIBLE, tile.visibility)
        tile.performClick()
        // Clicking the tile must start an activity in the sibling package.
        assertEquals(sibling, StartFlow.nextStarted().component!!.packageName)
    }
}
