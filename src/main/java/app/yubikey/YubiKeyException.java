/*
 * Checked exception root for this package. It requires a message, and optionally a cause, so
 * callers can catch every subtype through one type.
 */
package app.yubikey;

/**
 * Base class for YubiKey-related exceptions.
 */
public class YubiKeyException extends Exception {
    public YubiKeyException(final String message) {
        super(message);
    }

    public YubiKeyException(final String message, Throwable cause) {
        super(message, cause);
    }
}
