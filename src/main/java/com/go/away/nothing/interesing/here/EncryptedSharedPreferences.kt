/*
 * Wraps another SharedPreferences so each value is written as one Base64 string and decoded again
 * on every read. The editor tags a value with a one-letter type, then encrypts it with a fresh IV
 * and stores IV plus ciphertext. read decrypts and parses the text back by that tag. Keys stay in
 * clear, and contains, removal and listeners act on the wrapped prefs directly.
 */
package com.go.away.nothing.interesing.here

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * SharedPreferences whose values are stored AES-GCM encrypted in [prefs], with the Base64 AES key
 * given as [password] (VaultKeyStore.loadOrCreateKey). Each value is kept as "type:text".
 */
class EncryptedSharedPreferences(context: Context, private val prefs: SharedPreferences, password: CharArray) :
    SharedPreferences {

    /**
     * Cipher.init, not this line, rejects a decoded key that is not 16, 24 or 32 bytes long.
     */
    private val key = SecretKeySpec(Base64.decode(String(password), Base64.DEFAULT), "AES")

    private fun encrypt(text: String): String {
        // A new random 12-byte IV per write keeps a nonce from repeating under this key. It is
        // prefixed to the output so decrypt can recover it.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, iv))
        // doFinal appends the 16-byte tag, so a one-byte value stores 12 + 1 + 16 = 29 bytes,
        // which is 40 Base64 characters.
        return Base64.encodeToString(iv + cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }

    private fun decrypt(stored: String): String {
        val bytes = Base64.decode(stored, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // A changed value or a wrong key makes doFinal throw AEADBadTagException, which reaches
        // the caller of the getter.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, bytes, 0, 12))
        return String(cipher.doFinal(bytes, 12, bytes.size - 12))
    }

    /**
     * The type is the text before the first colon and the value is everything after it, so "s:a:b"
     * reads back as "a:b". Any other tag, such as "t", is split on NUL with empty items dropped,
     * so an empty set round-trips.
     */
    private fun read(name: String?): Any? = prefs.getString(name, null)?.let { decrypt(it) }?.let {
        val text = it.substringAfter(':')
        when (it.substringBefore(':')) {
            "s" -> text
            "i" -> text.toInt()
            "l" -> text.toLong()
            "f" -> text.toFloat()
            "b" -> text.toBoolean()
            else -> text.split('\u0000').filter { item -> item.isNotEmpty() }.toSet()
        }
    }

    override fun getAll(): Map<String, *> = prefs.all.keys.associateWith { read(it) }
    /**
     * A value stored under another type throws ClassCastException, and defValue is used only when
     * the key is absent.
     */
    override fun getString(name: String?, defValue: String?) = read(name) as String? ?: defValue
    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(name: String?, defValues: Set<String>?) = read(name) as Set<String>? ?: defValues
    override fun getInt(name: String?, defValue: Int) = read(name) as Int? ?: defValue
    override fun getLong(name: String?, defValue: Long) = read(name) as Long? ?: defValue
    override fun getFloat(name: String?, defValue: Float) = read(name) as Float? ?: defValue
    override fun getBoolean(name: String?, defValue: Boolean) = read(name) as Boolean? ?: defValue
    override fun contains(name: String?) = prefs.contains(name)
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        prefs.registerOnSharedPreferenceChangeListener(listener)
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        prefs.unregisterOnSharedPreferenceChangeListener(listener)

    override fun edit(): SharedPreferences.Editor = Editor(prefs.edit())

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        private fun put(name: String?, type: String, value: Any?) = apply {
            // A null String or set removes the key rather than storing an encrypted "null".
            if (value == null) editor.remove(name) else editor.putString(name, encrypt("$type:$value"))
        }
        override fun putString(name: String?, value: String?) = put(name, "s", value)
        override fun putStringSet(name: String?, values: Set<String>?) = put(name, "t", values?.joinToString("\u0000"))
        override fun putInt(name: String?, value: Int) = put(name, "i", value)
        override fun putLong(name: String?, value: Long) = put(name, "l", value)
        override fun putFloat(name: String?, value: Float) = put(name, "f", value)
        override fun putBoolean(name: String?, value: Boolean) = put(name, "b", value)
        override fun remove(name: String?) = apply { editor.remove(name) }
        override fun clear() = apply { editor.clear() }
        override fun commit() = editor.commit()
        override fun apply() = editor.apply()
    }
}
