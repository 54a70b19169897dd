/*
 * Unchecked exception thrown with or without a message; the no-argument form leaves getMessage()
 * null.
 */
package app.errors;

public class DefaultRuntimeException extends RuntimeException {
    public DefaultRuntimeException() {}

    public DefaultRuntimeException(String message) {
        super(message);
    }
}
