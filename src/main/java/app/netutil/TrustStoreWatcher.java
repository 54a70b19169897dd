/*
 * Runs a stored callback in the background whenever the system reports that the trusted
 * certificate store changed. register subscribes a static receiver to the trust-store broadcast
 * and saves the callback, returning false if registration throws. The receiver logs each action it
 * receives and calls the callback for either of two accepted action names.
 */
package app.netutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import app.crypto.ThreadUtils;

public class TrustStoreWatcher {
    public static Runnable callback;

    public static Runnable getCallback() {
        return callback;
    }

    public static boolean register(final Context context, final Runnable cb) {
        boolean res = false;
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.security.action.TRUST_STORE_CHANGED");

            ContextHolder.registerReceiver(context, trustStoreReceiver, intentFilter, true);

            // Saved only after registration succeeds; a later register replaces it for the one
            // shared receiver.
            callback = cb;

            res = true;
        } catch (Throwable e) {
            UrlReputationSdk.LogE("TrustStorageWatcher", "initWatcher: " + e.toString());
        }
        return res;
    }

    public static final BroadcastReceiver trustStoreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // Any error while reading the intent or scheduling the callback is dropped, so
            // onReceive never throws.
            try {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    UrlReputationSdk.LogV("TrustStorageWatcher", "onReceive: " + action + " <" + Utils.bundle2String(intent.getExtras()) + ">");
                    // Two action names are accepted, though the filter registered here lists only
                    // the trust-store one.
                    if (action.equals("android.security.STORAGE_CHANGED")
                        || action.equals("android.security.action.TRUST_STORE_CHANGED")) {
                        UrlReputationSdk.LogD("TrustStorageWatcher", "KeyStore changed");
                        ThreadUtils.runInBackground(getCallback());
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    };
}
