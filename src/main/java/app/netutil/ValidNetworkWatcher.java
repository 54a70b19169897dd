package app.netutil;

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

import java.util.concurrent.TimeUnit;

/**
 * Waits for a connected network that isn't VPN, Bluetooth or peer-to-peer Wi-Fi, then tells the
 * listeners. startWatching registers for connectivity-change broadcasts and schedules a poll of
 * the active network for 30 seconds later. The poll repeats every 5 seconds until it succeeds or
 * throws, and both the broadcast and the poll pass through handleNetworkInfo. The scheduler's
 * started flag guards start and stop. The notification is posted only when its posted flag wasn't
 * already set.
 */
public class ValidNetworkWatcher extends BroadcastReceiver implements NetworkWatcher {

    /**
     * Posting through the main looper runs the listener notification on the main thread.
     */
    public static final Handler    mainHandler         = new Handler(Looper.getMainLooper());
    public final ValidNetworkNotifier   state               = new ValidNetworkNotifier();
    /**
     * Polling stops on success or on an exception, which isn't rescheduled; any other result
     * retries after 5 seconds.
     */
    public final Runnable          wifiCheckTask       = new Runnable() {
        @Override
        public void run() {
            Context context = ContextHolder.getAppContext();

            try {
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

                if (handleNetworkInfo(context, "wifiMonitor", connectivityManager.getActiveNetworkInfo())) {
                    return; // success.
                }

            }
            catch (Throwable e) {
                UrlReputationSdk.LogW("ValidNetworkWatcher", "wifiMonitor: " + e.toString());
                return;
            }

            // retry in 5 seconds
            delayedTrigger.scheduleDelayed(wifiCheckTask, TimeUnit.SECONDS.toMillis(5));
        }
    };
    /**
     * Declared after wifiCheckTask, which reads it only when run, after construction has set it.
     */
    public final TaskScheduler     delayedTrigger      = new TaskScheduler();

    public ValidNetworkWatcher(final ValidNetworkNotifier.ValidNetworkListener listener) {
        state.addListener(listener);
    }

    @Override
    public synchronized void startWatching(Context context) {
        // getAndSet makes a second start a no-op while already watching.
        if (delayedTrigger.started.getAndSet(true)) {
            return;
        }

        try {
            // Registered as exported so the system's connectivity broadcast can reach it; a failed
            // registration is ignored, and the scheduled poll still runs.
            ContextHolder.registerReceiver(context,
                    this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), true);
        }
        catch (Throwable ignored) {}

        // check again later in case no broadcast reports a valid network
        delayedTrigger.scheduleDelayed(wifiCheckTask, TimeUnit.SECONDS.toMillis(30));
    }

    @Override
    public synchronized  void stopWatching(Context context) {
        // Cancels pending polls before unregistering, and clears started last so a later
        // startWatching can begin again.
        if (!delayedTrigger.started.get()) {
            return;
        }

        delayedTrigger.cancel();

        try {
            // Fails, and the failure is ignored, when the receiver isn't registered with this
            // context.
            context.unregisterReceiver(this);
        }
        catch (Throwable ignored) {}

        delayedTrigger.started.set(false);

        UrlReputationSdk.LogV("ValidNetworkWatcher", "unregistered");
    }

    /**
     * Returns true only for a connected network that isn't VPN, Bluetooth or
     * peer-to-peer Wi-Fi. Success unregisters the watcher; the monitor is reentrant, so the
     * synchronized stopWatching call doesn't block here.
     */
    public final synchronized boolean handleNetworkInfo(Context context, String source, NetworkInfo info) {
        if (null == info) {
            return false;
        }

        // VPN and Bluetooth tethering don't count as valid networks.
        if (    (info.getType() == ConnectivityManager.TYPE_VPN) ||
                (info.getType() == ConnectivityManager.TYPE_BLUETOOTH)) {
            return false;
        }

        if (!info.isConnected()) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);

        if (null == connectivityManager) {
            UrlReputationSdk.LogW("ValidNetworkWatcher", "onReceive: failed to get ConnectivityManager");
            return false;
        }

        // peer-to-peer Wi-Fi connections don't count as a valid network
        if (Utils.isP2PWifiConnection(connectivityManager, info)) {
            return false;
        }

        UrlReputationSdk.LogD("ValidNetworkWatcher", source + ": valid network detected");

        // Stops the broadcasts and the polling before the notification is posted.
        stopWatching(ContextHolder.getAppContext());

        if (!delayedTrigger.posted.getAndSet(true)) {
            // notify the listeners once, after a short delay
            mainHandler.postDelayed(() ->
                            this.state.notifyValidNetwork(),
                    500L);

        }

        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; a missing network-info extra makes handleNetworkInfo return
        // false.
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
            return;

        UrlReputationSdk.LogD("ValidNetworkWatcher", "got: " + Utils.bundle2String(intent.getExtras()));

        handleNetworkInfo(context, "onReceive", intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
    }
}
