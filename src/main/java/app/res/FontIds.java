/*
 * Two mutable font ids with the adjacent values 0x7f090000 and 0x7f090001.
 */
package app.res;

public final class FontIds {
    public static int inter_medium = 0x7f090000;

    public static int inter_regular = 0x7f090001;
}
