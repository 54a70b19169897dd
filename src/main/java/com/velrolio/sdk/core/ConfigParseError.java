package com.velrolio.sdk.core;

/**
 * A VPN configuration text that can't be read as a profile.
 */
public class ConfigParseError extends Exception {
    public ConfigParseError(String message) {
        super(message);
    }
}
