package com.velrolio.sdk.wireguard.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WireGuard library's Config (not on the registry): one Interface section and
 * its peers, written as a wg-quick configuration.
 */
public final class Config {
    private final Interface tunnelInterface;
    private final List<Peer> peers;

    private Config(Builder builder) {
        tunnelInterface = builder.tunnelInterface;
        peers = new ArrayList<>(builder.peers);
    }

    public String toWgQuickString() {
        StringBuilder sb = new StringBuilder("[Interface]\n");
        if (tunnelInterface != null) sb.append(tunnelInterface.toWgQuickString());
        for (Peer peer : peers) sb.append("\n[Peer]\n").append(peer.toWgQuickString());
        return sb.toString();
    }

    public static final class Builder {
        private Interface tunnelInterface;
        private final List<Peer> peers = new ArrayList<>();

        public Builder setInterface(Interface tunnelInterface) {
            this.tunnelInterface = tunnelInterface;
            return this;
        }

        public Builder addPeer(Peer peer) {
            peers.add(peer);
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
