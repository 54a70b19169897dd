package app.payload

import xb.k_2

/**
 * Holds the caller's array as-is; the reported length is always bytes.size.
 */
internal class ByteArrayBody(val bytes: ByteArray) : k_2.a_2() {
    override fun a(): Long = bytes.size.toLong()
    /**
     * Returns the same array it was given, so later changes to it show through.
     */
    override fun d(): ByteArray = bytes
}
