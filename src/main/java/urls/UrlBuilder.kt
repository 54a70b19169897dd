/*
 * Builds service URLs from the user's stored domain and the VPN settings client key, reading both
 * again on every property access.
 */
package urls

import app.user.UserRepository
import vpn.settings.VpnSettingsManager

class UrlBuilder(
    private val userRepository: UserRepository,
    private val sdpRepository: VpnSettingsManager
) {

    val domain: String?
        get() = userRepository.domainUrl

    val staticFilesUrl: String
        get() = "https://static.$domain/api/files/"

    val apiUrl: String
        get() = "https://api.$domain"

    val callbackUrl: String
        get() = "examplevpn://$domain/callback"

    // Format template; %s is replaced by the subdomain.
    val hostTemplate: String
        get() = "https://%s.$domain"

    fun getSignInUrl(): String {
        val subdomain: String = (userRepository.userName?.takeIf { it.isNotEmpty() } ?: "app")
        return "https://$subdomain.$domain/sign-in?redirectUrl=${callbackUrl}"
    }

    val createWorkspaceUrl: String
        get() = "https://app.$domain/workspace/create/email"

    val sdpName: String?
        get() = sdpRepository.clientKey

    val sdpHost: String
        get() = "${sdpName}.${domain}"
}
