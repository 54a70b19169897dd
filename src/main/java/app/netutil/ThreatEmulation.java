package app.netutil;

import com.velrino.urlrsdk.manager.URLFInfo;

/**
 * Threat Emulation (sandboxing of downloads) as the DC settings configure it for the native engine.
 */
public final class ThreatEmulation {
    private ThreatEmulation() {
    }

    public static void configure(String server, String apiKey, String mode) {
        URLFInfo.setThreatEmulation(server, apiKey, mode);
    }
}
