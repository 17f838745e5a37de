/*
 * Tests DteModuleRepository over a test Realm, shared preferences and a TestBackend. It covers
 * adding modules for the signed-in user, storing module histories, and the sync that uploads them.
 * Each test first sets or removes User.KEY in prefs, since the repository and settings read the
 * current user from there. SettingsManager shares the same realm and prefs, so its lastConnection
 * reflects what the repository saves. Network failure is simulated by stopping the backend stub,
 * which @After stops again.
 */
package com.go.away.nothing.interesing.here

import android.app.Application
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DteModuleRepositoryTest {
    private val backend = TestBackend()
    private val context = RuntimeEnvironment.getApplication()
    private val realm = testRealm()
    private val prefs = context.getSharedPreferences("prefs", 0)
    private val settings = SettingsManager(realm, prefs)
    /**
     * The same prefs instance is shared by the settings, the repository and AutoUnlockStore. The
     * notifier is passed as a lambda, so it is built only if the repository invokes it.
     */
    private val repository = DteModuleRepository(
        SyncJobScheduler(context), backend.service(), realm, settings, prefs, { UpdateAvailableNotifier(context) }, AutoUnlockStore(prefs)
    )

    @After
    fun stop() = backend.stub.stop()

    /**
     * Builds a history whose moduleStatus holds the id and firmware lines. For example, id 1 and
     * "1.0" give "ID: 1\nFW Ver: 1.0", which the assertions search with contains.
     */
    private fun history(mac: String, id: Int, firmware: String) = DteModuleHistory.Builder()
        .macAddr(mac).id(id).moduleStatus("ID: $id\nFW Ver: $firmware").timestamp().build()

    @Test
    fun keepsTheHistoryOfEachModule() {
        prefs.edit().putString(User.KEY, "user-1").commit()
        repository.addModuleForUser(DteModule.Builder().macAddr("AA:AA").id(1).build())
        repository.addModuleForUser(DteModule.Builder().macAddr("BB:BB").id(2).build())

        repository.saveHistory(history("AA:AA", 1, "1.0"), false)
        repository.saveHistory(history("BB:BB", 2, "2.0"), false)

        assertTrue(repository.getHistoryByModuleId(1)!!.toString().contains("FW Ver: 1.0"))
        assertTrue(repository.getHistoryByModuleId(2)!!.toString().contains("FW Ver: 2.0"))
        // The last connection follows the latest saveHistory, so it names module 2.
        assertEquals(2, settings.lastConnection().moduleId())
    }

    @Test
    fun aHistoryWithoutModuleStatusIsStoredOnceWhenItRepeats() {
        prefs.edit().putString(User.KEY, "user-1").commit()

        repository.saveHistory(DteModuleHistory.Builder().macAddr("AA:AA").id(1).build(), false)
        Thread.sleep(5) // a later timestamp, so a second entry would have a key of its own
        repository.saveHistory(DteModuleHistory.Builder().macAddr("AA:AA").id(1).build(), false)

        // realm.get() opens a Realm instance, and use closes it after counting.
        assertEquals(1, realm.get().use { it.where(DteModuleHistory::class.java).findAll().size })
    }

    @Test
    fun historySyncUploadsTheHistoryAndMarksItSynced() {
        backend.stub.addUser("driver@example.com", "secret123", true)
        // The test logs in through AuthWebService on the same stub and sets the resulting token on
        // the backend, so the sync's calls are signed.
        backend.token = backend.service<AuthWebService>()
            .login(LoginRequest("driver@example.com", "secret123")).toBlocking().first().token
        prefs.edit().putString(User.KEY, "user-1").commit()
        repository.addModuleForUser(DteModule.Builder().macAddr("AA:AA").id(1).build())
        repository.saveHistory(history("AA:AA", 1, "1.0"), false)

        // The sync's Observable emits a single true when the upload succeeds.
        assertTrue(repository.startHistorySync(context).toBlocking().single())

        // The stub received exactly one history, and its macAddr is the module's.
        assertEquals("AA:AA", backend.stub.moduleHistories().single()["macAddr"].asString)
        assertTrue(realm.get().use { it.where(DteModuleHistory::class.java).findAll().none { h -> h.needSync() } })
    }

    @Test
    fun aHistoryUploadCutByTheNetworkFailsAndStaysPending() {
        prefs.edit().putString(User.KEY, "user-1").commit()
        repository.addModuleForUser(DteModule.Builder().macAddr("AA:AA").id(1).build())
        repository.saveHistory(history("AA:AA", 1, "1.0"), false)
        // With the stub stopped before the sync, every request fails to connect.
        backend.stub.stop()

        // toBlocking rethrows the sync's error, and runCatching turns it into a failure result.
        assertTrue(runCatching { repository.startHistorySync(context).toBlocking().single() }.isFailure)
        assertTrue(realm.get().use { it.where(DteModuleHistory::class.java).findAll().single().needSync() })
    }

    @Test
    fun aFetchOfUpdateRequestsCutByTheNetworkKeepsTheStoredResponses() {
        prefs.edit().putString(User.KEY, "user-1").commit()
        val module = repository.addModuleForUser(DteModule.Builder().macAddr("AA:AA").id(1).build())
        // An UpdateModuleResponse with id 5 for module 1 is written directly into the realm,
        // standing for a response fetched earlier.
        realm.get().use { it.beginTransaction(); it.copyToRealmOrUpdate(UpdateModuleResponse(id = 5, moduleId = 1)); it.commitTransaction() }
        backend.stub.stop()

        assertTrue(runCatching { repository.startHistorySync(context).toBlocking().single() }.isFailure)
        // The failed fetch leaves the stored response in place.
        assertEquals(listOf(5L), repository.getUpdateResponses(module).map { it.id })
    }

    @Test
    fun withNoUserNoModuleIsAdded() {
        prefs.edit().remove(User.KEY).commit()

        // With no current user, addModuleForUser returns null.
        assertNull(repository.addModuleForUser(DteModule.Builder().macAddr("AA:AA").id(1).build()))
    }
}
