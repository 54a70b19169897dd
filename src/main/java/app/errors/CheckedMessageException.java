/*
 * Checked exception holding just a message; callers must declare or catch it.
 */
package app.errors;

public class CheckedMessageException extends Exception {
    public CheckedMessageException(String message) {
        super(message);
    }
}
