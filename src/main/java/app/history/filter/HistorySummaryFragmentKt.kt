/*
 * Renders the history summary screen. HistorySummaryScreen obtains a HistorySummaryViewModel and
 * hands its current state to HistorySummaryContent, which draws a header, a total threat label
 * and, when showContent is set, the per-category Counters. Every clickable entry reports back
 * through the same onOpenHistoryListRequest callback with a list of HistoryItemType values and two
 * flags, so navigation is left to the caller. Threat entries pass hideSearch as true while scan
 * entries pass false, and every entry passes shouldSort as true. getColor turns a category's
 * RiskLevel into the colour of its threat text.
 */
package app.history.filter

import android.app.Application
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvoza.history.db.HistoryItemType
import com.gallarix.core.policy.enums.RiskLevel
import components.SummaryLayout
import com.obvoza.security.fox.R
import app.history.HistorySummaryState as HistorySummaryUiState
import app.history.HistorySummaryViewModel

@Composable
fun HistorySummaryScreen(onOpenHistoryListRequest: (
    types: List<HistoryItemType>,
    hideSearch: Boolean,
    shouldSort: Boolean
) -> Unit) {
    // The factory is built from the application context, so the view model receives the
    // Application it needs. viewModel() returns the instance held by the current
    // ViewModelStoreOwner, so the same instance is reused across recompositions instead of a new
    // one being created each time.
    val viewModel: HistorySummaryViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
            LocalContext.current.applicationContext as Application
        )
    )
    // remember keeps the first uiState holder across recompositions. Because it is read through
    // by, each access reads the holder's current value rather than a copy taken here.
    val state by remember { viewModel.uiState }
    HistorySummaryContent(state = state, onOpenHistoryListRequest = onOpenHistoryListRequest)

}

/**
 * Takes the state as a plain value and keeps none of its own. It passes loading and errorMessage
 * to SummaryLayout, which wraps the column built below.
 */
