/*
 * Lists the two length encodings; allModes builds a new array holding both on each call.
 */
package app.apdu;

public enum LengthMode {
    SHORT,
    EXTENDED;

    public static LengthMode[] allModes() {
        return new LengthMode[]{ SHORT, EXTENDED };
    }
}
