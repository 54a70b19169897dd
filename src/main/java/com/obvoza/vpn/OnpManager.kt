/*
 * Turns stored settings into network-protection behaviour for a URL-reputation filtering SDK.
 * Values are read from AppSettings and the policy parser, then derived into a work mode, an SSL
 * inspection mode, a download prevention mode and a set of conditional access hosts, and pushed to
 * the SDK through OnpVpnManager and static UrlReputationSdk calls. The usual start path is
 * startOnp, which initializes the SDK if needed, then runs updatePolicy and then startFiltering. A
 * single MutableStateFlow of OnpState is shared: setFiltering writes its filtering flag and
 * computeConditionalAccessSet writes its conditional access flag, and observers read it through
 * observeFilterState.
 */
package com.obvoza.vpn

import android.content.Context
import android.os.Build
import app.log.LogCategory.ONP_CONFIG
import app.log.LogCategory.ONP_DOWNLOAD_PROTECTION
import app.log.LogCategory.ONP_PROTECTED_DNS
import app.log.LogCategory.ONP_SSL_INSPECTION
import app.log.LogCategory.ONP_ZERO_PHISHING
import app.api2.CertificateThreatDao
import com.velrino.urlrsdk.IUrlReputationSdkEvents.OnpStartResult
import com.velrino.urlrsdk.IUrlReputationSdkEvents.SafeDnsFailure
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.model.Policy
import com.google.gson.Gson
import com.obvoza.protecteddns.ProtectedDnsPropertyExtra
import com.obvoza.vpn.block_pages.BlockPagesUtils
import com.obvoza.vpn.model.OnpCompatibility
import com.gallarix.core.device.properties.model.DeviceProperty
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo
import status.VpnStatus
import app.core.CertificateSigner
import app.core.InAppReviewManager
import app.scheduling.DevicePropertiesScheduler
import app.obdelix.ui.ProtectionMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.logging.debug
import app.logging.error
import app.logging.info
import app.logging.warning
import vpn.model.VpnMitigationModel
import onp.OnpState
import app.events.SettingsStore.LongKey.POLICY_LAST_MODIFIED
import ae.cytalor.DeviceManagementInfo
import app.onp.handlers.OnpEventDispatcher
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.ALERT_ON_PORT_SCANNING
import app.prefs2.AppSettings.BooleanSettingKey.CENTRALIZED_CA_ACTIVATED
import app.prefs2.AppSettings.BooleanSettingKey.CENTRALIZED_CA_ENABLED
import app.prefs2.AppSettings.BooleanSettingKey.ENABLE_SSL_PROTECTION
import app.prefs2.AppSettings.BooleanSettingKey.ENABLE_ZERO_PHISHING
import app.prefs2.AppSettings.BooleanSettingKey.NETWORK_INSPECTION_ENABLED
import app.prefs2.AppSettings.BooleanSettingKey.NETWORK_SECURITY_ONLY_AT_RISK
import app.prefs2.AppSettings.BooleanSettingKey.ONP_IS_DETECT_MODE
import app.prefs2.AppSettings.BooleanSettingKey.RISKY_APPS_PROTECTION_ENABLED
import app.prefs2.AppSettings.BooleanSettingKey.SBM_ONP_REPORT_BUG_ENABLED
import app.prefs2.AppSettings.IntSettingKey
import app.prefs2.AppSettings.IntSettingKey.URLF_DNS_CACHETTL_OVERRIDE
import app.prefs2.AppSettings.LongSettingKey.URLF_CACHETTL
import app.prefs2.AppSettings.StringSettingKey.CENTRALIZED_CA_SHA
import app.prefs2.AppSettings.StringSettingKey.FILE_PROTECTION_MODE
import app.prefs2.AppSettings.StringSettingKey.NETWORK_SECURITY_ONLY_AT_RISK_LEVEL
import app.prefs2.AppSettings.StringSettingKey.ONP_ANDROID_APPLICATION_PROTECTION
import app.prefs2.AppSettings.StringSettingKey.RISKY_APPS_PROTECTION_RISK_THRESHOLD
import app.prefs2.AppSettings.StringSettingKey.URLF_SDK_OPTIONS_JSON
import app.prefs2.AppSettings.StringSettingKey.XDR_ONP_ACTION_REASON
import onp2.SslInspectionMode
import app.traffic.RiskyAppTrafficBlocker
import app.urlpolicy.OnpPolicyParser
import java.util.Locale

