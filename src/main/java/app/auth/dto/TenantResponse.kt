package app.auth.dto

import com.google.gson.annotations.SerializedName

data class TenantResponse(
    @SerializedName("tenant") val tenant: TenantDto? = null
)
