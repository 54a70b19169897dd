/*
 * Models what the app report screen renders: a loading flag, optional details of an app, and an
 * optional raw string. The default instance is loading with no details. AppDetails groups the
 * app's identity, its risk level and the findings. PlayStoreSummary is the only mutable part, with
 * var fields.
 */
package io

import androidx.compose.ui.graphics.ImageBitmap
import com.obvoza.appreport.descriptions.AppReportDescriptions
import com.obvoza.appreport.model.MarketStatus
import com.obvoza.appreport.model.PermissionStatus
import com.gallarix.core.policy.enums.RiskLevel

data class AppReportState(
    val loading: Boolean = true,
    val appDetails: AppDetails? = null,
    val raw: String? = null
) {

    data class AppDetails(
        val icon: ImageBitmap?,
        val name: String?,
        val developer: String,
        val canUninstall: Boolean,
        val riskLevel: RiskLevel,
        val descriptions: List<String>,
        val playStoreSummary: PlayStoreSummary?,
        val capabilities: List<AppReportDescriptions.Capability>,
        val behaviors: List<AppReportDescriptions.Behavior>,
        val permissions: Map<AppReportDescriptions.Permission, PermissionStatus>
    )

    data class PlayStoreSummary(
        var status: MarketStatus,
        var rating: Float?,
        var downloads: String?,
        var description: String?,
        var linkToStore: String?
    )
}
