package com.gallarix.core.model.policy.details;

import java.util.List;

/**
 * The threats that a policy group matched.
 */
public class PolicyDetailsFinding {
    private final String group;
    private final List<String> threats;

    public PolicyDetailsFinding(String group, List<String> threats) {
        this.group = group;
        this.threats = threats;
    }
}
