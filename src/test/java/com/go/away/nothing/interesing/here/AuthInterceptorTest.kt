/*
 * Checks that the HTTP client from HttpClientModule, with an AuthInterceptor that reads login
 * credentials from shared preferences, signs calls to the BackendStub. Each test stores a JSON
 * LoginRequest under LoginRequest.key, or stores nothing. It then calls mobile/acc/user and reads
 * only the status code: 200 means the call was signed and 401 means it went out unsigned. The stub
 * backend starts in a field initialiser, so each test instance has its own server, and the @After
 * method stops it.
 */
package com.go.away.nothing.interesing.here

import android.app.Application
import com.google.gson.Gson
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.stubs.BackendStub
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthInterceptorTest {
    /**
     * Port 0 lets the stub choose a free port, so baseUrl() is known only after start(). The
     * interceptor's login URL and every test call are built from it.
     */
    private val backend = BackendStub(0, "/api/").start()
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.secure", 0)
    private val client = HttpClientModule().run {
        provideHttpClient(provideLoggingInterceptor(),
            AuthInterceptor(Gson(), preferences, backend.baseUrl().toHttpUrl()), provideTimeout())
    }

    @After
    fun stopBackend() = backend.stop()

    private fun userCallStatus(): Int =
        client.newCall(Request.Builder().url(backend.baseUrl() + "mobile/acc/user").build()).execute().use { it.code }

    @Test
    fun signsCallsWithATokenFromTheStoredCredentials() {
        backend.addUser("driver@example.com", "secret", true)
        // commit() writes synchronously, so the interceptor already sees the credentials on the
        // very next call.
        preferences.edit().putString(LoginRequest.key, Gson().toJson(LoginRequest("driver@example.com", "secret"))).commit()

        assertEquals(200, userCallStatus())
    }

    @Test
    fun aFreshTokenServesTheNextCallWithoutASecondLogin() {
        backend.addUser("driver@example.com", "secret", true)
        preferences.edit().putString(LoginRequest.key, Gson().toJson(LoginRequest("driver@example.com", "secret"))).commit()
        var logins = 0
        // A network interceptor on a copy of the client sees each request that goes out on it.
        // Counting paths that end in auth/login therefore counts the logins made while these calls
        // are served.
        val counting = client.newBuilder().addNetworkInterceptor { chain ->
            if (chain.request().url.encodedPath.endsWith("auth/login")) logins++
            chain.proceed(chain.request())
        }.build()

        repeat(2) { counting.newCall(Request.Builder().url(backend.baseUrl() + "mobile/acc/user").build()).execute().close() }

        // Two user calls need only one login, because the token from the first call is reused for
        // the second.
        assertEquals(1, logins)
    }

    @Test
    fun callsGoUnsignedWithoutStoredCredentials() {
        assertEquals(401, userCallStatus())
    }

    @Test
    fun callsGoUnsignedWhenTheLoginIsRefused() {
        backend.addUser("driver@example.com", "secret", true)
        // The password does not match, so the backend refuses the login. The user call still goes
        // out, unsigned, and gets 401 rather than throwing.
        preferences.edit().putString(LoginRequest.key, Gson().toJson(LoginRequest("driver@example.com", "wrong"))).commit()

        assertEquals(401, userCallStatus())
    }
}
