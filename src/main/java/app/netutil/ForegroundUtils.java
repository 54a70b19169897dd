/*
 * Puts a service into the foreground with one low-importance, lock-screen-secret notification on
 * its own channel, and takes it out again. notificationId and channelId are static shared state
 * read at start time, so setNotificationConfig must run before startForegroundNotification for new
 * values to take effect. An active notification already posted by this package under the same id
 * is reused rather than rebuilt.
 */
package app.netutil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import app.resources2.StringRes;

import com.velrino.urlrsdk.UrlReputationSdk;

public class ForegroundUtils {
    public static int notificationId = 1;
    public static String channelId = "ForegroundUtils";

    public static Notification findExistingNotification(Context context, NotificationManager manager, int notificationId) {
        Notification notification = null;
        try {
            String packageName = context.getPackageName();
            // Matches on both package name and id, so a notification with the same id from another
            // package is ignored; any error returns null.
            for (StatusBarNotification ns : manager.getActiveNotifications()) {
                String pn = ns.getPackageName();
                if (!TextUtils.isEmpty(pn) && pn.equals(packageName)
                        && ns.getId() == notificationId) {
                    notification = ns.getNotification();
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        return notification;
    }

    public static void setNotificationConfig(int notificationId, String channelId) {
        ForegroundUtils.notificationId = notificationId;
        ForegroundUtils.channelId = channelId;
    }

    public static void startForegroundNotification(Service service) {
        int sdk = Build.VERSION.SDK_INT;

        Context context = service.getApplicationContext();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null)
            return;

        // Creation is skipped when a channel with this id already exists.
        if (manager.getNotificationChannel(channelId) == null) {
            NotificationChannel nc = new NotificationChannel(channelId, "ONP", NotificationManager.IMPORTANCE_LOW);
            nc.setShowBadge(false);
            manager.createNotificationChannel(nc);
        }

        Notification notification = findExistingNotification(context, manager, notificationId);
        if (notification == null) {
            UrlReputationSdk.LogD("ForegroundUtils", "startForeground: create new notification");

            Notification.Builder builder = new Notification.Builder(service, channelId)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setWhen(0);
            if (sdk >= Build.VERSION_CODES.S) {
                // From Android 12 on, this shows the notification right away instead of letting
                // the system delay its display.
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }

            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null) {
                String content = context.getString(StringRes.onp_is_on);
                String appName = appInfo.loadLabel(context.getPackageManager()).toString();
                // The string resource is a format whose placeholder takes the app label. Without
                // ApplicationInfo, the notification gets no text or small icon.
                content = String.format(content, appName);
                builder.setContentText(content);
                builder.setSmallIcon(android.R.drawable.ic_lock_idle_lock);
            }

            notification = builder.build();
        } else {
            UrlReputationSdk.LogD("ForegroundUtils", "startForeground: reusing notification");
        }

        try {
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From Android 14 on, the foreground service type is passed explicitly as special
                // use.
                service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                service.startForeground(notificationId, notification);
            }
            UrlReputationSdk.LogD("ForegroundUtils", "startForeground: <" + notificationId + "> <" + channelId + ">");
        } catch (Throwable t) {
            UrlReputationSdk.LogE("ForegroundUtils", "startForeground: <" + notificationId + "> <" + channelId + ">: " + t);
        }
    }

    public static void stopForegroundNotification(Service service) {
        try {
            // STOP_FOREGROUND_REMOVE also removes the notification; errors are ignored.
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } catch (Throwable ignored) {
        }
    }
}
