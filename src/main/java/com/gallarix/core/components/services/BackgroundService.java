/*
 * Service that only logs its lifecycle; it does no work and refuses binding.
 */
package com.gallarix.core.components.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallarix.core.common.logging.Logger2;

public final class BackgroundService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.info("BackgroundService is created");
    }


    @Override
    public void onDestroy() {
        Logger2.info("onDestroy BackgroundService");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.info("Starting BackgroundService");
        // START_STICKY asks the system to recreate the service after it is killed, passing a null
        // intent on restart.
        return START_STICKY;
    }
}
