/*
 * Holds the Auth0 client identifiers for the app and web clients, as mapped by Gson from JSON.
 */
package app.auth.dto

import com.google.gson.annotations.SerializedName

data class Auth0CredentialsDto(
    @field:SerializedName("appClientId")
    val appClientId: String? = null,
    @field:SerializedName("webClientId")
    val webClientId: String? = null,
)
