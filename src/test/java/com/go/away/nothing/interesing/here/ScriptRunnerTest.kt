/*
 * Runs XML update scripts through ScriptParser and ScriptRunner against a ModuleStub, over a
 * BluetoothHelper connected in @Before. The tests then check the exit code, the collected error
 * messages and which lines reached module.scriptSteps. Each command pairs a line to send with the
 * reply expected. A mismatch or a timeout follows the command's onerror: its message is collected
 * and its goto picks the next section. run() records the result and waits for it with
 * StartFlow.waitFor.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Update scripts parsed by ScriptParser and run by ScriptRunner on the module stand-in over the app's BLE link. */
@RunWith(RobolectricTestRunner::class)
class ScriptRunnerTest {
    private lateinit var module: ModuleStub
    private lateinit var link: BluetoothHelper

    @Before
    fun connect() {
        AndroidHost.install()
        module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        // The helper is taken from the component by injecting a ScriptUpdateService, so it is the
        // same one that service would use.
        link = ScriptUpdateService().also { ActivityDependencies.component(StartFlow.app).inject(it) }.bluetoothManager
        link.setUpdating(true) // as ScriptUpdateService runs scripts: the link's handshake chain is skipped
        link.start(StartFlow.app)
        // setupDevices throws until the helper's service is bound; runCatching turns the throw
        // into null, so waitFor keeps retrying.
        StartFlow.waitFor { runCatching { link.setupDevices(arrayOf(module.device()), true) }.getOrNull() } // once bound
        StartFlow.waitUntil { link.getExtConnectionStream().value }
    }

    /** Runs the script to its end and gives the exit code and the collected error messages. */
    private fun run(xml: String): Pair<Int, List<String?>> {
        var result: Pair<Int, List<String?>>? = null
        // The progress callback is ignored; only the final exit code and errors are kept.
        ScriptRunner.runScript(ScriptParser.parse(xml), link) { _, _ -> }
            .subscribe({ result = it.first to it.second.map { e -> e.message } }, { throw it })
        return StartFlow.waitFor { result }
    }

    private fun command(send: String, reply: String, onError: String = "") =
        "<command><send>$send</send><reply>$reply</reply>$onError</command>"

    @Test
    fun aMismatchFollowsOnErrorToTheLastSectionWhichRunsAndExits() {
        val xml = """<script><setup><timeout_ms>2000</timeout_ms></setup>
            <section name="check">${command("*fun003000001;", "*5;", "<onerror><message>wrong count</message><goto>Done</goto></onerror>")}</section>
            <section name="skipped">${command("*SKIPPED;", "*ok;")}</section>
            <section name="done">${command("*DONE;", "*ok;")}<exit>3</exit></section>
            </script>"""

        // The goto "Done" lands on the section named "done", and the "skipped" section never sends
        // its line. The exit element of that section supplies the code 3.
        assertEquals(3 to listOf("wrong count"), run(xml))
        assertEquals(listOf("*DONE;"), module.scriptSteps.toList())
    }

    @Test
    fun anOnErrorToAMissingSectionEndsTheRunWithItsError() {
        val xml = """<script><setup><timeout_ms>2000</timeout_ms></setup>
            <section name="check">${command("*fun003000001;", "*5;", "<onerror><message>wrong count</message><goto>nowhere</goto></onerror>")}</section>
            </script>"""

        // When a goto names no section, the run ends with Integer.MIN_VALUE and still reports the
        // collected message.
        assertEquals(Integer.MIN_VALUE to listOf("wrong count"), run(xml))
    }

    @Test
    fun sectionsRunInOrderAndAnOrListAcceptsAnyOfItsReplies() {
        val xml = """<script><setup><timeout_ms>2000</timeout_ms></setup>
            <section name="one">${command("*STEP1;", "*ok;")}</section>
            <section name="two"><command><send>*fun003000001;</send><or><v>*3;</v><v>*4;</v></or></command>
            ${command("*STEP2;", "*ok;")}</section>
            </script>"""

        // Without an exit element the run ends with 0, and with no errors the list is empty.
        assertEquals(0 to emptyList<String?>(), run(xml))
        assertEquals(listOf("*STEP1;", "*STEP2;"), module.scriptSteps.toList())
    }

    @Test
    fun aTimeoutFollowsOnErrorLikeAMismatch() {
        // A line without '*' is written but never awaited by the link, so no reply comes back for it.
        val xml = """<script><setup><timeout_ms>300</timeout_ms></setup>
            <section name="wait">${command("NOREPLY", "*ok;", "<onerror><message>no answer</message><goto>recover</goto></onerror>")}</section>
            <section name="recover">${command("*DONE;", "*ok;")}<exit>5</exit></section>
            </script>"""

        // The 300 ms timeout expires on the unanswered line, and the run follows onerror to
        // "recover", which exits with 5.
        assertEquals(5 to listOf("no answer"), run(xml))
    }

    @Test
    fun unsubscribingTheRunStopsTheScript() {
        val xml = """<script><setup><timeout_ms>1000</timeout_ms></setup>
            <section name="wait">${command("*STEP1;", "*ok;")}${command("NOREPLY", "*ok;", "<onerror><message>no answer</message><goto>after</goto></onerror>")}</section>
            <section name="after">${command("*AFTER;", "*ok;")}</section>
            </script>"""
        val run = ScriptRunner.runScript(ScriptParser.parse(xml), link) { _, _ -> }.subscribe({}, {})
        // Waiting for *STEP1; means the run has reached the unanswered line when it is cancelled.
        StartFlow.waitUntil { "*STEP1;" in module.scriptSteps }

        run.unsubscribe()

        // Past the timeout, after which a run still going would follow the goto and send *AFTER;.
        assertTrue(runCatching { StartFlow.waitUntil(3) { "*AFTER;" in module.scriptSteps } }.isFailure)
    }
}
