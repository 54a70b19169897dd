/*
 * Keeps the app in the foreground behind an ongoing notification with id 1346. Non-Samsung devices
 * call startForeground in onCreate with the default notification, and onStartCommand later reposts
 * under the same id. Samsung devices wait until onStartCommand, where the notification type from
 * the intent is known. Both paths then call startBackgroundReplacement on O and later, which
 * starts a worker thread at most once per service instance: it either begins seeking, or, if
 * seeking is already on, waits five seconds, starts AutoUpdateBackgroundService and stops this
 * service. The persisted running flag is set on create and cleared on destroy.
 */
package com.obvoza.components.services

import android.annotation.TargetApi
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.LauncherActivity
import notifications.NotificationChannelType
import com.obvoza.security.fox.R
import com.obvoza.utils.PlayStoreAutoUpdateManager
import com.gallarix.core.common.logging.Logger2
import com.gallarix.core.common.prefs.PersistenceManager2
import device.NotificationController
import java.util.Locale
import javax.inject.Inject
import kotlin.concurrent.thread
import org.apache.commons.lang.StringUtils

/**
 * Continuous service
 */
class ForegroundService @Inject constructor() : Service() {

    @Inject lateinit var notificationManager: NotificationController
    @Inject lateinit var persistence: PersistenceManager2
    @Inject internal lateinit var playStoreAutoUpdateSeekingManager: PlayStoreAutoUpdateManager

    /**
     * Shared by both notification builders. Each setter changes this one builder, so values set by
     * one notification carry into the next unless they are overwritten.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder
    /**
     * Despite its name, this only records whether the hide action was added. Because the builder
     * is reused, it stops repeated default notifications from stacking duplicate actions.
     */
    private var channelCreated = false

    /**
     * On Samsung devices startForeground() is called from onStartCommand(), on other devices from onCreate().
     */
    private val isSamsung = Build.MANUFACTURER.lowercase(Locale.US) == "samsung"

    private fun createAppProcessingNotification(): Notification {
        Logger2.debug("ForegroundService: createAppProcessingNotification")
        val pendingIntent = createContentIntent()
        // Uses the shared builder, so a hide action that was added earlier stays on this
        // notification as well.
        notificationBuilder.setOngoing(true)
            .setTicker(getString(R.string.analyzing_your_device))
            .setContentTitle(getString(R.string.analyzing_your_device))
            .setContentText(getString(R.string.processing_your_apps))
            .setContentIntent(pendingIntent)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.notification_large_icon))
            .setSmallIcon(R.drawable.notification_small_icon)
        return notificationBuilder.build()
    }

    private fun createDefaultNotification(): Notification {
        Logger2.debug("ForegroundService: default notification")
        val pendingIntent = createContentIntent()
        val title = getString(R.string.sand_blast_mobile_text)
        val text = getString(R.string.protecting_your_device)
        notificationBuilder.setOngoing(true)
            .setTicker(title)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setLargeIcon(null as android.graphics.Bitmap?)
            .setSmallIcon(R.drawable.notification_small_icon)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!channelCreated) {
                notificationBuilder.addAction(createHideAction())
                channelCreated = true
            }
        }

        return notificationBuilder.build()
    }

    private fun createHideAction(): NotificationCompat.Action {
        val intent = Intent(this, LauncherActivity::class.java)
        intent.putExtra("showHideNotificationChannelScreen", true)
        // Request code 0 keeps this PendingIntent distinct from the content intent, which uses
        // 2000. FLAG_UPDATE_CURRENT refreshes the extras of a matching existing one.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Action.Builder(0, getString(R.string.hide), pendingIntent).build()
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(this, LauncherActivity::class.java)
        return PendingIntent.getActivity(this, 2000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    override fun onCreate() {
        super.onCreate()
        Logger2.debug("ForegroundService is created")

        val application = applicationContext as ObvozaApplication
        application.appComponent.inject(this)

        // The builder has to exist before any create*Notification call. onCreate runs before
        // onStartCommand, so it always does.
        notificationBuilder = notificationManager.createNotificationBuilder(NotificationChannelType.BACKGROUND_SERVICES)
        persistence.setServiceRunning(true)
        if (!isSamsung) {
            // The same id is used in onStartCommand, so the later post replaces this notification
            // instead of adding a second one.
            startForeground(1346, createDefaultNotification())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startBackgroundReplacement()
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun startBackgroundReplacement() {
        // The guard keeps repeated onStartCommand calls on Samsung from spawning more threads.
        if (autoUpdateReady) {
            // seeking mode 2: play store auto update seeking is on
            if (playStoreAutoUpdateSeekingManager.getSeekingMode() == 2) {
                // The sleep runs off the main thread so service callbacks are not blocked for five
                // seconds.
                thread(name = "ForegroundServiceInnerThread") {
                    if (playStoreAutoUpdateSeekingManager.isSeeking()) {
                        Logger2.info("Play store auto update mode is on, waiting for 5000 millis then replacing foreground service with background service")
                        Thread.sleep(5000L)
                        applicationContext.startService(Intent(applicationContext, AutoUpdateBackgroundService::class.java))
                        // stopSelf leads to onDestroy, which clears the running flag and resets
                        // autoUpdateReady.
                        stopSelf()
                    }
                    else {
                        playStoreAutoUpdateSeekingManager.startSeeking()
                    }
                }
                // This is cleared right after the thread starts, not when it finishes. If the mode
                // is not 2 it stays true, so a later call checks the mode again.
                autoUpdateReady = false
            }
        }
    }

    /**
     * Although declared here, it is initialized during construction, before onCreate can read it.
     */
    private var autoUpdateReady = true

    override fun onDestroy() {
        super.onDestroy()
        persistence.setServiceRunning(false)
        autoUpdateReady = true
        Logger2.debug("ForegroundService is destroyed")
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.debug("Starting ForegroundService")

        var notification: Notification? = null
        val notificationType = intent?.getStringExtra("NOTIFICATION_TYPE")
        // isNotEmpty rejects both null and empty strings. A sticky restart can deliver a null
        // intent, which falls through to the default notification.
        if (StringUtils.isNotEmpty(notificationType)) {
            if (notificationType == "TYPE_APP_PROCESSING") {
                notification = createAppProcessingNotification()
            }
        }
        if (notification == null) {
            notification = createDefaultNotification()
        }
        // On Samsung this is the first startForeground call, made with the notification chosen
        // from the intent.
        if (isSamsung) {
            startForeground(1346, notification)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startBackgroundReplacement()
            }
        } else {
            // startForeground already ran in onCreate, so posting under the same id only updates
            // the visible notification.
            notificationManager.postNotification(1346, notification)
        }

        return Service.START_STICKY
    }
}
