/*
 * Unchecked exception that takes a message only, with no cause attached.
 */
package app.errors;

public class MessageRuntimeException extends RuntimeException {
    public MessageRuntimeException(String message) {
        super(message);
    }
}
