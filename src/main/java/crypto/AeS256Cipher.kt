package crypto

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-GCM over UTF-8 text. The encrypted form is Base64 of a random 12-byte IV followed by
 * the ciphertext. The plain forms return null on failure, the OrThrow forms throw.
 */
class AeS256Cipher(private val key: ByteArray) {

    fun encryptOrThrow(input: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(input.toByteArray()), Base64.NO_WRAP)
    }

    fun encrypt(input: String): String? = runCatching { encryptOrThrow(input) }.getOrNull()

    fun encryptOrEmpty(input: String): String = encrypt(input) ?: ""

    fun decryptOrThrow(input: String): String {
        val bytes = Base64.decode(input, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        return String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE))
    }

    fun decrypt(input: String): String? = runCatching { decryptOrThrow(input) }.getOrNull()

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
