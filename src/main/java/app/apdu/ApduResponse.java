/*
 * Wraps a response of at least two bytes, copying the input and splitting it into a payload and a
 * trailing two-byte status word.
 */
package app.apdu;

import java.util.Arrays;

public class ApduResponse {
    public final byte[] bytes;

    public ApduResponse(byte[] bytes) {
        if (bytes.length < 2) {
            throw new IllegalArgumentException("Invalid APDU response data");
        } else {
            this.bytes = Arrays.copyOf(bytes, bytes.length);
        }
    }

    public byte[] getPayload() {
        return Arrays.copyOfRange(this.bytes, 0, this.bytes.length - 2);
    }

    public short getStatusWord() {
        // Each byte is masked before shifting to stop sign extension: trailing bytes 0x90 0x00
        // give 0x9000, which reads as -28672 in a short.
        return (short)((this.bytes[this.bytes.length - 2] & 255) << 8 | this.bytes[this.bytes.length - 1] & 255);
    }
}
