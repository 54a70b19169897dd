package com.velrino.vpnsdk.dns;

import android.os.Build;
import android.os.ConditionVariable;
import android.os.Looper;

import listeners.NetworkListener;

import app.crypto.ThreadUtils;

public class ConnectivityReceiverFactory {
    public final Object lock = new Object();
    public NetworkReceiver receiver;

    /**
     * One receiver is built lazily and shared. The listener is used only on the first call, and
     * the receiver is built under the lock, so only one receiver is ever built.
     */
    public NetworkReceiver getReceiver(NetworkListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return buildReceiver(listener);
        }
        synchronized (lock) {
            if (receiver != null) {
                return receiver;
            }
        }
        // the receiver is created on the main thread while the caller waits
        final ConditionVariable cv = new ConditionVariable();
        ThreadUtils.runOnMainThread(() -> {
            buildReceiver(listener);
            cv.open();
        });
        cv.block();
        synchronized (lock) {
            return receiver;
        }
    }

    private NetworkReceiver buildReceiver(NetworkListener listener) {
        synchronized (lock) {
            if (receiver == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    receiver = new ConnectivityReceiver29(listener);
                } else {
                    receiver = new ConnectivityReceiver(listener);
                }
            }
            return receiver;
        }
    }
}
