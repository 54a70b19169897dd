/*
 * Carries ready-made title and content arguments plus optional resource ids.
 */
package app.vpn.notify

data class NotificationArguments(
        val titleArgs: Array<String>,
        val contentResId: Int?,
        val contentArgs: Array<String>,
        val largeIcon: Int?
)
