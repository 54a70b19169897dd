package com.gallarix.core.model.policy;

import com.google.gson.annotations.SerializedName;
import com.gallarix.core.model.PolicyGroupModel;

/**
 * A policy group as the policy's JSON gives it: the name is the object's key, the summary its
 * value's "summary" field.
 */
public class PolicyGroupItem {

    private transient String mName;

    @SerializedName("summary")
    private String mSummary;

    public PolicyGroupItem(String name, String summary) {
        mName = name;
        mSummary = summary;
    }

    public PolicyGroupItem(PolicyGroupModel model) {
        this(model.name, model.summary);
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getSummary() {
        return mSummary;
    }
}
