/*
 * Holds the registered network listeners and passes each event to all of them while holding the
 * set's own lock, so adds and removes wait until a notification is done. Each listener call is
 * wrapped so that an exception from one listener is ignored and the rest are still called. Only
 * isNetworkConnected and notifyNetworkChange combine answers. The first needs every state-tracking
 * listener to report connected; the second is true if any listener asks to retry.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.util.Pair;

import app.netutil.NetworkUtils2;

import listeners.NetworkListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ListenerSet {
    /**
     * A HashSet, so adding the same listener twice keeps one entry and the order of notification
     * is unspecified.
     */
    public final Set<NetworkListener> listeners = new HashSet<>();

    public void addListener(NetworkListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public boolean isNetworkConnected() {
        synchronized (listeners) {
            for (NetworkListener nl : listeners) {
                try {
                    // only listeners that track the network state are asked
                    if (nl.haveNetworkState() && !nl.isConnected()) {
                        return false;
                    }
                } catch (Throwable t) {
                } //don't care
            }
            return true;
        }
    }

    public boolean removeListener(NetworkListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public void notifyCaptivePortal() {
        synchronized (listeners) {
            for (NetworkListener listener : listeners) {
                try {
                    listener.onCaptivePortalDetected();
                } catch (Throwable t) {
                } //don't care
            }
        }
    }

    public void notifyConnectionLost() {
        synchronized (listeners) {
            for (NetworkListener nl : listeners) {
                try {
                    nl.onConnectionLost();
                } catch (Throwable t) {
                } //don't care
            }
        }
    }

    /**
     * When res is null, the DNS server list is fetched once and the same pair goes to every
     * listener.
     */
    public boolean notifyNetworkChange(Context context, Pair<List<String>, Boolean> res) {
        boolean retryAgain = false;
        synchronized (listeners) {
            if (res == null) {
                res = NetworkUtils2.getDnsServers(context, true);
            }
            for (NetworkListener nl : listeners) {
                try {
                    // The non-short-circuit |= keeps calling the remaining listeners after one has
                    // asked to retry.
                    retryAgain |= nl.onNetworkChange(context, res.first, res.second, null);
                } catch (Throwable t) {
                } //don't care
            }
        }
        return retryAgain;
    }

    public void notifyP2PWifiConnected() {
        synchronized (listeners) {
            for (NetworkListener nl : listeners) {
                try {
                    nl.onP2PWifiConnected();
                } catch (Throwable t) {
                } //don't care
            }
        }
    }
}
