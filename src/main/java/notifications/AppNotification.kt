package notifications

/**
 * The notifications the app posts. A notification's ordinal travels in the intent it opens, under
 * NOTIFICATION_CLICKED, and the click is reported under its analytics name. content and largeIcon
 * are resource ids a notifier may set before posting.
 */
enum class AppNotification {
    FOREGROUND_SERVICE_LAUNCHER,
    SASE_VPN_STATE,
    MALICIOUS_SMS,
    TE_FILE_BEING_SCANNED,
    TE_FILE_VERDICT_ALLOWED,
    TE_FILE_VERDICT_BLOCKED,
    SUMMARY_REPORT,
    SUMMARY_REPORT_NO_THREATS,
    MALWARE_BLOCKED_BY_KNOX,
    APPLICATION_BLOCKED_BY_KNOX;

    var content: Int? = null
    var largeIcon: Int? = null

    val notificationClickedAnalyticName: String
        get() = "notification_clicked_${name.lowercase()}"
}
