package com.velrino.vpnsdk.model;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The DNS servers and search domains a tunnel hands to the VPN interface. Servers are IP
 * literals; one that isn't is dropped.
 */
public class DnsParams {
    public final List<InetAddress> dnsServers;
    public final List<String> search_domains;

    public DnsParams(List<String> dnsServers, List<String> searchDomains) {
        List<InetAddress> servers = new ArrayList<>();
        for (String server : dnsServers) {
            try {
                servers.add(InetAddress.getByName(server));
            } catch (UnknownHostException ignored) {
            }
        }
        this.dnsServers = Collections.unmodifiableList(servers);
        this.search_domains = Collections.unmodifiableList(new ArrayList<>(searchDomains));
    }
}
