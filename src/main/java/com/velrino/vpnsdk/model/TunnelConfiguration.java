package com.velrino.vpnsdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A tunnel's configuration as the VPN service describes it: routes, DNS servers and its own address.
 */
public class TunnelConfiguration {
    public final List<RouteDestination> routes;
    public final List<String> dnsServers;
    public final String omAddr;

    private TunnelConfiguration(Builder builder) {
        routes = Collections.unmodifiableList(new ArrayList<>(builder.routes));
        dnsServers = Collections.unmodifiableList(new ArrayList<>(builder.dnsServers));
        omAddr = builder.omAddr;
    }

    public static class Builder {
        private final List<RouteDestination> routes = new ArrayList<>();
        private final List<String> dnsServers = new ArrayList<>();
        private String omAddr;

        public Builder addRoute(String address, int prefix) {
            routes.add(new RouteDestination(address, prefix));
            return this;
        }

        public Builder addDnsServer(String address) {
            dnsServers.add(address);
            return this;
        }

        public Builder setOmAddr(String address) {
            omAddr = address;
            return this;
        }

        public TunnelConfiguration build() {
            return new TunnelConfiguration(this);
        }
    }
}
