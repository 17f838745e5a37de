/*
 * Drives a BleGattSession against a ModuleStub over a GATT connection and checks the messages the
 * session posts back to the app. open() gives the session a Messenger whose handler runs on its
 * own HandlerThread and copies each incoming Message into a blocking queue. next() takes from that
 * queue until a message of the wanted what arrives and drops the others. A what of 3 carries a
 * ConnectionEvent. A what of 0 carries a reply: a string array holding the module's answer and the
 * request it answers, or null when nothing asked for it.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import com.ixvero.powercontrol.model.bluetooth.ConnectionEvent
import com.ixvero.powercontrol.stubs.ModuleStub
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BleGattSessionTest {
    private val messages = LinkedBlockingQueue<Message>()

    private fun open(module: ModuleStub): BleGattSession {
        val thread = HandlerThread("app").apply { start() }
        val replies = Messenger(object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                // The looper recycles msg once handleMessage returns, so the message is copied
                // before it is queued.
                messages.add(Message.obtain(msg))
            }
        })
        val session = BleGattSession(module.device(), replies, 0, 5000, false)
        // The session is built first because connectGatt needs it as the callback. Its gatt field
        // can only be set from connectGatt's result afterwards.
        session.gatt = module.device().connectGatt(RuntimeEnvironment.getApplication(), false, session, BluetoothDevice.TRANSPORT_LE)
        return session
    }

    private fun connect(module: ModuleStub): BleGattSession = open(module).also {
        assertTrue((next(3).obj as ConnectionEvent).connected)
    }

    /** The next message of this kind the session sent to the app. */
    private fun next(what: Int): Message {
        while (true) {
            // The 5-second poll turns a missing message into an assertion failure instead of a
            // hang. Messages of other kinds are consumed and lost.
            val message = messages.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no message $what")
            if (message.what == what) return message
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun reply(): List<String?> = (next(0).obj as Array<String?>).toList()

    @Test
    fun linksToTheModuleAndReadsItsId() {
        // The id packs two numbers: (7 shl 16) + 42 = 458794. The first read answers 7 (the upper
        // 16 bits) and the second answers 42 (the lower 16).
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55").apply { id = (7 shl 16) + 42 }
        val session = connect(module)

        session.enqueueRequest("*rPC001000000;")
        session.enqueueRequest("*rPC001100000;")

        // Replies come back in the order the requests were queued.
        assertEquals(listOf("*7;", "*rPC001000000;"), reply())
        assertEquals(listOf("*42;", "*rPC001100000;"), reply())
    }

    @Test
    fun programSelectIsAnsweredThenAnnouncedAndReadBack() {
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val session = connect(module)

        session.enqueueRequest("*fun003100002;")
        assertEquals(listOf("*ok;", "*fun003100002;"), reply())
        // After the "*ok;" the module sends a message of its own that answers no request, so the
        // request slot is null.
        assertEquals(listOf("*e$$2,0;", null), reply())
        session.enqueueRequest("*fun003000003;")
        assertEquals(listOf("*2;", "*fun003000003;"), reply())
        assertEquals(2, module.program)
    }

    @Test
    fun aDeviceNotNamedLikeAModuleIsDropped() {
        val device = ModuleStub.install("Headset", "00:11:22:33:44:66")
        open(device)

        val event = next(3).obj as ConnectionEvent
        assertFalse(event.connected)
        // The disconnected event names the rejected device, so the app can tell which connection
        // was dropped.
        assertEquals(device.device().address, event.device.address)
    }
}
