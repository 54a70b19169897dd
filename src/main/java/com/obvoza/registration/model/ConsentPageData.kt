package com.obvoza.registration.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Consent page object with properties
 * denoting the data of the user consent html page.
 */
@Keep
data class ConsentPageData(
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("rejectable")
    val rejectable: Boolean,
    @SerializedName("html")
    val html: String?
)
