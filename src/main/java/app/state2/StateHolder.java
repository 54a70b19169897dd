/*
 * Holds shared mutable values in public static fields, and the getters return the same fields that
 * callers may also assign directly. The strings start empty and the flag starts false.
 */
package app.state2;

public class StateHolder {
    public static String getLastValue() {
        return lastValue;
    }

    public static String lastValue = "";
    public static Boolean enabledFlag = false;

    public static Boolean isEnabled() {
        return enabledFlag;
    }

    public static String getToken() {
        return token;
    }

    public static String token = "";
    public static String userId = "";
    public static String sessionId = "";

}
