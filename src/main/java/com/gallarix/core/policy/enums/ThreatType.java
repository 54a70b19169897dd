/*
 * Declares seven threat kinds, from APPLICATION through ATO_ALERT, as constants.
 */
package com.gallarix.core.policy.enums;

public enum ThreatType {
    APPLICATION,
    APK,
    PROPERTY,
    PROFILE,
    NETWORK_CERTIFICATE,
    DEVICE_DETECTED_ATTRIBUTE,
    ATO_ALERT
}
