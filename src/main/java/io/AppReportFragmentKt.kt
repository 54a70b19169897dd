/*
 * Renders an app report screen in Compose. AppReportScreen gets an AppReportViewModel, asks it
 * once for a report on the package named in the args, and passes its UI state to Content. Content
 * gives LoadingScreen the loading flag and a scrolling column. The column holds the app's icon,
 * name and developer, a risk summary, an optional uninstall button, and collapsible cards for the
 * Play Store summary, capabilities, behaviors and permissions. Uninstall and Play Store requests
 * go through activity result launchers. RiskLevel extension properties map each level to the icon,
 * colours and exposure label the rows use.
 */
package io

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.widget.TextView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarHalf
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.obvoza.appreport.descriptions.AppReportDescriptions
import com.obvoza.appreport.model.MarketStatus
import com.obvoza.appreport.model.PermissionStatus
import com.obvoza.common.utils.IntentFactory
import com.gallarix.core.policy.enums.RiskLevel
import io.AppReportState.AppDetails
import io.AppReportState.PlayStoreSummary
import java.util.Locale
import kotlin.math.roundToInt
import app.logging.logError
import app.logging.logInfo
import app.log.LogCategory
import app.res.ColorIds
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.composables.LoadingScreen

/**
 * Entry composable. It wires the view model, the one-time report request and the two launchers,
 * then delegates all layout to Content.
 */
@Composable
fun AppReportScreen(args: AppReportFragmentArgs) {
    // AndroidViewModelFactory needs an Application, so the application context is cast. The cast
    // throws if that context is not an Application.
    val application = LocalContext.current.applicationContext as Application
    // viewModel() returns the same AppReportViewModel for the current ViewModelStoreOwner on every
    // recomposition, so the report request and its result are not lost when the UI recomposes.
    val viewModel = viewModel<AppReportViewModel>(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    )
    // remember keeps the uiState object from the first composition. The current value is read from
    // it through value when Content is called below.
    val state = remember { viewModel.uiState }

    // A constant key makes this effect run once when the screen enters composition. It does not
    // repeat on recomposition, but it runs again if the screen leaves and re-enters composition.
    LaunchedEffect(key1 = null) {
        viewModel.requestAppReport(args)
    }

    // The result of the uninstall activity goes straight to the view model's onUninstallResult,
    // which decides what follows.
    val uninstallResultLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            viewModel::onUninstallResult
        )

    // Results from the Play Store page are only logged through onPlayStoreReturned and are not
    // passed to the view model.
    val storeResultLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPlayStoreReturned(it)
        }

    // Content gets the current state value and lambdas that close over the launchers. onAction
    // receives the URL picked in PlayStoreSummarySection.
    Content(
        state = state.value,
        onUninstall = { requestUninstall(args, uninstallResultLauncher) },
        onAction = { openPlayStorePage(storeResultLauncher, it) }
    )
}

/**
 * Only records that the user came back. The ActivityResult is not read.
 */
private fun onPlayStoreReturned(it: ActivityResult) {
    logInfo(LogCategory.APP_REPORT, "Returned from Play Store")
}

/**
 * Builds the uninstall intent for args.packageName and launches it. The !! throws on a null
 * package name. The catch logs that, like any failure from IntentFactory or launch, so no
 * exception reaches the click handler.
 */
private fun requestUninstall(
    args: AppReportFragmentArgs,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    try {
        logInfo(LogCategory.APP_REPORT, "Requesting package uninstallation [package=${args.packageName}]")
        val intent = IntentFactory.uninstallPackageIntent(args.packageName!!)
        launcher.launch(intent)
    }
    catch (ex: Exception) {
        logError(LogCategory.APP_REPORT, "Failed to request uninstall package", ex)
    }
}

/**
 * Opens the URL with ACTION_VIEW. Uri.parse does not validate its input, so a URL no activity can
 * handle fails at launch, for example with ActivityNotFoundException. The catch logs it instead of
 * crashing.
 */
private fun openPlayStorePage(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    url: String
) {
    try {
        logInfo(LogCategory.APP_REPORT, "Opening Play Store app page: $url")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        launcher.launch(intent)
    }
    catch (ex: Exception) {
        logError(LogCategory.APP_REPORT, "Failed to request uninstall package", ex)
    }
}

/**
 * Shows the app icon at 39dp, or a tinted Android vector icon when the details or the icon are
 * null. Name and developer sit beside it, and each becomes an empty string when the details are
 * null.
 */
