/*
 * Unchecked exception raised with a message only and no cause.
 */
package app.errors;

public class ValidationRuntimeException extends RuntimeException {
    public ValidationRuntimeException(String message) {
        super(message);
    }
}
