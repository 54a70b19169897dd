/*
 * The two privacy links: a notice carrying its URL, or the policy link.
 */
package about

sealed class PrivacyLink {
    data class PrivacyNotice(val url: String) : PrivacyLink()
    data object PrivacyPolicy : PrivacyLink()
}
