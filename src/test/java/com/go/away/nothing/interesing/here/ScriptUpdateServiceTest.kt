/*
 * Drives ScriptUpdateService end to end under Robolectric, against a BackendStub and a ModuleStub.
 * Each test first calls connectedModule. It signs in, stores a DteModule row tying the module to
 * the signed-in user, and waits until the app's Bluetooth link reports a connection. Only then
 * does the test place a request and start the service. The first test follows the request through
 * the DelayedUploadJob the service schedules, up to the status the server holds. The second test
 * destroys the service partway through a script and checks the static running flag.
 */
package com.go.away.nothing.interesing.here

import android.app.job.JobScheduler
import android.content.Intent
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.internal.update.DelayedUploadJob
import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The software update as the app runs it: request from the backend, script on the module, status back through DelayedUploadJob. */
@RunWith(RobolectricTestRunner::class)
class ScriptUpdateServiceTest {
    @Before
    fun host() = AndroidHost.install()

    private val backend = StartFlow.backend()

    @After
    fun stop() = backend.stop()

    private val updateIntent = Intent(StartFlow.app, ScriptUpdateService::class.java).putExtra("method", "update")

    /** Signs in, stores the module stand-in as the user's module and connects the app's link to it. */
    private fun connectedModule(): ModuleStub {
        signIn(backend)
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        appRealm().get().use {
            it.beginTransaction()
            // finalizeForRealm runs on the built module before it is copied in.
            // copyToRealmOrUpdate replaces a row with the same primary key, so repeating the setup
            // does not fail on a duplicate.
            it.copyToRealmOrUpdate(DteModule.Builder().macAddr(module.device().address).id(module.id).userId("user-1").build()
                .also { m -> m.finalizeForRealm() })
            it.commitTransaction()
        }
        // A service instance is made only so the app's component can inject it. The test then
        // takes the injected bluetoothManager rather than building one of its own.
        val link = ScriptUpdateService().also { ActivityDependencies.component(StartFlow.app).inject(it) }.bluetoothManager
        link.start(StartFlow.app)
        // runCatching turns every attempt that throws into null, so waitFor keeps retrying
        // setupDevices until a call succeeds.
        StartFlow.waitFor { runCatching { link.setupDevices(arrayOf(module.device()), true) }.getOrNull() } // once bound
        // Blocks until the external-connection stream's current value is true, before any request
        // is placed.
        StartFlow.waitUntil { link.getExtConnectionStream().value }
        return module
    }

    @Test
    fun aPlacedRequestRunsOnTheModuleAndEndsWithStatus3OnTheServer() {
        val module = connectedModule()
        val script = """<script><setup><timeout_ms>2000</timeout_ms></setup>
            <section name="erase"><command><send>*ERASE;</send><reply>*ok;</reply></command></section>
            <section name="write"><command><send>*fun003100002;</send><reply>*ok;</reply></command></section>
            </script>"""
        // The request is tied to the module's id on the server; the returned handle is what
        // requestStatus reads at the end.
        val request = backend.placeUpdateRequest(module.id.toLong(), script, "2.0", "faster")

        // startCommand(0, 1) delivers updateIntent to onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(ScriptUpdateService::class.java, updateIntent).create().startCommand(0, 1)
        // The test finds the pending DelayedUploadJob among the scheduler's jobs. It then runs
        // that job directly, passing the job's own id and extras through jobParameters.
        val job = StartFlow.waitFor { StartFlow.app.getSystemService(JobScheduler::class.java).allPendingJobs
            .firstOrNull { it.service.className == DelayedUploadJob::class.java.name } }
        Robolectric.buildService(DelayedUploadJob::class.java).create().get().onStartJob(jobParameters(job.id, job.extras))

        // Waits for the newest report whose status is not 5, and only then reads the request's
        // status.
        StartFlow.waitFor { backend.updateReports().lastOrNull()?.takeIf { it["status"].asInt != 5 } }
        assertEquals(3, backend.requestStatus(request))
        // scriptSteps must hold exactly one entry, the erase line, while program must read 2 once
        // the script has run.
        assertEquals(listOf("*ERASE;"), module.scriptSteps.toList())
        assertEquals(2, module.program)
    }

    @Test
    fun anUpdateCutOffByTheServiceBeingDestroyedNoLongerCountsAsRunning() {
        val module = connectedModule()
        // A line without '*' gets no reply, so the update waits there (up to a minute).
        backend.placeUpdateRequest(module.id.toLong(), """<script><setup><timeout_ms>60000</timeout_ms></setup>
            <section name="erase"><command><send>*ERASE;</send><reply>*ok;</reply></command>
            <command><send>NOREPLY</send><reply>*ok;</reply></command></section></script>""", "2.0", "faster")
        // The controller is kept so the service can be destroyed later; no job is run in this
        // test.
        val service = Robolectric.buildService(ScriptUpdateService::class.java, updateIntent).create().startCommand(0, 1)
        // Waits until the module has received at least one line, so the destroy happens while the
        // script is under way.
        StartFlow.waitUntil { module.scriptSteps.isNotEmpty() }

        service.destroy()

        // running is read statically on ScriptUpdateService, with no instance involved.
        assertFalse(ScriptUpdateService.running)
    }
}
