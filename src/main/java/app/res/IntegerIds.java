/*
 * One mutable int id, 0x7f0b0007, read by field name.
 */
package app.res;

public final class IntegerIds {
    public static int default_circle_indicator_orientation = 0x7f0b0007;
}
