/*
 * Shared names for device state: string keys for properties such as root, heartbleed, versions and
 * two system settings, server attribute names for non-compliance, and three enums listing special
 * network or device properties, Android device issues and root indicators.
 */
package com.gallarix.core.common.consts;

public interface PropertiesConsts {
    String ROOTED = "ROOTED";
    String HEARTBLEED = "HEARTBLEED";

    String ONP_VERSION = "ONP_VERSION";

    // App version
    String APP_VERSION = "APP_VERSION";

    // Settings.System.INSTALL_NON_MARKET_APPS
    String SETTINGS_SYSTEM_INSTALL_NON_MARKET_APPS = "Settings.System.INSTALL_NON_MARKET_APPS:";

    // Settings.System.ADB_ENABLED
    String SETTINGS_SYSTEM_ADB_ENABLED = "Settings.System.ADB_ENABLED:";

    // Device admin manager
    String DEVICE_ACTIVE_ADMINS = "DEVICE_ACTIVE_ADMINS";

    // Server attributes - non-compliance
    String SERVER_ATTR_APP_VERSION_NOT_UPDATED = "OLD_APP_VERSION_ALLOWED";
    /**
     * Constant names and their string values differ here, so any lookup goes by the value, such as
     * OUTDATED_OS_VERSION_ANDROID.
     */
    String SERVER_ATTR_OUTDATED_OS_VERSION = "OUTDATED_OS_VERSION_ANDROID";

    String SERVER_ATTR_POLICY_NOT_COMPLIANT = "TF_POLICY_NOT_COMPLIANT";

    /**
     * If these constants are turned into strings with name() or read back with valueOf, the
     * spelling and casing of each one is the text itself, so renaming changes that text.
     */
    enum SpecialProperties {
        Captive,
        CertificatePinning,
        SSLStripping,
        InvalidCertificate,
        ArpPoisoning,
        MitmMitigationVpn,
        MitmTLSDowngrade,
        RogueAccessPointConnected,
        MediaServerCrashes,
        BlueBorneVulnerability,
        AdbTcpOpenPort,
        AutoSuspendExceededLimit,
        AeNotInstalledInPersonalProfile,
        SafeDNSSetupFailed;
    }

    enum DeviceIssueAndroid {
        SELinuxNonEnforcing,
        NoScreenLockProtection,
        SecurityPatchNotUpdated,
        DataNotEncrypted,
        HasGooglePlayServices,
        /**
         * The lower-case first letters in these names are part of the names, so valueOf needs this
         * exact casing.
         */
        androidNotificationsDisabled,
        androidNoLocationPermission,
        androidLocationServiceOff,
        AndroidNoExternalStoragePermission,
        VpnServiceDisabledAndroid,
        VpnServiceSuspendedAndroid,
        SslInspectionCANotInstalled,
        BatteryOptimizerIgnoreDisabled,
        QualcommHexagonDSP,
        VpnLockdown,
        KnoxPermissionNotGranted
    }

    enum RootIndicator {
        DMVerityActivated,
        DMVerityDisabled,
        SUPartitionAdded,
        SystemPartitionWritable,
        SUFileFound,
        RootedNonCommunity,
        PartitionWritable,
        DMVerityChanged,
        UnixSocketOpened,
        SystemRootProperties,
        MountInfo,
        MagiskInstalled,
        Ports,
        AndroidUnofficialRom,
        MagiskHideDetected
    }
}
