/*
 * Keeps a 256-bit AES key in an app-private file, stored only in the form that KeyWrapper.wrapKey
 * produces, and returns the key Base64-encoded. The constructor runs loadOrCreateKey once, so a
 * failure shows up right away as a RuntimeException. Later calls reread the same file.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.util.Base64
import java.io.File
import java.security.Key
import java.security.SecureRandom
import javax.crypto.spec.SecretKeySpec
import okio.buffer
import okio.sink
import okio.source

class VaultKeyStore(
    context: Context,
    private val vault: KeyWrapper,
    filename: String
) {

    private val file: File

    companion object {
        private val keyLength = 32
    }

    init {
        file = File(context.filesDir, filename)
        try {
            loadOrCreateKey()
        } catch (e: Exception) {
            throw RuntimeException("KeyGenerator failed", e)
        }
    }

    fun loadOrCreateKey(): String {
        var iteration = 0
        var key: Key? = null
        while (key == null) {
            // A key is generated only when the file is absent, so an existing key is reused across
            // calls and instances.
            if (!file.exists()) {
                val keyBytes = ByteArray(keyLength)
                SecureRandom().nextBytes(keyBytes)
                val encrypted = vault.wrapKey(SecretKeySpec(keyBytes, "AES"))
                file.sink().buffer().use {
                    it.write(encrypted)
                }
            }

            val encrypted = file.source().buffer().use {
                it.readByteArray()
            }

            // An unreadable key file is deleted so that a new key is generated on the next pass
            try {
                key = vault.unwrapKey(encrypted)
            } catch (e: Exception) {
                // The count is checked before it is incremented, so failures at counts 0 to 9
                // delete the file and retry, and the eleventh failure rethrows.
                if (iteration++ < 10) {
                    AppLogger.log("Got ya, retry %s", file.delete())
                } else {
                    throw e
                }
            }
        }

        // With Base64.DEFAULT the 32 bytes give 44 characters plus a trailing newline.
        return Base64.encodeToString(key!!.encoded, Base64.DEFAULT)
    }
}
