package com.gallarix.core.model.policy;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.model.PolicyMitigationModel;
import com.gallarix.core.model.ThreatFactorDescriptionModel;
import com.gallarix.core.policy.enums.RiskLevel;
import threat2.ClientAction;

import java.util.ArrayList;
import java.util.List;

/**
 * One threat's mitigation rule in a policy. Gson maps the annotated fields to risk_level,
 * actions_on, actions_off and group. mName has no annotation, so it is read under its field name.
 */
public class PolicyMitigationItem implements Comparable<PolicyMitigationItem>{

    public static final String JSON_RISK_LEVEL = "risk_level";
    public static final String JSON_ACTIONS_ON = "actions_on";
    public static final String JSON_ACTIONS_OFF = "actions_off";
    public static final String JSON_GROUP = "group";

    public String mName;                                                        //  Defines Threat Name to be detected/not detected
    @SerializedName(JSON_RISK_LEVEL)
    public RiskLevel mRiskLevel;
    @SerializedName(JSON_ACTIONS_ON)
    public List<ClientAction> mActionsOn;                                        //  Defines the actions to be executed when threat is detected
    @SerializedName(JSON_ACTIONS_OFF)
    public List<ClientAction> mActionsOff;                                       //  Defines the actions to be executed when threat is not detected
    @SerializedName(JSON_GROUP)
    public String mGroup;

    /**
     * transient keeps description and mTitle out of Gson serialization. They are filled only from
     * ThreatFactorDescriptionModel or setters.
     */
    public transient String description;
    public transient String mTitle;

    public String getName() { return mName; }
    public RiskLevel getRiskLevel() { return mRiskLevel; }
    public List<ClientAction> getActionsOn() { return mActionsOn; }
    public List<ClientAction> getActionsOff() { return mActionsOff; }
    public String getGroup() { return mGroup; }
    public String getDescription() { return description; }
    public String getTitle() { return mTitle; }

    public String getActionsOnString() { return listToString(mActionsOn); }
    public String getActionsOffString() { return listToString(mActionsOff); }

    public void setName(String mName) { this.mName = mName; }
    public void setRiskLevel(RiskLevel mRiskLevel) { this.mRiskLevel = mRiskLevel; }
    public void setActionsOn(List<ClientAction> mActionsOn) { this.mActionsOn = mActionsOn; }
    public void setActionsOff(List<ClientAction> mActionsOff) { this.mActionsOff = mActionsOff; }
    public void setGroup(String mGroup) { this.mGroup = mGroup; }
    public void setDescription(String description) { this.description = description; }
    public void setTitle(String mTitle) { this.mTitle = mTitle; }

    public PolicyMitigationItem() {
        // default constructor for json parser
    }

