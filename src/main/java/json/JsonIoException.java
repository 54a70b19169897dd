/*
 * An IOException subtype carrying only a message, with no cause.
 */
package json;

import java.io.IOException;

public final class JsonIoException extends IOException {
    public JsonIoException(String message) {
        super(message);
    }
}
