/*
 * Unchecked exception wrapping a cause; its message comes from the cause's toString(), or is null
 * when the cause is null.
 */
package app.errors;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
