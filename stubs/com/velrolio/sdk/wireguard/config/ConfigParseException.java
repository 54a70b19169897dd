package com.velrolio.sdk.wireguard.config;

/**
 * Stand-in for the WireGuard library's configuration error (not on the registry): the section and
 * attribute where Config.parse() failed, why, and the text it could not read.
 */
public class ConfigParseException extends Exception {
    private final String section;
    private final String location;
    private final String reason;
    private final String text;

    public ConfigParseException(String section, String location, String reason, String text) {
        super(section + " " + location + ": " + reason + " <" + text + ">");
        this.section = section;
        this.location = location;
        this.reason = reason;
        this.text = text;
    }

    public String getSection() {
        return section;
    }

    public String getLocation() {
        return location;
    }

    public String getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }
}
