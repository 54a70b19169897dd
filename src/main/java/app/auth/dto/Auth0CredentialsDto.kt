package app.auth.dto

import hm.c_2

/**
 * Every field defaults to null, so a no-argument instance is possible.
 */
data class Auth0CredentialsDto(
    @field:c_2("appClientId")
    val appClientId: String? = null,
    @field:c_2("webClientId")
    val webClientId: String? = null,
)
