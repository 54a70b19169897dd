/*
 * Supplies the detection screen's texts and icon for an attribute threat, choosing each by the
 * threat's key and by a threat type taken from its first threat factor. onThreatChanged sets that
 * type, which starts as UNKNOWN, so it must run before the getters give type-specific results. For
 * port scanning, the subtitle comes from the live session when it is active and otherwise from the
 * port list stored in the threat value. A coroutine also pushes later session changes into
 * uiState. Download-blocked threats parse their value as DownloadPreventionData to show a filename
 * and URL.
 */
package app.norlevan

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.di.model.PortScanningReporter
import app.di.singleton.PolicyGsonUtils
import app.log.AppLogger
import app.log.LogCategory
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import app.theme2.getComponentFromViewModel
import app.urlpolicy.ThreatFactor
import com.obvoza.vpn.DownloadPreventionData
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The AttributeNorleVanViewModel is responsible for
 * populating the appropriate strings in the detection screen
 * for `DeviceDetectedAttributeInfo` threats.
 */
class AttributeNorleVanViewModel(app: Application) : BaseNorleVanViewModel<DeviceDetectedAttributeInfo>(app) {

    /**
     * Supplies the port-scanning session flow read by getSubtitle and observePortScanning; it is
     * filled by the injection in init.
     */
    @Inject
    lateinit var portScanningHandler: PortScanningReporter

    @Inject
    lateinit var gsonUtils: PolicyGsonUtils

    private var threatType = ThreatFactor.UNKNOWN

    init {
        // Fills the lateinit fields; reading them before this would throw
        // UninitializedPropertyAccessException.
        getComponentFromViewModel().inject(this)
    }

    override fun getSubtitle(): String {
        return when {
            // The threat value is parsed as DownloadPreventionData, and the subtitle shows its
            // filename and URL followed by a newline.
            threatType == ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED -> {
                val data = DownloadPreventionData.parser.fromJson(threat.value)
                getContext().getString(
                    StringResourceIds.malicious_file_download_threat_description_details,
                    data.filename, data.url
                ) + "\n"
            }
            threatType == ThreatFactor.PORT_SCANNING -> {
                // Only an explicit true counts as active; a null flow, a null value or an inactive
                // session falls to the stored port list.
                if (portScanningHandler.sessionFlow?.value?.isActive == true) {
                    super.getSubtitle()
                } else {
                    AppLogger.error(LogCategory.MAIN_SCREEN, "port scanning is inactive, displaying persist data")
                    // The stored threat value is parsed into a list of port strings, shown one per
                    // line under a header.
                    val data = gsonUtils.parseStringList(threat.value)
                    buildPortDetails(data)
                }
            }
            else -> super.getSubtitle()
        }
    }

    override fun getIconResId(): Int {
        val key = threat.key
        // Only threats keyed NETWORK_SECURITY get a type-specific icon; any other key, or a null
        // or empty one, gets the settings icon.
        return if (!key.isNullOrEmpty() && key == "NETWORK_SECURITY") {
            when (threatType) {
                ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED -> DeviceIcons.ic_download_prevented
                ThreatFactor.ZERO_PHISHING -> DeviceIcons.ic_phishing
                ThreatFactor.PORT_SCANNING -> DeviceIcons.ic_port_scanning
                else -> DeviceIcons.ic_blocked_sites
            }
        } else {
            DeviceIcons.ic_settings_white_48dp
        }
    }

    override fun getThreatName(): String {
        val key = threat.key
        return if (!key.isNullOrEmpty() && key == "NETWORK_SECURITY") {
            when (threatType) {
                ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED -> getString(StringResourceIds.malicious_file_download_threat_subtitle)
                ThreatFactor.PORT_SCANNING -> getString(StringResourceIds.onp_port_scanning_sub_title)
                else -> {
                    getString(StringResourceIds.network_security_threat_subtitle)
                }
            }
        } else {
            getString(StringResourceIds.generic_default_message)
        }
    }

    override fun getSummary(): String {
        val key = threat.key
        if (!key.isNullOrEmpty() && key == "NETWORK_SECURITY") {
            when {
                // Phishing threats use the raw value as the summary.
                threatType == ThreatFactor.ZERO_PHISHING -> return threat.value!!
                threatType == ThreatFactor.MALICIOUS_FILE_DOWNLOAD_BLOCKED -> {
                    val data = DownloadPreventionData.parser.fromJson(threat.value)
                    return data.filename
                }
                threatType == ThreatFactor.PORT_SCANNING -> {
                    val value = threat.value
                    // A null or empty value falls back to the generic port scanning title.
                    if (value.isNullOrEmpty()) {
                        return getString(StringResourceIds.onp_port_scanning_title)
                    } else {
                        return value
                    }
                }
                else -> {
                    // For other network types, the joined threat-factor descriptions take
                    // precedence over the raw value.
                    val threatFactorNames = threat.threatFactors
                    if (!threatFactorNames.isNullOrEmpty()) {
                        return descriptionsUtils.joinDescriptions(threatFactorNames)!!
                    }
                    return threat.value!!
                }
            }
        } else {
            return getString(StringResourceIds.threat_detected)
        }
    }

    override fun getFallbackDescription(): String {
        // Only the key chooses here, not threatType: MALICIOUS_SMS gets the SMS text and any other
        // key the generic one.
        return when (threat.key) {
            "MALICIOUS_SMS" ->
                getString(StringResourceIds.sms_attribute_fragment_default_description)
            else ->
                getString(StringResourceIds.generic_malware_property_message)
        }
    }

    override fun onThreatChanged(threat: DeviceDetectedAttributeInfo) {
        super.onThreatChanged(threat)
        // Only the first threat factor name decides the type that every getter switches on.
        threatType = ThreatFactor.fromTfName(threat.threatFactors.first())
        if (threatType == ThreatFactor.PORT_SCANNING) {
            // Each port-scanning threat that arrives launches another collector in viewModelScope.
            observePortScanning()
        }
    }

    private fun observePortScanning() {
        viewModelScope.launch {
            // drop(1) skips the first emitted value, so only later session changes update the
            // state; distinctUntilChanged ignores repeats.
            portScanningHandler.sessionFlow
                ?.drop(1)
                ?.distinctUntilChanged()
                ?.collect { test ->
                    uiState.update {
                        // Loading shows while the session is active, and extraData lists that
                        // session's scanned ports.
                        it.copy(isLoading = test.isActive, extraData = buildPortDetails(test.scannedPorts))
                    }
                }
        }
    }

    private fun buildPortDetails(ports: List<String>): String {
        val items = ports.joinToString("\n")
        // Builds the header, a newline, then the ports one per line; for example ["22","80"] gives
        // the header followed by "\n22\n80", and an empty list leaves the header plus a newline.
        return getString(StringResourceIds.onp_port_scanning_details_extra) + "\n" + items
    }
}
