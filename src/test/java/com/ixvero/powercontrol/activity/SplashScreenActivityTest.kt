/*
 * Robolectric tests of where the start sequence routes on launch. The launcher hands off to the
 * splash screen, and the splash then picks the wizard or the login screen from stored state. Each
 * test installs the Android host first. Each test then reads the chosen screen from
 * StartFlow.nextStarted, which runs the main looper until an activity start has been recorded.
 */
package com.ixvero.powercontrol.activity

import android.bluetooth.BluetoothManager
import com.ixvero.powercontrol.activity.start.LoginActivity
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.start.WizardActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import com.ixvero.powercontrol.AndroidHost
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    @Before
    fun host() = AndroidHost.install()


    @Test
    fun aFreshInstallGoesFromTheLauncherToTheWizard() {
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // The intent the launcher started is passed on to the splash, so the splash is built
        // exactly as the launcher launched it.
        val splash = StartFlow.nextStarted()
        assertEquals(SplashScreenActivity::class.java.name, splash.component!!.className)

        Robolectric.buildActivity(SplashScreenActivity::class.java, splash).setup()
        assertEquals(WizardActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }

    @Test
    fun storedUserWithoutCredentialsGoesToLogin() {
        // A user id is stored but no login credentials are, which is the case this test covers.
        StartFlow.storeUser("7")
        StartFlow.grantBluetooth()
        shadowOf(StartFlow.app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)

        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()

        // Bluetooth start and sync scheduling come first; then, with the adapter off, the stored login decides.
        assertEquals(LoginActivity::class.java.name, StartFlow.nextStarted().component!!.className)
    }
}
