/*
 * Tracks the device's active network through the older connectivity broadcast and passes each
 * change to the DNS layer and to a shared set of listeners. start first reads the current active
 * network and applies it, then registers this receiver for CONNECTIVITY_ACTION; stop unregisters
 * it. Each broadcast is handled in one of four ways: it is ignored (VPN and Bluetooth), reported
 * as a Wi-Fi peer-to-peer link, recorded as a new or unchanged active network, or reported as a
 * lost connection. A new network is acted on one second later: listeners get the DNS servers, and
 * if any of them asks to retry the receiver stops; otherwise broadcast addresses, the DNS network
 * id and a delayed captive portal probe are applied. activeNetworkInfo is the state all these
 * paths share, and resetNetwork clears it so the next event counts as new.
 */
package com.velrino.vpnsdk.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.log.LogController;
import com.velrino.vpnsdk.utils.Utils;

import app.netutil.ContextHolder;
import app.netutil.HttpUtils;
import app.netutil.NetworkUtils2;

import listeners.NetworkListener;

import java.util.concurrent.TimeUnit;

import app.crypto.ThreadUtils;

public class ConnectivityReceiver extends BroadcastReceiver implements NetworkReceiver {
    /**
     * Last network accepted as active. It is null until a connected network is seen, and again
     * after resetNetwork, so the next connected network is then treated as new.
     */
    public NetworkInfo activeNetworkInfo = null;
    /**
     * Read and written only under the class-wide lock in start and stop. A failed registration
     * leaves it false.
     */
    public boolean registered = false;

    public final ListenerSet listeners = new ListenerSet();

    public ConnectivityReceiver(NetworkListener listener) {
        addListener(listener);
    }

