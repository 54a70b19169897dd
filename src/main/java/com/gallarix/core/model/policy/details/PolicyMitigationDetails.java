package com.gallarix.core.model.policy.details;

import java.util.List;

/**
 * The details stored with a policy mitigation: what it concerns and the findings that caused it.
 */
public class PolicyMitigationDetails {
    private PolicyDetailsMetadata metadata;
    private final List<PolicyDetailsFinding> findings;

    public PolicyMitigationDetails(PolicyDetailsMetadata metadata, List<PolicyDetailsFinding> findings) {
        this.metadata = metadata;
        this.findings = findings;
    }

    public PolicyDetailsMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(PolicyDetailsMetadata metadata) {
        this.metadata = metadata;
    }
}
