package util.collections;

import java.util.Arrays;

/** Hexadecimal utilities. */
public final class HexUtils {
	/**
	 * Indexed by byte value to give the high character, and by byte value | 0x100 to give
	 * the low character.
	 */
	public static final char[] ENCODE_CHARS = createEncodeTable();

	/** Maps an ASCII character to its hex value, or -1 if it is not a hex character. */
	public static final byte[] DECODE_BYTES = createDecodeTable();

	/** Array for use with {@link #isHexChar}. */
	public static final boolean[] VALID_HEX = createValidTable();

	/** Create decode table */
	public static byte[] createDecodeTable() {
		byte[] table = new byte[128];
		Arrays.fill(table, (byte) -1);

		for (int i = 0; i < 16; i++) {
			// Only lowercase letters are mapped, so 'A' to 'F' stay -1 and are rejected.
			table["0123456789abcdef".charAt(i)] = (byte) i;
		}

		return table;
	}

	/** Create encoder table */
	public static char[] createEncodeTable() {
		char[] table = new char[512];

		for (int i = 0; i < 256; i++) {
			// For byte 0xAB, table[0xAB] is 'a' and table[0x1AB] is 'b'.
			table[i] = "0123456789abcdef".charAt(i >>> 4);
			table[i | 0x100] = "0123456789abcdef".charAt(i & 0x0F);
		}

		return table;
	}

	/** Create the valid table for hex characters */
	public static boolean[] createValidTable() {
		boolean[] table = new boolean[65536];

		for (int i = '0'; i <= 'f'; i++) {
			// Characters between '9' and 'a', including all uppercase letters, stay false.
			table[i] = i <= '9' || 'a' <= i;
		}

		return table;
	}

	/** Encode a byte into the character array. */
	public static void encodeByte(final byte octet, final char[] out, final int offset) {
		// Masking turns a negative byte into 0..255, so (byte) -1 becomes 255 and encodes as "ff".
		// out needs room at offset and offset + 1.
		int agg = octet & 0xFF;
		out[offset] = ENCODE_CHARS[agg];
		out[offset + 1] = ENCODE_CHARS[agg | 0x100];
	}

	/** Decode two hex characters into a byte. */
	public static byte decodeByte(final char hi, final char lo) {
		byte byteHi = 0;
		byte byteLo = 0;

		// The table has only 128 entries, so higher characters are rejected before indexing.
		if (hi < 128) {
			byteHi = DECODE_BYTES[hi];
		} else {
			byteHi = -1;
		}

		if (byteHi == -1) {
			throw new IllegalArgumentException("invalid character " + hi);
		}

		if (lo < 128) {
			byteLo = DECODE_BYTES[lo];
		} else {
			byteLo = -1;
		}

		if (byteLo == -1) {
			throw new IllegalArgumentException("invalid character " + lo);
		}

		// For example, '4','f' gives 0x4F, while 'f','f' gives 255, which the cast turns into -1.
		return (byte) ((byteHi << 4) | byteLo);
	}
	
	/**
	 * Whether the character is a hexadecimal character ([0-9] or [a-f])
	 * @param ch character
	 */
	public static boolean isHexChar(char ch) {
		return VALID_HEX[ch];
	}

	/**
	 * Whether the CharSequence is a hexadecimal string, which includes only
	 * characters that are in [0-9] or [a-f]. It is also true for empty strings.
	 */
	public static boolean isHexString(CharSequence hex) {
		for (int i = 0, len = hex.length(); i < len; i++) {
			if (!isHexChar(hex.charAt(i))) {
				return false;
			}
		}
		return true;
	}

}
