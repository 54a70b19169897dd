package com.velrino.wireguard.backend;

/**
 * Stand-in for WireGuard's native Go engine (a device-level tunnel engine, not rebuilt here): it
 * loads nothing and never brings a tunnel up, so every turn-on fails with no handle.
 */
public final class GoBackend {
    private GoBackend() {
    }

    /** Nothing to load: the configuration can still be checked and stored. */
    public static boolean initGoBackend() {
        return true;
    }

    /** Returns the tunnel's handle, or -1: this stand-in has no engine to start one. */
    public static int wgProxyTurnOn(String config, String localProxy, String user, String password) {
        return -1;
    }

    public static void wgProxyTurnOff(int handle) {
    }

    public static int wgProxyGetSocketV4(int handle) {
        return -1;
    }

    public static int wgProxyGetSocketV6(int handle) {
        return -1;
    }

    /** The engine's state dump ("name=value" lines); empty without a tunnel. */
    public static String wgProxyGetConfig(int handle) {
        return "";
    }

    public static void wgBumpSockets(int handle) {
    }
}
