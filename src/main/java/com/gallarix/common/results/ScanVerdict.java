package com.gallarix.common.results;

/**
 * The verdict of one network scan (SSL stripping, certificate pinning or protocol downgrade).
 */
public enum ScanVerdict {
    NONE,
    STRIPPING,
    CAPTIVE,
    PINNING,
    INVALID_CERT,
    PROTOCOL_DOWNGRADE
}
