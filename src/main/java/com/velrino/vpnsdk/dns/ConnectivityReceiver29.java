/*
 * Tracks the active cellular or Wi-Fi network through a ConnectivityManager network callback on
 * API 28 and later, and passes changes to DNS handling and to a set of listeners. Capability and
 * link-property changes on validated networks are delayed through a Handler. Each change posts an
 * update that replaces any pending one; it runs after five seconds, after half that if one was
 * already waiting, or at once when the network has an IPv4 address. handleNetworkUpdate accepts a
 * network only if it is the system's active one and differs from the stored network, or has a
 * changed proxy on Android 10 and later. It then stores the network and lets listeners react; if
 * none asks to retry, it applies broadcast addresses, the DNS network handle and a captive portal
 * probe. onLost clears the state, reports the loss and schedules a search for a replacement
 * network.
 */
package com.velrino.vpnsdk.dns;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.ProxyInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.log.LogController;

import app.netutil.ContextHolder;
import app.netutil.HttpUtils;
import app.netutil.NetworkUtils;
import app.netutil.NetworkUtils2;

import listeners.NetworkListener;

import java.net.Inet4Address;
import java.util.concurrent.TimeUnit;

import app.crypto.ThreadUtils;

@TargetApi(Build.VERSION_CODES.P)
public class ConnectivityReceiver29 extends ConnectivityManager.NetworkCallback implements NetworkReceiver {
    /**
     * Base wait before a posted update runs. An update that replaces a pending one waits half of
     * it, 2500 ms.
     */
    public static final long HANDLER_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5L);

    /**
     * Network last accepted as active. While it is null, the next update about the system's active
     * network is always processed.
     */
    public Network activeNetwork = null;
    /**
     * Proxy recorded along with activeNetwork, filled only on Android 10 and later. It is compared
     * with the current proxy so that a proxy change on the same network still counts as an update.
     */
    public ProxyInfo proxyInfo = null;
    public boolean registered = false;

    public final ListenerSet listeners = new ListenerSet();
    /**
     * Callbacks are requested for networks with cellular or Wi-Fi transport. The same builder is
     * built again on each start.
     */
    public final NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);

    /**
     * The no-argument constructor binds this to the looper of the thread that creates the object.
     * stop removes all pending messages from it.
     */
    public final Handler handler = new Handler();

    public ConnectivityReceiver29(NetworkListener listener) {
        addListener(listener);
    }

    @Override
    public synchronized void start(Context context) {
        // This runs before the registered check, so every start re-reads and applies the active
        // network.
        initActiveNetwork(context);

        if (registered) return;

        try {
            ConnectivityManager connectivityManager = NetworkUtils.getConnectivityManager(context);
            // A failure is logged and leaves registered false, so a later start tries again.
            connectivityManager.registerNetworkCallback(requestBuilder.build(), this);
            registered = true;
            UrlReputationSdk.LogV("ConnectivityReceiver29", "registered");
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ConnectivityReceiver29", "startWatchNetwork: " + t);
        }
    }

    @Override
    public synchronized void stop(Context context) {
        if (!registered) return;

        try {
            ConnectivityManager connectivityManager = NetworkUtils.getConnectivityManager(context);
            connectivityManager.unregisterNetworkCallback(this);
            registered = false;
            // Clearing the queue keeps pending updates from running after unregistration.
            handler.removeCallbacksAndMessages(null);
            UrlReputationSdk.LogV("ConnectivityReceiver29", "unregistered");
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ConnectivityReceiver29", "stopWatchingNetwork: " + t);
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
        activeNetwork = null;
        proxyInfo = null;
    }

    /**
     * The probe runs only when the network is Wi-Fi, 500 ms later. Only a suspected captive portal
     * reaches the listeners.
     */
    public final void checkCaptivePortal(Network network, LinkProperties newLinkProperties) {
        if (!NetworkUtils.isWifiNetwork(network)) return;
        ThreadUtils.scheduleDelayed(() -> {
            switch (HttpUtils.checkForCaptivePortal()) {
                case ConnectionFailed:
                    UrlReputationSdk.LogD("ConnectivityReceiver29", "checkForCaptivePortal: connection failed");
                    break;

                case NoCaptivePortal:
                    UrlReputationSdk.LogD("ConnectivityReceiver29", "checkForCaptivePortal: no captive portal detected");
                    break;

                case CaptivePortalSuspected:
                    UrlReputationSdk.LogD("ConnectivityReceiver29", "checkForCaptivePortal: captive portal suspected");
                    listeners.notifyCaptivePortal();
                    break;
            }
        }, 500L);
    }

    /**
     * Every update uses what code 1234, so hasMessages finds any pending update. The method then
     * removes all of the handler's callbacks and messages and halves the wait. Example: a second
     * change that arrives while the first is waiting replaces it and runs after 2500 ms instead of
     * 5000. sendImmediately skips the wait altogether.
     */
    public final synchronized void postCallback(Runnable runnable, boolean sendImmediately) {
        final Message msg = Message.obtain(handler, runnable);
        msg.what = 1234;
        long delay = HANDLER_DELAY_MILLIS;

        // a pending update is replaced and the new one is sent sooner
        if (handler.hasMessages(msg.what)) {
            handler.removeCallbacksAndMessages(null);
            delay /= 2;
        }

        if (sendImmediately) {
            handler.sendMessage(msg);
            return;
        }
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Reads the system's active network at start. A null network or missing link properties leave
     * state unchanged. An unchanged network only gets a new captive portal probe. A new network is
     * logged and stored, with its proxy on Android 10 and later, then applied at once without
     * notifying listeners. Any exception is swallowed.
     */
    public final void initActiveNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = NetworkUtils.getConnectivityManager(context);

            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "initActiveNetwork: activeNetwork == null");
                return;
            }

            LinkProperties newLinkProperties = NetworkUtils.getLinkProperties2(activeNetwork);
            if (newLinkProperties == null) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "initActiveNetwork: activeNetwork not connected");
                return;
            }

            if (this.activeNetwork != null && this.activeNetwork.equals(activeNetwork)) {
                checkCaptivePortal(this.activeNetwork, newLinkProperties);
                return;
            }

            NetworkUtils.logNetworkState("ConnectivityReceiver29", "initActiveNetwork", activeNetwork, newLinkProperties, null);

            this.activeNetwork = activeNetwork;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                proxyInfo = NetworkUtils2.getProxyInfo(connectivityManager, this.activeNetwork);
            }
            applyNetwork(this.activeNetwork, newLinkProperties);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Listeners receive the DNS servers taken from the new network and its link properties. If any
     * listener returns true, this receiver stops and the network is not applied.
     */
    public final void dispatchNetwork(final Network newActiveNetwork, final LinkProperties newLinkProperties, final NetworkCapabilities newNetworkCapabilities) {
        Context context = ContextHolder.getAppContext();
        if (listeners.notifyNetworkChange(context, NetworkUtils2.getNetworkDnsServers(newActiveNetwork, newLinkProperties, true))) {
            stop(context);
            return;
        }

        applyNetwork(newActiveNetwork, newLinkProperties);
    }

    /**
     * Notes whether a network was stored before both fields are cleared; this only picks the log
     * wording. Listeners are told of the loss and DnsResponder gets 0 in both cases.
     */
    public final synchronized void disconnectNetwork(String prefix, Network newNetwork) {
        boolean isNetworkDisconnected = (activeNetwork != null);

        resetNetwork();

        listeners.notifyConnectionLost();
        DnsResponder.setNetwork(0L);
        UrlReputationSdk.LogD("ConnectivityReceiver29", prefix + (isNetworkDisconnected ? ": network disconnected" : ": no network") + " " + newNetwork);
    }

    /**
     * Reached only through posted handler callbacks. Processing continues only if the updated
     * network is the one the system reports as active, so changes on other networks are ignored. A
     * Wi-Fi peer-to-peer network is reported to listeners but not stored. Any exception is
     * swallowed.
     */
    public final synchronized void handleNetworkUpdate(final String prefix, final Network newNetwork, final LinkProperties newLinkProperties, final NetworkCapabilities newNetworkCapabilities) {
        try {
            ConnectivityManager connectivityManager = NetworkUtils.getConnectivityManager(null);

            boolean proxyChanged = false;
            if ((activeNetwork != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                proxyChanged = NetworkUtils2.proxyInfoChanged(NetworkUtils2.getProxyInfo(connectivityManager, newNetwork), proxyInfo);
            }

            // Example: on Android 9 proxyChanged stays false, so a repeated event for the stored
            // network returns here.
            if ((activeNetwork != null) && !proxyChanged && activeNetwork.equals(newNetwork)) return;

            // This local shadows the field of the same name; below, this.activeNetwork still means
            // the stored network.
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", prefix + ": activeNetwork == null");
                return;
            }

            if (!activeNetwork.equals(newNetwork)) return;

            if (NetworkUtils.isP2PWifiNetwork(newNetwork)) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "newNetworkCheck: P2P connection detected");
                listeners.notifyP2PWifiConnected();
                return;
            }

            // this.activeNetwork still holds the old value at this point, so the prefix says new
            // network only when nothing was stored.
            NetworkUtils.logNetworkState("ConnectivityReceiver29",
                    prefix + (this.activeNetwork == null ? ": new network" : ": changed network"),
                    newNetwork,
                    newLinkProperties,
                    newNetworkCapabilities);

            this.activeNetwork = newNetwork;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                proxyInfo = NetworkUtils2.getProxyInfo(connectivityManager, newNetwork);
            }

            // This runs while the instance lock is held. dispatchNetwork may call stop, which
            // takes the same lock again through reentry.
            dispatchNetwork(newNetwork, newLinkProperties, newNetworkCapabilities);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Unvalidated capability changes are ignored. The IPv4 check decides whether the update
        // runs at once or after the delay.
        if (!NetworkUtils.isValidated(networkCapabilities)) return;
        LinkProperties newLinkProperties = NetworkUtils.getLinkProperties2(network);
        hasIpv4Address(newLinkProperties);
        postCallback(() -> {
            try {
                handleNetworkUpdate("onCapabilitiesChanged", network, newLinkProperties, networkCapabilities);
            } catch (Throwable t) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "onCapabilitiesChanged: " + t.toString());
            }
        }, hasIpv4Address(newLinkProperties));
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties newLinkProperties) {
        // This callback brings only link properties, so capabilities are fetched here. Only
        // validated networks go further.
        NetworkCapabilities newNetworkCapabilities = NetworkUtils.getNetworkCapabilities(network);
        if (!NetworkUtils.isValidated(newNetworkCapabilities)) return;
        postCallback(() -> {
            try {
                handleNetworkUpdate("onLinkPropertiesChanged", network, newLinkProperties, newNetworkCapabilities);
            } catch (Throwable t) {
                UrlReputationSdk.LogW("ConnectivityReceiver29", "onLinkPropertiesChanged: " + t.toString());
            }
        }, hasIpv4Address(newLinkProperties));
    }

    @Override
    public void onLost(Network network) {
        try {
            // Losing a network other than the stored one is only logged. When nothing is stored,
            // any loss is processed.
            if ((activeNetwork != null) && !activeNetwork.equals(network)) {
                NetworkUtils.logNetworkState("ConnectivityReceiver29", "onLost: not lastKnownNetwork", network, null, null);
                return;
            }

            // State is cleared and listeners are told before a replacement is looked for, so
            // handleNetworkUpdate treats any replacement as new.
            disconnectNetwork("onLost", network);

            // After the delay, the system's active network must have capabilities, be validated
            // and have link properties before it is handed to handleNetworkUpdate. This update is
            // never sent immediately.
            postCallback(() -> {
                try {
                    ConnectivityManager connectivityManager = NetworkUtils.getConnectivityManager(null);
                    Network newNetwork = connectivityManager.getActiveNetwork();
                    if (newNetwork == null) {
                        UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: activeNetwork == null");
                        return;
                    }

                    NetworkCapabilities newNetworkCapabilities = NetworkUtils.getNetworkCapabilities(newNetwork);
                    if (newNetworkCapabilities == null) {
                        UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: newNetworkCapabilities == null " + network);
                        return;
                    }

                    if (!NetworkUtils.isValidated(newNetworkCapabilities)) {
                        UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: !isValidated " + network);
                        return;
                    }

                    LinkProperties newLinkProperties = NetworkUtils.getLinkProperties2(newNetwork);
                    if (newLinkProperties == null) {
                        UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: newLinkProperties == null " + network);
                        return;
                    }

                    handleNetworkUpdate("onLost", newNetwork, newLinkProperties, newNetworkCapabilities);
                } catch (Throwable t) {
                    UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: " + t.toString());
                }
            }, false);
        } catch (Throwable t) {
            UrlReputationSdk.LogW("ConnectivityReceiver29", "onLost: " + t.toString());
        }
    }

    /**
     * Returns true as soon as any link address is IPv4. A null argument or any other failure is
     * logged and gives false, so the update is delayed.
     */
    public final boolean hasIpv4Address(LinkProperties newLinkProperties) {
        try {
            for (LinkAddress linkAddress : newLinkProperties.getLinkAddresses()) {
                if (linkAddress.getAddress() instanceof Inet4Address) {
                    return true;
                }
            }
        } catch (Throwable t) {
            UrlReputationSdk.LogW("ConnectivityReceiver29", "sendImmediately: " + t.toString());
        }
        return false;
    }

    /**
     * Uses the parameter, not the field of the same name, which must therefore be non-null. Sends
     * the broadcast addresses to LogController or clears them, passes the network handle to
     * DnsResponder, then schedules the captive portal probe.
     */
    public final void applyNetwork(final Network activeNetwork, final LinkProperties newLinkProperties) {
        int[] broadcastIPs = NetworkUtils2.getBroadcastIPs();
        if (broadcastIPs != null) {
            LogController.setBroadcastIPs(broadcastIPs);
        } else {
            LogController.clearBroadcastIPs();
        }

        DnsResponder.setNetwork(activeNetwork.getNetworkHandle());

        checkCaptivePortal(activeNetwork, newLinkProperties);
    }
}
