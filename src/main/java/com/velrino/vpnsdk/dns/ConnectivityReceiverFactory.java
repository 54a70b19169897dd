package com.velrino.vpnsdk.dns;

import android.os.Build;
import android.os.ConditionVariable;

import listeners.NetworkListener;

import app.crypto.ThreadUtils;

public class ConnectivityReceiverFactory {
    public final Object lock = new Object();
    public NetworkReceiver receiver;

    /**
     * One receiver is built lazily and shared. The listener is used only on the first call, and
     * the lock is held while waiting, so only one receiver is ever built.
     */
    public NetworkReceiver getReceiver(NetworkListener listener) {
        synchronized (lock) {
            if (receiver == null) {
                // the receiver is created on the main thread while the caller waits
                final ConditionVariable cv = new ConditionVariable();
                ThreadUtils.runOnMainThread(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        receiver = new ConnectivityReceiver29(listener);
                    } else {
                        receiver = new ConnectivityReceiver(listener);
                    }
                    cv.open();
                });
                cv.block();
            }
            return receiver;
        }
    }
}
