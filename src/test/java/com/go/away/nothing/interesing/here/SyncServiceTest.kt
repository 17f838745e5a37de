/*
 * Runs the app's SyncService as the job scheduler would, with the app's own component, and checks
 * what reaches the BackendStub. The test marks the phone online and links a ModuleStub. It waits
 * until the periodic download has stored datasets and logs one event, then starts the job and
 * waits for it to report itself finished. Afterwards the server must hold the module history, the
 * datalogs and the event. Locally, the datasets and event logs must be gone and no history row may
 * still need a sync. The helpers appRealm, signIn and jobParameters are shared with
 * ScriptUpdateServiceTest.
 */
package com.go.away.nothing.interesing.here

import android.app.job.JobParameters
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PersistableBundle
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.SyncService
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.activity.tabs.settings.SettingsFlow
import com.ixvero.powercontrol.model.EventLog
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.log
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.profile.backend.DatasetEntry
import com.ixvero.powercontrol.stubs.BackendStub
import com.ixvero.powercontrol.stubs.ModuleStub
import com.google.gson.Gson
import io.realm.Realm
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import rx.plugins.RxJavaHooks

/** The periodic sync job as the scheduler runs it: the app's SyncService, injected by the app's component. */
@RunWith(RobolectricTestRunner::class)
class SyncServiceTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()
    private val app = StartFlow.app
    private val realm = appRealm()

    @After
    fun stop() {
        backend.stop()
        // RxJavaHooks are global; resetting them keeps any hook installed during this test from
        // affecting the next one.
        RxJavaHooks.reset()
    }

    @Test
    fun theJobUploadsHistoryDatalogsAndEventLogsThenFinishes() {
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }) // the phone is online
        SettingsFlow.shortenMinuteWaits() // the periodic dataset download first runs a minute after the link
        // Input 0 is set to 640, which is why every uploaded dataset must begin with 640.
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { inputs[0] = 640 }
        SettingsFlow.link(backend, module)
        // the module records a dataset a second; the app's periodic download stores them
        StartFlow.waitUntil(20) { count(DatasetEntry::class.java) > 0 && !DatalogService.isBusy() }
        realm.log("BLE", "link lost", moduleId = module.id)

        val service = Robolectric.buildService(SyncService::class.java).create().get()
        // onStartJob returning true means the work goes on asynchronously. Completion comes later
        // through jobFinished, which the shadow records as isJobFinished.
        assertEquals(true, service.onStartJob(jobParameters(7)))
        StartFlow.waitUntil { shadowOf(service).isJobFinished }

        assertEquals(module.device().address, backend.moduleHistories().last()["macAddr"].asString)
        assertTrue(backend.datalogs().isNotEmpty())
        // Each datalog must carry the module's id and a dataset starting "640,8,850,". The failure
        // message is the whole JSON entry.
        backend.datalogs().forEach { assertTrue(it.toString(), it["moduleId"].asInt == module.id && it["dataset"].asString.startsWith("640,8,850,")) }
        assertTrue(backend.events().any { it["description"].asString == "link lost" })
        // Uploaded datasets and event logs are deleted locally, and history rows must no longer be
        // flagged needSync.
        assertEquals(0, count(DatasetEntry::class.java))
        assertEquals(0, count(EventLog::class.java))
        realm.get().use { assertEquals(0, it.where(DteModuleHistory::class.java).equalTo("needSync", true).findAll().size) }
    }

    /**
     * Opens a Realm from the provider, counts every row of the given class and closes the Realm
     * again.
     */
    private fun count(clazz: Class<out io.realm.RealmObject>) = realm.get().use { it.where(clazz).findAll().size }
}

/** The app's own Realm store, as DatabaseProvider opens it. */
fun appRealm() = Provider<Realm> { DatabaseProvider().let { it.openRealm(it.createConfiguration(StartFlow.app)) } }

/** Signed in as the app leaves it after a login: credentials in the secure preferences, the user's id in the common ones. */
fun signIn(backend: BackendStub) {
    val app = StartFlow.app
    backend.addUser("driver@example.com", "secret123", true)
    // Built through ContextModule's own factories (vault, secure key store, encrypted
    // preferences), so the app later reads the credentials with the same key.
    val secure = ContextModule.createEncryptedPreferences(app, ContextModule.createSecureKeyStore(app, ContextModule.createVault(app)))
    // The credentials are stored as a JSON LoginRequest under LoginRequest.key, and the user's id
    // goes under User.KEY in the default preferences. commit() makes both writes synchronous.
    secure.edit().putString(LoginRequest.key, Gson().toJson(LoginRequest("driver@example.com", "secret123"))).commit()
    ContextModule.getDefaultPreferences(app).edit().putString(User.KEY, "user-1").commit()
}

/** The job's parameters as the system hands them over; the job id and its extras are what the app reads. */
fun jobParameters(jobId: Int, extras: PersistableBundle? = null): JobParameters {
    // JobParameters has no public constructor, so the declared one with the most parameters is
    // chosen by reflection.
    val constructor = JobParameters::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
    var idSet = false
    // Each parameter gets a value by its type. The first int gets jobId and any later int 0;
    // booleans get false, longs 0, a PersistableBundle the extras, and every other type null. For
    // example, with jobId 7 and two int parameters, the first receives 7 and the second 0.
    val args = constructor.parameterTypes.map {
        when (it) {
            Int::class.javaPrimitiveType -> if (idSet) 0 else jobId.also { idSet = true }
            Boolean::class.javaPrimitiveType -> false
            Long::class.javaPrimitiveType -> 0L
            PersistableBundle::class.java -> extras
            else -> null
        }
    }
    // isAccessible disables the access check so the non-public constructor can be invoked.
    constructor.isAccessible = true
    return constructor.newInstance(*args.toTypedArray()) as JobParameters
}
