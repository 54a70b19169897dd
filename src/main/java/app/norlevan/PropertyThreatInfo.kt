/*
 * Maps a device-property threat to the icon, heading, summary and fallback description that the
 * threat view shows, keyed mainly by the threat's key string. Each getter runs an ordered chain of
 * tests, so the first matching test decides the result. Null keys and unmatched keys fall back to
 * generic texts. Root and network tests go through the injected sbmUtils, which the init block
 * fills during construction before any getter can run. The summary prefers a title taken from the
 * first threat factor over any key-based text.
 */
package app.norlevan

import android.app.Application
import app.zaldefen.DeviceProperties
import com.obvoza.security.fox.R
import app.theme2.getComponentFromViewModel
import com.gallarix.core.shared.model.PropertyInfo
import device.DeviceSupport
import javax.inject.Inject

class PropertyThreatInfo(app: Application) : BaseNorleVanViewModel<PropertyInfo>(app) {

    @Inject
    lateinit var sbmUtils: DeviceSupport

    init {
        // Must stay in init because every root or network test reads the lateinit sbmUtils, and
        // reading it before injection throws UninitializedPropertyAccessException.
        getComponentFromViewModel(this).inject(this)
    }

    override fun getIconResId(): Int {
        // This default is kept for a null key and for keys that match neither the root, DM-verity
        // nor network tests.
        var iconResId = R.drawable.ic_settings_white_48dp
        val key = threat.key ?: return iconResId
        // The root test runs with includeDMVerityDisabled true, and DMVerityDisabled is also
        // matched by name, so that key gets the rooted icon whatever the helper decides for it.
        if (isRootThreat(key, true) || key == "DMVerityDisabled") {
            iconResId = R.drawable.rooted
        } else if (isNetworkThreat(key)) {
            iconResId = R.drawable.network
        }
        return iconResId
    }

    override fun getThreatName(): String {
        // A null key returns the generic heading at once.
        val key = threat.key ?: return getString(R.string.threat_detected)

        return when {
            // Order decides ties: a key that passes the root test gets the device-settings heading
            // before any exact-string case is tried.
            isRootThreat(key, true) -> getString(R.string.unsecured_device_settings_title)
            isNetworkThreat(key) -> getString(R.string.generic_network_message)
            key == "Settings.System.ADB_ENABLED:" -> getString(R.string.unsecured_user_settings)
            key == "SELinuxNonEnforcing" -> getString(R.string.unsecured_device_settings_title)
            key == "NoScreenLockProtection" -> getString(R.string.unsecured_user_settings)
            key == "DataNotEncrypted" -> getString(R.string.unsecured_user_settings)
            key == "OLD_APP_VERSION_ALLOWED" -> getString(R.string.version_update_ui_subtitle)
            // A key that no earlier case matches and that isOsVersionRisk accepts shares the
            // device-settings heading used for root and SELinux keys.
            DeviceProperties.isOsVersionRisk(key) -> getString(R.string.unsecured_device_settings_title)
            key == "SecurityPatchNotUpdated" -> getString(R.string.unsecured_user_settings)
            key == "androidNotificationsDisabled" -> getString(R.string.unsecured_user_settings)
            key == "androidNoLocationPermission" -> getString(R.string.unsecured_user_settings)
            key == "androidLocationServiceOff" -> getString(R.string.unsecured_user_settings)
            key == "AndroidNoExternalStoragePermission" -> getString(R.string.unsecured_user_settings)
            key == "VpnServiceDisabledAndroid" -> getString(R.string.unsecured_user_settings)
            key == "AndroidUnofficialRom" -> getString(R.string.unsecured_user_settings)
            key == "SslInspectionCANotInstalled" -> getString(R.string.unsecured_user_settings)
            // Only this getter has a case for AutoSuspendExceededLimit; getSummary and
            // getFallbackDescription give that key their generic texts.
            key == "AutoSuspendExceededLimit" -> getString(R.string.auto_suspend_abuse_card_sub_title)
            key == "VpnLockdown" -> getString(R.string.unsecured_user_settings)
            else -> getString(R.string.threat_detected)
        }
    }

