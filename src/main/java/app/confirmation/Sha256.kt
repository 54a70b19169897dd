/*
 * Returns the 32-byte SHA-256 digest of the receiver's bytes, used to hash the confirmation code
 * input.
 */
package app.confirmation

import java.security.MessageDigest

fun ByteArray.sha256(): ByteArray {
    return MessageDigest.getInstance("SHA-256").digest(this)
}
