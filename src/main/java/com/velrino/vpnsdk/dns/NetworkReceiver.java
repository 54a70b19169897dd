/*
 * Contract shared by both network watchers: start or stop watching, manage listeners, and forget
 * the stored network.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;

import listeners.NetworkListener;

public interface NetworkReceiver {
    void start(Context context);

    void stop(Context context);

    boolean removeListener(NetworkListener listener);

    void addListener(NetworkListener listener);

    void resetNetwork();
}
