/*
 * Unchecked exception base that carries a message and, optionally, a cause; ConfigException
 * extends it.
 */
package app.errors;

public class BaseRuntimeException extends RuntimeException {
    public BaseRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseRuntimeException(String message) {
        super(message);
    }
}
