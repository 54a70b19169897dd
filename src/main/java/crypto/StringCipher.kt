/*
 * Declares a two-way string transform: encrypt and the matching decrypt.
 */
package crypto

interface StringCipher {

    fun encrypt(input: String): String
    fun decrypt(input: String): String

}