    override fun getSummary(): String {
        val key = threat.key
        // firstOrNull passes null to getTitle when threatFactors is empty; any non-empty title
        // returned overrides every key-based summary below.
        val title = descriptionsUtils.getTitle(threat.threatFactors.firstOrNull())
        if (!title.isNullOrEmpty()) {
            return title
        }

        // The null-key check comes after the title lookup, so a threat with no key can still show
        // a factor title.
        if (key == null) {
            return getString(R.string.threat_detected)
        } else if (isRootThreat(key, false)) {
            return getString(R.string.generic_root_message)
        } else if (key == "DMVerityDisabled") {
            return getString(R.string.verified_boot)
        } else if (isNetworkThreat(key)) {
            return getString(R.string.network_attack)
        } else if (key == "Settings.System.ADB_ENABLED:") {
            return getString(R.string.usb_debugging_title)
        } else if (key == "SELinuxNonEnforcing") {
            return getString(R.string.se_linux_enforced_title)
        } else if (key == "NoScreenLockProtection") {
            return getString(R.string.no_screen_lock_protection_message)
        } else if (key == "DataNotEncrypted") {
            return getString(R.string.device_data_not_encrypted_message)
        } else if (key == "OLD_APP_VERSION_ALLOWED") {
            return getString(R.string.version_update_ui_title)
        } else if (DeviceProperties.isOsVersionRisk(key)) {
            return getString(R.string.os_version_update_ui_title)
        } else if (key == "SecurityPatchNotUpdated") {
            return getString(R.string.security_patch_title)
        } else if (key == "androidNotificationsDisabled") {
            return getString(R.string.notifications_enabled_title)
        } else if (key == "androidNoLocationPermission") {
            return getString(R.string.location_permission_enabled_title)
        } else if (key == "androidLocationServiceOff") {
            return getString(R.string.location_service_enabled_title)
        } else if (key == "AndroidNoExternalStoragePermission") {
            return getString(R.string.storage_permission_enabled_title)
        } else if (key == "VpnServiceDisabledAndroid") {
            return getString(R.string.network_protection_title)
        } else if (key == "AndroidUnofficialRom") {
            return getString(R.string.unofficial_rom)
        } else if (key == "SslInspectionCANotInstalled") {
            return getString(R.string.onp_ssl_ca_details_title)
        } else if (key == "VpnLockdown") {
            return getString(R.string.vpn_lockdown_title)
        } else {
            return getString(R.string.threat_detected)
        }
    }

    /**
     * A key counts as a network threat exactly when sbmUtils classes it as a MITM attack type.
     */
    fun isNetworkThreat(key: String): Boolean {
        return sbmUtils.isMitmAttackType(key)
    }

    /**
     * The flag is passed through unchanged: the icon and heading getters pass true, while the
     * summary and description getters pass false.
     */
    fun isRootThreat(key: String, includeDMVerityDisabled: Boolean): Boolean {
        return sbmUtils.isRootedStatus(key, includeDMVerityDisabled)
    }

    /**
     * No factor-based text is checked here. OS-version, security-patch, notification, location and
     * storage keys have no case in this chain, so they get the same generic message as null or
     * unknown keys.
     */
    override fun getFallbackDescription(): String {
        val key = threat.key

        return when {
            key == null -> getString(R.string.generic_malware_property_message)
            // Uses the same root-then-DM-verity order as getSummary, so DMVerityDisabled reaches
            // its own description only when the root test with false does not claim it.
            isRootThreat(key, false) -> getString(R.string.generic_root_description)
            key == "DMVerityDisabled" -> getString(R.string.generic_dm_verity_disabled_description)
            isNetworkThreat(key) -> getString(R.string.generic_network_description)
            key == "Settings.System.ADB_ENABLED:" -> getString(R.string.usb_debugging_description)
            key == "SELinuxNonEnforcing" -> getString(R.string.se_linux_not_enforced_description)
            key == "NoScreenLockProtection" -> getString(R.string.no_screen_lock_protection_description)
            key == "DataNotEncrypted" -> getString(R.string.device_data_not_encrypted_description)
            key == "OLD_APP_VERSION_ALLOWED" -> getString(R.string.version_update_details)
            key == "VpnServiceDisabledAndroid" -> getString(R.string.network_protection_description_my_device)
            key == "AndroidUnofficialRom" -> getString(R.string.unofficial_rom_description)
            key == "SslInspectionCANotInstalled" -> getString(R.string.onp_ssl_ca_details_descritpion)
            key == "VpnLockdown" -> getString(R.string.vpn_lockdown_description)
            else -> getString(R.string.generic_malware_property_message)
        }
    }
}
