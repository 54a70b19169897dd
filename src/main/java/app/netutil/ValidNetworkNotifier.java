package app.netutil;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps a set of listeners and calls each one when a valid network becomes available, guarding the
 * set with its own lock.
 */
public class ValidNetworkNotifier {
    /**
     * Being a set, an equal listener added twice is notified once; the call order is not defined.
     */
    public final Set<ValidNetworkListener> listeners = new HashSet<>();

    public interface ValidNetworkListener {
        void onValidNetworkAvailable();
    }

    public void addListener(ValidNetworkListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void notifyValidNetwork() {
        synchronized (listeners) {
            for (ValidNetworkListener l : listeners) {
                try {
                    // A throwing listener is skipped so the rest are still notified, all while the
                    // lock is held.
                    l.onValidNetworkAvailable();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
