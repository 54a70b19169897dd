/*
 * Reports a rejected PIN or PUK and keeps the number of attempts the caller reported as remaining,
 * so callers can read it.
 */
package app.yubikey;

public class InvalidPinException extends YubiKeyException {
    public final int remainingAttempts;

    public InvalidPinException(int remainingAttempts, String message) {
        super(message);
        this.remainingAttempts = remainingAttempts;
    }

    /**
     * Builds the message from the count, so 2 gives "Invalid PIN/PUK. Remaining attempts: 2".
     */
    public InvalidPinException(int remainingAttempts) {
        this(remainingAttempts, "Invalid PIN/PUK. Remaining attempts: " + remainingAttempts);
    }
}
