package com.gallarix.core.common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.gallarix.core.common.prefs.PersistenceManager2;

import javax.inject.Inject;

/**
 * The app's standing with the platform's battery optimizations.
 */
public class BatteryUtils {

    private final PowerManager powerManager;
    private final PersistenceManager2 persistenceManager;
    private final ActivityManager activityManager;
    private final Context context;

    @Inject
    public BatteryUtils(PowerManager powerManager, PersistenceManager2 persistenceManager,
                        ActivityManager activityManager, Context context) {
        this.powerManager = powerManager;
        this.persistenceManager = persistenceManager;
        this.activityManager = activityManager;
        this.context = context;
    }

    /**
     * The exemption request exists from API 23 and needs its permission in the manifest.
     */
    public boolean canRequestBatteryOptimizationPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkSelfPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isIgnoringBatteryOptimizations(String packageName) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || powerManager.isIgnoringBatteryOptimizations(packageName);
    }

    public static Intent requestChangeBatteryOptimizationsIntent(String packageName) {
        return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.fromParts("package", packageName, null));
    }

    public static Intent getBatteryOptimizerSettingsIntent() {
        return new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
    }
}
