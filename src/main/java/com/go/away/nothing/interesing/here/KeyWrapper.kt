/*
 * Wraps and unwraps AES secret keys with an RSA key pair held in the Android Keystore under a
 * given alias. The constructor loads the pair, creating it first if the alias is absent. wrapKey
 * encrypts with the public key and unwrapKey decrypts with the private key. Both methods
 * re-initialise the one shared Cipher, so calls on one instance must not overlap, since Cipher
 * objects are not thread-safe.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.security.KeyPairGeneratorSpec
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import java.util.GregorianCalendar
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.security.auth.x500.X500Principal

class KeyWrapper(context: Context, name: String) {
    private val keyPair: KeyPair
    private val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    init {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The AndroidKeyStore must be loaded before any alias lookup.
        keyStore.load(null)
        if (!keyStore.containsAlias(name)) {
            createKeyPair(context, name)
        }
        // The entry has no password. The cast throws if the alias holds something other than a
        // private key.
        val privateKey = keyStore.getKey(name, null) as PrivateKey
        val publicCert = keyStore.getCertificate(name)
        keyPair = KeyPair(publicCert.publicKey, privateKey)
    }
    fun unwrapKey(wrapped: ByteArray): SecretKey {
        cipher.init(Cipher.UNWRAP_MODE, keyPair.private)
        return cipher.unwrap(wrapped, "AES", Cipher.SECRET_KEY) as SecretKey
    }
    fun wrapKey(key: SecretKey): ByteArray {
        cipher.init(Cipher.WRAP_MODE, keyPair.public)
        return cipher.wrap(key)
    }
    companion object {
        @Suppress("DEPRECATION")
        private fun createKeyPair(context: Context, alias: String) {
            val startDate = GregorianCalendar()
            val endDate = GregorianCalendar()
            // The generated certificate stays valid for 100 years from creation.
            endDate.add(Calendar.YEAR, 100)
            val spec = KeyPairGeneratorSpec.Builder(context)
                .setAlias(alias)
                .setSubject(X500Principal("CN=$alias"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(startDate.time)
                .setEndDate(endDate.time)
                .build()
            val keyGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
            keyGenerator.initialize(spec)
            // Generating the pair stores it in the keystore under the alias. The returned pair is
            // discarded because the constructor reads it back.
            keyGenerator.generateKeyPair()
        }
    }
}
