/*
 * Two mutable int ids, both in the 0x7f05 range, read by name.
 */
package app.res;

public final class BoolIds {
    public static int default_circle_indicator_centered = 0x7f050002;

    public static int default_circle_indicator_snap = 0x7f050003;
}
