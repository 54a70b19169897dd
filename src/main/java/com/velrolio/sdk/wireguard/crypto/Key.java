/*
 * Immutable 32-byte key with constant-time base64 conversion, random generation with Curve25519
 * clamping, and public key derivation by scalar multiplication. fromBase64 and toBase64 handle
 * 44-character strings: ten four-character groups for the first 30 bytes, plus a padded final
 * group for the last 2 bytes. The constructor and getBytes copy the array. equals compares with
 * MessageDigest.isEqual.
 */
package com.velrolio.sdk.wireguard.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import crypto.ScalarMult;

public final class Key {
    /**
     * Keys from this class's factories are 32 bytes, but the constructor accepts an array of any
     * length.
     */
    public final byte[] keyBytes;

    public Key(final byte[] keyBytes) {
        this.keyBytes = Arrays.copyOf(keyBytes, keyBytes.length);
    }

    public static int base64Decode4(char[] src, int offset) {
        int val = 0;
        // Character i lands at bit 18 - 6i, so four characters fill 24 bits. Since + binds tighter
        // than <<, the whole lookup sum is shifted, and an invalid character's -1 keeps the sign
        // bit set after shifting.
        for (int i = 0; i < 4; ++i) {
            final int c = src[i + offset];
            // Branch-free lookup: each range term adds (value + 1) only when c lies in that range
            // ('A'-'Z', 'a'-'z', '0'-'9', '+', '/'); an invalid character leaves -1, which sets the sign bit.
            final int shift = 18 - 6 * i;
            val |= ((((64 - c) & (c - 91)) >>> 8) & (c - 64)) - 1
                    + ((((96 - c) & (c - 123)) >>> 8) & (c - 70))
                    + ((((47 - c) & (c - 58)) >>> 8) & (c + 5))
                    + ((((42 - c) & (c - 44)) >>> 8) & 63)
                    + ((((c - 48) & (46 - c)) >>> 8) & 64) << shift;
        }
        return val;
    }

    // Encodes three bytes into four base64 characters without data-dependent branches.
    public static void encodeBase64Triplet(byte[] src, int srcOffset, char[] dest, int destOffset) {
        final int byte0 = src[srcOffset];
        final int byte1 = src[srcOffset + 1];
        final int byte2 = src[srcOffset + 2];
        // Splits the 24 input bits into four 6-bit values. The & 63 masks discard the sign
        // extension that the byte-to-int conversion adds.
        final byte[] v = {
                (byte) ((byte0 >>> 2) & 63),
                (byte) (((byte0 << 4) | ((byte1 & 0xff) >>> 4)) & 63),
                (byte) ((((byte1 << 2) | (byte2 & 0xff) >>> 6)) & 63),
                (byte) (byte2 & 63)
        };
        for (int i = 0; i < 4; i++) {
            // Each (k - v) >>> 8 term is nonzero only when v exceeds k. This maps 0-25 to 'A'-'Z',
            // 26-51 to 'a'-'z' (+6), 52-61 to digits (-75), 62 to '+' (-15) and 63 to '/' (+3).
            // For example, v = 52 gives 65 + 52 + 6 - 75 = 48, which is '0'.
            dest[i + destOffset] = (char) (v[i] + 'A' + (((25 - v[i]) >>> 8) & 6) - (((51 - v[i]) >>> 8) & 75) - (((61 - v[i]) >>> 8) & 15) + (((62 - v[i]) >>> 8) & 3));
        }
    }

    public static Key fromBase64(final String str) throws KeyFormatException {
        final char[] input = str.toCharArray();
        final byte[] key = new byte[Format.BINARY.getLength()];

        // 32 bytes encode to exactly 44 characters with a single '=' pad at the end.
        if (input.length != Format.BASE64.getLength() || input[Format.BASE64.getLength() - 1] != '=')
            throw new KeyFormatException(Format.BASE64, KeyFormatException.Type.LENGTH);

        int invalid = 0;
        // 32 / 3 = 10 full groups decode characters 0-39 into bytes 0-29. Errors are only
        // collected here and thrown after all groups have been decoded.
        for (int i = 0; i < key.length / 3; i++) {
            final int val = base64Decode4(input, i * 4);
            invalid |= (val >>> 31);
            key[i * 3 + 0] = (byte) ((val >>> 16) & 0xFF);
            key[i * 3 + 1] = (byte) ((val >>> 8) & 0xFF);
            key[i * 3 + 2] = (byte) (val & 0xFF);
        }
        // Characters 40-42 plus 'A', which decodes to 0, give the last two bytes in the upper 16
        // bits.
        final int val = base64Decode4(new char[]{input[(key.length / 3) * 4], input[(key.length / 3) * 4 + 1], input[(key.length / 3) * 4 + 2], 'A'}, 0);
        key[(key.length / 3) * 3 + 0] = (byte) ((val >>> 16) & 0xFF);
        key[(key.length / 3) * 3 + 1] = (byte) ((val >>> 8) & 0xFF);
        invalid |= (val >>> 31);
        // The low byte holds the two spare bits of character 42, so a nonzero value rejects a
        // non-canonical encoding.
        invalid |= (val & 0xFF);

        if (invalid != 0)
            throw new KeyFormatException(Format.BASE64, KeyFormatException.Type.CONTENTS);
        return new Key(key);
    }

    public static Key generate() {
        final SecureRandom random = new SecureRandom();
        final byte[] key = new byte[Format.BINARY.getLength()];
        random.nextBytes(key);
        // Curve25519 clamping clears the low three bits of the first byte, clears the top bit of
        // the last byte and sets its bit 6.
        key[0] &= 248;
        key[31] = (byte) ((key[31] & 127) | 64);
        return new Key(key);
    }

    public static Key publicFromPrivate(final Key privateKey) {
        final byte[] publicKey = new byte[Format.BINARY.getLength()];
        ScalarMult.scalarMult(publicKey, 0, privateKey.getBytes(), null);
        return new Key(publicKey);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != Key.class)
            return false;
        final Key other = (Key) obj;
        // The comparison time does not depend on where the arrays first differ.
        return MessageDigest.isEqual(keyBytes, other.keyBytes);
    }

    public byte[] getBytes() {
        return Arrays.copyOf(keyBytes, keyBytes.length);
    }

    public String toBase64() {
        final char[] output = new char[Format.BASE64.getLength()];

        int i;
        // Ten triplets fill characters 0-39. The last two bytes are then encoded with a zero third
        // byte, and character 43 is overwritten with '='.
        for (i = 0; i < keyBytes.length / 3; ++i) {
            encodeBase64Triplet(keyBytes, i * 3, output, i * 4);
        }
        final byte[] src2 = {
                keyBytes[i * 3],
                keyBytes[i * 3 + 1],
                0
        };
        encodeBase64Triplet(src2, 0, output, i * 4);

        output[output.length - 1] = '=';
        return new String(output);
    }

    @Override
    public int hashCode() {
        int ret = 0;
        for (int i = 0; i < keyBytes.length / 4; ++i) {
            ret ^= keyBytes[i * 4]
                    + (keyBytes[i * 4 + 1] >> 8)
                    + (keyBytes[i * 4 + 2] >> 16)
                    + (keyBytes[i * 4 + 3] >> 24);
        }
        return ret;
    }


    public enum Format {
        /**
         * 44 base64 characters, 32 raw bytes or 64 hex digits for one key.
         */
        BASE64(44),
        BINARY(32),
        HEX(64),
        ;

        final private int length;

        Format(final int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }
    }
}
