package app.netutil;

import android.content.Context;

/**
 * Waits for a valid network and tells its listeners once one is found.
 */
public interface NetworkWatcher {
    void startWatching(Context context);

    void stopWatching(Context context);
}
