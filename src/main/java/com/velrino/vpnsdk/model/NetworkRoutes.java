package com.velrino.vpnsdk.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.netutil.IpUtils.Ipv4Cidr;
import app.netutil.IpUtils.Ipv6Cidr;

/**
 * IPv4 and IPv6 routes of a tunnel (what it carries, or what it leaves out).
 */
public class NetworkRoutes {
    private final List<Ipv4Cidr> v4Routes;
    private final List<Ipv6Cidr> v6Routes;

    public NetworkRoutes(List<Ipv4Cidr> v4Routes, List<Ipv6Cidr> v6Routes) {
        this.v4Routes = Collections.unmodifiableList(new ArrayList<>(v4Routes));
        this.v6Routes = Collections.unmodifiableList(new ArrayList<>(v6Routes));
    }

    public List<Ipv4Cidr> getV4Routes() {
        return v4Routes;
    }

    public List<Ipv6Cidr> getV6Routes() {
        return v6Routes;
    }
}
