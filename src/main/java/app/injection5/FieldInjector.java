/*
 * Sets dependencies on a PermissionsViewModel one field at a time. Each static method writes its
 * value straight into a single field of the instance, with no checks and no return value, and a
 * second call replaces the earlier value. Every needed setter must run before the view model reads
 * the matching field. Several method names do not match the field they fill, so go by the
 * assignment, not the name.
 */
package app.injection5;

import android.content.pm.PackageManager;

import app.config.GeoLocationUtils;
import app.exitinfo.AppExitReporter;
import app.prefs2.AppSettings;
import com.obvoza.common.utils.OnBoardingChecker;
import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.VpnUtils;
import device.DeviceSupport;
import device.knox.KnoxManager;

public final class FieldInjector {
    /**
     * Writes backGroundActivityPermissionResolver, not a field named after "primary".
     */
    public static void setPrimary(PermissionsViewModel instance, BatteryOptimizationPermission value) {
        instance.backGroundActivityPermissionResolver = value;
    }

    /**
     * As with setPrimary, the name differs from the target: this fills sbmStatusProvider.
     */
    public static void setGroup(PermissionsViewModel instance, AppExitReporter value) {
        instance.sbmStatusProvider = value;
    }

    public static void setHandler(PermissionsViewModel instance, GeoLocationUtils value) {
        instance.geoLocationUtils = value;
    }

    /**
     * Fills knoxManager; knoxPermissionResolver is set separately by setQueue.
     */
    public static void setSecondary(PermissionsViewModel instance, KnoxManager value) {
        instance.knoxManager = value;
    }

    public static void setQueue(PermissionsViewModel instance, KnoxPermission value) {
        instance.knoxPermissionResolver = value;
    }

    public static void setListener(PermissionsViewModel instance, LocationPermissionResolver value) {
        instance.locationPermissionResolver = value;
    }

    public static void setCallback(PermissionsViewModel instance, LocationServicePermissionResolver value) {
        instance.locationServiceResolver = value;
    }

    public static void setVpnClient(PermissionsViewModel instance, OnpManager value) {
        instance.onpManager = value;
    }

    /**
     * A null PackageManager is stored as is, because nothing here checks the argument.
     */
    public static void injectPackageManager(PermissionsViewModel instance, PackageManager packageManager) {
        instance.packageManager = packageManager;
    }

    /**
     * Stores an OnBoardingChecker in permissionsUtils.
     */
    public static void setUtils(PermissionsViewModel instance, OnBoardingChecker value) {
        instance.permissionsUtils = value;
    }

    public static void setRouter(PermissionsViewModel instance, PostNotificationPermissionResolver value) {
        instance.postNotificationPermissionResolver = value;
    }

    public static void setFormatter(PermissionsViewModel instance, AppSettings value) {
        instance.persistenceManager = value;
    }

    /**
     * Fills sbmUtils with DeviceSupport; the similarly named sbmStatusProvider is set by setGroup
     * instead.
     */
    public static void setRepository(PermissionsViewModel instance, DeviceSupport value) {
        instance.sbmUtils = value;
    }

    public static void setScheduler(PermissionsViewModel instance, SmsPermissionResolver value) {
        instance.smsPermissionResolver = value;
    }

    public static void setMonitor(PermissionsViewModel instance, StoragePermissionResolver value) {
        instance.storagePermissionResolver = value;
    }

    public static void setObserver(PermissionsViewModel instance, VpnPermissionResolver value) {
        instance.vpnPermissionResolver = value;
    }

    public static void injectVpnUtils(PermissionsViewModel instance, VpnUtils vpnUtils) {
        instance.vpnUtils = vpnUtils;
    }
}
