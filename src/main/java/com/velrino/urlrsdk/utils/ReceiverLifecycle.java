package com.velrino.urlrsdk.utils;

import android.content.Context;

/**
 * A broadcast receiver that registers and unregisters itself with a context.
 */
public interface ReceiverLifecycle {
    void register(Context context);

    void unregister(Context context);
}
