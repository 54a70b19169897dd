package com.velrolio.sdk.sdp.inbound

import hm.c_2

/**
 * Unlike BooleanSetting, value defaults to null, so callers must handle absence.
 */
public class CredentialPolicySetting(
    @c_2("value")
    public val value: CredentialPolicyValue? = null,
) : GenericSetting()
