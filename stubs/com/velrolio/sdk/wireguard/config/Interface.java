package com.velrolio.sdk.wireguard.config;

import java.net.InetAddress;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import keys.KeyPair;
import ru.InetNetwork;

/**
 * Stand-in for the WireGuard library's Interface section (not on the registry): the tunnel's
 * addresses, DNS servers, key pair, listen port and MTU, written in wg-quick form.
 */
public final class Interface {
    private final Set<InetNetwork> addresses;
    private final Set<InetAddress> dnsServers;
    private final KeyPair keyPair;
    private final Integer listenPort;
    private final Integer mtu;

    private Interface(Builder builder) {
        addresses = builder.addresses;
        dnsServers = builder.dnsServers;
        keyPair = builder.keyPair;
        listenPort = builder.listenPort;
        mtu = builder.mtu;
    }

    public Set<InetNetwork> getAddresses() {
        return addresses;
    }

    public String toWgQuickString() {
        StringBuilder sb = new StringBuilder();
        if (!addresses.isEmpty()) sb.append("Address = ").append(join(addresses)).append('\n');
        if (!dnsServers.isEmpty()) {
            StringBuilder dns = new StringBuilder();
            for (InetAddress server : dnsServers) dns.append(dns.length() == 0 ? "" : ", ").append(server.getHostAddress());
            sb.append("DNS = ").append(dns).append('\n');
        }
        if (listenPort != null) sb.append("ListenPort = ").append(listenPort).append('\n');
        if (mtu != null) sb.append("MTU = ").append(mtu).append('\n');
        if (keyPair != null) sb.append("PrivateKey = ").append(keyPair.getPrivateKey().toBase64()).append('\n');
        return sb.toString();
    }

    static String join(Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) sb.append(sb.length() == 0 ? "" : ", ").append(item);
        return sb.toString();
    }

    public static final class Builder {
        private final Set<InetNetwork> addresses = new LinkedHashSet<>();
        private final Set<InetAddress> dnsServers = new LinkedHashSet<>();
        private KeyPair keyPair;
        private Integer listenPort;
        private Integer mtu;

        public Builder addAddresses(Collection<InetNetwork> addresses) {
            this.addresses.addAll(addresses);
            return this;
        }

        public Builder addDnsServers(Collection<InetAddress> dnsServers) {
            this.dnsServers.addAll(dnsServers);
            return this;
        }

        public Builder setKeyPair(KeyPair keyPair) {
            this.keyPair = keyPair;
            return this;
        }

        public Builder setListenPort(int listenPort) {
            this.listenPort = listenPort;
            return this;
        }

        public Builder setMtu(int mtu) {
            this.mtu = mtu;
            return this;
        }

        public Interface build() {
            return new Interface(this);
        }
    }
}
