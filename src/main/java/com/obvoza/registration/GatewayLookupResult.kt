/*
 * Models a gateway lookup's outcomes: a found address, a customer not onboarded, or an error.
 */
package com.obvoza.registration

sealed class GatewayLookupResult {
    data class Found constructor(val address: String)
        : GatewayLookupResult()
    object NotOnboarded : GatewayLookupResult()
    data class Error constructor(val exception: Exception)
        : GatewayLookupResult()
}
