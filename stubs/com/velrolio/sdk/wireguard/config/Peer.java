package com.velrolio.sdk.wireguard.config;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import ru.InetNetwork;

/**
 * Stand-in for the WireGuard library's Peer section (not on the registry): the peer's public key,
 * allowed IPs, endpoint and keepalive, written in wg-quick form.
 */
public final class Peer {
    private final String publicKey;
    private final Set<InetNetwork> allowedIps;
    private final String endpoint;
    private final Integer persistentKeepalive;

    private Peer(Builder builder) {
        publicKey = builder.publicKey;
        allowedIps = builder.allowedIps;
        endpoint = builder.endpoint;
        persistentKeepalive = builder.persistentKeepalive;
    }

    public Set<InetNetwork> getAllowedIps() {
        return allowedIps;
    }

    public String toWgQuickString() {
        StringBuilder sb = new StringBuilder();
        if (!allowedIps.isEmpty()) sb.append("AllowedIPs = ").append(Interface.join(allowedIps)).append('\n');
        if (endpoint != null && !endpoint.isEmpty()) sb.append("Endpoint = ").append(endpoint).append('\n');
        if (persistentKeepalive != null) sb.append("PersistentKeepalive = ").append(persistentKeepalive).append('\n');
        if (publicKey != null && !publicKey.isEmpty()) sb.append("PublicKey = ").append(publicKey).append('\n');
        return sb.toString();
    }

    public static final class Builder {
        private String publicKey;
        private final Set<InetNetwork> allowedIps = new LinkedHashSet<>();
        private String endpoint;
        private Integer persistentKeepalive;

        public Builder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public Builder addAllowedIp(InetNetwork allowedIp) {
            allowedIps.add(allowedIp);
            return this;
        }

        public Builder addAllowedIps(Collection<InetNetwork> allowedIps) {
            this.allowedIps.addAll(allowedIps);
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setPersistentKeepalive(int persistentKeepalive) {
            this.persistentKeepalive = persistentKeepalive;
            return this;
        }

        public Peer build() {
            return new Peer(this);
        }
    }
}
