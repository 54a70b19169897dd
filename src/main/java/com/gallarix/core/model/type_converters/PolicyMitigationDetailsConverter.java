/*
 * Turns the JSON text of a PolicyMitigationDetails into an object and back with Gson, and returns
 * null for null input in both directions. Reading takes two passes when the metadata type is
 * "app": Gson first builds the whole object, then the raw text's "metadata" object is read a
 * second time as PolicyAppDetailsMetadata and set back on the result.
 */
package com.gallarix.core.model.type_converters;

import com.google.gson.Gson;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyMitigationDetailsConverter {

    public static PolicyMitigationDetails toPolicyMitigationDetails(String data) {
        if (data != null) {
            Gson gson = new Gson();
            PolicyMitigationDetails policyDetails = gson.fromJson(data, PolicyMitigationDetails.class);
            PolicyDetailsMetadata metadata = policyDetails.getMetadata();
            // The match is exact and case-sensitive, so a type of "App" or a missing metadata
            // object keeps the first-pass metadata. Only the "app" type gets the second pass.
            if (metadata != null && "app".equals(metadata.getType())) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject metadataJson = jsonObject.optJSONObject("metadata");
                    policyDetails.setMetadata(gson.fromJson(metadataJson.toString(), PolicyAppDetailsMetadata.class));
                } catch (JSONException e1) {
                    // The object is still returned, holding the metadata from the first Gson pass.
                    Logger2.error("Failed to convert PolicyMitigationDetails", e1);
                }
            }
            return policyDetails;
        }
        return null;
    }

    /**
     * Writes with PolicyMitigationDetails as the declared type.
     */
    public static String toString(PolicyMitigationDetails details) {
        if (details == null) {
            return null;
        } else {
            Gson gson = new Gson();
            return gson.toJson(details, PolicyMitigationDetails.class);
        }
    }
}
