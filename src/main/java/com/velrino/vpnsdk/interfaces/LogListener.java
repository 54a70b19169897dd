package com.velrino.vpnsdk.interfaces;

/**
 * Receives the VPN SDK's log lines.
 */
public interface LogListener {
    void onLog(int level, String log);
}
