package com.velrino.vpnsdk.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Low-level helpers of the VPN SDK's service process.
 */
public final class NativeUtils {

    private NativeUtils() {
    }

    /**
     * A loopback port the system reports free at this moment, chosen by it at random from the
     * ephemeral range; -1 when none can be had.
     */
    public static int randomLocalPort() {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        } catch (IOException e) {
            return -1;
        }
    }
}
