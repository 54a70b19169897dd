/*
 * Stores a policy action name and its parameter map with an id and table name, built directly,
 * from a PolicyActionParam, or by copying another model through clone; toString prints the action
 * and one line per parameter.
 */
package com.gallarix.core.model;

import com.gallarix.core.model.policy.PolicyActionParam;

import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class PolicyActionParamModel {
    public static final String TABLE_NAME = "policy_action_params";
    public Long id;
    public String action;
    public Map<String, String> actionParams;

    public void clone(PolicyActionParamModel source) {
        // Copies the map reference, not its entries, so both models share one map afterwards; id
        // is not copied.
        action = source.action;
        actionParams = source.actionParams;
    }

    public PolicyActionParamModel(String action, Map<String, String> actionParams) {
        this.action = action;
        this.actionParams = actionParams;
    }

    public PolicyActionParamModel(PolicyActionParam policyActionParam) {
        action = policyActionParam.getAction();
        // getActionsParameters hands back the source's own map, so this model and the source share
        // it.
        actionParams = policyActionParam.getActionsParameters();
    }

    public PolicyActionParamModel() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PolicyActionParam: ");
        sb.append((action == null) ? "null" : action);
        sb.append("\nParams: ");

        // A null map and an empty map both print as [].
        if (MapUtils.isEmpty(actionParams)) {
            sb.append("[]");
        } else {
            for (Map.Entry<String, String> entry : actionParams.entrySet()) {
                sb.append(entry.getKey());
                sb.append(": ");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }

        return sb.toString();
    }
}
