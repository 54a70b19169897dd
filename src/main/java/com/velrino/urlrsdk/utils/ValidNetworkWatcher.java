/*
 * Waits for a connected network that is not VPN, not Bluetooth and not a P2P Wi-Fi link, then
 * notifies the NetworkValidator's listeners. Two paths feed checkNetwork: connectivity broadcasts
 * through onReceive, and a repeating task started by register that reads the active network. The
 * first network that qualifies sets networkValidated, unregisters both paths and notifies
 * listeners. Because networkValidated is never reset, every later check returns early.
 */
package com.velrino.urlrsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.TaskScheduler;
import com.velrino.vpnsdk.utils.Utils;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ValidNetworkWatcher extends BroadcastReceiver implements ReceiverLifecycle {
    /**
     * Lets unregister do work only after register has run, so a second unregister call returns
     * without doing anything.
     */
    private boolean started = false;
    private ScheduledFuture<?> watchTask = null;
    private final NetworkValidator validator;
    private boolean networkValidated = false;

    public ValidNetworkWatcher(NetworkValidator.ValidationListener listener) {
        this.validator = new NetworkValidator();
        this.validator.addListener(listener);
    }

    /**
     * The method is synchronized, so the polling thread and the broadcast path cannot both pass
     * the networkValidated check and notify twice.
     */
    private synchronized void checkNetwork(Context context, String tag, NetworkInfo networkInfo) {
        if (this.networkValidated) {
            return;
        }

        if (networkInfo == null) {
            return;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_VPN || networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            return;
        }

        if (!networkInfo.isConnected()) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            UrlReputationSdk.LogW("ValidNetworkWatcher", "onReceive: failed to get ConnectivityManager");
            return;
        }

        if (Utils.isP2PWifiConnection(connectivityManager, networkInfo)) {
            return;
        }

        UrlReputationSdk.LogD("ValidNetworkWatcher", tag+": valid network detected");
        this.networkValidated = true;
        // The SDK's stored context is used here, not the caller's. Calling the synchronized
        // unregister works because this thread already holds the same monitor.
        unregister(UrlReputationSdk.getContext());
        validator.notifyListeners();
    }

    @Override
    public synchronized void register(Context context) {
        // register the broadcast receiver
        try {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Throwable ignored) {
        }

        // schedule active network check
        try {
            // Polling lets a network be validated even when no connectivity broadcast arrives.
            // Errors inside a run, such as a null ConnectivityManager, are logged so they do not
            // escape the task.
            watchTask = TaskScheduler.scheduleRepeating(() -> {
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    checkNetwork(context, "wifiMonitor", networkInfo);
                } catch (Throwable t) {
                    UrlReputationSdk.LogW("ValidNetworkWatcher", "wifiMonitor: "+t.toString());
                }
            }, TimeUnit.SECONDS.toMillis(30), TimeUnit.SECONDS.toMillis(5));
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ValidNetworkWatcher", "startWatchNetwork: " + t);
        }

        // This is set even if either registration step failed, so unregister still tries both
        // cleanups.
        started = true;
    }

    @Override
    public synchronized void unregister(Context context) {
        if (!started) {
            return;
        }

        try {
            if (watchTask != null) {
                // With cancel(false), a poll that is already running finishes instead of being
                // interrupted.
                watchTask.cancel(false);
            }

            watchTask = null;
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ValidNetworkWatcher", "stopWatchingNetwork: "+t);
        }
        try {
            context.unregisterReceiver(this);
        } catch (Throwable ignored) { }

        started = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            return;
        }

        UrlReputationSdk.LogD("ValidNetworkWatcher", "got: " + Utils.bundle2String(intent.getExtras()));
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

        checkNetwork(context, "onReceive", networkInfo);
    }
}
