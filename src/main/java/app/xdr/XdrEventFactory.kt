/*
 * Builds XDR events that describe the device's current security and network state. createXdrEvent
 * collects the common fields from settings, location, locale, management profile, network
 * protection state, root detection and telephony. The two type-specific creators call it and then
 * append their own details. Any exception while the common fields are collected is logged and
 * turned into null, which the specific creators pass on through safe calls. The device risk comes
 * from the threats held by ThreatManager.
 */
package app.xdr

import android.os.Build
import android.telephony.TelephonyManager
import ae.cytalor.CrossProfileAppsUtils
import ae.cytalor.DeviceManagementInfo
import app.config.GeoLocationUtils
import app.config.LocaleInfo
import app.log.LogCategory
import app.logging.logError
import app.wellaren.PackageAction
import app.wellaren.ThreatCategory
import app.prefs2.AppSettings
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import com.obvoza.xdr.events.CarrierInfo
import com.obvoza.xdr.events.EventTrigger
import com.obvoza.xdr.events.EventType
import com.obvoza.xdr.events.MDMInfo
import com.obvoza.xdr.events.XDREvent
import com.gallarix.core.policy.enums.RiskLevel
import onp2.SslInspectionMode
import app.events.SettingsStore
import profile.ProfileType
import solleza.LogWriter
import threat.BasicThreatModel
import com.gallarix.core.shared.model.CertDetails
import threat.store.ThreatManager

