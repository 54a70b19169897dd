package app.yubikey;

/**
 * Nothing in this class ever resets closed after markClosed sets it.
 */
public class ConnectionState {
    public static final kb0.c_2 LOG = kb0.e_2.l(ConnectionState.class);
    public boolean closed = false;

    /**
     * Synchronized on this instance.
     */
    public final synchronized void markClosed() {
        this.closed = true;
    }
}
