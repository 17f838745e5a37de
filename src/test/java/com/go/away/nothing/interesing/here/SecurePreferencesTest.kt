/*
 * Writes a login entry through StringPreference on one EncryptedSharedPreferences instance and
 * reads it back through a second one. Each instance comes from open(), with a new VaultKeyStore
 * and KeyWrapper over the same preferences file and key alias. The read succeeds only if
 * loadOrCreateKey returns the same key the second time, so that the stored value still decrypts.
 */
package com.go.away.nothing.interesing.here

import android.app.Application
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.stubs.KeyStoreStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurePreferencesTest {
    @Test
    fun credentialsSurviveANewKeyStoreAndPreferencesInstance() {
        // Installed before open() first builds a VaultKeyStore.
        KeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        fun open() = EncryptedSharedPreferences(
            context, context.getSharedPreferences("prefs.secure", 0),
            VaultKeyStore(context, KeyWrapper(context, context.packageName), "prefs.secure.key").loadOrCreateKey().toCharArray()
        )

        StringPreference(open(), LoginRequest.key, null).set("{\"email\":\"driver@example.com\"}")

        assertEquals("{\"email\":\"driver@example.com\"}", StringPreference(open(), LoginRequest.key, null).get())
    }
}
