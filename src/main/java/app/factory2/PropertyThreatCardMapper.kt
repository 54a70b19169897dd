/*
 * Builds an event-center card for a device property threat by choosing strings, an icon and an
 * action from the threat's key. The method starts from defaults: device category, generic title
 * and subtitle, a bold-risk description, a settings icon and an open-details action. A single
 * ordered `when` then overwrites only the fields each key needs. Some branches query collaborators
 * at build time, such as the SSL inspection mode, the active network type, the profile state or a
 * JSON extra, so the same key can produce different cards. The chosen values are resolved to
 * strings and assembled at the end.
 */
package app.factory2

import android.content.Context
import android.os.Build
import app.detection.collect.NetworkMonitor
import app.detection.collect.NetworkType
import app.zaldefen.DeviceProperties
import onp2.SslInspectionMode
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import ae.cytalor.DeviceManagementCoordinator
import ae.cytalor.PersonalProfileChecker
import com.velrino.urlrsdk.IUrlReputationSdkEvents.SafeDnsFailure
import com.google.gson.Gson
import com.obvoza.policy.DescriptionsUtils
import com.obvoza.protecteddns.ProtectedDnsPropertyExtra
import com.obvoza.vpn.OnpManager
import com.gallarix.core.shared.model.PropertyInfo
import device.DeviceSupport
import eventcenter.EventCenterItem
import eventcenter.IconSource
import eventcenter.OpenDetailsThreat
import eventcenter.TextDescription
import eventcenter.ThreatCardAction
import eventcenter.ThreatCardAction.ActivationThreatAction
import threat.BasicThreatModel

/**
 * The injected helpers serve only to classify keys or read live device state while one card is
 * built; the mapper keeps no state of its own between calls.
 */
