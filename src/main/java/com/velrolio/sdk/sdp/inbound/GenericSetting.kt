/*
 * Base for server settings that carry two enforcement flags, mapped by Gson alongside each
 * subclass's own value field.
 */
package com.velrolio.sdk.sdp.inbound

import com.google.gson.annotations.SerializedName
import java.io.Serializable

public abstract class GenericSetting: Serializable {
    @SerializedName("canEnforceClientValue")
    var canEnforceClientValue: Boolean = false
    /**
     * The JSON key "enforceClientValue" fills the Kotlin property isEnforceClientValue.
     */
    @SerializedName("enforceClientValue")
    var isEnforceClientValue: Boolean = false
}
