/*
 * Parses policy JSON into PolicyDetails and writes it back with Gson. When the parsed type's name
 * is exactly "app", the same text is parsed again with JSONObject to read the "metadata" object
 * into PolicyMitigationDetails, which is then attached to the policy. Null input gives null from
 * both methods.
 */
package app.json;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.AppLogger;
import app.log.LogCategory;
import policymodel.PolicyDetails;
import policymodel.PolicyMitigationDetails;
import policymodel.PolicyType;

public class PolicyJson {

    public static PolicyDetails parsePolicy(String policyString) {
        if (policyString != null) {
            Gson gson = new Gson();
            PolicyDetails policyDetails = gson.fromJson(policyString, PolicyDetails.class);
            PolicyType policyType = policyDetails.getType();
            // The metadata step runs only after the first parse has produced a type, so a policy
            // with no type, or any other type name, keeps whatever mitigation details Gson filled
            // in.
            if (policyType != null && "app".equals(policyType.getName())) {
                try {
                    JSONObject object = new JSONObject(policyString);
                    JSONObject metadata = object.optJSONObject("metadata");
                    if (metadata != null) {
                        PolicyMitigationDetails mitigationDetails = gson.fromJson(metadata.toString(), PolicyMitigationDetails.class);
                        policyDetails.setMitigationDetails(mitigationDetails);
                    }
                } catch (JSONException e) {
                    AppLogger.debugWithThrowable(LogCategory.POLICY, "Failed to convert PolicyMitigationDetails", e);
                }
            }

            return policyDetails;
        }
        return null;
    }

    public static String policyToJson(PolicyDetails policyDetails) {
        if (policyDetails != null) {
            Gson gson = new Gson();
            // Passing PolicyDetails.class makes Gson serialise by the declared type.
            return gson.toJson(policyDetails, PolicyDetails.class);
        }
        return null;
    }
}
