package crypto

/**
 * Encrypts and decrypts text.
 */
interface Encryptor {
    fun encrypt(input: String): String
    fun decrypt(input: String): String
}
