package threat;

import com.gallarix.core.policy.enums.RiskLevel;

import java.util.List;
import java.util.Objects;

import threat2.ClientAction;
import threat2.ThreatSubjectType;

/**
 * The fields every detected threat carries; subclasses add the fields of their subject type.
 * Serializable: the threat center hands a threat to its detail screen as a navigation argument.
 */
public class BasicThreatModel implements java.io.Serializable {

    protected String threatId;
    protected ThreatSubjectType threatType;
    protected List<ClientAction> threatOn;
    protected List<ClientAction> threatOff;
    protected long timestamp;
    protected boolean active = true;
    protected boolean removed;
    protected String description;
    protected boolean detectedOnServer;
    protected RiskLevel riskLevel;
    protected List<String> threatFactors;
    protected List<String> groups;
    protected String details;

    public BasicThreatModel() {
    }

    public BasicThreatModel(String threatId, ThreatSubjectType threatType, List<ClientAction> threatOn,
                            List<ClientAction> threatOff, long timestamp, List<String> threatFactors,
                            List<String> groups) {
        this.threatId = threatId;
        this.threatType = threatType;
        this.threatOn = threatOn;
        this.threatOff = threatOff;
        this.timestamp = timestamp;
        this.threatFactors = threatFactors;
        this.groups = groups;
    }

    public String getThreatId() { return threatId; }

    public void setThreatId(String threatId) { this.threatId = threatId; }

    public ThreatSubjectType getThreatType() { return threatType; }

    public void setThreatType(ThreatSubjectType threatType) { this.threatType = threatType; }

    public List<ClientAction> getThreatOn() { return threatOn; }

    public void setThreatOn(List<ClientAction> threatOn) { this.threatOn = threatOn; }

    public List<ClientAction> getThreatOff() { return threatOff; }

    public void setThreatOff(List<ClientAction> threatOff) { this.threatOff = threatOff; }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public boolean isActive() { return active; }

    public void setActive(boolean active) { this.active = active; }

    public boolean isRemoved() { return removed; }

    public void setRemoved(boolean removed) { this.removed = removed; }

    /** The threat raises an alert when it turns on. */
    public boolean shouldDisplay() { return threatOn != null && threatOn.contains(ClientAction.SHOW_MALWARE_ALERT); }

    /** The user may approve (ignore) the threat. */
    public boolean shouldApprove() { return threatOn != null && threatOn.contains(ClientAction.USER_APPROVE); }

    /** An approvable threat that the user approved is kept, but no longer active. */
    public boolean isApproved() { return shouldApprove() && !active; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public boolean isDetectedOnServer() { return detectedOnServer; }

    public void setDetectedOnServer(boolean detectedOnServer) { this.detectedOnServer = detectedOnServer; }

    public RiskLevel getRiskLevel() { return riskLevel; }

    /** A threat without a risk level counts as medium risk. */
    public RiskLevel getRiskLevelOrMd() { return riskLevel == null ? RiskLevel.MD : riskLevel; }

    /** For threats that must have been given a risk level. */
    public RiskLevel getRiskLevelOrThrow() {
        if (riskLevel == null) {
            throw new IllegalStateException("Threat " + threatId + " has no risk level");
        }
        return riskLevel;
    }

    public void setRiskLevel(RiskLevel riskLevel) { this.riskLevel = riskLevel; }

    public List<String> getThreatFactors() { return threatFactors; }

    public void setThreatFactors(List<String> threatFactors) { this.threatFactors = threatFactors; }

    public List<String> getGroups() { return groups; }

    public void setGroups(List<String> groups) { this.groups = groups; }

    public String getDetails() { return details; }

    public void setDetails(String details) { this.details = details; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;
        BasicThreatModel that = (BasicThreatModel) o;
        return Objects.equals(threatId, that.threatId) && threatType == that.threatType && active == that.active;
    }

    @Override
    public int hashCode() {
        return Objects.hash(threatId, threatType, active);
    }

    public String toLogString() {
        return "[threatId=" + threatId + ", threatType=" + threatType + ", riskLevel=" + riskLevel
                + ", threatFactors=" + threatFactors + ", active=" + active + ", removed=" + removed + "]";
    }
}
