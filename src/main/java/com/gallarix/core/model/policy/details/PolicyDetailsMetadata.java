package com.gallarix.core.model.policy.details;

/**
 * What a mitigation's details are about; the type names the subject ("root", "network", "app").
 */
public class PolicyDetailsMetadata {
    private final String type;

    public PolicyDetailsMetadata(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
