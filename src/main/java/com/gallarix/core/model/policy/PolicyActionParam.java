/*
 * Holds a device action name and its parameters by name, with accessors, a lookup for one
 * parameter and a text dump.
 */
package com.gallarix.core.model.policy;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class PolicyActionParam {
    public String mAction;                                      //  Defines device action to be executed
    public Map<String, String> mActionsParameters;              //  device action parameters by name

    public String getAction() { return mAction; }
    /**
     * Returns the stored map itself, so callers and copies such as PolicyActionParamModel share it
     * and can change it.
     */
    public Map<String, String> getActionsParameters() { return mActionsParameters; }

    public String getParameterValue(String mName) {
        // Gives null when the name is null or empty or no map is set, otherwise the map lookup;
        // with params {level=2}, "level" gives 2 and "" gives null without touching the map.
        return (StringUtils.isNotEmpty(mName) && (mActionsParameters != null) ? mActionsParameters.get(mName) : null);
    }

    public void setAction(String mAction) { this.mAction = mAction; }
    public void setActionsParameters(Map<String, String> mActionsParameters) { this.mActionsParameters = mActionsParameters; }

    public PolicyActionParam() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PolicyActionParam: ");
        sb.append((mAction == null) ? "null" : mAction);
        sb.append("\nParams: ");

        // Null and empty maps both print as []; otherwise each entry ends with a newline, in the
        // map's own iteration order.
        if (MapUtils.isEmpty(mActionsParameters)) {
            sb.append("[]");
        } else {
            for (Map.Entry<String, String> entry : mActionsParameters.entrySet()) {
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * @param action                Defines device action to be executed
     * @param actionsParameters     device action parameters by name
     */
    public PolicyActionParam(String action, Map<String, String> actionsParameters) {
        this.mAction = action;
        this.mActionsParameters = actionsParameters;
    }
}
