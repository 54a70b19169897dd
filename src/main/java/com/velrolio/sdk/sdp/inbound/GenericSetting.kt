package com.velrolio.sdk.sdp.inbound

import hm.c_2
import java.io.Serializable

/**
 * Both flags start false; subclasses add only a typed value.
 */
public abstract class GenericSetting: Serializable {
    @c_2("canEnforceClientValue")
    var canEnforceClientValue: Boolean = false
    @c_2("enforceClientValue")
    var isEnforceClientValue: Boolean = false
}
