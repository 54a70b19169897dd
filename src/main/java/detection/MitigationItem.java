package detection;

import com.gallarix.core.policy.enums.RiskLevel;

/**
 * A stored mitigation policy row: the name of the factor it covers, its risk level, the client
 * actions for the factor's on and off states as stored text, and the policy group.
 */
public class MitigationItem {
    public Long recordId;
    public String name;
    public RiskLevel riskLevel;
    public String actionsOn;
    public String actionsOff;
    public String group;

    public MitigationItem(Long recordId, String name, RiskLevel riskLevel, String actionsOn,
                          String actionsOff, String group) {
        this.recordId = recordId;
        this.name = name;
        this.riskLevel = riskLevel;
        this.actionsOn = actionsOn;
        this.actionsOff = actionsOff;
        this.group = group;
    }
}