@Composable
private fun ApplicationMetadata(appDetails: AppDetails?) {
    Row (
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(17.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        appDetails?.icon?.let { icon ->
            Image(
                bitmap = icon,
                contentDescription = null,
                modifier = Modifier.size(39.dp)
            )
        } ?: run {
            Image(
                imageVector = Icons.Filled.Android,
                contentDescription = null,
                modifier = Modifier.size(39.dp),
                colorFilter = ColorFilter.tint(colorResource(id = android.R.color.holo_green_dark))
            )
        }
        Column {
            Text(
                text = appDetails?.name ?: "",
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = appDetails?.developer ?: "",
                color = Color.Gray,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * Joins every description into one text, separated by newlines and coloured by the risk level.
 * With null details the level falls back to UN and the text is empty, so UN's icon and colour
 * still appear.
 */
@Composable
private fun ApplicationThreatFactors(appDetails: AppDetails?) {
    val descriptions = appDetails?.descriptions
    // Counts description entries, not text lines. A single entry that itself contains newlines is
    // never treated as multi-line and never collapsed.
    val isMultiLine = descriptions?.let { it.size > 1 } ?: false

    val details = descriptions?.joinToString(separator = "\n")
        ?: ""

    val riskLevel = appDetails?.riskLevel ?: RiskLevel.UN
    // Multi-line descriptions start collapsed to their first line
    val isCollapsed = remember { mutableStateOf(true) }

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Icon(
            imageVector = riskLevel.riskIcon,
            tint = colorResource(id = riskLevel.riskIconRes),
            contentDescription = null
        )

        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = details,
                maxLines = if (isMultiLine && isCollapsed.value) 1 else Int.MAX_VALUE,
                color = colorResource(id = riskLevel.riskIconRes),
                modifier = Modifier.animateContentSize()
            )

            if (isMultiLine) {
                // The toggle only exists for multi-line text. Its label follows the collapsed
                // state, and a tap flips the state, which recomposes the text above with the other
                // maxLines value.
                Text(
                    text = stringResource(id = if (isCollapsed.value) StringResourceIds.app_report_read_more else StringResourceIds.app_report_read_less),
                    modifier = Modifier.clickable { isCollapsed.value = !isCollapsed.value },
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}

/**
 * Lays out the whole report. Everything after the threat factors depends on appDetails. Each card
 * is added only when its data is present; for example, an empty permissions list produces no
 * permissions card at all.
 */
@Composable
internal fun Content(state: AppReportState, onUninstall: () -> Unit, onAction: (url: String) -> Unit) {
    LoadingScreen(state.loading) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            ApplicationMetadata(appDetails = state.appDetails)

            HorizontalDivider()

            ApplicationThreatFactors(appDetails = state.appDetails)

            // Null details count as not uninstallable. AnimatedVisibility animates the button in
            // or out whenever canUninstall changes.
            AnimatedVisibility(visible = state.appDetails?.canUninstall ?: false) {
                Row {
                    // The weighted spacer takes the free width, pushing the uninstall button to
                    // the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    TextButton(onClick = onUninstall) {
                        Text(text = stringResource(id = StringResourceIds.app_report_uninstall))
                    }
                }
            }

            state.appDetails?.let { details ->
                val playStore = details.playStoreSummary
                // The Play Store card needs both a summary and the FOUND status. Any other status
                // hides the card entirely, even when links or ratings are set.
                if (playStore != null && playStore.status == MarketStatus.FOUND) {
                    ReportSection(title = stringResource(id = StringResourceIds.app_analysis_market_app_title)) {
                        PlayStoreSummarySection(state = playStore, onAction)
                    }
                }

                if (details.capabilities.isNotEmpty()) {
                    ReportSection(title = stringResource(id = StringResourceIds.app_analysis_capabilities_title)) {
                        details.capabilities.forEach { capability ->
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Icon(imageVector = capability.icon.getIcon(), contentDescription = null)
                                RichText(
                                    title = capability.title,
                                    description = capability.description,
                                    risk = capability.risk
                                )
                            }
                        }
                    }
                }

                if (details.behaviors.isNotEmpty()) {
                    ReportSection(title = stringResource(id = StringResourceIds.app_analysis_behaviors_title)) {
                        details.behaviors.forEach { behavior ->
                            RichText(
                                title = behavior.title,
                                description = behavior.description,
                                risk = behavior.risk
                            )
                        }
                    }
                }

                if (details.permissions.isNotEmpty()) {
                    ReportSection(title = stringResource(id = StringResourceIds.app_analysis_permissions_title)) {
                        // Each entry is destructured into the permission and its grant status.
                        // NOT_GRANTED maps to a null status label, so such rows show only the
                        // exposure label.
                        details.permissions.forEach { (permission, status) ->
                            RichText(
                                title = permissionLabel(permission),
                                description = permission.description,
                                risk = permission.risk,
                                statusRes = permissionStatusLabelRes(status)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Turns the permission name into a readable label. For example, READ_CONTACTS becomes "read
 * contacts" and then "Read contacts". Both case changes are locale-independent, so the result does
 * not vary with the device language.
 */
private fun permissionLabel(permission: AppReportDescriptions.Permission): String {
    var name = permission.name
    name = name.replace("_", " ").lowercase()
    name = name.replaceFirstChar {
        if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
    }

    return name
}

/**
 * Returns a string resource for statuses that should be shown as granted, and null where RichText
 * should show no status label.
 */
private fun permissionStatusLabelRes(status: PermissionStatus): Int? {
    return when (status) {
        PermissionStatus.GRANTED -> StringResourceIds.app_analysis_granted
        PermissionStatus.ALWAYS_GRANTED -> StringResourceIds.app_analysis_always_granted
        PermissionStatus.NOT_GRANTED -> null
    }
}

/**
 * HI, MD and LW share the warning icon. NN and UN both use the check circle.
 */
private val RiskLevel.riskIcon: ImageVector
    get() = when(this) {
        RiskLevel.HI -> Icons.Filled.Warning
        RiskLevel.MD -> Icons.Filled.Warning
        RiskLevel.LW -> Icons.Filled.Warning
        RiskLevel.NN -> Icons.Filled.CheckCircle
        RiskLevel.UN -> Icons.Filled.CheckCircle
    }

/**
 * Colour for the exposure label in RichText. It differs from riskIconRes only for HI, which gets
 * risk here and threat there.
 */
private val RiskLevel.riskTintRes: Int
    get() = when (this) {
        RiskLevel.HI -> ColorIds.risk
        RiskLevel.MD -> ColorIds.risk
        RiskLevel.LW -> ColorIds.info
        RiskLevel.NN -> ColorIds.safe
        RiskLevel.UN -> ColorIds.safe
    }

/**
 * Colour for the threat-factor icon and description text. HI is the only level that uses threat.
 */
private val RiskLevel.riskIconRes: Int
    get() = when (this) {
        RiskLevel.HI -> ColorIds.threat
        RiskLevel.MD -> ColorIds.risk
        RiskLevel.LW -> ColorIds.info
        RiskLevel.NN -> ColorIds.safe
        RiskLevel.UN -> ColorIds.safe
    }

/**
 * NN and UN reuse the same low exposure label as LW, so the three levels read alike in RichText.
 */
private val RiskLevel.exposureLabelRes: Int
    get() = when (this) {
        RiskLevel.HI -> StringResourceIds.app_analysis_exposure_high
        RiskLevel.MD -> StringResourceIds.app_analysis_exposure_medium
        RiskLevel.LW -> StringResourceIds.app_analysis_exposure_low
        RiskLevel.NN -> StringResourceIds.app_analysis_exposure_low
        RiskLevel.UN -> StringResourceIds.app_analysis_exposure_low
    }

/**
 * Each part is drawn only when its value is non-null. The link, downloads and description are also
 * skipped when empty. The rating has no such check, so a rating of 0 still shows five outlined
 * stars.
 */
@Composable
private fun PlayStoreSummarySection(
    state: PlayStoreSummary,
    onAction: (url: String) -> Unit
) {
    // The whole row is the click target. It passes the stored URL unchanged to onAction, which
    // opens it through the store launcher.
    state.linkToStore?.let { url ->
        if (url.isNotEmpty()) {
            Row(
                modifier = Modifier.clickable { onAction(url) },
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = DeviceIcons.ic_play_store),
                    contentDescription = null
                )
                Text(
                    text = stringResource(id = StringResourceIds.google_play),
                    textDecoration = TextDecoration.Underline
                )
            }
        }
    }

    state.rating?.let { rating ->
        Row (
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = StringResourceIds.app_analysis_ratings_text),
                color = Color.Gray
            )
            RatingBar(rating)
        }
    }

    state.downloads?.let { downloadsText ->
        if (downloadsText.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = StringResourceIds.app_analysis_downloads_text),
                    color = Color.Gray
                )
                Text(text = downloadsText)
            }
        }
    }

    state.description?.let { description ->
        if (description.isNotEmpty()) {
            // The factory creates the TextView once. update runs again whenever the description
            // changes and sets it as parsed HTML. FROM_HTML_MODE_COMPACT separates block elements
            // with single line breaks.
            AndroidView(
                factory = { context ->
                    TextView(context)
                },
                update = {
                    it.text = Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
                }
            )
        }
    }
}

/**
 * Builds one annotated line of the form "(exposure label) (status label) title - description". The
 * exposure label is tinted by riskTintRes, the optional status label uses the safe colour, and the
 * title is bold.
 */
@Composable
private fun RichText(
    title: String,
    description: String,
    risk: RiskLevel,
    @StringRes statusRes: Int? = null
) {
    // buildAnnotatedString and withStyle are inline, so the composable colorResource and
    // stringResource calls inside them run in this composable's scope.
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = colorResource(id = risk.riskTintRes))) {
            append('(')
            append(stringResource(id = risk.exposureLabelRes))
            append(')')
        }
        append(' ')
        // A null status leaves out both the parenthesised label and its trailing space, so no
        // double space appears before the title.
        if (statusRes != null) {
            withStyle(SpanStyle(color = colorResource(id = ColorIds.safe))) {
                append('(')
                append(stringResource(id = statusRes))
                append(')')
            }
            append(' ')
        }
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
            append(title)
        }
        append(" - ")
        append(description)
    }

    Text(text = text)
}

