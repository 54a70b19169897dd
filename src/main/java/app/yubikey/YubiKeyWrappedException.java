/*
 * Checked YubiKeyException that always needs both a message and the underlying cause.
 */
package app.yubikey;

public class YubiKeyWrappedException extends YubiKeyException {
    public YubiKeyWrappedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
