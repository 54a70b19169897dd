/*
 * Watches connectivity broadcasts for a VPN-type network that is neither connected nor connecting.
 * It then waits DISCONNECT_DELAY_MS on the main looper. If no VPN is connected by then, it stops
 * listening and broadcasts the SDK's enterprise-VPN-disconnected action. The delayed check is kept
 * in pendingCheck so that a later event or unregister can cancel it.
 */
package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import app.netutil.NetworkUtils2;

import java.util.concurrent.TimeUnit;

/**
 * Listens for other VPN disconnect event
*/
public class OtherVPNDisconnectWatcher extends BroadcastReceiver implements ReceiverLifecycle {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final long DISCONNECT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);
     // delay before re-checking the VPN state
    public static final long DISCONNECT_DELAY_MS = TimeUnit.SECONDS.toMillis(5);

    private Runnable pendingCheck;

    @Override
    public void register(Context context) {
        try {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void unregister(Context context) {
        // Cancelling the waiting check here means unregistering also prevents a disconnect
        // broadcast that was already scheduled.
        if (pendingCheck != null) {
            mainHandler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
        try {
            context.unregisterReceiver(this);
        } catch (Throwable ignored) { }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return;
        }

        UrlReputationSdk.LogD("OtherVPNDisconnectWatcher", "got: " + Utils.bundle2String(intent.getExtras()));

        // A broadcast without the network-info extra gives null and is ignored.
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) {
            return;
        }

        if (networkInfo.getType() != ConnectivityManager.TYPE_VPN) {
            return;
        }

        if (networkInfo.isConnectedOrConnecting()) {
            return;
        }

        UrlReputationSdk.LogD("OtherVPNDisconnectWatcher", "Detected VPN disconnect");

        // Each new disconnect event restarts the wait by dropping the earlier check. A burst of
        // events therefore produces a single check, 5 s after the last one.
        if (pendingCheck != null) {
            mainHandler.removeCallbacks(pendingCheck);
        }
        pendingCheck = () -> {
            // Cleared first so the finished runnable is not later passed to removeCallbacks by
            // unregister or by the next event.
            pendingCheck = null;
            Context ctx = UrlReputationSdk.getContext();

            // A VPN that reconnected within the delay is not treated as a disconnect, and the
            // receiver stays registered.
            if (NetworkUtils2.isVpnConnected(ctx)) {
                return;
            }

            try {
                // Unregistering before broadcasting stops further connectivity events from
                // scheduling another disconnect broadcast.
                ctx.unregisterReceiver(this);
            } catch (Throwable ignored) { }

            // send broadcast
            ctx.sendBroadcast(new Intent(UrlReputationSdk.getACTION_ENTERPRISE_VPN_DISCONNECTED(ctx)));
        };
        mainHandler.postDelayed(pendingCheck, DISCONNECT_DELAY_MS);
    }
}