class XdrEventFactory(
    private val persistence: AppSettings,
    private val geoLocation: GeoLocationUtils,
    private val localization: LocaleInfo,
    private val appProfile: DeviceManagementInfo,
    private val crossProfileApps: CrossProfileAppsUtils,
    private val vpnUtils: VpnUtils,
    private val onpManager: OnpManager,
    private val telephony: TelephonyManager,
    private val malwareDetection: ThreatManager,
    private val rootDetection: LogWriter
) {
    // Risk level with the smallest order among the detected malware, NN when none has one.
    fun lowestRiskLevel(): RiskLevel {
        // Threats without a risk level are dropped first. For example, threats whose levels have
        // orders 3, 1 and none give the level with order 1. An empty list gives NN.
        return malwareDetection.allThreats.mapNotNull { it.riskLevel }.minByOrNull { it.order }
            ?: RiskLevel.NN
    }

    /**
     * The optional details default to null, and the action is sent as its lowercase enum name. If
     * the base event cannot be built, the result is null and no details are appended.
     */
    public fun createAppChangeEvent(
        appActionTime: Long,
        appAction: PackageAction,
        appId: String? = null,
        appPackageName: String,
        appVersion: String? = null,
        appCertificates: List<CertDetails>? = null,
        appInstallationSource: String? = null
    ): XDREvent? {
        // The single action time serves as both the event's general timestamp and its app action
        // time.
        return createXdrEvent(EventType.APP_CHANGE, appActionTime)?.appendAppChangeEventDetails(
            appActionTime,
            appAction.name.lowercase(),
            appId,
            appPackageName,
            appVersion,
            appCertificates,
            appInstallationSource,
        )
    }

    /**
     * The filtering state is sampled when the event is built and sent as "Started" or "Stopped".
     * The reason is read from settings, and the final detail argument is always null.
     */
    public fun createProtectionStatusEvent(
        protectionTimestamp: Long,
        eventTrigger: EventTrigger,
        eventDetails: BasicThreatModel?,
        threatFactors: List<String>?,
        attackVector: ThreatCategory,
        oldRiskLevel: String?,
        newRiskLevel: String?,
    ): XDREvent? {
        return createXdrEvent(EventType.PROTECTION_STATUS_CHANGED, protectionTimestamp)?.appendProtectionStatusEventDetails(
            protectionTimestamp,
            eventTrigger.name.lowercase(),
            eventDetails,
            threatFactors,
            attackVector.name.lowercase(),
            oldRiskLevel,
            newRiskLevel,
            if (vpnUtils.isOnpFiltering()) "Started" else "Stopped",
            persistence.getString(AppSettings.StringSettingKey.XDR_ONP_ACTION_REASON),
            null,
        )
    }

    /**
     * The default externalIp is computed on every call from the last IP stored in settings. A
     * caller can pass another value, including an explicit null.
     */
    fun createXdrEvent(
        eventType: EventType,
        generalTimestamp: Long,
        externalIp: String? = latestExternalIp()
    ): XDREvent? {
        // Everything is read inside the try. A missing tenant setting hits the !! and throws a
        // NullPointerException, which the catch below turns into a null result, as it does for any
        // failure in location, telephony or root checks.
        return try {
            val currentLocation = geoLocation.currentLocation()
            // The profile type is read once, so managedDevice and managedDeviceType are based on
            // the same value.
            var appProfileType = appProfile.managementType
            // A stored id of "12345" becomes 12345, while a missing or non-numeric id becomes -1.
            // For example, a PERSONAL_PROFILE type gives managedDevice false and managedDeviceType
            // "personal_profile", and any other type gives managedDevice true.
            XDREvent(
                eventType.name.lowercase(),
                generalTimestamp,
                deviceId = persistence.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID)
                    ?.toLongOrNull() ?: -1L,
                deviceRisk = lowestRiskLevel().name,
                tenantManagementId = persistence.getString(AppSettings.StringSettingKey.CLOUD_INFRA_TENANT_ID)!!,
                tanentCloudInfraId = persistence.getString(AppSettings.StringSettingKey.CLOUD_INFRA_TENANT)!!,
                onpProtection = onpManager.isNetworkInspectionEnabled(),
                sslInspection = onpManager.getSslInspectionMode() != SslInspectionMode.DISABLED,
                safeDnsProtection = persistence.getBoolean(AppSettings.BooleanSettingKey.ONP_PROTECTED_DNS_STATUS),
                locationLatitude = currentLocation?.latitude,
                locationLongitude = currentLocation?.longitude,
                locale = localization.fullLanguage,
                rooted = rootDetection.isRooted(),
                usbDebugging = persistence.getBoolean(SettingsStore.BooleanKey.ADB_ENABLED),
                deviceEncryption = persistence.getBoolean(SettingsStore.BooleanKey.DATA_FOLDER_ENCRYPTED),
                screenLockProtection = persistence.getBoolean(SettingsStore.BooleanKey.SCREEN_LOCK_SECURED),
                verifiedBoot = persistence.getBoolean(SettingsStore.BooleanKey.DM_VERITY_ON),
                seLinux = persistence.getBoolean(SettingsStore.BooleanKey.SE_LINUX_ENFORCING),
                mdmInfo = createMdmInfo(),
                mdmDeviceId = persistence.getString(AppSettings.StringSettingKey.MDM_UUID),
                managedDevice = appProfileType != ProfileType.PERSONAL_PROFILE,
                managedDeviceType = appProfileType.name.lowercase(),
                externalIp = externalIp,
                carrierInfo = createCarrierInfo()
            )
        } catch (ex: Exception) {
            // Callers receive null rather than an exception and must handle a missing event.
            logError(LogCategory.XDR, "Failed to create XDREvent", ex)
            null
        }
    }

    /**
     * Carrier-id fields exist only on newer Android levels and are null below them. The operator
     * name and code fields are read on every level.
     */
    private fun createCarrierInfo() = CarrierInfo(
        simCarrierIdName = when {
            // The CharSequence name is converted to String for the event; without a SIM it stays null.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> telephony.simCarrierIdName?.toString()
            else -> null
        },
        simCarrierId = when {
            // The carrier id needs API 28 (P). Below that the field stays null instead of holding
            // a default number.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> telephony.simCarrierId
            else -> null
        },
        simSpecificCarrierIdName = when {
            // The specific carrier name needs API 29 (Q), one level above the plain carrier id.
            // Like the plain name, the CharSequence is converted to a String.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> telephony.simSpecificCarrierIdName?.toString()
            else -> null
        },
        simSpecificCarrierId = when {
            // The specific carrier id needs API 29 (Q) and is null below it.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> telephony.simSpecificCarrierId
            else -> null
        },
        networkOperatorName = telephony.networkOperatorName,
        networkOperator = telephony.networkOperator,
        simOperatorName = telephony.simOperatorName,
        simOperator = telephony.simOperator
    )

    /**
     * Returns the last external IP stored in settings, which may be absent. This value is the
     * default for createXdrEvent.
     */
    private fun latestExternalIp() = persistence.getString(AppSettings.StringSettingKey.XDR_LATEST_EXTERNAL_IP)

    /**
     * managementType uses toString() here, while createXdrEvent sends name.lowercase(), so the two
     * fields can differ in form. Profile counts come from two sources: the management info and the
     * cross-profile apps helper.
     */
    private fun createMdmInfo(): MDMInfo {
        return MDMInfo(
            managementType = appProfile.managementType.toString(),
            profileCount = appProfile.getProfileCount(),
            dpcApp = persistence.getString(AppSettings.StringSettingKey.AE_DPC_PACKAGE),
            sbmInstances = crossProfileApps.getProfileCount(),
            marketReferrer = persistence.getString(AppSettings.StringSettingKey.LAST_MARKET_REFERRER),
            appConfig = appProfile.getAppConfig(),
            registrationToken = persistence.getString(AppSettings.StringSettingKey.REGISTRATION_TOKEN)
        )
    }
}
