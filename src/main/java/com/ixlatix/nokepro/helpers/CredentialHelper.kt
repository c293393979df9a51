/*
 * Encrypts a password under an AES key looked up by alias in the Android keystore, creating the
 * key on first use, and decrypts it with the same alias and the IV saved at encryption. A password
 * must be decrypted under the alias it was encrypted with: the fixed login alias or the one
 * derived from a domain.
 */
package com.ixlatix.nokepro.helpers

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts stored passwords with AES/GCM keys kept in the Android keystore: one key for the login
 * password and one key per company domain for biometric login.
 */
class CredentialHelper {

    companion object {
        private const val KEYSTORE = "AndroidKeyStore"
        /**
         * GCM without padding: the ciphertext is the plaintext's length plus the 16-byte tag that
         * TAG_LENGTH sets.
         */
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_ALIAS = "password_key"
        private const val TAG_LENGTH = 128
    }

    /**
     * data is the base64 ciphertext; iv is needed again to decrypt it.
     */
    class EncryptedData(val data: String, val iv: ByteArray)

    fun encryptPassword(password: String): EncryptedData = encrypt(KEY_ALIAS, password)

    fun encryptPasswordForDomain(domain: String, password: String): EncryptedData = encrypt(domainAlias(domain), password)

    /**
     * Missing or undecryptable data, for example after the key was lost, gives an empty string.
     */
    fun decryptPassword(encryptedPassword: String?, iv: ByteArray): String = decrypt(KEY_ALIAS, encryptedPassword, iv)

    fun decryptPasswordForDomain(domain: String, encryptedPassword: String?, iv: ByteArray): String =
        decrypt(domainAlias(domain), encryptedPassword, iv)

    /**
     * For domain "north" the alias is "password_key_north", so each distinct domain gets its own
     * key.
     */
    private fun domainAlias(domain: String) = KEY_ALIAS + "_" + domain

    private fun encrypt(alias: String, password: String): EncryptedData {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        // No IV is passed, so the cipher picks a fresh one; it comes back in EncryptedData and
        // must be stored beside the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key(alias))
        val encrypted = cipher.doFinal(password.toByteArray(Charsets.UTF_8))
        return EncryptedData(Base64.encodeToString(encrypted, Base64.DEFAULT), cipher.iv)
    }

    private fun decrypt(alias: String, encryptedPassword: String?, iv: ByteArray): String {
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The tag length and iv must match encryption; a wrong key, iv or changed byte fails
            // the tag check in doFinal and lands in the catch.
            cipher.init(Cipher.DECRYPT_MODE, key(alias), GCMParameterSpec(TAG_LENGTH, iv))
            String(cipher.doFinal(Base64.decode(encryptedPassword, Base64.DEFAULT)), Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun key(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance(KEYSTORE)
        // The Android keystore takes no stream; load(null) only readies it for lookups.
        keyStore.load(null)
        (keyStore.getKey(alias, null) as? SecretKey)?.let { return it }

        // Reached only when no secret key exists under the alias; the keystore keeps the generated
        // key under that alias for later calls. A new key cannot open data encrypted before it
        // existed, which decrypt turns into an empty string.
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
        keyGenerator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return keyGenerator.generateKey()
    }
}
