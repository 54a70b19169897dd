/*
 * Request body of three user agent strings and an optional integrationId that defaults to null;
 * @SerializedName maps each camelCase property to its snake_case JSON key.
 */
package com.obvoza.cgc.network

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CgcRegisterClientRequest(
    @SerializedName("user_agent_hostname")
    val userAgentHostname: String,
    @SerializedName("user_agent_os")
    val userAgentOs: String,
    @SerializedName("user_agent_vendor")
    val userAgentVendor: String,
    @SerializedName("integration_id")
    val integrationId: String? = null
)
