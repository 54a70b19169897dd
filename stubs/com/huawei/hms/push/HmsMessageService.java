/*
 * Stand-in for Huawei Push Kit's HmsMessageService (Huawei's HMS SDK isn't on the package
 * registry). Push Kit is a service of Huawei's servers and HMS Core, which this build can't have:
 * the service binds to nothing and no message or token ever arrives; the app's subclass keeps its
 * two callbacks.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token, Bundle bundle) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
