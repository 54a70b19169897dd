package app.util.bits;

public final class ShortByteEncoder {

    // the byte fills the low 8 bits, the short the next 16, and bit 24 is set
    public static int encode(short shortValue, byte byteValue) {
        // The masks stop sign extension, so encode(-1, -1) gives 0x01FFFFFF and encode(0x1234,
        // 0x56) gives 0x01123456.
        return ((0xFFFF & shortValue) << 8)
                + (0xFF & byteValue)
                + 0x01000000;
    }
}
