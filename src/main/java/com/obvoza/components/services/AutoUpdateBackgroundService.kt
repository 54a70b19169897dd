/*
 * Runs as a sticky, unbound service that does no work of its own while it runs. Its only action
 * comes when it is destroyed. On Android O or later, if the auto update seeking mode is 2, it
 * starts ForegroundService as a foreground service. ForegroundService can in turn start this
 * service and stop itself, so the two hand control back and forth.
 */
package com.obvoza.components.services

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.obvoza.components.ObvozaApplication
import com.obvoza.utils.PlayStoreAutoUpdateManager
import com.gallarix.core.common.logging.Logger2
import javax.inject.Inject

class AutoUpdateBackgroundService @Inject constructor() : Service() {
    @Inject lateinit var playStoreAutoUpdateSeekingManager: PlayStoreAutoUpdateManager

    override fun onCreate() {
        super.onCreate()

        val application = applicationContext as ObvozaApplication
        // Injection happens here, so the manager is ready for onDestroy to read.
        application.appComponent.inject(this)

        Logger2.debug("AutoUpdateBackgroundService is created")
    }

    override fun onDestroy() {
        Logger2.debug("onDestroy AutoUpdateBackgroundService")
        // ContextCompat.startForegroundService is used only on O and later; on older versions no
        // foreground service is started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // seeking mode 2: play store auto update seeking is on
            if (playStoreAutoUpdateSeekingManager.getSeekingMode() == 2) {
                Logger2.info("AutoUpdateBackgroundService: Play store auto update seeking mode is on, starting foreground service")
                val intent = Intent(applicationContext, ForegroundService::class.java)
                ContextCompat.startForegroundService(applicationContext, intent)
            }
        }

        // The handoff runs before super.onDestroy, while the service context is still usable.
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        // Returning null means clients cannot bind; the service is only started.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger2.info("Starting AutoUpdateBackgroundService")

        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return Service.START_STICKY
    }
}
