/*
 * Defines the closed set of analytics events, each subclass fixing its event_type string and, when
 * it has one, its event_details map. The SerializedName annotations give the JSON keys used when
 * Gson serializes an item. The base class fills in a timestamp in whole seconds, taken when the
 * object is built, and default metadata from SBMAnalyticsItemMetadata's no-argument constructor.
 * All fields are var, so callers can change them after construction.
 */
package com.obvoza.common.utils.analytics

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@SuppressLint("SimpleDateFormat")
sealed class SBMAnalyticsItem(
    @SerializedName("event_type") @Keep var eventType: String = "",
    @SerializedName("event_timestamp") @Keep var timestamp: Int = System.currentTimeMillis().div(1000).toInt(),
    @SerializedName("client_metadata") @Keep var metadata: SBMAnalyticsItemMetadata = SBMAnalyticsItemMetadata(),
    @SerializedName("event_details") @Keep var eventDetails: Map<String, Any?> = emptyMap()
) {
    /**
     * The four tap events pass no details, so their event_details stays the empty default map.
     */
    class ReportTappedItem :
        SBMAnalyticsItem(eventType = "report_tapped")

    class ScanLinkTappedItem :
        SBMAnalyticsItem(eventType = "scan_link_tapped")

    class OpenLinkTappedItem :
        SBMAnalyticsItem(eventType = "open_link_tapped")

    class ScanQrTappedItem :
        SBMAnalyticsItem(eventType = "scan_qr_tapped")

    /**
     * The token string is placed in the details unchanged, under decoded_token.
     */
    class PlayIntegrityTokenItem(decodedToken: String) :
        SBMAnalyticsItem(eventType = "play_integrity_token", eventDetails = mapOf("decoded_token" to decodedToken))

    class PolicyDownloadItem(success: Boolean) :
        SBMAnalyticsItem(eventType = "policy_download", eventDetails = mapOf("success" to success))

    /**
     * The only event here with two detail keys, connection_type and duration.
     */
    class SuspendOnItem(connectionType: String, duration: Int) :
        SBMAnalyticsItem(
            eventType = "suspend_on",
            eventDetails = mapOf(
                "connection_type" to connectionType,
                "duration" to duration
            )
        )

    class SuspendOffItem(offType: String) :
        SBMAnalyticsItem(eventType = "suspend_off", eventDetails = mapOf("off_type" to offType))

    class RiskOnItem(threatFactors: List<String>) :
        SBMAnalyticsItem(eventType = "risk_on", eventDetails = mapOf("threat_factors" to threatFactors))

    class RiskOffItem(threatFactors: List<String>) :
        SBMAnalyticsItem(eventType = "risk_off", eventDetails = mapOf("threat_factors" to threatFactors))

    /**
     * The whole ClientStats object becomes the value, so its JSON shape comes from how Gson
     * serializes that type.
     */
    class WeeklyStatsItem(clientStats: AnalyticsMetadataFactory.ClientStats) :
        SBMAnalyticsItem(eventType = "weekly_stats", eventDetails = mapOf("client_stats" to clientStats))

    /**
     * The error argument may be null, which the Map<String, Any?> type allows.
     */
    class KnoxStatusItem(isGranted: Boolean, error: String?) :
        SBMAnalyticsItem(eventType = "knox_status", eventDetails = mapOf("is_granted" to isGranted, "error" to error))

    /**
     * Uses the key duration with a Float value, while SuspendOnItem uses the same key with an Int.
     */
    class ManualScanItem(durationInSeconds: Float) :
        SBMAnalyticsItem(eventType = "manual_scan", eventDetails = mapOf("duration" to durationInSeconds))

    class LoginButtonPressedItem(buttonType: String) :
        SBMAnalyticsItem(eventType = "login_button_pressed", eventDetails = mapOf("button_type" to buttonType))

    class LinkScannedItem(riskLevel: String) :
        SBMAnalyticsItem(eventType = "link_scanned", eventDetails = mapOf("risk_level" to riskLevel))
}