/**
 * Holds no settings of its own apart from the state flow and the certificate flag. Every decision
 * is re-read from sbmPersistenceManager on each call, so a changed setting takes effect on the
 * next updatePolicy or status query.
 */
class OnpManager(
        private val sbmPersistenceManager: AppSettings,
        private val urlfPolicyManager: OnpPolicyParser,
        private val onpSdkAdapter: OnpVpnManager,
        private val onpReportsHandler: OnpEventDispatcher,
        private val inAppReviewManager: InAppReviewManager,
        private val deviceInfoManager: DevicePropertiesScheduler,
        private val certificateUtils: CertificateSigner,
        private val context: Context,
        private val certificatesDao: CertificateThreatDao,
        private val onpAppTrafficBlocker: RiskyAppTrafficBlocker,
        private val blockPagesUtils: BlockPagesUtils,
        private val appProfileManager: DeviceManagementInfo) {

    companion object

    /**
     * Each write copies the current value and changes one field, so the filtering flag and the
     * conditional access flag never overwrite each other.
     */
    private val _onpState = MutableStateFlow(OnpState())

    /**
     * Evaluated once, when the object is built. It is true on any SDK level below R, or on a
     * personal profile at any level. In this class it only appears in getStatusReport.
     */
    private val certificateInstallSupported = (Build.VERSION.SDK_INT < Build.VERSION_CODES.R ||
            appProfileManager.isPersonalProfile())

    fun setFiltering(isFiltering: Boolean) {
        info(ONP_CONFIG, "update filtering state: [$isFiltering]")
        _onpState.value = _onpState.value.copy(isFiltering = isFiltering)
    }

    /**
     * Only Started sets filtering to true. Every other start result clears the flag.
     */
    fun onStartResult(startResult: OnpStartResult) {

        if (OnpStartResult.Started == startResult) {
            setFiltering(true)
        } else {
            setFiltering(false)
        }
    }

    /**
     * Stores the numeric code. getCompatibility reads it back, and isDeviceCompatible uses it to
     * gate SSL inspection.
     */
    fun setStatus(onpCompatibility: OnpCompatibility) {
        sbmPersistenceManager.putInt(IntSettingKey.ONP_COMPATIBILITY, onpCompatibility.code)
    }

    /**
     * Collects every policy input and hands all of them to the adapter in one call. It returns
     * true only when nothing threw. On false, updatePolicy skips the additional URL-filter JSON
     * but still sends the builder to the SDK.
     */
    fun setPolicy(policy: Policy?, builder: Policy.Builder): Boolean {
        info(ONP_CONFIG, "Setting filtering policy")
        try {
            // The custom metrics JSON is set on the adapter before the filtering policy is
            // applied.
            onpSdkAdapter.setCustomMetricsJson(sbmPersistenceManager.getString(URLF_SDK_OPTIONS_JSON))
            val securityPolicy = urlfPolicyManager.getNetworkSecurity()
            val allowedResponseTtl = sbmPersistenceManager.getInt(URLF_DNS_CACHETTL_OVERRIDE)
            val reputationCacheMaxAge = sbmPersistenceManager.getLong(URLF_CACHETTL)

            val downloadPreventionMode = getDownloadPreventionMode()

            val fileProtectionMode = ProtectionMode
                .findByValue(sbmPersistenceManager.getString(FILE_PROTECTION_MODE))

            val localFileLists = urlfPolicyManager.collectLocalFileLists()
            val sslInspectionMode = getSslInspectionMode()
            // Both CENTRAL_CA and SELF_SIGNED_CA give true here. Only this boolean reaches the
            // adapter, not the mode itself.
            val isSSLProtectionEnabled = sslInspectionMode != SslInspectionMode.DISABLED
            val isZeroPhishingEnabled = isZeroPhishingEnabled()
            val isPortScanningEnabled = isPortScanningEnabled()
            val cacheClearHashes = collectCaHashes()
            val sasePolicy = urlfPolicyManager.parseSasePolicyJson()
            val mtlsScepCredentials = urlfPolicyManager.getMTLSScepCredentials()

            // The SASE policy is logged only as On or Off according to whether it is null. Its
            // contents are not written to the log.
            info(ONP_CONFIG, """
                ONP Filtering Policy:
                allowedResponseTtl: $allowedResponseTtl
                reputationCacheMaxAge: $reputationCacheMaxAge
                downloadPreventionMode: $downloadPreventionMode
                fileProtectionMode: $fileProtectionMode
                sslInspectionMode: $sslInspectionMode
                isSSLProtectionEnabled: $isSSLProtectionEnabled
                zeroPhishing: $isZeroPhishingEnabled
                portScanning: $isPortScanningEnabled
                sasePolicy: ${if (sasePolicy == null) "Off" else "On"}
            """.trimIndent())

            // The arguments are positional and several share a type, so their order must match the
            // adapter signature exactly.
            onpSdkAdapter.applyFilteringPolicy(
                policy, builder, securityPolicy, allowedResponseTtl,
                reputationCacheMaxAge, downloadPreventionMode, fileProtectionMode,
                localFileLists, isSSLProtectionEnabled, isZeroPhishingEnabled,
                cacheClearHashes, isPortScanningEnabled, sasePolicy, mtlsScepCredentials)

            return true
        } catch (e: Exception) {
            error(ONP_CONFIG, "Error while setting policy", e)
            return false
        }
    }

    fun updatePolicy() {
        // A negative stored timestamp is clamped, so -1 becomes 0 before it reaches the builder.
        val lastUpdate = sbmPersistenceManager.getLong(POLICY_LAST_MODIFIED).coerceAtLeast(0)
        val policy = UrlReputationSdk.getPolicy()
        // When the SDK has no current policy, a blank builder is used, and setPolicy then receives
        // a null policy together with that builder.
        val policyBuilder = policy?.let { Policy.Builder(it) } ?: Policy.Builder().also {
            warning(ONP_CONFIG, "Urlf policy object is null, creating new one...")
        }
        // Apply last update time before configuring any other values
        policyBuilder.setLastUpdated(lastUpdate)

        info(ONP_CONFIG, "Setting onp policy [lastUpdate=$lastUpdate]")
        val isPolicySet = setPolicy(policy, policyBuilder)

        // Falls back to an empty string both when setPolicy failed and when the parser returns
        // null.
        val urlfAdditionalJson =
            (if (isPolicySet)
                urlfPolicyManager.getUrlfAdditionalJson()
            else null) ?: ""

        // Computed after setPolicy. As a side effect, this call also refreshes the conditional
        // access flag in the state flow.
        policyBuilder.setConditionalAccessHosts(computeConditionalAccessSet())

        // A failure here is only logged. The cloud infra update, the CA handling and the traffic
        // blocker initialisation below still run.
        try {
            UrlReputationSdk.setPolicy(policyBuilder.build(), urlfAdditionalJson)
        } catch (e: Exception) {
            error(ONP_CONFIG, "Error while setting policy [lastUpdate=$lastUpdate]", e)
        }
        onpSdkAdapter.setCloudInfraInfo()
        // Called with aboutToExpire false, so a new intermediate certificate is made only if the
        // current CA is found not trusted.
        handleCentralCaCertificate()
        onpAppTrafficBlocker.initialize()

    }

    /**
     * Synchronized on this instance. A second concurrent caller waits, then usually sees
     * isFiltering true and returns early with true.
     */
    @Synchronized
    fun startFiltering(): Boolean {
        try {
            info(ONP_CONFIG, "onp status: [${onpSdkAdapter.getStatus()}]")

            if (onpSdkAdapter.isFiltering()) {
                debug(ONP_CONFIG, "onp already filtering")
                return true
            }

            // The adapter's start result is checked here. This method does not update the state
            // flow itself.
            val startResult = onpSdkAdapter.startOnp()

            info(ONP_CONFIG, "After start Urlf status: [${onpSdkAdapter.getStatus().name}]")



            // The result label is stored whether the start succeeded or not, so the stored reason
            // always reflects the latest attempt.
            sbmPersistenceManager.putString(XDR_ONP_ACTION_REASON, startResult.label)
            // Only sr_Success counts as success. Any other result returns false.
            val isSuccess = startResult == UrlReputationSdk.StartResult.sr_Success
            info(ONP_CONFIG, "trying call startUrlf: $isSuccess")
            return isSuccess
        } catch (e: Exception) {
            error(ONP_CONFIG, "Error while starting urlf", e)
            return false
        }
    }

    /**
     * The boolean from initSdkIfNeeded is not checked, so updatePolicy and startFiltering run even
     * if initialisation reported false.
     */
    fun startOnp(event: String): Boolean {
        info(ONP_CONFIG, "start onp: [$event]")
        initSdkIfNeeded(event)
        updatePolicy()
        // The comparisons are exact and case-sensitive. Block pages and localizations are
        // refreshed only for these three event names.
        if (event == "APP_INIT" || event == "VPN_PROFILE_PERMISSION"
            || event == "DEMO_PAGE") {
            blockPagesUtils.setupBlockPages()
            onpSdkAdapter.updateLocalizations()
        }
        return startFiltering()
    }

    /**
     * Does nothing when the SDK is not filtering, and exceptions are only logged. Once stopOnp has
     * returned, the local flag is cleared whatever its result, but the stop reason is stored only
     * when it returned true.
     */
    fun stopFiltering() {
        try {
            if (onpSdkAdapter.isFiltering()) {
                val res = onpSdkAdapter.stopOnp()

                if (res) {
                    sbmPersistenceManager.putString(XDR_ONP_ACTION_REASON, "Stopped manually")
                }

                info(ONP_CONFIG, "stopping urlf: $res")

                setFiltering(false)
            }
        } catch (e: Exception) {
            error(ONP_CONFIG, "Error while stopping urlf", e)
        }
    }

    /**
     * An extension on a nullable receiver, used only to build log text. A null receiver gives the
     * literal "null".
     */
    fun UrlReputationSdk.CaInstallInfo?.rootCaInfoToString(): String {
        if (this == null) {
            return "null"
        }

        return "RootCAInfo(isSelfSigned=${selfSigned}, isTrusted=${installed}, " +
                "isValid=${trusted}, notBefore=${notBefore}, " +
                "notAfter=${notAfter})"
    }

    /**
     * Returns the domains that need conditional access for the current threat level. At HI, the HI
     * and MD mitigations are merged whatever the work mode is. At MD, mitigations are used only in
     * FULL or medium-risk mode. Anything else gives an empty set. For example, MD risk in
     * NETWORK_SECURITY_AT_HIGH_RISK mode gives an empty set and the flag false.
     */
    fun computeConditionalAccessSet(): Set<String> {
        val mode = getWorkMode()
        var conditionalAccessPolicyOn = false
        val riskLevel = sbmPersistenceManager.getThreatsRiskLevel()
        info(ONP_CONFIG, "conditional access calculation " +
                "risk level: [${riskLevel.name}] onp mode: [$mode]")

        val hosts = when {

            riskLevel == RiskLevel.HI -> {
                val set: MutableList<VpnMitigationModel> = mutableListOf()
                set.addAll(urlfPolicyManager.loadMitigationsForRisk(RiskLevel.HI))
                set.addAll(urlfPolicyManager.loadMitigationsForRisk(RiskLevel.MD))
                // The flag follows the mitigation list, not the deduplicated domains. Two
                // mitigations for the same domain still set it true and give one host.
                conditionalAccessPolicyOn = set.isNotEmpty()
                set.map { it.domain }
            }

            riskLevel == RiskLevel.MD &&
                    (mode == OnpWorkMode.FULL ||
                            mode == OnpWorkMode.NETWORK_SECURITY_AT_MEDIUM_RISK) -> {
                val set = urlfPolicyManager.loadMitigationsForRisk(RiskLevel.MD)
                conditionalAccessPolicyOn = set.isNotEmpty()
                set.map { it.domain }
            }

            else -> {
                setOf<String>()
            }
        }.toSet()

        info(ONP_CONFIG, "conditional access policy: [${conditionalAccessPolicyOn}]")
        _onpState.value = _onpState.value.copy(
            conditionalAccessPolicyOn = conditionalAccessPolicyOn)

        return hosts
    }

    fun isBugReportEnabled() : Boolean {
        return sbmPersistenceManager.getBoolean(SBM_ONP_REPORT_BUG_ENABLED)
    }


    /**
     * Entries with a null value are dropped, and repeated hashes collapse into one element of the
     * set.
     */
    fun collectCaHashes(): HashSet<String> {
        val certs = certificatesDao.getAll()
        val hashes = certs.mapNotNull { it.value }.toHashSet()
        return hashes
    }


    /**
     * The text is built from live settings and SDK calls at call time. The two CA lines each query
     * needInstallCa separately.
     */
    fun getStatusReport(): String{
        return """
            ONP: ${isNetworkInspectionEnabled()}
            Work on risk: ${if (sbmPersistenceManager.getBoolean(NETWORK_SECURITY_ONLY_AT_RISK))
                sbmPersistenceManager.getString(NETWORK_SECURITY_ONLY_AT_RISK_LEVEL) else "Disabled"}
            Status: ${onpSdkAdapter.getStatus()}
            Zero phishing: ${sbmPersistenceManager.getBoolean(ENABLE_ZERO_PHISHING)}
            SSL inspection mode: ${getSslInspectionMode()}
            SSL inspection enabled (DC): ${sbmPersistenceManager.getBoolean(ENABLE_SSL_PROTECTION)}
            Central CA enabled (DC): ${sbmPersistenceManager.getBoolean(CENTRALIZED_CA_ENABLED)}
            Central CA activated (DC): ${sbmPersistenceManager.getBoolean(CENTRALIZED_CA_ACTIVATED)}
            Central CA sha (DC): ${sbmPersistenceManager.getString(CENTRALIZED_CA_SHA)}
            Certificate installation supported: $certificateInstallSupported
            Self Signed  mode - CA certificate installed: ${!isSslInspectionCaNotTrusted(true)}
            Central CA mode - CA certificate installed: ${isSslInspectionAnyCaTrusted()}
            Port scanning: ${sbmPersistenceManager.getBoolean(ALERT_ON_PORT_SCANNING)}
            Download prevention: ${getDownloadPreventionMode().displayName}
            File protection mode: ${sbmPersistenceManager.getString(FILE_PROTECTION_MODE)}
            Risky apps protection enabled: ${sbmPersistenceManager.getBoolean(RISKY_APPS_PROTECTION_ENABLED)}
            Risky apps protection risk threshold: ${sbmPersistenceManager.getString(RISKY_APPS_PROTECTION_RISK_THRESHOLD)}
            Detect mode: ${sbmPersistenceManager.getBoolean(ONP_IS_DETECT_MODE)}
        """.trimIndent()
    }

    fun enableProtectedDns() {
        info(ONP_PROTECTED_DNS, "Enabling Protected DNS")

        onpSdkAdapter.enableSafeDns()
    }

    /**
     * Takes the first token after the first "App: " marker. For example, "Blocked App: com.a.b
     * reason" gives "com.a.b". A missing marker gives null. A marker at the very end gives an
     * empty string, because split returns one empty element.
     */
    fun parseAppPackageName(msgAddress: String): String? {
        info(ONP_DOWNLOAD_PROTECTION, "Parsing app package name")
        val indexOfAppName = msgAddress.indexOf("App: ")
        if(indexOfAppName == -1) {
            return null
        } else {
            return msgAddress.subSequence(indexOfAppName + "App: ".length, msgAddress.length)
                .split("\\s".toRegex()).firstOrNull()
        }
    }

    fun getCompatibility() : OnpCompatibility {
        val statusCode = sbmPersistenceManager.getInt(IntSettingKey.ONP_COMPATIBILITY);
        return OnpCompatibility.fromCode(statusCode);
    }

    /**
     * The match is exact and case-sensitive, so null, lowercase or unknown values all map to Off.
     */
    fun getDownloadPreventionMode(): Policy.DownloadPreventionMode {
        val option = sbmPersistenceManager.getString(ONP_ANDROID_APPLICATION_PROTECTION)

        return when (option) {
            "BLOCK_RISKY" -> Policy.DownloadPreventionMode.Risky
            "BLOCK_ALL" -> Policy.DownloadPreventionMode.Block
            else -> Policy.DownloadPreventionMode.Off
        }
    }

    /**
     * Gives DISABLED unless network inspection is on, the device is compatible and the SSL setting
     * is on. After that, a personal profile always gets SELF_SIGNED_CA. A managed or work profile
     * gets CENTRAL_CA only when central CA is both enabled and activated. Otherwise it gets
     * SELF_SIGNED_CA up to Q (API 29) and DISABLED above. For example, a work profile on API 30
     * with central CA enabled but not activated gives DISABLED.
     */
    fun getSslInspectionMode(): SslInspectionMode {
        val isNetworkInspectionEnabled = isNetworkInspectionEnabled()
        val isOnpStatusCompatible = isDeviceCompatible()
        val isSslInspectionFeatureEnabled = sbmPersistenceManager.getBoolean(ENABLE_SSL_PROTECTION)
        val isCentralCaEnabled = sbmPersistenceManager.getBoolean(CENTRALIZED_CA_ENABLED)
        val isCentralCaActivated = sbmPersistenceManager.getBoolean(CENTRALIZED_CA_ACTIVATED)

        info(ONP_CONFIG, "Calculating SSL Inspection mode " +
                "[onpEnabled=$isNetworkInspectionEnabled, " +
                "onpCompatible=$isOnpStatusCompatible, " +
                "sslInspectionEnabled=$isSslInspectionFeatureEnabled, " +
                "centralizedCaEnabled=$isCentralCaEnabled, " +
                "centralizedCaActivated=$isCentralCaActivated]")

        return if (isNetworkInspectionEnabled && isOnpStatusCompatible && isSslInspectionFeatureEnabled) {
            if (appProfileManager.isManagedOrWorkProfile()) {
                if (isCentralCaEnabled) {
                    if (isCentralCaActivated) {
                        SslInspectionMode.CENTRAL_CA
                    }
                    else {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            SslInspectionMode.SELF_SIGNED_CA
                        } else {
                            SslInspectionMode.DISABLED
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        SslInspectionMode.SELF_SIGNED_CA
                    } else {
                        SslInspectionMode.DISABLED
                    }
                }
            } else {
                SslInspectionMode.SELF_SIGNED_CA
            }
        } else {
            SslInspectionMode.DISABLED
        }
    }

    fun isPortScanningEnabled(): Boolean =
        sbmPersistenceManager.getBoolean(ALERT_ON_PORT_SCANNING)

    /**
     * Exposes a read-only view, so only this class can change the state.
     */
    fun observeFilterState(): StateFlow<OnpState> {
        return _onpState.asStateFlow()
    }

    /**
     * NONE when inspection is off. FULL when only-at-risk is off. Otherwise the configured level,
     * uppercased with the default locale, is matched against the current risk level. For example,
     * config "high" with MD risk falls through to NONE. A null or unrecognised config also gives
     * NONE.
     */
    fun getWorkMode(): OnpWorkMode {

        fun isOnpEnabled(): Boolean {
            return isNetworkInspectionEnabled()
        }

        if (!isOnpEnabled()) {
            debug(ONP_CONFIG, "ONP disabled, work mode is none")
            return OnpWorkMode.NONE
        }

        if (!sbmPersistenceManager.getBoolean(NETWORK_SECURITY_ONLY_AT_RISK)) {
            debug(ONP_CONFIG, "ONP only-on-risk is disabled, work mode is full")
            return OnpWorkMode.FULL
        }

        val onPLiveRiskLevelConfig = sbmPersistenceManager
            .getString(NETWORK_SECURITY_ONLY_AT_RISK_LEVEL)?.uppercase(Locale.getDefault())
        val riskLevel = sbmPersistenceManager.getThreatsRiskLevel()

        info(ONP_CONFIG, "Current risk level: ${riskLevel.name} config risk level: " +
                "$onPLiveRiskLevelConfig")
        return when {
            onPLiveRiskLevelConfig == "HIGH" && riskLevel == RiskLevel.HI ->
                OnpWorkMode.NETWORK_SECURITY_AT_HIGH_RISK

            // Accepts any risk level whose order value is not greater than that of MD, so this
            // depends on how RiskLevel assigns order.
            onPLiveRiskLevelConfig == "MEDIUM" &&
                    riskLevel.order <= RiskLevel.MD.order ->
                OnpWorkMode.NETWORK_SECURITY_AT_MEDIUM_RISK

            else -> {
                info(ONP_CONFIG, "network security is configured to work only at: " +
                        "$onPLiveRiskLevelConfig")
                OnpWorkMode.NONE
            }
        }
    }

    /**
     * @param aboutToExpire - true means this must generate a new certificate because one is about to
     *                        expire. False means this is called for other reasons and we might not need
     *                        to generate new one if there is an existing one in place.
     */
    fun handleCentralCaCertificate(aboutToExpire: Boolean = false) {

        // Queries the SDK root CA info and recomputes the SSL mode on every call. In DISABLED mode
        // nothing is done.
        val rootCaInfo = onpSdkAdapter.needInstallCa()
        val rootCaHash = sbmPersistenceManager.getString(CENTRALIZED_CA_SHA)
        val sslInspectionMode = getSslInspectionMode()

        info(ONP_SSL_INSPECTION, "Starting Central CA cert flow " +
                "[aboutToExpire=$aboutToExpire, " +
                "sslInspectionMode=${sslInspectionMode}, " +
                "rootCaHash=${rootCaHash}, " +
                "rootCaInfo=${rootCaInfo.rootCaInfoToString()}]")

        if (sslInspectionMode == SslInspectionMode.CENTRAL_CA) {

            // With checkSelfSigned false, a self-signed root counts as not trusted, and so does a
            // root that is not both installed and trusted. Either case starts a new intermediate
            // certificate.
            if (aboutToExpire || isSslInspectionCaNotTrusted(false)) {
                try {
                    // The second element of the key pair is sent for signing against the stored
                    // root hash. The first element goes to the SDK together with the signed
                    // certificate.
                    val keyPair = certificateUtils.getX509Keys2(true)
                    val intermediateCertificate =
                        certificateUtils.signCertificateRequest(keyPair.second, rootCaHash)

                    if (certificateUtils.isCertificateTrusted(intermediateCertificate)) {
                        UrlReputationSdk.setIntermediateCAAndKey(
                            intermediateCertificate,
                            keyPair.first
                        )

                        info(ONP_SSL_INSPECTION, "Intermediate certificate updated " +
                                "successfully [rootCaHash=$rootCaHash]")

                    } else {
                        info(ONP_SSL_INSPECTION, "Intermediate certificate is not trusted, " +
                                "canceling")

                        // The root is reset only when info exists and is not self-signed. A null
                        // info leaves the CA alone.
                        if (rootCaInfo != null && !rootCaInfo.selfSigned) {
                            onpSdkAdapter.resetRootCa(context)
                        }
                    }

                } catch (e: Exception) {
                    error(ONP_SSL_INSPECTION,
                        "Failed to generate and save intermediate certificate", e)
                }
            }

        } else if (sslInspectionMode == SslInspectionMode.SELF_SIGNED_CA) {
            // In self-signed mode, a root that is not self-signed is reset. A null info or a
            // self-signed root is left as it is.
            if (rootCaInfo != null && !rootCaInfo.selfSigned) {
                onpSdkAdapter.resetRootCa(context)
            }
        }

    }

    /**
     * Initializes only when the status is Not_Initialized, and returns the adapter's result. Any
     * other status gives true. An exception gives false.
     */
    fun initSdkIfNeeded(event: String): Boolean {
        return try {
            val status = onpSdkAdapter.getStatus()
            if (VpnStatus.Status.Not_Initialized == status) {
                info(ONP_CONFIG, "initializing sdk sync [$event]")
                val initRes = onpSdkAdapter.initialize()

                info(ONP_CONFIG, "initSdk: $initRes")
                initRes
            } else {
                true
            }
        } catch (e: Exception) {
            error(ONP_CONFIG, "Error in VPN init", e)
            false
        }
    }

    /**
     * Runs on the IO dispatcher. The checks short-circuit, so the SSL mode and the CA query are
     * skipped when the SDK is not initialized.
     */
    suspend fun isCertificateNeeded() = withContext(Dispatchers.IO) {
        onpSdkAdapter.isInitialized() &&
                getSslInspectionMode() == SslInspectionMode.SELF_SIGNED_CA &&
                isSslInspectionCaNotTrusted(true)
    }

    /**
     * The attribute value is parsed as JSON. The download is allowed for that URL and package
     * first, and then reported through the event dispatcher.
     */
    fun onDownloadApproved(attribute: DeviceDetectedAttributeInfo) {
        val downloadData = DownloadPreventionData.fromJson(attribute.value)
        info(ONP_DOWNLOAD_PROTECTION, "User approve downloading file: $downloadData")
        onpSdkAdapter.allowUserDownload(downloadData.url, downloadData.packageName)
        onpReportsHandler.reportDownloadBlocked(downloadData)
    }

    fun resetFilteringState() {
        setFiltering(false)
    }

    fun refreshAllowedApps() {
        onpSdkAdapter.updateLocalizations()
    }

    fun releaseResources() {
        onpReportsHandler.resetPolicy()
        inAppReviewManager.incrementAppActionCount()
    }

    fun isNetworkInspectionEnabled(): Boolean =
        sbmPersistenceManager.getBoolean((NETWORK_INSPECTION_ENABLED))

    /**
     * Always false while network inspection is off, whatever the zero-phishing setting says. The
     * debug line is logged only when inspection is on.
     */
    fun isZeroPhishingEnabled(): Boolean {
        return if (isNetworkInspectionEnabled())
            sbmPersistenceManager.getBoolean(ENABLE_ZERO_PHISHING)
                .also { debug(ONP_ZERO_PHISHING, "isZeroPhishingEnabled: $it") } else false
    }

    /**
     * Schedules the device property with false and no extra data, which is the counterpart of
     * handleSafeDnsFailure.
     */
    fun handleProtectedDnsDisabled() {
        info(ONP_PROTECTED_DNS, "Handling Protected DNS on or disabled by policy")
        deviceInfoManager.scheduleOneTime(
            "onProtectedDNSDisabledOrOn",
            DeviceProperty("SafeDNSSetupFailed", false, null)
        )
    }

    /**
     * A null CA info gives false, meaning no CA problem is reported. Otherwise it is true when the
     * CA is not both installed and trusted, or when its self-signed state differs from
     * checkSelfSigned. For example, an installed, trusted, self-signed CA gives false with true
     * and true with false.
     */
    fun isSslInspectionCaNotTrusted(checkSelfSigned: Boolean): Boolean {
        val caInfo = onpSdkAdapter.needInstallCa()
        info(ONP_SSL_INSPECTION, "isSslInspectionCaNotTrusted: ${caInfo.rootCaInfoToString()}")

        if (caInfo == null) {
            return false
        }

        return !(caInfo.installed && caInfo.trusted) ||
                checkSelfSigned != caInfo.selfSigned
    }

    /**
     * A null CA info gives true here as well. Otherwise it is true only when the CA is both
     * installed and trusted, and the self-signed state is ignored.
     */
    fun isSslInspectionAnyCaTrusted(): Boolean {
        val caInfo = onpSdkAdapter.needInstallCa()

        info(ONP_SSL_INSPECTION, "isSslInspectionAnyCaTrusted: ${caInfo.rootCaInfoToString()}")

        return if (caInfo == null) {
            true
        } else {
            caInfo.installed && caInfo.trusted
        }
    }

    /**
     * The failure is scheduled as a device property with true, and with the reason's name and
     * ordinal serialized by Gson as its extra.
     */
    fun handleSafeDnsFailure(safeDnsFailReason: SafeDnsFailure) {
        info(ONP_PROTECTED_DNS, "Handling Protected DNS failure " +
                "[safeDnsFailReason=${safeDnsFailReason}]")
        deviceInfoManager.scheduleOneTime(
            "onProtectedDNSFailure",
            DeviceProperty(
                "SafeDNSSetupFailed", true,
                Gson().toJson(ProtectedDnsPropertyExtra(
                    safeDnsFailReason.name,
                    safeDnsFailReason.ordinal
                ))
            )
        )
    }

    /**
     * Only OK counts as compatible. Every other compatibility code makes SSL inspection DISABLED.
     */
    fun isDeviceCompatible(): Boolean {
        val onpCompatibility = getCompatibility()
        if (OnpCompatibility.OK != onpCompatibility) {
            warning(ONP_CONFIG, "The device is found incompatible with onp " +
                    "[onpCompatibility=${onpCompatibility}]")
            return false
        } else {
            return true
        }
    }

    /**
     * getWorkMode returns FULL when only-at-risk is off. computeConditionalAccessSet accepts only
     * FULL and the medium-risk mode in its MD branch.
     */
    enum class OnpWorkMode {
        NONE,
        NETWORK_SECURITY_AT_HIGH_RISK,
        NETWORK_SECURITY_AT_MEDIUM_RISK,
        FULL
    }
}
