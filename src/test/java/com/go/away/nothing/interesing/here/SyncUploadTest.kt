/*
 * Tests EventLogSync directly against a BackendStub, through TestBackend's Retrofit client rather
 * than the app's component. Each test stores one event log row in a fresh Realm. The first test
 * signs in, so the upload is authorised; it expects true, the event on the server and no row left
 * locally. The second test stays signed out and expects false, with the row kept.
 */
package com.go.away.nothing.interesing.here

import android.app.Application
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.model.EventLog
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.log
import org.junit.After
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
class SyncUploadTest {
    private val backend = TestBackend()
    private val realm = testRealm()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = backend.stub.stop()

    private fun storeData() = realm.log("BLE", "link lost", moduleId = 12)

    private fun count(clazz: Class<out io.realm.RealmObject>) = realm.get().use { it.where(clazz).findAll().size }

    @Test
    fun postsEventLogsThenDeletesThem() {
        backend.stub.addUser("driver@example.com", "secret123", true)
        // The token from the login response becomes the bearer that TestBackend's interceptor adds
        // to every later request.
        backend.token = backend.service<AuthWebService>()
            .login(LoginRequest("driver@example.com", "secret123")).toBlocking().first().token
        storeData()

        // syncEventLogs yields one Boolean. toBlocking().single() waits for it and fails unless
        // exactly one value is emitted.
        assertTrue(EventLogSync(backend.service(), realm).syncEventLogs(context).toBlocking().single())

        assertEquals("link lost", backend.stub.events().single()["description"].asString)
        assertEquals(0, count(EventLog::class.java))
    }

    @Test
    fun aFailedUploadKeepsTheRowsAndReportsFailure() {
        storeData() // not signed in: the server refuses

        assertFalse(EventLogSync(backend.service(), realm).syncEventLogs(context).toBlocking().single())

        assertEquals(1, count(EventLog::class.java))
    }
}
