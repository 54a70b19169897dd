/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package app.errors;

public class CheckedException extends Exception {
    public CheckedException(String message) {
        super(message);
    }
}
