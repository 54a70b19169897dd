/*
 * Holds fixed byte-array identifiers as public static constants; every user reads the same array
 * instances, so writing into one changes it everywhere.
 */
package app.apdu;

public final class AppletIds {
    public static final byte[] aid1 = new byte[]{-96, 0, 0, 5, 39, 71, 17, 23};
    public static final byte[] aid2 = new byte[]{-96, 0, 0, 5, 39, 32, 1, 1};
    public static final byte[] aid3 = new byte[]{-96, 0, 0, 5, 39, 33, 1, 1};
    public static final byte[] aid4 = new byte[]{-96, 0, 0, 3, 8};
    public static final byte[] aid5 = new byte[]{-96, 0, 0, 6, 71, 47, 0, 1};
    public static final byte[] rid = new byte[]{-46, 118, 0, 1, 36, 1};
    public static final byte[] aid7 = new byte[]{-96, 0, 0, 5, 39, 33, 7, 1};
}
