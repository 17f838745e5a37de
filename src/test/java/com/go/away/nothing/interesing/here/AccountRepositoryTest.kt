/*
 * Runs AccountRepository against TestBackend's stub, passing backend.service() for both service
 * arguments, with a test realm and a real EncryptedSharedPreferences over plain preferences. One
 * test logs in and checks the saved request and that the stored value hides the password. The
 * other maps a wrong password to error_au01 and checks that nothing is saved.
 */
package com.go.away.nothing.interesing.here

import android.app.Application
import android.content.Context
import android.util.Base64
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.exception.ServerException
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
class AccountRepositoryTest {
    private val backend = TestBackend()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A fixed 32-byte key built from its indices and Base64-encoded, so what a test writes
     * decrypts with the same key.
     */
    private val secure = EncryptedSharedPreferences(
        context, context.getSharedPreferences("prefs.secure", 0),
        Base64.encodeToString(ByteArray(32) { it.toByte() }, 0).toCharArray()
    )
    /**
     * The last argument hands the repository the test context's resources on demand.
     */
    private val repository = AccountRepository(
        backend.service(), backend.service(), testRealm(), secure,
        context.getSharedPreferences("prefs", 0)
    ) { context.resources }

    /**
     * Stops the stub after each test so it does not outlive that test.
     */
    @After
    fun stop() = backend.stub.stop()

    @Test
    fun loginStoresTheCredentials() {
        backend.stub.addUser("driver@example.com", "secret123", true)

        val token = repository.login(LoginRequest("driver@example.com", "secret123")).toBlocking().first()

        assertTrue(token.token.isNotEmpty())
        val saved = repository.getSavedLoginRequest()!!
        assertEquals("driver@example.com", saved.email)
        assertTrue(saved.logged)
        // Stored encrypted: the raw preference does not show the password.
        val raw = context.getSharedPreferences("prefs.secure", 0).getString(LoginRequest.key, null)!!
        assertTrue(!raw.contains("secret123"))
    }

    @Test
    fun wrongPasswordIsMappedToItsMessage() {
        backend.stub.addUser("driver@example.com", "secret123", true)

        // runCatching keeps whatever toBlocking().first() throws. The cast then requires a
        // ServerException, whose message() is compared with a string resource id.
        val error = runCatching {
            repository.login(LoginRequest("driver@example.com", "wrong-one")).toBlocking().first()
        }.exceptionOrNull()

        assertEquals(R.string.error_au01, (error as ServerException).message())
        assertEquals(context.getString(R.string.error_au01), ErrorMessages.getLoginMessage(error, context))
        // A failed login must leave no saved request behind.
        assertNull(repository.getSavedLoginRequest())
    }
}
