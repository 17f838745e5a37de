/*
 * Checks that SettingsManager stores settings in Realm, so a second manager over the same store
 * and preferences reads what the first saved. Both managers use the per-test Realm from testRealm
 * and a preferences file whose current-user entry is written before any manager exists. A getter
 * returns a settings object, builder-style calls edit it, and save stores it.
 */
package com.go.away.nothing.interesing.here

import android.app.Application
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.settings.GMeterSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsManagerTest {
    private val realm = testRealm()
    /**
     * commit() writes synchronously, so the user id is in place before the first SettingsManager
     * is built.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).also {
        it.edit().putString(User.KEY, "user-1").commit()
    }

    @Test
    fun settingsSavedByOneManagerAreReadByAnother() {
        val writer = SettingsManager(realm, prefs)
        writer.save(writer.instrumentsSettings().linearSmoothing(7))
        writer.save(writer.gMeterSettings().noise(0.3f))
        writer.editLastConnectionHistory { it.moduleId(4711).moduleName("PB Pro") }
        writer.save(writer.moduleSettings(writer.currentModule()).setChannelEnabled(2, false))

        val reader = SettingsManager(realm, prefs)
        assertEquals(7, reader.currentSettings().linearSmoothing())
        assertEquals(0.3f, reader.gMeterSettings.noise(), 0f)
        // currentModuleKey must return the id that was set through editLastConnectionHistory on
        // the writer.
        assertEquals(4711, reader.currentModuleKey())
        assertFalse(reader.moduleSettings(reader.lastConnection()).isChannelEnabled(2))
        // Another module keeps its own settings.
        assertTrue(reader.moduleSettings(reader.currentModule(), 1).isChannelEnabled(2))
    }

    @Test
    fun resetBringsBackTheDefaults() {
        val manager = SettingsManager(realm, prefs)
        manager.save(manager.instrumentsSettings().linearSmoothing(3))
        manager.save(manager.gMeterSettings().filterSensitivity(GMeterSettings.FilterSensitivity.HIGH))

        manager.resetInstrumentSettings()

        // After resetInstrumentSettings, linear smoothing reads 0 and filter sensitivity reads
        // MEDIUM, the defaults this test expects.
        assertEquals(0, manager.instrumentsSettings().linearSmoothing())
        assertEquals(GMeterSettings.FilterSensitivity.MEDIUM, manager.gMeterSettings().filterSensitivity())
    }
}
