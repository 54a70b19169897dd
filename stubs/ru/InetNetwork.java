package ru;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the WireGuard library's InetNetwork (not on the registry): an address with its
 * prefix length, parsed from "address[/prefix]"; without a prefix the whole address (32 or 128).
 */
public final class InetNetwork {
    private final InetAddress address;
    private final int mask;

    private InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    public static InetNetwork parse(String network) {
        int slash = network.indexOf('/');
        String host = slash < 0 ? network : network.substring(0, slash);
        if (host.isEmpty() || !host.matches("[0-9a-fA-F.:]+")) {
            throw new IllegalArgumentException("Not a numeric address: " + network);
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            int max = address.getAddress().length * 8;
            int mask = slash < 0 ? max : Integer.parseInt(network.substring(slash + 1));
            if (mask < 0 || mask > max) throw new IllegalArgumentException("Bad prefix: " + network);
            return new InetNetwork(address, mask);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof InetNetwork && ((InetNetwork) obj).address.equals(address) && ((InetNetwork) obj).mask == mask;
    }

    @Override
    public int hashCode() {
        return address.hashCode() ^ mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + '/' + mask;
    }
}
