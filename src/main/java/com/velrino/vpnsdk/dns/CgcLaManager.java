/*
 * On each network change, probes the configured internal servers with a native connect attempt on
 * an async task, then suspends or resumes the VPN tunnel cgcTunnelId. While not suspended, the
 * first server that connects triggers suspendTunnel and sets suspended. While suspended,
 * resumeTunnel is called only when every server fails. The other NetworkListener callbacks do
 * nothing, and those with a result return false.
 */
package com.velrino.vpnsdk.dns;

import android.content.Context;
import android.util.Pair;

import com.velrino.vpnsdk.VpnSdkManager;
import listeners.NetworkListener;
import com.velrino.vpnsdk.utils.TaskScheduler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgcLaManager implements NetworkListener {
    private final VpnSdkManager vpn;
    private final ServerAddress[] servers;
    private final int cgcTunnelId;
    private boolean suspended = false;

    /**
     * Reads configs.internalServers as an array of objects with host and port. A missing key or
     * wrong type throws JSONException. An empty array means no probe can succeed, so the tunnel is
     * never suspended.
     */
    public CgcLaManager(VpnSdkManager vpn, JSONObject configs, int cgcTunnelId) throws JSONException {
        this.vpn = vpn;
        this.cgcTunnelId = cgcTunnelId;
        JSONArray internalServers = configs.getJSONArray("internalServers");
        ServerAddress[] servers = new ServerAddress[internalServers.length()];

        for (int i = 0; i < internalServers.length(); i++) {
            JSONObject serverItem = internalServers.getJSONObject(i);
            servers[i] = new ServerAddress(serverItem.getString("host"), serverItem.getInt("port"));
        }

        this.servers = servers;
    }

    @Override
    public boolean onNetworkChange(Context context, List<String> dnsServers, boolean isCellular, Pair<Boolean,Boolean> pair) {
        TaskScheduler.runAsync(() -> {
            if (!suspended) {
                for (ServerAddress server: servers) {
                    // Probing stops at the first server that connects; the remaining servers are
                    // not tried.
                    if (nativeTryConnect(server.host, server.port)) {
                        vpn.suspendTunnel(cgcTunnelId);
                        suspended = true;
                        break;
                    }
                }
            } else {
                boolean allFailed = true;

                for (ServerAddress server: servers) {
                    // Every server is probed, with no early exit. For example, with two servers
                    // where only the first connects, allFailed becomes false and stays false, so
                    // the tunnel stays suspended.
                    allFailed &= !nativeTryConnect(server.host, server.port);
                }

                if (allFailed) {
                    vpn.resumeTunnel(cgcTunnelId);
                    suspended = false;
                }
            }
        });
        // Returns at once, before the probes finish, so the caller never learns their outcome.
        return false;
    }

    static class ServerAddress {
        public final String host;
        public final int port;

        public ServerAddress(String host1, int port1) {
            host = host1;
            port = port1;
        }
    }

    private static native boolean nativeTryConnect(String host, int port);

    @Override
    public void onConnectionLost() {

    }

    @Override
    public boolean isConnected() {
           return false;
    }

    @Override
    public void onP2PWifiConnected() {

    }

    @Override
    public boolean haveNetworkState() {
        return false;
    }

    public void onDnsChanged(List<String> dnsServers, boolean isCellular) {

    }

    @Override
    public void onCaptivePortalDetected() {

    }
}
