package encryption

import crypto.StringCipher
import crypto.Encryptor

/** Adapts the app's cipher; the app graph hands it to the VPN SDK as its StringCipher (NetworkModule.stringCipher()). */
class StringCipherAdapter(
    private val cipher: StringCipher,
) : Encryptor, StringCipher {

    override fun encrypt(input: String): String = cipher.encrypt(input)

    override fun decrypt(input: String): String {
        // A null result from the cipher becomes an empty string, so callers never see null.
        return cipher.decrypt(input) ?: ""
    }
}
