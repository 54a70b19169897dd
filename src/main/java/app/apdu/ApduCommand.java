/*
 * Holds the header bytes, data field and expected response length of one command, built either
 * from bytes or from ints that are range-checked into bytes.
 */
package app.apdu;

import java.util.Arrays;

public class ApduCommand {
    public final byte cla;
    public final byte ins;
    public final byte p1;
    public final byte p2;
    public final byte[] data;
    public final int expectedLength;

    public ApduCommand(byte cla, byte ins, byte p1, byte p2, byte[] data, int expectedLength) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        // A null data field becomes an empty array, so getData and other readers never see null.
        if (data == null) {
            data = new byte[0];
        }

        this.data = data;
        this.expectedLength = expectedLength;
    }

    /**
     * Each int header value goes through toByte, so an out-of-range value fails here with that
     * field's name in the message.
     */
    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data, int expectedLength) {
        this(toByte(cla, "CLA"), toByte(ins, "INS"), toByte(p1, "P1"), toByte(p2, "P2"), data, expectedLength);
    }

    /**
     * Leaves the expected length at 0.
     */
    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data) {
        this(cla, ins, p1, p2, data, 0);
    }

    public static byte toByte(int value, String fieldElementName) {
        // Accepts both signed and unsigned byte values: 164 casts to -92 and -1 stays -1, while
        // 256 or -129 throws.
        if (value <= 255 && value >= -128) {
            return (byte)value;
        } else {
            throw new IllegalArgumentException("Invalid value for " + fieldElementName + ", must fit in a byte");
        }
    }

    public byte getCla() {
        return this.cla;
    }

    public byte[] getData() {
        // Returns a fresh copy, so callers can't alter the stored data through it.
        return Arrays.copyOf(this.data, this.data.length);
    }

    public byte getIns() {
        return this.ins;
    }

    public int getExpectedLength() {
        return this.expectedLength;
    }

    public byte getP1() {
        return this.p1;
    }

    public byte getP2() {
        return this.p2;
    }
}
