package com.velrino.shared.lifecycle.foreground

import android.app.Notification
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.obvoza.components.services.ForegroundService

/**
 * Starts the app's foreground service when the app starts and each time it comes to the
 * foreground, if the subclass wants it then, and tells the subclass how the start went. The
 * subclass gives the service's notification.
 */
abstract class BaseForegroundNotifier(protected val context: Context) : ForegroundMonitor {

    abstract fun createNotification(): Notification

    protected abstract fun getNotificationId(): Int

    abstract fun shouldStartForeground(): Boolean

    abstract fun onForegroundStartFailed(isOnStartService: Boolean, exception: Exception)

    abstract fun onForegroundStarted(isOnStartService: Boolean)

    fun createServiceIntent(): Intent = Intent(context, ForegroundService::class.java)

    fun initialize() = startIfWanted()

    fun onAppInForeground() = startIfWanted()

    private fun startIfWanted() {
        if (!shouldStartForeground()) return
        try {
            ContextCompat.startForegroundService(context, createServiceIntent())
            onForegroundStarted(false)
        } catch (e: Exception) {
            onForegroundStartFailed(false, e)
        }
    }
}
