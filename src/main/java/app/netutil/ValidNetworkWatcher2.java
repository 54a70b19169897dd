/*
 * Waits for a usable default network and then notifies its listener. Connectivity callbacks and
 * the scheduled timeoutTask all go through detectInvalidNetwork, which on success calls
 * onValidNetwork; that stops watching and posts notifyValidNetwork to the main thread. State is
 * shared through scheduler.started, which guards registration, and scheduler.posted, which limits
 * posting to the first success that flips it.
 */
package app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.concurrent.TimeUnit;

/**
 * Watches the default network through a ConnectivityManager callback
 * (registerDefaultNetworkCallback) and reacts to:
 * Capabilities changes
 * Link property updates
 * Network loss
 * A fallback check runs 30 seconds after registration and then every 5 seconds
 * until a valid network is found.
 * Notifies registered listeners when a valid network is detected.
 */
public class ValidNetworkWatcher2 extends ConnectivityManager.NetworkCallback implements NetworkWatcher {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ValidNetworkNotifier retryHelper;
    public final Runnable timeoutTask;
    public final TaskScheduler scheduler;

    public ValidNetworkWatcher2(ValidNetworkNotifier.ValidNetworkListener listener) {
        retryHelper = new ValidNetworkNotifier();
        retryHelper.addListener(listener);
        scheduler = new TaskScheduler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // start the final check, after the time-out
                ContextHolder.getAppContext();
                // True means a network was found and watching has stopped. Otherwise the check
                // runs again in 5 seconds, so polling continues until it succeeds or stopWatching
                // cancels it.
                if (detectInvalidNetwork("wifiMonitor"))
                    return;
                // re-schedule the final check
                scheduler.scheduleDelayed(this, TimeUnit.SECONDS.toMillis(5));
            }
        };
    }

    @Override
    public synchronized void startWatching(Context context) {

        // getAndSet makes repeated calls a no-op until stopWatching clears the flag.
        if (scheduler.started.getAndSet(true)) // was already watching
            return;

        try {
            ConnectivityManager cm = NetworkUtils.getConnectivityManager(context);
            cm.registerDefaultNetworkCallback(this);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ValidNetworkWatcher29", "startWatchNetwork: " + t);
        }

        // The timeout is scheduled even if registration failed, so the polling fallback still
        // runs.
        scheduler.scheduleDelayed(timeoutTask, TimeUnit.SECONDS.toMillis(30));

        UrlReputationSdk.LogV("ValidNetworkWatcher29", "registered");
    }

    @Override
    public synchronized void stopWatching(Context context) {

        if (!scheduler.started.get())
            return;

        // Pending timeout checks are cancelled before unregistering, so no rescheduled check
        // outlives the watch.
        scheduler.cancel();

        try {
            ConnectivityManager cm = NetworkUtils.getConnectivityManager(context);
            cm.unregisterNetworkCallback(this);
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ValidNetworkWatcher29", "stopWatchingNetwork: " + t);
        }
        // Clearing the flag last allows a later startWatching to register again.
        scheduler.started.set(false);

        UrlReputationSdk.LogV("ValidNetworkWatcher29", "unregistered");
    }

    public final synchronized boolean detectInvalidNetwork(String s) {
        boolean ret = false;
        try {
            // Returns true, after reporting through onValidNetwork, when there is an active
            // network that isn't a peer-to-peer Wi-Fi one. No active network, a P2P network or any
            // error returns false.
            ConnectivityManager connectivityManager = NetworkUtils.getConnectivityManager(null);

            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return ret;
            }

            if (NetworkUtils.isP2PWifiNetwork(network)) {
                return ret;
            }

            NetworkUtils.logNetworkState("ValidNetworkWatcher29",s,network,null,null);

            onValidNetwork(ContextHolder.getAppContext(),s);

            ret = true;
        } catch (Throwable ignored) {
        }
        return ret;

    }

    public final synchronized void onValidNetwork(Context context, String reason) {
        UrlReputationSdk.LogD("ValidNetworkWatcher29", reason + ": valid network detected");
        // The monitor is reentrant, so calling the synchronized stopWatching here while
        // detectInvalidNetwork already holds the lock is allowed.
        stopWatching(context);

        // notify the listeners only once, on the main thread
        if (!scheduler.posted.getAndSet(true))
            mainHandler.postDelayed(() -> retryHelper.notifyValidNetwork(), 500);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        try {
            // Each callback reruns the same active-network check rather than inspecting the
            // network passed in.
            detectInvalidNetwork("onCapabilitiesChanged");
        } catch (Throwable t) {
            UrlReputationSdk.LogW("ValidNetworkWatcher29", "onCapabilitiesChanged: " + t.toString());
        }
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        try {
            detectInvalidNetwork("onLinkPropertiesChanged");
        } catch (Throwable t) {
            UrlReputationSdk.LogW("ValidNetworkWatcher29", "onLinkPropertiesChanged: " + t.toString());
        }
    }

    @Override
    public void onLost(Network network) {
        try {
            // After a loss, the check still succeeds if another active network remains.
            detectInvalidNetwork("onLost");
        } catch (Throwable t) {
            UrlReputationSdk.LogW("ValidNetworkWatcher29", "onLost: " + t.toString());
        }
    }
}