@Composable
fun HistorySummaryContent(
    state: HistorySummaryUiState,
    onOpenHistoryListRequest: (
    types: List<HistoryItemType>,
    hideSearch: Boolean,
    shouldSort: Boolean
) -> Unit
) {
    // with(state) lets the body name fields such as loading, timeWindow and lowRiskThreats
    // directly.
    with(state) {
        SummaryLayout(loading, errorMessage) {
            Column(
                modifier = Modifier
                    .padding(vertical = 30.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            )
            {

                Image(
                    painter = painterResource(id = R.drawable.radar),
                    contentDescription = "Icon",
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = stringResource(id = R.string.settings_summary_report_notification),
                    fontWeight = FontWeight.Bold
                )

                // errorMessage holds a string resource id. When it is set, its text replaces the
                // time window and is drawn in the theme's primary colour; otherwise timeWindow is
                // shown in white.
                Text(
                    text = errorMessage?.let { stringResource(id = it) } ?: timeWindow,
                    color = if (errorMessage != null) MaterialTheme.colors.primary else Color.White
                )

                // Total threats label, opens the threats history when clicked
                val lowRiskCount = lowRiskThreats ?: 0
                val mediumRiskCount = mediumRiskThreats ?: 0
                val highRiskCount = highRiskThreats ?: 0
                // Missing counts count as zero, so for example 2 low, null medium and 1 high risk
                // threats give a total of 3.
                val threatCount = lowRiskCount + mediumRiskCount + highRiskCount
                // The label is left out entirely when the total is zero, so a summary with no
                // threats shows no count at all.
                if (threatCount > 0) {
                    Text(
                        modifier = Modifier.clickable {
                            // The total label opens one combined list of all five threat types,
                            // with search hidden and sorting on.
                            onOpenHistoryListRequest(
                                arrayListOf(
                                    HistoryItemType.NETWORK_THREAT_FOUND,
                                    HistoryItemType.DEVICE_THREAT_FOUND,
                                    HistoryItemType.SITE_BLOCKED,
                                    HistoryItemType.APP_THREAT_FOUND,
                                    HistoryItemType.MALICIOUS_FILE_FOUND,
                                ), true, true
                            )
                        },
                        text = "$threatCount " + pluralStringResource(
                            id = R.plurals.history_summary_threats_found,
                            threatCount
                        ),
                        color = if (highRiskCount > 0) {
                            // Colour precedence is high, then medium, then low risk: 1 high risk
                            // threat with 5 low risk ones still uses the threat colour.
                            colorResource(id = R.color.threat)
                        } else if (mediumRiskCount > 0) {
                            colorResource(id = R.color.risk)
                        } else if (lowRiskCount > 0) {
                            colorResource(id = R.color.info)
                        } else {
                            colorResource(id = R.color.safe)
                        },
                    )
                }

                // showContent toggles the counters with AnimatedVisibility's default enter and
                // exit animations. The header and the total label above stay visible either way.
                AnimatedVisibility(visible = showContent) {
                    // weight(1f) gives the counters the column's remaining height, and Counters
                    // scrolls inside that space when the categories do not fit.
                    Counters(state, Modifier.fillMaxHeight().weight(1f), onOpenHistoryListRequest)
                }
            }
        }
    }

}

/**
 * Lists one StatisticItem per category in a vertically scrolling column. Each item pairs a scanned
 * count, which opens that category's scan history with search visible, with a threat count, which
 * opens its threat history with search hidden. The threat text is tinted by getColor from the
 * category's maximum risk level.
 */
@Composable
fun Counters(
    state: HistorySummaryUiState,
    modifier: Modifier = Modifier,
    onOpenHistoryListRequest: (
        types: List<HistoryItemType>, hideSearch: Boolean, shouldSort: Boolean
    ) -> Unit
) {
    with(state) {
        Column(
            modifier = modifier.verticalScroll(
                rememberScrollState()
            )

        ) {

            StatisticItem(
                titleId = R.string.history_summary_apps_title,
                initialMessageId = R.plurals.history_summary_app_scans,
                initialCount = appsScanned,
                onItemClicked = {
                    onOpenHistoryListRequest(arrayListOf(HistoryItemType.APP_SCANNED), false, true)
                },
                threatsMessageId = R.plurals.history_summary_app_threats_found,
                threatsCount = maliciousAppsFound,
                onThreatsClicked = {
                    onOpenHistoryListRequest(arrayListOf(HistoryItemType.APP_THREAT_FOUND), true, true)
                },
                threatsRiskColor = getColor(appsMaxRiskLevel),
            )

            // The sites item appears only when showSitesSection is set. It passes no
            // onItemClicked, so only its blocked count is given a click action.
            if (showSitesSection) {
                StatisticItem(
                    titleId = R.string.history_summary_sites_title,
                    initialMessageId = R.plurals.url_scanned,
                    initialCount = sitesScanned,
                    threatsMessageId = R.plurals.url_blocked,
                    threatsCount = sitesBlocked,
                    onThreatsClicked = {
                        onOpenHistoryListRequest(arrayListOf(HistoryItemType.SITE_BLOCKED), true, true)
                    },
                    threatsRiskColor = getColor(sitesMaxRiskLevel),
                )
            }

            StatisticItem(
                titleId = R.string.history_summary_networks_title,
                initialMessageId = R.plurals.history_summary_network_scans,
                initialCount = networksScanned,
                onItemClicked = {
                    onOpenHistoryListRequest(arrayListOf(HistoryItemType.NETWORK_SCANNED), false, true)
                },
                threatsMessageId = R.plurals.history_summary_network_threats_found,
                threatsCount = networkAttacksFound,
                onThreatsClicked = {
                    onOpenHistoryListRequest(arrayListOf(HistoryItemType.NETWORK_THREAT_FOUND), true, true)
                },
                threatsRiskColor = getColor(networksMaxRiskLevel)
            )
            // The device item has no scan count; initialContent shows an image in its place. Only
            // its threat count is given a click action.
            StatisticItem(
                titleId = R.string.history_summary_device_title,
                initialContent = {
                    Image(
                        painter = painterResource(id = R.drawable.device),
                        contentDescription = null
                    )
                },
                threatsMessageId = R.plurals.history_summary_device_threats_found,
                threatsCount = deviceThreatsFound,
                onThreatsClicked = {
                    onOpenHistoryListRequest(arrayListOf(HistoryItemType.DEVICE_THREAT_FOUND), true, true)
                },
                threatsRiskColor = getColor(deviceMaxRiskLevel)
            )

            // Files are gated by showFilesSection in the same way as sites, but they keep a
            // clickable scan count that opens FILE_SCANNED entries.
            if (showFilesSection) {
                StatisticItem(
                    titleId = R.string.history_summary_files_title,
                    initialMessageId = R.plurals.history_summary_files_scanned,
                    initialCount = filesScanned,
                    onItemClicked = {
                        onOpenHistoryListRequest(arrayListOf(HistoryItemType.FILE_SCANNED), false, true)
                    },
                    threatsMessageId = R.plurals.history_summary_malicious_files_found,
                    threatsCount = maliciousFilesFound,
                    onThreatsClicked = {
                        onOpenHistoryListRequest(arrayListOf(HistoryItemType.MALICIOUS_FILE_FOUND), true, true)
                    },
                    threatsRiskColor = getColor(filesMaxRiskLevel),
                )
            }

        }
    }
}

/**
 * Maps a RiskLevel to a text colour. The when is used as an expression without an else branch, so
 * it must cover every RiskLevel value; a value added later fails to compile until it is mapped
 * here.
 */
@Composable
fun getColor(level: RiskLevel): Color =
    when (level) {
        // LW, HI and MD reuse the info, threat and risk colour resources that the total threat
        // label above also uses.
        RiskLevel.LW -> colorResource(id = R.color.info)
        RiskLevel.HI -> colorResource(id = R.color.threat)
        RiskLevel.MD -> colorResource(id = R.color.risk)
        // NN and UN take the ambient LocalContentColor, so their threat text keeps whatever colour
        // the surrounding content already uses.
        RiskLevel.NN, RiskLevel.UN -> LocalContentColor.current
    }
