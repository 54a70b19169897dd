package com.velrolio.sdk.wireguard.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.velrolio.sdk.wireguard.crypto.Key;
import keys.KeyPair;
import ru.InetNetwork;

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

    /**
     * Reads a wg-quick configuration: one [Interface] section and any [Peer] sections, "Name = value"
     * lines, '#' comments and blank lines.
     */
    public static Config parse(InputStream stream) throws IOException, ConfigParseException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        Builder config = new Builder();
        Interface.Builder tunnelInterface = null;
        Peer.Builder peer = null;
        String section = null;
        String line;
        while ((line = reader.readLine()) != null) {
            int comment = line.indexOf('#');
            line = (comment < 0 ? line : line.substring(0, comment)).trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("[")) {
                if (peer != null) config.addPeer(peer.build());
                peer = null;
                if ("[Interface]".equalsIgnoreCase(line)) {
                    if (tunnelInterface != null) throw new ConfigParseException("Interface", "", "duplicate section", line);
                    tunnelInterface = new Interface.Builder();
                } else if ("[Peer]".equalsIgnoreCase(line)) {
                    peer = new Peer.Builder();
                } else {
                    throw new ConfigParseException("Config", "", "unknown section", line);
                }
                section = line.substring(1, line.length() - 1);
                continue;
            }
            int eq = line.indexOf('=');
            if (section == null || eq < 0) throw new ConfigParseException(section == null ? "Config" : section, "", "syntax error", line);
            String name = line.substring(0, eq).trim().toLowerCase();
            String value = line.substring(eq + 1).trim();
            try {
                if (peer != null) {
                    switch (name) {
                        case "publickey": peer.setPublicKey(Key.fromBase64(value).toBase64()); break;
                        case "allowedips": for (String ip : list(value)) peer.addAllowedIp(InetNetwork.parse(ip)); break;
                        case "endpoint": peer.setEndpoint(value); break;
                        case "persistentkeepalive": peer.setPersistentKeepalive(Integer.parseInt(value)); break;
                        case "presharedkey": Key.fromBase64(value); break;
                        default: throw new ConfigParseException(section, name, "unknown attribute", line);
                    }
                } else {
                    switch (name) {
                        case "address": for (String ip : list(value)) tunnelInterface.addAddresses(Collections.singleton(InetNetwork.parse(ip))); break;
                        case "dns": for (String ip : list(value)) tunnelInterface.addDnsServers(Collections.singleton(InetAddress.getByName(ip))); break;
                        case "listenport": tunnelInterface.setListenPort(Integer.parseInt(value)); break;
                        case "mtu": tunnelInterface.setMtu(Integer.parseInt(value)); break;
                        case "privatekey": tunnelInterface.setKeyPair(new KeyPair(Key.fromBase64(value))); break;
                        default: throw new ConfigParseException(section, name, "unknown attribute", line);
                    }
                }
            } catch (ConfigParseException e) {
                throw e;
            } catch (Exception e) {
                throw new ConfigParseException(section, name, "invalid value", value);
            }
        }
        if (peer != null) config.addPeer(peer.build());
        if (tunnelInterface == null) throw new ConfigParseException("Interface", "", "missing section", "");
        return config.setInterface(tunnelInterface.build()).build();
    }

    private static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) if (!item.trim().isEmpty()) items.add(item.trim());
        return items;
    }

    public Interface getInterface() {
        return tunnelInterface;
    }

    public List<Peer> getPeers() {
        return Collections.unmodifiableList(peers);
    }

    /** The configuration in the form parse() reads. */
    public String toConfigString() {
        return toWgQuickString();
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
