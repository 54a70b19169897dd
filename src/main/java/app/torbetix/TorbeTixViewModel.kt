/*
 * Drives a link-scanning screen. scanLink resets the Compose state to the given URL, records a
 * sharing event on the server, waits, checks connectivity and then asks the reputation API for a
 * verdict. toUiState maps that verdict to an icon, texts, button visibility and optional details,
 * using the risk score, the SSL status and the block reason combined with whether filtering is
 * active. All screen state lives in one state holder that each mutating method replaces with a
 * copy, and analytics items are saved on an IO coroutine so callers never wait for them.
 */
package app.torbetix

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.Info
import androidx.lifecycle.viewModelScope
import app.composables.StatusCircleState.Status
import app.browser.BrowserHelper
import app.detection.collect.NetworkMonitor
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import app.prefs2.AppSettings
import app.res.ColorIds
import app.resources2.StringResourceIds
import app.theme2.getComponentFromViewModel
import app.urlpolicy.OnpPolicyParser
import com.velrino.urlrsdk.model.UrlrStatistics
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.torbetix.bl.TorbeTixApi
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity
import com.obvoza.torbetix.model.Category
import com.obvoza.torbetix.model.ReputationInfo
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.server.apis.ServerApiService
import com.obvoza.vpn.OnpVpnManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TorbeTixViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Three outcomes of a block reason: blocked while filtering is on, blocked while filtering is
     * off, or not blocked at all.
     */
    enum class OnpAccess { RESTRICTED, RESTRICTED_BUT_NOT_ENFORCED, ALLOWED }

    init {
        // The injected fields below are lateinit with no initializers, so injecting here is not
        // undone by later property initialization and every method can rely on them.
        getComponentFromViewModel().inject(this)
    }

    @Inject lateinit var torbeTixApi: TorbeTixApi
    @Inject lateinit var descriptionsUtils: DescriptionsUtils
    @Inject lateinit var onpSdkAdapter: OnpVpnManager
    @Inject lateinit var networkUtils: NetworkMonitor
    @Inject lateinit var urlfPolicyManager: OnpPolicyParser
    @Inject lateinit var packageManager: PackageManager
    @Inject lateinit var sbmClientApiMethodUtil: ServerApiService
    @Inject lateinit var sbmPersistenceManager: AppSettings
    @Inject lateinit var sbmAnalytics: SBMAnalyticsRecorder

    /**
     * Single holder of screen state; it is always replaced with a new or copied value rather than
     * changed in place, so readers of uiState observe each update.
     */
    private val _uiState = mutableStateOf(TorbeTixState())
    internal val uiState: State<TorbeTixState> get() = _uiState

    /**
     * Only the three listed reasons count as a block; any other reason gives ALLOWED whether or
     * not filtering runs. For example, DisabledCategory with isFiltering() false gives
     * RESTRICTED_BUT_NOT_ENFORCED.
     */
    private fun evaluateOnpDecision(onpDecision: UrlrStatistics.BlockReason): OnpAccess {
        val isBlocked = onpDecision in listOf(
            UrlrStatistics.BlockReason.DomainBlacklisted,
            UrlrStatistics.BlockReason.CorporateBlock,
            UrlrStatistics.BlockReason.DisabledCategory,
        )
        return when {
            // The filtering check must come first, otherwise every blocked reason would fall into
            // the not-enforced branch below.
            onpSdkAdapter.isFiltering() && isBlocked -> OnpAccess.RESTRICTED
            isBlocked -> OnpAccess.RESTRICTED_BUT_NOT_ENFORCED
            else -> OnpAccess.ALLOWED
        }
    }

    fun openInOtherApp(url: String) {
        val logTag = LogCategory.LINK_SCANNING
        logInfo(logTag, "Opening intent with another app: $url")
        val context: Context = getApplication()
        // Compares this app's own package name with the package that BrowserHelper reports as the
        // default browser.
        if(context.packageName == BrowserHelper.getDefaultBrowserPackage(context)){
            // this is a unique case where the link will be always opened in SBM (e.g. try to open a link in TorbeTix while SBM is set as the default browser)
            // So let's at least warn that in logs
            logWarn(logTag, "Unique case: url always open in SBM")
        }
        val chooserTitle = context.getString(StringResourceIds.link_scanning_open_link_button_text)
        // Hands the URL to a chooser titled with the open-link button text, then records the tap
        // as an analytics item.
        BrowserHelper.openInBrowserChooser(context, url, chooserTitle, TorbeTixReceiverActivity::class.java)
        reportAnalytics(SBMAnalyticsItem.OpenLinkTappedItem())
    }

    fun reportAnalytics(item: SBMAnalyticsItem) {
        // Fire-and-forget: the save runs on the IO dispatcher in viewModelScope, so it does not
        // block the caller and is cancelled if the view model is cleared first.
        viewModelScope.launch(Dispatchers.IO) {
            sbmAnalytics.saveAnalyticsItem(item)
        }
    }

    /**
     * Disables reporting in state before sending, so a second tap on the same screen cannot send
     * the URL again; scanLink re-enables it by resetting the state.
     */
    fun reportFalsePositive(url: String) {
        logInfo(LogCategory.LINK_SCANNING,"Report URL as false positive: $url")

        // Disable button so there isn't a possibility to report multiple times
        _uiState.value = _uiState.value.copy(reportEnabled = false)

        onpSdkAdapter.sendFalsePositive(url, -1L)
        val context = getApplication<Application>()
        // The toast is built from a string resource id using the application context, since the
        // view model holds no activity.
        Toast.makeText(context, StringResourceIds.link_scanning_report_toast, Toast.LENGTH_LONG).show()

        reportAnalytics(SBMAnalyticsItem.ReportTappedItem())
    }

    /**
     * Suspends for the whole scan, so callers must run it in a coroutine. Every run starts from a
     * fresh state holding only the URL, then ends in one of three states: offline error, scan
     * error, or a verdict from toUiState.
     */
    suspend fun scanLink(url: String) {
        // Reset the state to the scanned url
        _uiState.value = TorbeTixState(
            url = url
        )

        // withContext suspends until the server call finishes or its failure is logged, so the
        // delay only starts after tracking is done.
        trackEventOnServer()

        // A fixed 1.5 second pause; the freshly reset state stays on screen at least this long
        // before any result replaces it.
        delay(1500L)

        // When offline the scan stops here and the reputation API is never called; Open stays
        // available so the user can still follow the link.
        if (!networkUtils.isConnected()) {
            logInfo(LogCategory.LINK_SCANNING, "No internet connectivity, canceling scan")
            // No internet connectivity, end scanning with the threat page. "Open Link" is visible. "Report" is hidden.
            _uiState.value =  _uiState.value.copy(
                statusCircleMode = Status.Icon(Icons.Filled.Warning, ColorIds.threat),
                scanText = StringResourceIds.link_scanning_connectivity_required_error,
                openVisible = true,
                reportVisible = false,
                recommendedActionText = StringResourceIds.link_scanning_recommended_action_connectivity_error,
            )
            return
        }

        // A null result is treated as a failed scan and leads to the error state below.
        val reputationInfo: ReputationInfo? = torbeTixApi.scanUrl(url)
        logDebug(LogCategory.LINK_SCANNING, "Parsed reputation info object: $reputationInfo")

        if (reputationInfo != null) {
            _uiState.value = toUiState(reputationInfo)
            // Resolves the risk text resource to a string for analytics, falling back to an empty
            // string when details or risk text are missing.
            val riskTxt = _uiState.value.details?.riskText?.let {
                getApplication<Application>().getString(it)
            } ?: ""
            reportAnalytics(SBMAnalyticsItem.LinkScannedItem(riskTxt))
        } else {
            // Error scanning the link, end scanning with the threat page. "Open Link" is visible. "Report" is hidden.
            _uiState.value = _uiState.value.copy(
                statusCircleMode = Status.Icon(Icons.Filled.Warning, ColorIds.threat),
                scanText = StringResourceIds.link_scanning_scanning_error,
                openVisible = true,
                reportVisible = false,
                recommendedActionText = StringResourceIds.link_scanning_recommended_action_scanning_error,
            )
        }
    }

    // Returns the string resource describing the SSL certificate status, null when it is unknown
    private fun sslCertificateMessageId(sslStatus: ReputationInfo.SslStatus): Int? =
        when (sslStatus) {
            ReputationInfo.SslStatus.PLAIN -> StringResourceIds.link_scanning_ssl_certificate_plain
            ReputationInfo.SslStatus.FAILED_TO_CONNECT -> StringResourceIds.link_scanning_ssl_certificate_failed_to_connect
            ReputationInfo.SslStatus.VALID -> StringResourceIds.link_scanning_ssl_certificate_valid
            ReputationInfo.SslStatus.INVALID -> StringResourceIds.link_scanning_ssl_certificate_invalid
            // UNKNOWN maps to null, so no SSL line is shown even in developer mode.
            ReputationInfo.SslStatus.UNKNOWN -> null
        }

    /**
     * Builds the details section. Category names and blocked flags always appear, while the SSL
     * line and technical fields depend on the developer options setting.
     */
    private fun buildDetails(reputation: ReputationInfo, riskText: Int): TorbeTixDetails? {
        val developerOptionsEnabled = sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.DEVELOPER_OPTIONS_ENABLED)
        val withDetails = withCategoryDetails(reputation)
        // Null categories become an empty list so the details never hold null categories.
        val categories = withDetails.categories.orEmpty()
        // The SSL line is kept only in developer mode or when the certificate is INVALID; e.g. a
        // VALID certificate with developer options off yields null.
        val sslCertificate = sslCertificateMessageId(withDetails.sslCertificate)
            .takeIf { developerOptionsEnabled || reputation.sslCertificate == ReputationInfo.SslStatus.INVALID }

        // Developer mode adds raw classification, severity, confidence and block reason labels;
        // indications are URL-decoded and joined one per line, or empty when there are none.
        val technicalInfo = if (developerOptionsEnabled) mapOf(
            StringResourceIds.link_scanning_classification_label to reputation.classification.label,
            StringResourceIds.link_scanning_severity_label to reputation.severity.label,
            StringResourceIds.link_scanning_confidence_label to reputation.confidence.label,
            StringResourceIds.link_scanning_onp_decision_label to reputation.onpDecision.text,
            StringResourceIds.link_scanning_indications_label to reputation.indications?.mapNotNull { Uri.decode(it) }?.joinToString(separator = "\n").orEmpty(),
        ) else null

        return TorbeTixDetails(
            riskText = riskText,
            categories = categories,
            sslCertificate = sslCertificate,
            extras = technicalInfo
        )
    }
    
    /**
     * Branches are checked top down, so the risk score wins over the SSL status. Risk 85 gives the
     * high-risk warning, 60 gives the medium info icon, 30 with an INVALID certificate gives the
     * medium do-not-open page, and 30 with a valid one gives the safe page. Each branch copies the
     * current state, so the URL set by scanLink is kept.
     */
    private fun toUiState(reputation: ReputationInfo): TorbeTixState {
        val onpDecision = evaluateOnpDecision(reputation.onpDecision)
        return when {
            // From 80 upward Open is hidden and Report is shown; the advice text depends only on
            // the access decision.
            reputation.risk >= 80 -> _uiState.value.copy(
                statusCircleMode = Status.Icon(Icons.Filled.Warning, ColorIds.threat),
                scanText = StringResourceIds.link_scanning_text_threats,
                openVisible = false,
                reportVisible = true,
                recommendedActionText = when (onpDecision) {
                    OnpAccess.RESTRICTED -> StringResourceIds.link_scanning_recommended_action_restricted_and_onp_on_and_unsafe
                    OnpAccess.RESTRICTED_BUT_NOT_ENFORCED -> StringResourceIds.link_scanning_recommended_action_restricted_and_onp_off_and_unsafe
                    OnpAccess.ALLOWED -> StringResourceIds.link_scanning_recommended_action_allowed_and_unsafe
                },
                details = buildDetails(reputation, StringResourceIds.link_scanning_risk_high)
            )
            // Scores from 50 to 79 reach here and differ from the high branch only in icon, colour
            // and risk label.
            reputation.risk >= 50 -> _uiState.value.copy(
                statusCircleMode = Status.Icon(Icons.Outlined.Info, ColorIds.risk),
                scanText = StringResourceIds.link_scanning_text_threats,
                openVisible = false,
                reportVisible = true,
                recommendedActionText = when (onpDecision) {
                    OnpAccess.RESTRICTED -> StringResourceIds.link_scanning_recommended_action_restricted_and_onp_on_and_unsafe
                    OnpAccess.RESTRICTED_BUT_NOT_ENFORCED -> StringResourceIds.link_scanning_recommended_action_restricted_and_onp_off_and_unsafe
                    OnpAccess.ALLOWED -> StringResourceIds.link_scanning_recommended_action_allowed_and_unsafe
                },
                details = buildDetails(reputation, StringResourceIds.link_scanning_risk_medium)
            )
            (reputation.sslCertificate == ReputationInfo.SslStatus.INVALID) -> {
                // A low score with an invalid certificate is still shown as medium risk, with
                // fixed advice that ignores the access decision.
                _uiState.value.copy(
                    statusCircleMode = Status.Icon(Icons.Outlined.Info, ColorIds.risk),
                    scanText = StringResourceIds.link_scanning_text_threats,
                    openVisible = false,
                    reportVisible = true,
                    recommendedActionText = StringResourceIds.link_scanning_recommended_action_do_not_open_link,
                    details = buildDetails(reputation, StringResourceIds.link_scanning_risk_medium)
                )
            }
            else -> {
                // Even a low-risk link keeps Open hidden when its block reason restricts it, and
                // the advice text is then shown in bold.
                val canOpenLink = onpDecision == OnpAccess.ALLOWED
                _uiState.value.copy(
                    statusCircleMode = Status.Icon(Icons.Filled.CheckCircle, ColorIds.safe),
                    scanText = StringResourceIds.link_scanning_text_safe,
                    openVisible = canOpenLink,
                    reportVisible = true,
                    recommendedActionText = when (onpDecision) {
                        OnpAccess.RESTRICTED -> StringResourceIds.link_scanning_recommended_action_restricted_and_onp_on_and_safe
                        OnpAccess.RESTRICTED_BUT_NOT_ENFORCED -> StringResourceIds.link_scanning_recommended_action_restricted_and_onp_off_and_safe
                        OnpAccess.ALLOWED -> StringResourceIds.link_scanning_recommended_action_safe_link
                    },
                    recommendedActionTextBold = canOpenLink.not(),
                    details = buildDetails(reputation, StringResourceIds.link_scanning_risk_safe)
                )
            }
        }
    }

    // Tracks the url sharing event on the server
    private suspend fun trackEventOnServer() {
        // Any exception from the server call is logged and swallowed, so a tracking failure never
        // stops the scan.
        withContext(Dispatchers.IO) {
            try {
                sbmClientApiMethodUtil.sendUrlSharingEvent()
            } catch (exception: Exception) {
                logError(LogCategory.LINK_SCANNING, "trackEventOnServer failed to track url sharing", exception)
            }
        }
    }

    /**
     * Adds category descriptions from [DescriptionsUtils] to the reputation data
     */
    private fun withCategoryDetails(reputation: ReputationInfo): ReputationInfo {
        // Ids of categories that the network security policy blocks, used to flag each category of
        // the scanned link.
        val blockedCategories = urlfPolicyManager.getNetworkSecurity().getBlockCategories()
        // Each category is rebuilt with its display name and a flag telling whether its id is
        // blocked; a null category list stays null.
        return reputation.copy(categories = reputation.categories?.map { category ->
            val name = descriptionsUtils.getCategoryName(category.id)
            Category(category.id, name, blockedCategories.contains(category.id))
        })
    }

}
