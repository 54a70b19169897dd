package service;

import android.annotation.TargetApi;
import android.os.Build;
import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.util.concurrent.TimeUnit;

/**
 * Snoozes system VPN notifications for 60 minutes.
 *
 * This class requires Android version 21 or higher.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VpnNotificationListener extends NotificationListenerService {

    /**
     * Title text that identifies the VPN notification.
     */
    public static String vpnTitle;

    /**
     * Checks if the given notification is a VPN notification.
     *
     * @param sbn A status bar notification to check.
     * @return {@code true} if the given status bar notification is a VPN notification; {@code false} otherwise.
     */
    public static boolean isVpnNotification(StatusBarNotification sbn) {
        // Locking on the class keeps the read of vpnTitle consistent with setVpnTitle across
        // threads.
        synchronized (VpnNotificationListener.class) {
            // Until a title is set, nothing counts as a VPN notification and nothing is snoozed.
            if (vpnTitle == null) { // uninitialized title
                return false;
            }
            // Only notifications posted by the system package "android" qualify, whatever their
            // title.
            if (!sbn.getPackageName().equals("android")) { // not posted by the system
                return false;
            }

            Notification notif = sbn.getNotification();
            if (!notif.extras.containsKey(Notification.EXTRA_TITLE)) {
                return false; // need to have title
            }

            // The title may be any CharSequence, such as styled text, so it is converted to a
            // String. A substring match is used, not equality.
            CharSequence cs = (CharSequence) notif.extras.get(Notification.EXTRA_TITLE);
            String title = cs == null ? null : cs.toString();
            return title != null && title.contains(vpnTitle);
        }
    }

    /**
     * Sets VPN title that VpnNotificationListener looks for.
     *
     * @param title VPN notification title.
     */
    public static void setVpnTitle(String title) {
        // Setting null turns matching off.
        synchronized (VpnNotificationListener.class) {
            vpnTitle = title;
        }
    }

    /**
     * Snoozes VPN notification.
     *
     * @param sbn A status bar notification to snooze.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public final void snoozeVpnNotification(StatusBarNotification sbn) {
        String title = sbn.getNotification().extras.getString(Notification.EXTRA_TITLE);
        if (title == null) { // we need to have non-null title
            return;
        }

        // The key is snoozed for 60 minutes, which is 3,600,000 ms.
        snoozeNotification(sbn.getKey(), TimeUnit.MINUTES.toMillis(60));
        UrlReputationSdk.LogD("NotificationListener", sbn.getPackageName() + ": " + title + ", snoozed");
    }

    /**
     * Snoozes VPN notifications that are already active.
     */
    @Override
    public void onListenerConnected() {
        UrlReputationSdk.LogD("NotificationListener", "onListenerConnected");
        // getActiveNotifications can throw if the listener is not connected or not allowed. Such
        // failures are ignored, and already posted notifications stay unsnoozed.
        StatusBarNotification[] statusBarNotifications = null;
        try {
            statusBarNotifications = getActiveNotifications();
        } catch (Throwable e) {
            // ignore
            return;
        }
        if (statusBarNotifications == null) {
            return;
        }

        for (StatusBarNotification notif : statusBarNotifications) {
            if (isVpnNotification(notif)) {
                UrlReputationSdk.LogD("NotificationListener", "found VPN notification");
                snoozeVpnNotification(notif);
            }
        }
    }

    /**
     * Gets the posted event, and snoozes VPN notification.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Events without a notification are dropped before matching.
        if (sbn == null) {
            return;
        }

        if (isVpnNotification(sbn)) {
            UrlReputationSdk.LogD("NotificationListener", "found VPN notification");
            snoozeVpnNotification(sbn);
        }
    }
}
