/*
 * Holds a threat factor's name, title and description, all fixed at construction, together with a
 * risk level that starts as RiskLevel.UN and is the only value that can change.
 */
package app.policy2;

import com.gallarix.core.policy.enums.RiskLevel;

public final class ThreatFactorDescription {
    public final String name;
    public final String title;
    public final String description;
    /**
     * Public and mutable, so callers may assign it directly as well as through setRiskLevel, and
     * null is accepted either way.
     */
    public RiskLevel riskLevel = RiskLevel.UN;

    public ThreatFactorDescription(String name, String title, String description) {
        this.name = name;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public RiskLevel getRiskLevel() {
        return riskLevel;
    }

    public String getTitle() {
        return title;
    }

    public void setRiskLevel(RiskLevel riskLevel) {
        this.riskLevel = riskLevel;
    }

    @Override
    public String toString() {
        return "ThreatFactorDescription{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", riskLevel=" + riskLevel +
                '}';
    }
}
