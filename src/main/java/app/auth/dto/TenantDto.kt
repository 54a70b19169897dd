package app.auth.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin nullability, so a missing key can leave these non-null properties
 * null.
 */
data class TenantDto (
    @SerializedName("auth0") var auth0: Auth0CredentialsDto,
    @SerializedName("tenantId") var tenantId: String
)
