/*
 * Supplies the notification, its id and the start rule for a foreground service base class, and
 * handles the result of each start attempt. createNotification reuses one builder field, so
 * settings from earlier calls stay on it. When a start is refused on Android 12 or later, a
 * separate launcher notification carrying the service intent is posted so the service can be
 * started from there, and a later start through that path cancels it. Other failures are only
 * logged.
 */
package app.di

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.registration.RegistrationManager
import app.resources2.DeviceIcons
import app.resources2.StringResourceIds
import com.velrino.shared.lifecycle.foreground.BaseForegroundNotifier
import com.obvoza.components.activities.LauncherActivity
import device.NotificationController
import notifications.NotificationChannelType
import androidx.core.app.NotificationCompat

/**
 * Foreground service notifier - builds the notification of the foreground service and reacts
 * to the service being started or failing to start.
 */
class ForegroundServiceNotifier(context: Context, notificationManager: NotificationController, private val registrationManager: RegistrationManager, private val foregroundLauncherHelper: ForegroundLauncherNotification) : BaseForegroundNotifier(context) {
    private val notificationBuilder = notificationManager.createNotificationBuilder(NotificationChannelType.BACKGROUND_SERVICES)
    /**
     * Set after the first build so the settings action is added only once; the builder is kept
     * between calls and addAction appends, so without this flag each call would add another "hide"
     * button.
     */
    private var notificationShown = false

    override fun createNotification(): Notification {
        val title: String = getStringResource(StringResourceIds.sand_blast_mobile_text)
        val contentText: String = getStringResource(StringResourceIds.protecting_your_device)
        notificationBuilder.apply {
            setOngoing(true)
            setTicker(title)
            setContentTitle(title)
            setContentText(contentText)
            setContentIntent(createLauncherIntent())
            setSmallIcon(DeviceIcons.ic_cp_mark_mono)
            setShowWhen(false)
            if (!notificationShown) {
                addAction(createSettingsIntent())
                notificationShown = true
            }
        }
        return notificationBuilder.build()
    }

    public override fun getNotificationId(): Int {
        return 1346
    }

    override fun shouldStartForeground(): Boolean {
        // Foreground starts only after first run, once onboarding is no longer due.
        return !registrationManager.isFirstRun() && !registrationManager.shouldShowOnboarding()
    }

    /**
     * Only on API 31 or later, and only for the exception that marks a refused start, does it post
     * the launcher notification and return early; every other case, including older versions,
     * falls through to the error log.
     */
    override fun onForegroundStartFailed(isOnStartService: Boolean, exception: Exception) {
        // For android version 12+: in case we can't start the service directly we put a notification
        // that enables us to start it later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ForegroundStartChecker.isForegroundStartNotAllowed(exception)) {
                logWarning(LogCategory.FRG_SERVICE, "foreground service not permitted, isOnStartService:[$isOnStartService] : ${exception.message}")
                foregroundLauncherHelper.notifyWithIntent(createServiceIntent())
                return
            }
        }
        logError(LogCategory.FRG_SERVICE, "error starting foreground service", exception)
    }

    /**
     * When the start came with isOnStartService set on API 31 or later, the launcher notification
     * that a refused start may have posted is cancelled, since the service is now running.
     */
    override fun onForegroundStarted(isOnStartService: Boolean) {
        if (isOnStartService) {
            logInfo(LogCategory.FRG_SERVICE, "foreground service is launched")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                foregroundLauncherHelper.notifyLauncherNotification()
            }
        } else {
            logInfo(LogCategory.FRG_SERVICE, "foreground service is started")
        }
    }

    fun createSettingsIntent(): NotificationCompat.Action {
        // Opens the system settings page for the background-services channel, so the "hide" action
        // takes the user to where that channel's display can be changed.
        val actionIntent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, "com.obvoza.security.fox")
            putExtra(Settings.EXTRA_CHANNEL_ID, NotificationChannelType.BACKGROUND_SERVICES.channelId)
        }
        val action = NotificationCompat.Action.Builder(0, getStringResource(StringResourceIds.hide),
                PendingIntent.getActivity(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)).build()
        return action
    }

    fun createLauncherIntent(): PendingIntent {
        val launcherIntent = Intent(context, LauncherActivity::class.java)
        val requestCode = 2000
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras,
        // and FLAG_IMMUTABLE stops the receiving side from changing the intent.
        return PendingIntent.getActivity(context, requestCode, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun getStringResource(res: Int): String {
        return context.getString(res)
    }
}
