package notifications

import com.obvoza.security.fox.R

/**
 * The notifications the app posts. A notification's ordinal travels in the intent it opens, under
 * NOTIFICATION_CLICKED, and the click is reported under its analytics name. content and largeIcon
 * are resource ids a notifier may set before posting. Each posts on its channel with its title and
 * its message (a plurals resource where quantityMessage is true); content replaces the message.
 */
enum class AppNotification(
    val channel: NotificationChannelType,
    val title: Int,
    val message: Int,
    val quantityMessage: Boolean = false,
) {
    FOREGROUND_SERVICE_LAUNCHER(NotificationChannelType.BACKGROUND_SERVICES, R.string.app_name, R.string.tap_to_secure_device),
    SASE_VPN_STATE(NotificationChannelType.BACKGROUND_SERVICES, R.string.connect_status_text, R.string.notification_content),
    MALICIOUS_SMS(NotificationChannelType.APP_REPORT, R.string.malicious_sms_notification_title, R.string.malicious_sms_notification_content),
    TE_FILE_BEING_SCANNED(NotificationChannelType.APP_REPORT, R.string.threat_emulation_file_is_being_scanned, R.string.threat_emulation_tap_for_details),
    TE_FILE_VERDICT_ALLOWED(NotificationChannelType.APP_REPORT, R.string.threat_emulation_file_allowed, R.string.threat_emulation_tap_to_open),
    TE_FILE_VERDICT_BLOCKED(NotificationChannelType.APP_REPORT, R.string.threat_emulation_file_blocked, R.string.threat_emulation_tap_for_details),
    SUMMARY_REPORT(NotificationChannelType.SUMMARY_REPORT, R.string.history_summary_report_notification_title, R.plurals.history_summary_report_notification_content, quantityMessage = true),
    SUMMARY_REPORT_NO_THREATS(NotificationChannelType.SUMMARY_REPORT, R.string.history_summary_report_notification_title, R.string.history_summary_report_notification_content_no_threats),
    MALWARE_BLOCKED_BY_KNOX(NotificationChannelType.APP_REPORT, R.string.application_blocked_title, R.string.malware_blocked_by_knox),
    APPLICATION_BLOCKED_BY_KNOX(NotificationChannelType.APP_REPORT, R.string.application_blocked_title, R.string.application_blocked_by_knox),
    BLACKLIST_BLOCK(NotificationChannelType.APP_REPORT, R.string.vpn_domain_blocked_title, R.string.vpn_domain_blocked_text),
    CATEGORY_BLOCK(NotificationChannelType.APP_REPORT, R.string.access_blocked, R.string.onp_block_page),
    ZERO_PHISHING_BLOCK(NotificationChannelType.APP_REPORT, R.string.onp_zero_phishing_title, R.string.onp_zero_phishing_text),
    DOWNLOAD_BLOCK(NotificationChannelType.APP_REPORT, R.string.download_blocked, R.string.onp_block_download),
    VERSION_UPDATE(NotificationChannelType.APP_REPORT, R.string.version_update_title, R.string.version_update_body),
    APP_REPORT_NEW_INSTALL(NotificationChannelType.APP_REPORT, R.string.full_app_report_new_install_notification_title, R.string.full_app_report_notification_text),
    APP_REPORT_TF_CHANGE(NotificationChannelType.APP_REPORT, R.string.full_app_report_tf_change_notification_title, R.string.full_app_report_notification_text),
    BULK_DETECTED(NotificationChannelType.APP_REPORT, R.string.bulk_notification_title, R.string.bulk_notification_content),
    /** Title and text come from the server; CustomNotifier sets them. */
    CUSTOM_MESSAGE(NotificationChannelType.APP_REPORT, R.string.app_name, R.string.app_name),
    /** The threat alerts MalwareNotifier posts. */
    THREAT_DETECTED(NotificationChannelType.APP_REPORT, R.string.malware_detected, R.string.threat_detected),
    THREAT_REQUIRES_APPROVAL(NotificationChannelType.APP_REPORT, R.string.malware_detected, R.string.application_that_requires_user_approval),
    THREAT_PREVENTED(NotificationChannelType.APP_REPORT, R.string.malware_detected, R.string.prevention_on_your_device);

    var content: Int? = null
    var largeIcon: Int? = null

    val notificationClickedAnalyticName: String
        get() = "notification_clicked_${name.lowercase()}"
}