class PropertyThreatCardMapper(
    context: Context,
    private val sbmUtils: DeviceSupport,
    private val onpManager: OnpManager,
    private val descriptionsUtils: DescriptionsUtils,
    private val networkUtils: NetworkMonitor,
    private val crossProfileUiUtils: DeviceManagementCoordinator
) : ThreatMapper(context) {

    override fun buildThreat(threat: BasicThreatModel): EventCenterItem {
        // The bare cast also smart-casts `threat` to PropertyInfo for the rest of the method; any
        // other model type throws ClassCastException here.
        threat as PropertyInfo
        // A null key becomes an empty string, so every exact-match branch below misses it and it
        // ends in whichever predicate or fallback accepts it.
        val key = threat.key ?: ""
        // When non-empty at the end, this literal text replaces the `title` resource. Branches
        // that set it override any value taken from the first threat factor.
        var customName = ""
        val rl = threat.getRiskLevelOrMd()
        val threatId = threat.threatId
        var threatCategory = StringResourceIds.device_threat
        // The first threat factor's description, when there is one, replaces the title
        threat.threatFactors.firstOrNull()?.let { factor ->
            descriptionsUtils.getTitle(factor)?.let { customName = it }
        }
        var title = StringResourceIds.unsecured_device_settings_title
        var description = StringResourceIds.device_anomalies_threat_description
        var descriptionSuffix: Int = StringResourceIds.general_threat_description_suffix
        var backgroundIcon = DeviceIcons.ic_settings_white_48dp
        // Branches that do not set an action keep this open-details action, for example the
        // rooted, SELinux and screen-lock cases.
        var threatCardAction: ThreatCardAction = OpenDetailsThreat(threatId)
        // A non-null resource here makes the description plain text and causes `description`,
        // `descriptionSuffix` and the risk label to be ignored.
        var string: Int? = null
        // This copies the current Int value, so later changes to `title` do not affect the
        // subtitle unless a branch assigns it again.
        var threatTitle = title

        // Only the first matching branch runs, so order matters. A key accepted by both sbmUtils
        // predicates takes the rooted branch, and every exact-key branch below is reached only
        // after both predicates have rejected the key.
        when {
            sbmUtils.isRootedType(key) -> {
                title = StringResourceIds.generic_root_message
                threatTitle = StringResourceIds.unsecured_device_settings_title
                backgroundIcon = DeviceIcons.rooted
                description = StringResourceIds.settings_threat_description
                descriptionSuffix = StringResourceIds.rooted_threat_description_suffix
            }
            // The shared title and subtitle are set first; the inner `when` then overrides them
            // per key, and unlisted keys fall to its `else`.
            sbmUtils.matchesKnownFlag(key) -> {
                title = StringResourceIds.unsecured_device_settings_title
                threatTitle = StringResourceIds.unsecured_user_settings
                when (key) {
                    "SslInspectionCANotInstalled" -> {
                        threatCategory = StringResourceIds.security_policy
                        title = StringResourceIds.onp_ssl_ca_details_title
                        description = StringResourceIds.settings_threat_description
                        // The central-CA suffix applies only when the mode is CENTRAL_CA and the
                        // device runs Android 11 (API 30) or newer. Example: CENTRAL_CA on API 29
                        // gets the standard certificate suffix.
                        descriptionSuffix = if (onpManager.getSslInspectionMode() == SslInspectionMode.CENTRAL_CA
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            StringResourceIds.ssl_central_cert_description_suffix
                        } else {
                            StringResourceIds.ssl_sert_description_suffix
                        }
                        // The same condition is evaluated again, so text and action stay paired:
                        // the central-CA case opens details, and every other case offers to
                        // install the CA certificate.
                        threatCardAction = if (onpManager.getSslInspectionMode() == SslInspectionMode.CENTRAL_CA
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            OpenDetailsThreat(threatId)
                        } else {
                            ActivationThreatAction.InstallCaCertificate(threatId)
                        }
                    }
                    "BatteryOptimizerIgnoreDisabled" -> {
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.battery_optimization_card_suffix
                        threatCardAction = ActivationThreatAction.IgnoreBatteryOptimizer(threatId)
                    }
                    "VpnServiceDisabledAndroid" -> {
                        threatCategory = StringResourceIds.security_policy
                        // The network-protection name overrides the title derived from any threat
                        // factor.
                        customName = getString(StringResourceIds.network_protection_title)
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.vpn_threat_description_suffix
                        threatCardAction = ActivationThreatAction.InstallVpnProfile(threatId)
                    }
                    "SELinuxNonEnforcing" -> {
                        title = StringResourceIds.se_linux_enforced_title
                        threatTitle = StringResourceIds.unsecured_device_settings_title
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.general_threat_description_suffix
                    }
                    "VpnLockdown" -> {
                        title = StringResourceIds.vpn_lockdown_title
                        threatTitle = StringResourceIds.unsecured_user_settings
                        // Setting `string` turns this card's description into plain text; the
                        // defaults for description and suffix remain but are not used.
                        string = StringResourceIds.vpn_lockdown_description
                        threatCardAction = ActivationThreatAction.VpnLockdown(threatId)
                    }
                    "Settings.System.ADB_ENABLED:" -> {
                        title = StringResourceIds.usb_debugging_title
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.usb_debugging_threat_description_suffix
                    }
                    /**
                     * Screen lock
                     */
                    "NoScreenLockProtection" -> {
                        threatCategory = StringResourceIds.security_policy
                        title = StringResourceIds.no_screen_lock_protection_message
                        description = StringResourceIds.screen_lock_threat_description
                        descriptionSuffix = StringResourceIds.screen_lock_threat_description_suffix
                    }
                    /**
                     * DataNot encrypted
                     */
                    "DataNotEncrypted" -> {

                        threatCategory = StringResourceIds.security_policy
                        title = StringResourceIds.device_data_not_encrypted_message
                        description = StringResourceIds.device_encryption_threat_description
                        descriptionSuffix = StringResourceIds.device_encryption_threat_description_suffix
                    }
                    /**
                     * missing permissions
                     */
                    "KnoxPermissionNotGranted" -> {
                        // Both a custom name and plain-text description are used, so the defaults
                        // for title and description never appear on this card.
                        customName = getString(StringResourceIds.knox_permission_title)
                        string = StringResourceIds.knox_permission_description
                        threatCardAction = ActivationThreatAction.AllowPermission(threatId)

                    }
                    "AndroidNoSMSPermission" -> {
                        // This permission and location group reuses the security-policy label as
                        // the card title while keeping the device category.
                        title = StringResourceIds.security_policy
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.sms_permission_threat_description_suffix
                        threatCardAction = ActivationThreatAction.AllowPermission(threatId)
                    }
                    "androidNoLocationPermission" -> {
                        title = StringResourceIds.security_policy
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.location_permission_enabled_description_suffix
                        threatCardAction = ActivationThreatAction.AllowPermission(threatId)
                    }
                    "androidLocationServiceOff" -> {
                        title = StringResourceIds.security_policy
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.location_service_enabled_description_suffix
                        threatCardAction = ActivationThreatAction.OpenLocationSettings(threatId)
                    }
                    "androidNotificationsDisabled" -> {
                        title = StringResourceIds.security_policy
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.notifications_enabled_description_suffix
                        threatCardAction = ActivationThreatAction.TurnOnNotifications(threatId)
                    }
                    "AndroidNoExternalStoragePermission" -> {
                        title = StringResourceIds.security_policy
                        description = StringResourceIds.settings_threat_description
                        descriptionSuffix = StringResourceIds.storage_permission_enabled_description_suffix
                        threatCardAction = ActivationThreatAction.AllowPermission(threatId)
                    }
                    /**
                     * Patch
                     */
                    "SecurityPatchNotUpdated" -> {
                        threatCategory = StringResourceIds.security_policy
                        title = StringResourceIds.security_patch_title
                        description = StringResourceIds.security_patch_threat_description
                        descriptionSuffix = StringResourceIds.security_patch_threat_description_suffix
                    }
                    else -> {
                        // An unlisted flag keeps the default title, description and details
                        // action; only the subtitle becomes the generic message.
                        threatTitle = StringResourceIds.generic_default_message
                    }
                }
            }
            key == "DMVerityDisabled" -> {
                title = StringResourceIds.verified_boot
                threatTitle = StringResourceIds.unsecured_device_settings_title
                backgroundIcon = DeviceIcons.rooted
                description = StringResourceIds.settings_threat_description
                descriptionSuffix = StringResourceIds.general_threat_description_suffix
                threatCardAction = ActivationThreatAction.OpenSettings(threatId)
            }
            key == "AndroidUnofficialRom" -> {
                title = StringResourceIds.unofficial_rom
                threatTitle = StringResourceIds.unsecured_device_settings_title
                backgroundIcon = DeviceIcons.rooted
                description = StringResourceIds.settings_threat_description
                descriptionSuffix = StringResourceIds.general_threat_description_suffix
                threatCardAction = ActivationThreatAction.OpenSettings(threatId)
            }
            sbmUtils.isMitmAttackType(key) -> {
                threatCategory = StringResourceIds.network_threat
                title = StringResourceIds.network_attack
                threatTitle = StringResourceIds.generic_network_message
                backgroundIcon = DeviceIcons.network
                description = StringResourceIds.network_threat_description
                descriptionSuffix = StringResourceIds.network_threat_description_suffix
                // The action follows the connection that is active when the card is built: WIFI
                // gives TurnWifiOff, BLUETOOTH gives TurnBluetoothOff, and any other value gives
                // OpenSettings.
                threatCardAction = when (networkUtils.getActiveConnectionType()) {
                    NetworkType.WIFI -> ActivationThreatAction.TurnWifiOff(threatId)
                    NetworkType.BLUETOOTH -> ActivationThreatAction.TurnBluetoothOff(threatId)
                    else -> ActivationThreatAction.OpenSettings(threatId)
                }
            }
            key == "OLD_APP_VERSION_ALLOWED" -> {
                threatCategory = StringResourceIds.security_policy
                title = StringResourceIds.version_update_ui_title
                threatTitle = StringResourceIds.version_update_ui_subtitle
                backgroundIcon = DeviceIcons.ic_cp_mark_reverse
                description = StringResourceIds.outdated_version_threat_description
                descriptionSuffix = StringResourceIds.outdated_version_threat_description_suffix
                threatCardAction = ActivationThreatAction.OpenGooglePlay(threatId)
            }
            // This check runs only after the exact OLD_APP_VERSION_ALLOWED key has failed to
            // match.
            DeviceProperties.isOsVersionRisk(key) -> {
                threatCategory = StringResourceIds.security_policy
                title = StringResourceIds.os_version_update_ui_title
                threatTitle = StringResourceIds.unsecured_device_settings_title
                backgroundIcon = DeviceIcons.device
                description = StringResourceIds.outdated_os_version_threat_description
                descriptionSuffix = StringResourceIds.general_threat_description_suffix
                threatCardAction = ActivationThreatAction.OpenSettings(threatId)
            }
            // The plain-text description is used here, so only the risk colour still reflects the
            // risk level.
            key == "AutoSuspendExceededLimit" -> {
                threatCategory = StringResourceIds.security_policy
                backgroundIcon = DeviceIcons.ic_settings_white_48dp
                customName = getString(StringResourceIds.auto_suspend_abuse_card_title)
                threatTitle = StringResourceIds.auto_suspend_abuse_card_sub_title
                string = StringResourceIds.auto_suspend_abuse_card_text
                threatCardAction = ActivationThreatAction.ActivateVpn(threatId)
            }
            // The category stays device_threat and the action stays open-details, because this
            // branch sets neither.
            key == "TF_POLICY_NOT_COMPLIANT" -> {
                backgroundIcon = DeviceIcons.device
                customName = getString(StringResourceIds.policy_not_compliant_card_title)
                threatTitle = StringResourceIds.policy_not_compliant_card_sub_title
                string = StringResourceIds.policy_not_compliant_card_description
            }
            // The key must match exactly, including the doubled underscore.
            key == "DISCONNECTED__LONG_TIME" -> {
                threatTitle = StringResourceIds.suspicious_behaviour_detected
                backgroundIcon = DeviceIcons.network
                description = StringResourceIds.disconnected_too_long_description
                descriptionSuffix = StringResourceIds.disconnected_too_long_description_suffix
                threatCardAction = ActivationThreatAction.OpenSettings(threatId)
            }
            key == "SECURITY_PATCH__NEWER_VERSION_AVAILABLE" -> {
                threatCategory = StringResourceIds.security_policy
                title = StringResourceIds.new_security_patch_available_title
                threatTitle = StringResourceIds.unsecured_user_settings
                backgroundIcon = DeviceIcons.device
                description = StringResourceIds.settings_threat_description
                descriptionSuffix = StringResourceIds.new_security_patch_available_desc
                threatCardAction = ActivationThreatAction.OpenSettings(threatId)
            }
            key == "SECURITY_PATCH__NOT_UPDATED_V2" -> {
                threatCategory = StringResourceIds.security_policy
                title = StringResourceIds.security_patch_not_updated_title
                threatTitle = StringResourceIds.unsecured_user_settings
                backgroundIcon = DeviceIcons.device
                description = StringResourceIds.settings_threat_description
                descriptionSuffix = StringResourceIds.security_patch_not_updated_desc
                threatCardAction = ActivationThreatAction.OpenSettings(threatId)
            }
            key == "SafeDNSSetupFailed" -> {
                customName = getString(StringResourceIds.protected_dns_card_title)
                threatTitle = StringResourceIds.protected_dns_card_subtitle
                backgroundIcon = DeviceIcons.ic_privacy
                // `extra` is parsed as JSON, and the stored ordinal is compared with
                // HAS_PRIVATE_DNS. Any exception thrown while parsing or reading the field falls
                // back to the bad-DNS-server text.
                string = runCatching {
                    val reasonType = Gson().fromJson(threat.extra, ProtectedDnsPropertyExtra::class.java).reasonOrdinal
                    when (reasonType ==  SafeDnsFailure.HAS_PRIVATE_DNS.ordinal) {
                        true -> StringResourceIds.protected_dns_card_description_has_private_dns
                        false -> StringResourceIds.protected_dns_card_description_bad_dns_server
                    }
                }.getOrElse {
                    StringResourceIds.protected_dns_card_description_bad_dns_server
                }
                // The same parse is repeated, so the action matches the text: a private-DNS reason
                // gives DisablePrivateDns, while any other reason or a failure gives open-details.
                threatCardAction = runCatching {
                    val reasonType = Gson().fromJson(threat.extra, ProtectedDnsPropertyExtra::class.java).reasonOrdinal
                    when (reasonType ==  SafeDnsFailure.HAS_PRIVATE_DNS.ordinal) {
                        true -> ActivationThreatAction.DisablePrivateDns(threatId)
                        false -> OpenDetailsThreat(threatId)
                    }
                }.getOrElse {
                    OpenDetailsThreat(threatId)
                }
            }
            key == "WifiInsecureStatus" -> {
                customName = getString(StringResourceIds.unsecure_wifi_card_title)
                threatTitle = StringResourceIds.unsecure_wifi_card_subtitle
                backgroundIcon = DeviceIcons.network
                description = StringResourceIds.unsecure_wifi_card_details
                descriptionSuffix = StringResourceIds.unsecure_wifi_card_details_suffix
                threatCardAction = ActivationThreatAction.TurnWifiOff(threatId)
            }
            // The action changes only when the user has multiple profiles; otherwise the default
            // open-details action stays.
            PersonalProfileChecker.isPersonalProfileTag(key) -> {
                if (crossProfileUiUtils.isInMultipleProfiles()) {
                    // An inactive personal profile gets an activate action, and an active one gets
                    // a switch-profile action.
                    threatCardAction = if (PersonalProfileChecker.isPersonalProfileNotActive(key)) {
                        ActivationThreatAction.ActivatePersonalProfile(threatId)
                    } else {
                        ActivationThreatAction.SwitchProfile(threatId)
                    }
                }
                // `title` is still at its default here, so the subtitle becomes
                // unsecured_device_settings_title, the same resource as the title.
                threatTitle = title
            }
            else -> {
                title = StringResourceIds.device_anomalies
                threatTitle = StringResourceIds.suspicious_behaviour_detected
                backgroundIcon = DeviceIcons.device
            }
        }
        // For example, with `string` null and risk level rl, the description becomes the prefix
        // string, then the bold risk label for rl, then the suffix string.
        val threatDescription = when (string) {
            null -> TextDescription.TextWithBold(getString(description), getRiskLabel(rl), getString(descriptionSuffix))
            else -> TextDescription.PlainText(getString(string!!))
        }
        // The title resource is resolved only when no custom name is set, and the card colour
        // comes from the same risk level as the label.
        return EventCenterItem(
            threatId = threatId,
            color = getThreatIcon(rl),
            threatClassification = getString(threatCategory),
            title = customName.ifEmpty { getString(title) },
            subTitle = getString(threatTitle),
            description = threatDescription,
            icon = IconSource.ResourceIcon(backgroundIcon),
            mainActionButton = threatCardAction
        )
    }
}
