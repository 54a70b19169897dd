package com.gallarix.core.policy.enums;

/**
 * The type of an item in a policy, as named by the policy's JSON "type" field.
 */
public enum PolicyItemType {
    APPLICATION("application"),
    BINARY("binary"),
    NETWORK_CERTIFICATE("network_certificate"),
    PROFILE("profile"),
    UNKNOWN("unknown");

    private final String jsonName;

    PolicyItemType(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getJsonName() {
        return jsonName;
    }

    /**
     * A null or unknown name throws IllegalArgumentException.
     */
    public static PolicyItemType fromJsonName(String jsonName) {
        for (PolicyItemType type : values()) {
            if (type.jsonName.equals(jsonName)) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown policy item type: " + jsonName);
    }
}