    /**
     * Joins with a bare comma and no spaces, the format stringToList splits on. A null list gives
     * "".
     */
    private String listToString(List<ClientAction> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /**
     * Inverse of listToString. It never returns null: a null string gives an empty list. Empty
     * pieces are skipped, and names ClientAction does not define are logged and dropped. So "A,,B"
     * gives at most two entries.
     */
    private List<ClientAction> stringToList(String str) {
        List<ClientAction> threatActionList = new ArrayList<>();
        if (str != null) {
            String[] threatActionStrList = str.split(",");
            for (String threatActionStr : threatActionStrList) {
                try {
                    if (!TextUtils.isEmpty(threatActionStr)) { // empty entries are skipped
                        ClientAction action = ClientAction.valueOf(threatActionStr);
                        threatActionList.add(action);
                    }
                } catch (IllegalArgumentException e) {
                    Logger2.log(String.format("Wrong ClientAction: %s", threatActionStr));
                }
            }
        }
        return threatActionList;
    }

    /**
     * Compares name, risk level, both action lists and description. mGroup and mTitle are ignored,
     * so items differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || PolicyMitigationItem.class != o.getClass()) {
            return false;
        }
        PolicyMitigationItem that = (PolicyMitigationItem) o;
        if (mName != null ? !mName.equals(that.mName) : that.mName != null) {
            return false;
        }
        if (mRiskLevel != that.mRiskLevel) {
            return false;
        }
        if (mActionsOn != null ? !mActionsOn.equals(that.mActionsOn) : that.mActionsOn != null) {
            return false;
        }
        if (mActionsOff != null ? !mActionsOff.equals(that.mActionsOff) : that.mActionsOff != null) {
            return false;
        }
        return  description != null ? description.equals(that.description) : that.description == null;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals. Keep the two in step.
        int result = (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mRiskLevel != null ? mRiskLevel.hashCode() : 0);
        result = 31 * result + (mActionsOn != null ? mActionsOn.hashCode() : 0);
        result = 31 * result + (mActionsOff != null ? mActionsOff.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MitigationItem: ");
        sb.append((mName == null) ? "null" : mName);
        sb.append("\nrisk_level: ");
        sb.append((mRiskLevel == null) ? "" : mRiskLevel.name());
        sb.append("\nactions_on: ");
        sb.append(listToString(mActionsOn));
        sb.append("\nactions_off: ");
        sb.append(listToString(mActionsOff));
        sb.append("\ndescription: ");
        sb.append(description == null ? "" : description);
        sb.append("\ntitle: ");
        sb.append(mTitle == null ? "" : mTitle);
        sb.append("\ngroup: ");
        sb.append(mGroup == null? "" : mGroup);
        return sb.toString();
    }

    public PolicyMitigationItem(String mName, String mGroup) {
        this.mName = mName;
        this.mGroup = mGroup;
    }

    /**
     * @param mName         Defines Threat Name to be detected/not detected
     * @param mRiskLevel    Defines Threat Risk level
     * @param actionsOn     Defines the actions to be executed when a threat is detected
     * @param actionsOff    Defines the actions to be executed when a threat is not detected
     * @param mGroup        The group the mitigation belongs to
     */
    public PolicyMitigationItem(String mName,
                                RiskLevel mRiskLevel,
                                List<ClientAction> actionsOn,
                                List<ClientAction> actionsOff,
                                String mGroup) {

        this.mName = mName;
        this.mRiskLevel = mRiskLevel;
        this.mActionsOn = actionsOn;
        this.mActionsOff = actionsOff;
        this.mGroup = mGroup;
    }

    /**
     * Sorts by RiskLevel.getOrder() ascending, with a null argument ordered first. A missing risk
     * level sorts as UN. Items with equal risk levels compare as 0 even when equals says they differ.
     */
    @Override
    public int compareTo(PolicyMitigationItem another) {
        if (another == null) {
            return 1;
        }
        if (mRiskLevel == null || another.getRiskLevel() == null) {
            return (mRiskLevel == null ? RiskLevel.UN : mRiskLevel).getOrder() - (another.getRiskLevel() == null ? RiskLevel.UN : another.getRiskLevel()).getOrder();
        }
        int diff = mRiskLevel.getOrder() - another.getRiskLevel().getOrder();
        return diff;
    }

    /**
     * Action lists round-trip through stringToList. A stored null or empty string becomes an empty
     * list, which equals treats as different from a null list.
     */
    public PolicyMitigationItem(final PolicyMitigationModel model) {
        mName = model.name;
        mRiskLevel = model.riskLevel;
        mActionsOn = stringToList(model.actionsOn);
        mActionsOff = stringToList(model.actionsOff);
        mGroup = model.group;
    }

    /**
     * Also takes description and title from the second model. mGroup is not set here and stays
     * null.
     */
    public PolicyMitigationItem(final PolicyMitigationModel model,
                                final ThreatFactorDescriptionModel threatFactorDescriptionModel) {
        mName = model.name;
        mRiskLevel = model.riskLevel;
        mActionsOn = stringToList(model.actionsOn);
        mActionsOff = stringToList(model.actionsOff);
        description = threatFactorDescriptionModel.description;
        mTitle = threatFactorDescriptionModel.title;
    }
}
