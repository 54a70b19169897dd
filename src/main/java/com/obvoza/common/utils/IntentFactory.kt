/*
 * Builds Android Intents that open system settings screens, create or view documents, uninstall a
 * package or start an SMS. Each function returns a new Intent without launching it, so callers
 * start it themselves. Two functions take a PackageManager to check that the target screen
 * resolves, and fall back to a broader settings screen when it doesn't.
 */
package com.obvoza.common.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.net.toUri
import notifications.NotificationChannelType

/**
 * The intents that point at this app hard-code "com.obvoza.security.fox". Changing the application
 * id means updating every one of them.
 */
object IntentFactory {

    // Falls back to the general application list when the details screen can't be resolved
    fun appDetailsSettingsIntent(packageManager: PackageManager) = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The details screen needs a package: URI to know which app to show.
        data = "package:com.obvoza.security.fox".toUri()
    }.takeIf { it.resolveActivity(packageManager) != null } ?: Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)

    /**
     * The system document picker returns the chosen location's URI to the caller; EXTRA_TITLE only
     * suggests the file name, and CATEGORY_OPENABLE limits results to streams that can be opened.
     */
    fun createDocumentIntent(fileName: String, mimeType: String) = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = mimeType
        putExtra(Intent.EXTRA_TITLE, fileName)
    }

    /**
     * ACTION_DELETE with a package: URI asks the system to uninstall that package, subject to user
     * confirmation.
     */
    fun uninstallPackageIntent(packageName: String) = Intent(Intent.ACTION_DELETE, "package:$packageName".toUri()).apply {
        addCategory(Intent.CATEGORY_DEFAULT)
    }

    fun batteryOptimizationSettingsIntent() = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)

    fun locationSettingsIntent() = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)

    /**
     * The all-files-access screen exists only from Android 11 (API 30), so callers must check the
     * SDK level first.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun allFilesAccessIntent() = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).apply {
            data = Uri.fromParts("package", "com.obvoza.security.fox", null)
        }

    /**
     * Both the channel id and the package extra are needed for the system to find the channel.
     */
    fun channelNotificationSettingsIntent(channel: NotificationChannelType) = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_CHANNEL_ID, channel.channelId)
        .putExtra(Settings.EXTRA_APP_PACKAGE, "com.obvoza.security.fox")

    fun notificationListenerSettingsIntent() = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)

    fun appNotificationSettingsIntent(packageManager: PackageManager): Intent {
        return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, "com.obvoza.security.fox")
        }
    }

    /**
     * The read grant lets the receiving viewer open the uri, and FLAG_ACTIVITY_NEW_TASK allows
     * starting it from a non-activity context.
     */
    fun viewFileIntent(uri: Uri, mimeType: String) = Intent(Intent.ACTION_VIEW).apply {
        setDataAndType(uri, mimeType)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    fun smsIntent(address: String) = Intent(Intent.ACTION_VIEW).apply {
        data = "sms:$address".toUri()
    }

    /**
     * The lint suppression covers asking directly for an exemption from battery optimization; the
     * package URI names the app asking.
     */
    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizationIntent(): Intent {
        return Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.fromParts("package", "com.obvoza.security.fox", null)
        }
    }

    /**
     * Unlike appDetailsSettingsIntent, this keeps the same Intent and only swaps its action to the
     * general settings screen when the security screen doesn't resolve.
     */
    fun securitySettingsIntent(packageManager: PackageManager): Intent{
        return Intent(Settings.ACTION_SECURITY_SETTINGS).apply {
            if (this.resolveActivity(packageManager) == null) {
                action = Settings.ACTION_SETTINGS
            }
        }
    }

    fun vpnSettingsIntent() = Intent(Settings.ACTION_VPN_SETTINGS)
}
