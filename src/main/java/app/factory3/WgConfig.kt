package app.factory3

/**
 * WireGuard configuration together with the split-tunnelling domain names.
 *
 * @param quickConfig config in wg-quick format
 * @param fqdns split-tunnelling domain names
 */
data class WgConfig(
    val quickConfig: String,
    val fqdns: ArrayList<String>,
) {
    // Masks the private and public keys so the config can be logged.
    internal fun toRedactedString(): String {
        // (?im) makes ^ and $ match per line and ignores key casing; $1 keeps the key name and '='
        // so only the value is masked.
        val redactedConfig =
            quickConfig
                .replace(Regex("(?im)^(\\s*PrivateKey\\s*=\\s*).*$"), "$1****************")
                .replace(Regex("(?im)^(\\s*PublicKey\\s*=\\s*).*$"), "$1****************")

        return "quickConfig=\n$redactedConfig\nFQDNs=$fqdns"
    }
}
