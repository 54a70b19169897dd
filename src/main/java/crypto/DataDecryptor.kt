package crypto

import app.crypto.CryptoUtils
import lib.engine.core.secrets.SecretsApi

/**
 * The core graph's string cipher: AES-GCM ([CryptoUtils]) under a key derived from the secret that
 * the on-device detection engine holds. A value that can't be sealed or opened becomes "".
 */
class DataDecryptor(private val secrets: SecretsApi) : StringCipher {

    private val key by lazy { CryptoUtils.deriveKey(secrets.secretKey) }

    override fun encrypt(input: String): String = CryptoUtils.encrypt(input, key) ?: ""

    override fun decrypt(input: String): String = CryptoUtils.decrypt(input, key) ?: ""
}
