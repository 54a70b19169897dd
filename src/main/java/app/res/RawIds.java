/*
 * One mutable int id, 0x7f130003, looked up by field name.
 */
package app.res;

public final class RawIds {
    public static int harmony_loader_animation = 0x7f130003;
}
