package app.payload

import aws.smithy.kotlin.runtime.http.HttpBody

/**
 * Holds the caller's array as-is; the reported length is always bytes.size.
 */
internal class ByteArrayBody(val bytes: ByteArray) : HttpBody.Bytes() {
    override val contentLength: Long = bytes.size.toLong()
    /**
     * Returns the same array it was given, so later changes to it show through.
     */
    override fun bytes(): ByteArray = bytes
}
