/*
 * Holds a closed flag that starts false. markClosed sets it under the instance lock, and nothing
 * here sets it back.
 */
package app.yubikey;

public class ConnectionState {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(ConnectionState.class);
    public boolean closed = false;

    public final synchronized void markClosed() {
        this.closed = true;
    }
}
