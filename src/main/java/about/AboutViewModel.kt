/*
 * Backs the about screen: construction injects the settings, device info and gateway stores, then
 * reads them once into an observable AboutState snapshot. Link clicks are turned into a URL string
 * and emitted on linkClicks for an observer to open. The privacy notice URL appears in the state
 * only when its setting is enabled and the URL passes normalizeUrl. The state is not refreshed by
 * anything shown here after it is built.
 */
package about

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.browser.BrowserHelper
import app.detection.collect.DeviceInfoProvider
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey
import app.prefs2.AppSettings.StringSettingKey
import app.resources2.StringResourceIds
import patch.SecurityPatchComparator
import app.theme2.getComponentFromViewModel
import gateway.SettingsStore
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ui.viewmodel.BaseViewModel

class AboutViewModel(application: Application) : BaseViewModel(application) {

    /**
     * No replay or buffer: emit suspends until every current subscriber takes the value, and a
     * value emitted with no subscriber is lost.
     */
    val linkClicks = MutableSharedFlow<String>()

    init {
        getComponentFromViewModel().inject(this)
    }

    // Built after injection, since it reads the injected stores.
    val state: MutableState<AboutState> = mutableStateOf(createState())

    fun normalizeUrl(strUrl: String): String? {
        try {
            var normalized = strUrl.trim()
            // Any text starting with "http", in any case, is left without a prefix.
            if (normalized.startsWith("http", ignoreCase = true).not())
                normalized = "https://$normalized"
            // Only the scheme is lowercased: intent filters match it case-sensitively.
            normalized = Uri.parse(normalized).normalizeScheme().toString()
            if (BrowserHelper.isWebUrl(normalized).not())
                throw IllegalArgumentException("bad url")

            // resolveActivity returns null when no installed app handles the view intent, which is
            // treated as an invalid URL.
            val openURLIntent = Intent(Intent.ACTION_VIEW, Uri.parse(normalized))
            openURLIntent.resolveActivity(appContext.packageManager)
                ?: throw IllegalArgumentException("cannot resolve url")

            return normalized
        } catch (e: Exception) {
            logWarning(LogCategory.SETTINGS, "no valid url [$strUrl]", e)
            return null
        }
    }

    /**
     * The policy URL comes from a string resource, while a notice carries its own URL. The try
     * covers only the lookup and the launch call; the emit runs later inside the coroutine, which
     * viewModelScope cancels when the view model is cleared.
     */
    fun onLinkClick(urlType: PrivacyLink) {
        try {
            val url = when (urlType) {
                is PrivacyLink.PrivacyPolicy -> getString(StringResourceIds.privacy_link)
                is PrivacyLink.PrivacyNotice -> urlType.url
            }

            viewModelScope.launch {
                logInfo(LogCategory.SETTINGS, "launching open link event [$url]")
                linkClicks.emit(url)
            }
        } catch (e: Exception) {
            logError(LogCategory.SETTINGS, "error processing open link", e)
        }
    }

    /**
     * Returns null when the setting is off or the stored URL is missing, blank or rejected by
     * normalizeUrl.
     */
    fun buildPrivacyNotice(): PrivacyLink.PrivacyNotice? {
        return if (sbmPersistenceManager.getBoolean(BooleanSettingKey.PRIVACY_NOTICE_ENABLED)) {
            sbmPersistenceManager.getString(StringSettingKey.PRIVACY_NOTICE_URL)
                ?.takeIf { it.isNotBlank() }
                ?.let { normalizeUrl(it) }
                ?.let { PrivacyLink.PrivacyNotice(it) }
        } else null
    }

    fun createState(): AboutState {
        var appVersion = commonUtils.version +
                " / 6.0.12.0"

        sbmPersistenceManager.getString(app.events.SettingsStore.SettingKey.ODD_VERSION_KEY)?.let {
            appVersion += "\n/ $it"
        }

        val policyName = sbmPersistenceManager.getString(StringSettingKey.POLICY_NAME)
        val lastModifiedPolicy = sbmPersistenceManager.getLong(app.events.SettingsStore.LongKey.POLICY_LAST_MODIFIED)

        val policyTime = policyName?.let {
            if (it.isNotEmpty()) "$it\n" else ""
        } ?: ""

        val policyDate = SecurityPatchComparator.dateTimeToString(
            lastModifiedPolicy, getString(StringResourceIds.NA)
        )
        val policy = policyTime + policyDate
        // A missing upload server becomes an empty string. The three IDs below turn empty strings
        // into null, so the state gets null for both missing and empty values.
        val uploadServer = gwSettingsStore.getSettings().uploadServer ?: ""
        val deviceID: String? = sbmPersistenceManager.getString(StringSettingKey.DASHBOARD_DEVICE_ID)?.takeIf { it.isNotEmpty() }
        val tenant: String? = sbmPersistenceManager.getString(StringSettingKey.DASHBOARD_DEVICE_MANAGEMENT)?.takeIf { it.isNotEmpty() }
        val cit: String? = sbmPersistenceManager.getString(StringSettingKey.CLOUD_INFRA_TENANT)?.takeIf { it.isNotEmpty() }
        val privacyNoticeLink = buildPrivacyNotice()

        return AboutState(
            appVersion,
            policy,
            uploadServer,
            deviceID,
            tenant,
            cit,
            privacyNoticeLink
        )
    }

    /**
     * These are set by inject in init; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var commonUtils: DeviceInfoProvider

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var gwSettingsStore: SettingsStore
}
