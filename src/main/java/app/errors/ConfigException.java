/*
 * Unchecked configuration error with a message only, built on BaseRuntimeException.
 */
package app.errors;

public class ConfigException extends BaseRuntimeException {
    public ConfigException(String message) {
        super(message);
    }
}
