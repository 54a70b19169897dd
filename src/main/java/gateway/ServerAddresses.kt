package gateway

import android.webkit.URLUtil

/**
 * Pure helpers for building and normalizing gateway server addresses.
 */
object ServerAddresses {
    /**
     * Normalizes a free-form server string into a full URL, adding `https://` when no scheme is present
     * @param server A plain host name, a short zone host name, a full gateway host name, or an existing HTTP(S) URL
     * @returns The normalized server base URL
     */
    @JvmStatic
    fun normalizeServer(server: String): String {
        // Trimmed first so the URL checks and suffix checks ignore surrounding whitespace.
        val trimWhiteSpaces = server.trim()
        return when {
            // An existing URL, plain http included, is kept exactly as given.
            URLUtil.isHttpsUrl(
                trimWhiteSpaces,
            ) || URLUtil.isHttpUrl(trimWhiteSpaces) -> trimWhiteSpaces

            trimWhiteSpaces.endsWith(".gateway.example") || trimWhiteSpaces.endsWith(".zone.vendor.example") -> {
                "https://$trimWhiteSpaces"
            }

            trimWhiteSpaces.endsWith(".zone") -> "https://$trimWhiteSpaces.vendor.example"
            else -> "https://$trimWhiteSpaces.gateway.example"
        }
    }

    /**
     * Builds the `register-code-separated` URL for a normalized server and code.
     * @param serverAddress Normalized server base URL
     * @param code Registration code
     * @returns Full registration URL
     */
    @JvmStatic
    fun registerCodeUrl(
        serverAddress: String,
        code: String,
    ): String {
        // code is inserted without URL encoding. A serverAddress with a trailing slash yields a
        // double slash.
        return "$serverAddress/registrator/v1/register-code-separated?code=$code"
    }

    /**
     * Builds the custom consent page URL exposed by the gateway.
     * @param serverAddress Normalized server base URL
     * @param code Registration code
     * @param locale Locale for the consent page
     * @returns Full consent-page URL
     */
    @JvmStatic
    fun consentPageUrl(
        serverAddress: String,
        code: String,
        locale: String?,
    ): String {
        // A null locale is rendered by the string template as the text "null".
        return "$serverAddress/registrator/v1/custom-consent-page-android?code=$code&locale=$locale"
    }

    /**
     * Builds the discovery URL keyed by a hashed customer id.
     * @param hashedCustomerId Hashed customer id
     * @returns Full discovery URL keyed by `gcidh`
     */
    @JvmStatic
    fun discoverByCustomerUrl(hashedCustomerId: String): String {
        // The host is fixed, independent of the registered upload server.
        return "https://gw-props.gateway.example/discover?gcidh=$hashedCustomerId"
    }

    /**
     * Builds the discovery URL keyed by a hashed tenant id.
     * @param hashedTid Hashed tenant id
     * @returns Full discovery URL keyed by `aadtidh`
     */
    @JvmStatic
    fun discoverByTidUrl(hashedTid: String): String {
        // Same fixed host as discoverByCustomerUrl, keyed by `aadtidh` instead of `gcidh`.
        return "https://gw-props.gateway.example/discover?aadtidh=$hashedTid"
    }
}
