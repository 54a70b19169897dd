/*
 * Wraps a nullable credential policy value read from the "value" key.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName

public class CredentialPolicySetting(
    @SerializedName("value")
    public val value: CredentialPolicyValue? = null,
) : GenericSetting()
