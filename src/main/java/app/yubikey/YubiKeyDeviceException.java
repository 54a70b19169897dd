/*
 * Checked YubiKeyException for device failures, built with a message alone or with a message and
 * its cause.
 */
package app.yubikey;

public class YubiKeyDeviceException extends YubiKeyException {
    public YubiKeyDeviceException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public YubiKeyDeviceException(String message) {
        super(message);
    }
}
