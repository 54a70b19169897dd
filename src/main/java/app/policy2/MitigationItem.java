/*
 * Gson-mapped mitigation entry holding a name, a risk level, on and off action lists and a group,
 * plus transient description and title fields that Gson skips. It can also be built from a
 * detection.MitigationItem, whose comma-separated action strings parseActions turns into
 * ClientAction lists. Items order by their risk level's getOrder value, and the text getters and
 * toString show the action lists comma-joined.
 */
package app.policy2;

import android.text.TextUtils;

import app.log.AppLogger;
import app.log.LogCategory;
import com.gallarix.core.policy.enums.RiskLevel;
import com.google.gson.annotations.SerializedName;
import threat2.ClientAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MitigationItem implements Comparable<MitigationItem> {
    @SerializedName("mName")
    public String mName;
    @SerializedName("risk_level")
    public RiskLevel mRiskLevel;
    @SerializedName("actions_on")
    public List<ClientAction> mActionsOn;
    @SerializedName("actions_off")
    public List<ClientAction> mActionsOff;
    @SerializedName("group")
    public String mGroup;

    /**
     * transient keeps these out of Gson output and input; they are set directly, and description
     * still takes part in equals and hashCode.
     */
    public transient String description;
    public transient String title;

    public MitigationItem() { }

    /**
     * Both action lists always come back from parseActions, so they are non-null here and empty
     * when the source string is null.
     */
    public MitigationItem(detection.MitigationItem item) {
        mName = item.name;
        mRiskLevel = item.riskLevel;
        mActionsOn = parseActions(item.actionsOn);
        mActionsOff = parseActions(item.actionsOff);
        mGroup = item.group;
    }

    @Override
    public int compareTo(MitigationItem o) {
        if (o == null) {
            return 1;
        }

        // Sorts ascending by getOrder: orders 2 and 5 give -3, so this item comes first. A null
        // other counts as smaller, but both risk levels must be non-null.
        return mRiskLevel.getOrder() - o.getRiskLevel().getOrder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MitigationItem that = (MitigationItem) o;
        // mGroup and title are left out, so items that differ only in those are equal; hashCode
        // uses the same five fields to stay consistent.
        return Objects.equals(mName, that.mName) &&
                mRiskLevel == that.mRiskLevel &&
                Objects.equals(mActionsOn, that.mActionsOn) &&
                Objects.equals(mActionsOff, that.mActionsOff) &&
                Objects.equals(description, that.description);
    }

    public List<ClientAction> getActionsOff() {
        return mActionsOff;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mName, mRiskLevel, mActionsOn, mActionsOff, description);
    }

    public String getActionsOffText() {
        return joinActions(mActionsOff);
    }

    public List<ClientAction> getActionsOn() {
        return mActionsOn;
    }

    public String getActionsOnText() {
        return joinActions(mActionsOn);
    }

    public String getName() {
        return mName;
    }

    public RiskLevel getRiskLevel() {
        return mRiskLevel;
    }

    public final String joinActions(List<ClientAction> actions) {
        // Null gives an empty string; otherwise each action's toString is joined with commas and
        // no spaces.
        if (actions == null) {
            return "";
        }

        return TextUtils.join(",", actions);
    }

    public void setName(String name) {
        mName = name;
    }

    // Parses a comma-separated list of action names, skipping unknown ones
    public final List<ClientAction> parseActions(String actions) {
        List<ClientAction> actionsList = new ArrayList<>();
        if (actions != null) {
            // split drops trailing empty segments and the isEmpty check skips empty ones from
            // leading or doubled commas. Segments are not trimmed and valueOf is case-sensitive,
            // so " X" is logged and dropped. Example: "X,,Y," gives [X, Y] when both are constant
            // names.
            for (String action : actions.split(",")) {
                try {
                    if(!TextUtils.isEmpty(action)) {
                        actionsList.add(ClientAction.valueOf(action));
                    }
                } catch (IllegalArgumentException ex) {
                    AppLogger.debug(LogCategory.POLICY, String.format("Wrong ThreatAction: %s", action));
                }
            }
        }
        return actionsList;
    }

    @Override
    public String toString() {
        return "MitigationItem: " + (mName == null ? "null" : mName) + "\n" +
                "risk_level: " + (mRiskLevel == null ? "" : mRiskLevel.name()) + "\n" +
                "actions_on: " + joinActions(mActionsOn) + "\n" +
                "actions_off: " + joinActions(mActionsOff) + "\n" +
                "description: " + (description == null ? "" : description) + "\n" +
                "title: " + (title == null ? "" : title) + "\n" +
                "group: " + (mGroup == null ? "" : mGroup);
    }
}