    /**
     * Reads the active network at start. It leaves all state as it is when the service is missing,
     * no network exists, or the network is neither connected nor connecting. If the network equals
     * the stored one, only the captive portal probe is scheduled again. A different network is
     * logged, stored and applied at once, without the one second delay or the listener
     * notification that broadcasts go through.
     */
    private void initActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            UrlReputationSdk.LogW("ConnectivityReceiver", "initActiveNetwork: failed to get ConnectivityManager");
            return;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            UrlReputationSdk.LogW("ConnectivityReceiver", "initActiveNetwork: activeNetwork == null");
            return;
        }

        if (!activeNetwork.isConnectedOrConnecting()) {
            UrlReputationSdk.LogW("ConnectivityReceiver", "initActiveNetwork: activeNetwork not connected");
            return;
        }

        if ((activeNetworkInfo != null) && Utils.isEqualNetwork(activeNetworkInfo, activeNetwork)) {
            checkCaptivePortal(context);
            return;
        }

        logNewNetwork("New active network (initActiveNetwork)", connectivityManager, activeNetwork);

        activeNetworkInfo = activeNetwork;

        applyNetwork(context, connectivityManager);
    }

    /**
     * Writes one debug line with the prefix, the interface name, the NetworkInfo text and the
     * capabilities, as given by Utils.
     */
    public static void logNewNetwork(String prefix, ConnectivityManager connectivityManager, NetworkInfo newNetworkInfo) {
        UrlReputationSdk.LogD("ConnectivityReceiver", prefix +
                ": <" + Utils.getInterfaceName(connectivityManager, newNetworkInfo) + "> " +
                newNetworkInfo.toString() + " " +
                Utils.getNetworkCapabilities(connectivityManager, newNetworkInfo));
    }

    @Override
    public void start(Context context) {
        // This runs before the registration check, so every start re-reads the active network,
        // even when the receiver is already registered.
        initActiveNetwork(context);

        synchronized (ConnectivityReceiver.class) {
            if (registered) return;

            try {
                // Any exception from registering is swallowed and leaves registered false, so a
                // later start tries again.
                ContextHolder.registerReceiver(context, this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), true);
                registered = true;
                UrlReputationSdk.LogV("ConnectivityReceiver", "registered");
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void stop(Context context) {
        synchronized (ConnectivityReceiver.class) {
            if (!registered) return;

            try {
                // If unregistering throws, registered stays true, so a later stop tries again.
                context.unregisterReceiver(this);
                registered = false;
            } catch (Throwable ignored) {}
            UrlReputationSdk.LogV("ConnectivityReceiver", "unregistered");
        }
    }

    @Override
    public boolean removeListener(NetworkListener listener) {
        return listeners.removeListener(listener);
    }

    @Override
    public void addListener(NetworkListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void resetNetwork() {
        activeNetworkInfo = null;
    }

    /**
     * activeNetworkInfo must be non-null here, and the probe runs only for Wi-Fi. The HTTP probe
     * runs 500 ms later through ThreadUtils. Only a suspected captive portal reaches the
     * listeners; a failed connection or no portal is only logged.
     */
    public final void checkCaptivePortal(Context context) {
        if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) return;
        ThreadUtils.scheduleDelayed(() -> {
            switch (HttpUtils.checkForCaptivePortal()) {
                case ConnectionFailed:
                    UrlReputationSdk.LogD("ConnectivityReceiver", "checkForCaptivePortal: connection failed");
                    break;

                case NoCaptivePortal:
                    UrlReputationSdk.LogD("ConnectivityReceiver", "checkForCaptivePortal: no captive portal detected");
                    break;

                case CaptivePortalSuspected:
                    UrlReputationSdk.LogD("ConnectivityReceiver", "checkForCaptivePortal: captive portal suspected");
                    listeners.notifyCaptivePortal();
                    break;
            }
        }, 500L);
    }

    /**
     * Returns false only for a null info or one that is neither connected nor connecting. That
     * lets onReceive try its next candidate and then fall through to the lost-connection path. It
     * schedules a refresh when nothing is stored, when listeners reported a disconnected state, or
     * when the network differs from the stored one. Example: the same Wi-Fi reported again while a
     * listener says it is disconnected makes isConnectedBefore false, so the refresh still runs.
     */
    public final boolean onNetworkConnected(Context context, ConnectivityManager connectivityManager, NetworkInfo networkInfo, boolean isConnectedBefore) {
        if (networkInfo == null) return false;
        if (!networkInfo.isConnectedOrConnecting()) return false;

        if (activeNetworkInfo == null) {
            logNewNetwork("New active network (connected, previous == null)", connectivityManager, networkInfo);
            activeNetworkInfo = networkInfo;
            scheduleNetworkRefresh(context, connectivityManager);
            return true;
        }

        if (!isConnectedBefore || !Utils.isEqualNetwork(activeNetworkInfo, networkInfo)) {
            logNewNetwork("New active network", connectivityManager, networkInfo);
            activeNetworkInfo = networkInfo;
            scheduleNetworkRefresh(context, connectivityManager);
            return true;
        }

        logNewNetwork("Same active network", connectivityManager, networkInfo);
        return true;
    }

    /**
     * After one second, listeners are told of the change. Passing null makes ListenerSet look up
     * the DNS servers itself. If any listener returns true, this receiver stops instead of
     * applying the network.
     */
    public final void scheduleNetworkRefresh(final Context context, final ConnectivityManager connectivityManager) {
        ThreadUtils.scheduleDelayed(() -> {
            if (listeners.notifyNetworkChange(context, null)) {
                stop(context);
                return;
            }

            applyNetwork(context, connectivityManager);
        }, TimeUnit.SECONDS.toMillis(1L));
    }

    /**
     * The given id reaches DnsResponder only when Utils.isMultiCellularActive returns true; in
     * every other case -1 is passed instead.
     */
    public final void setNetworkId(Context context, ConnectivityManager connectivityManager, long networkId) {
        if (!Utils.isMultiCellularActive(context, connectivityManager)) {
            UrlReputationSdk.LogD("ConnectivityReceiver", "Not multi sim");
            networkId = -1L;
        } else {
            UrlReputationSdk.LogD("ConnectivityReceiver", "networkID " + networkId);
        }
        DnsResponder.setNetwork(networkId);
    }

    /**
     * Sends the broadcast addresses to LogController, or clears them when none come back. It then
     * takes the network id from the stored activeNetworkInfo, so that field must be set first, and
     * schedules the captive portal probe.
     */
    public final void applyNetwork(Context context, ConnectivityManager connectivityManager) {
        int[] broadcastIPs = NetworkUtils2.getBroadcastIPs();
        if (broadcastIPs != null) {
            LogController.setBroadcastIPs(broadcastIPs);
        } else {
            LogController.clearBroadcastIPs();
        }

        long networkID = Utils.getNetworkID(connectivityManager, activeNetworkInfo);
        setNetworkId(context, connectivityManager, networkID);
        checkCaptivePortal(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;

        NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // VPN and Bluetooth events are dropped before any state changes, so they never replace the
        // stored network or set off a loss report.
        if ((info != null) &&
                ((info.getType() == ConnectivityManager.TYPE_VPN) ||
                        (info.getType() == ConnectivityManager.TYPE_BLUETOOTH))) {
            UrlReputationSdk.LogD("ConnectivityReceiver", "onReceive: IGNORE " + Utils.bundle2String(intent.getExtras()));
            return;
        }

        // Get the WiFi signal strength
        WifiManager wmgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The signal strength is read only for the log line below and affects no decision.
        int WiFiSignal = wmgr.getConnectionInfo().getRssi();

        UrlReputationSdk.LogD("ConnectivityReceiver", "got: " + Utils.bundle2String(intent.getExtras()) + ", WiFi Signal:" + WiFiSignal + " dBm");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            UrlReputationSdk.LogW("ConnectivityReceiver", "onReceive: failed to get ConnectivityManager");
            return;
        }

        // A connected Wi-Fi peer-to-peer link is reported to listeners and ends handling, so it
        // never becomes the stored network.
        if ((info != null) &&
                info.isConnectedOrConnecting() &&
                Utils.isP2PWifiConnection(connectivityManager, info)) {
            UrlReputationSdk.LogW("ConnectivityReceiver", "onReceive: P2P connection detected");
            listeners.notifyP2PWifiConnected();
            return;
        }

        // Read once and used for both candidates below. It is true when every listener that tracks
        // network state reports connected, and also when no listener tracks it.
        boolean isConnectedBefore = listeners.isNetworkConnected();

        // This holds the network the system reports as active when the broadcast arrives. It is
        // tried first and the broadcast's own network second; if either is connected or
        // connecting, handling ends there.
        NetworkInfo prevActiveNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (onNetworkConnected(context, connectivityManager, prevActiveNetworkInfo, isConnectedBefore) ||
                onNetworkConnected(context, connectivityManager, info, isConnectedBefore)) {
            return;
        }

        if (prevActiveNetworkInfo != null) {
            UrlReputationSdk.LogV("ConnectivityReceiver", "Network disconnected: " + prevActiveNetworkInfo);
        } else {
            UrlReputationSdk.LogV("ConnectivityReceiver", "no network");
        }

        // Reached only when neither candidate is connected. Listeners learn of the loss and
        // DnsResponder gets id 0; activeNetworkInfo is left unchanged.
        listeners.notifyConnectionLost();
        setNetworkId(context, connectivityManager, 0L);
    }
}