/**
 * Collapsible card that starts closed. A tap anywhere on the card toggles it. The state lives in
 * remember, so it survives recomposition but resets to collapsed when the section leaves
 * composition.
 */
@Composable
private fun ReportSection(
    title: String,
    hasRiskIcon: Boolean = false,
    body: @Composable ColumnScope.() -> Unit
) {
    val isExpanded = remember { mutableStateOf(false) }
    Card(
        onClick = { isExpanded.value = !isExpanded.value }
    ) {
        Column (modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()){
            Row (
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = title, style = MaterialTheme.typography.titleMedium)
                // Optional warning icon next to the title, in the risk colour. It defaults to off.
                if (hasRiskIcon) {
                    Icon(
                        imageVector = Icons.Filled.Warning,
                        contentDescription = null,
                        tint = colorResource(id = ColorIds.risk)
                    )
                }

                // The spacer pushes the chevron to the far end of the header row.
                Spacer(modifier = Modifier.weight(1f))

                // The left-pointing arrow turns 90 degrees counterclockwise to point down when
                // expanded, and animates back when collapsed.
                val chevronRotation by animateFloatAsState(
                    targetValue = if (isExpanded.value) -90f else 0f,
                    label = "Chevron Rotation"
                )

                Icon(
                    imageVector = Icons.Filled.KeyboardArrowLeft,
                    modifier = Modifier.rotate(chevronRotation),
                    contentDescription = null
                )
            }
            // The body is composed only while expanded, inside a padded column that spaces its
            // children 16dp apart.
            AnimatedVisibility(visible = isExpanded.value) {
                Column (modifier = Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    body()
                }
            }
        }
    }
}

/**
 * For example, rating 3.7 gives 7.4, which rounds to 7. Stars one to three are full, star four
 * (range 6 to 8) is half, and star five is outlined. Any rating of 5 or more fills all five stars,
 * and any rating of 0 or less outlines all five.
 */
@Composable
private fun RatingBar(rating: Float) {
    // Counted in half-star steps; each star covers two steps
    val rate = (2f * rating).roundToInt()
    RatingStar(rating = rate, min = 0, max = 2)
    RatingStar(rating = rate, min = 2, max = 4)
    RatingStar(rating = rate, min = 4, max = 6)
    RatingStar(rating = rate, min = 6, max = 8)
    RatingStar(rating = rate, min = 8, max = 10)
}

/**
 * A star covers the half steps from min to max. At or below min it is empty, and at or above max
 * it is full. The only value strictly between is min + 1, which shows a half star.
 */
@Composable
private fun RatingStar(rating: Int, min: Int, max: Int) {
    Icon(
        imageVector = if (rating <= min) Icons.Outlined.StarOutline else if (rating >= max) Icons.Filled.Star else Icons.Filled.StarHalf,
        contentDescription = null
    )
}
