/*
 * Static facade over Android API differences: each public method forwards to one implementation
 * object, chosen once by the device's SDK level when the class loads. The implementations form a
 * chain in which each extends the next lower level, so a call uses the nearest override at or
 * below the device level and otherwise falls back to BaseImpl. Receiver registration also depends
 * on the app's target SDK, read through Utils. Registered receivers are held in static fields, so
 * repeated register calls do not register twice and unregister calls can find them.
 */
package com.gallarix.core.common.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.core.app.NotificationCompat;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;

import java.util.Locale;

public final class ApiProxy {

    /**
     * Set only by the static block below and never changed afterwards, so every call in the
     * process goes to the same implementation.
     */
    private static BaseImpl Impl;

    static {

        // Checks run from newest to oldest, so the first match wins: SDK 28 gets OreoImpl, SDK 22
        // gets LollipopImpl, and anything below JELLY_BEAN gets BaseImpl.
        int api = Build.VERSION.SDK_INT;
        if (api >= Build.VERSION_CODES.O) {
            Impl = new OreoImpl();
        } else if (api >= Build.VERSION_CODES.N) {
            Impl = new NougatImpl();
        } else if (api >= Build.VERSION_CODES.M) {
            Impl = new MarshmallowImpl();
        } else if (api >= Build.VERSION_CODES.LOLLIPOP) {
            Impl = new LollipopImpl();
        } else if (api >= Build.VERSION_CODES.KITKAT_WATCH) {
            Impl = new KitKatWatchImpl();
        } else if (api >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Impl = new JellyBeanMR1Impl();
        } else if (api >= Build.VERSION_CODES.JELLY_BEAN) {
            Impl = new JellyBeanImpl();
        } else {
            Impl = new BaseImpl();
        }
    }

    public static Locale getLocale(final Context context) {
        return Impl.getLocale(context);
    }

    public static NetworkInfo getNetworkInfo(final ConnectivityManager connectivityManager, final int networkType) {
        return Impl.getNetworkInfo(connectivityManager, networkType);
    }

    /**
     * No subclass overrides this, so every SDK level returns MODE_MULTI_PROCESS.
     */
    public static int getSharedPreferencesMode() {
        return Impl.getPreferencesMode();
    }

    public static boolean isAirplaneModeOn(final Context context) {
        return Impl.isAirplaneModeOn(context);
    }

    public static boolean isScreenOn(PowerManager powerManager) {
        return Impl.isScreenOn(powerManager);
    }

    public static CharSequence processHtml(final String source) {
        return Impl.processHtml(source);
    }

    /**
     * On an SDK 26+ device with an app targeting 26+, this registers a runtime receiver on the
     * given context; otherwise it goes through utils.setComponent.
     */
    public static void registerApkUpdateReceiver(final Context context, final Utils utils) {
        Impl.registerApkUpdateReceiver(context, utils);
    }

    public static void registerConnectivityListeners(final Context context, final Utils utils) {
        Impl.registerConnectivityListeners(context, utils);
    }

    public static void removeSessionCookies(final Context context, final CookieManager cookieManager) {
        Impl.removeSessionCookies(context, cookieManager);
    }

    public static void setHighPriorityNotification(
            final NotificationCompat.Builder notificationBuilder) {
        Impl.setHighPriorityNotification(notificationBuilder);
    }

    @SuppressWarnings("deprecation")
    public static void setViewBackground(final View targetView, final Drawable backgroundDrawable) {
        Impl.setViewBackground(targetView, backgroundDrawable);
    }

    public static void unRegisterApkUpdateReceiver(final Context context, final Utils utils) {
        Impl.unRegisterApkUpdateReceiver(context, utils);
    }

    public static void unregisterConnectivityListeners(final Context context, final Utils utils) {
        Impl.unregisterConnectivityListeners(context, utils);
    }

    /**
     * Lowest-level behaviour; each subclass overrides only the calls whose API changed at its
     * level and inherits everything else from here.
     */
    @TargetApi(1)
    private static class BaseImpl {
        public Locale getLocale(final Context context) {
            return context.getResources().getConfiguration().locale;
        }

        public NetworkInfo getNetworkInfo(final ConnectivityManager connectivityManager, final int networkType) {
            return connectivityManager.getNetworkInfo(networkType);
        }

        public int getPreferencesMode() {
            return Context.MODE_MULTI_PROCESS;
        }

        public boolean isAirplaneModeOn(final Context context) {
            // A missing setting reads as the default 0, so the result is false.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }

        public boolean isScreenOn(PowerManager powerManager) {
            //noinspection deprecation
            return powerManager.isScreenOn();
        }

        public CharSequence processHtml(final String source) {
            return Html.fromHtml(source);
        }

        public void registerApkUpdateReceiver(final Context context, final Utils utils) {
            // Used when the device or the target SDK is below 26; it passes the receiver's
            // ComponentName with true to utils.setComponent instead of registering at runtime.
            Logger2.info("registering ApkUpdateReceiver for target api lower than 26");
            utils.setComponent(new ComponentName(context, ApkUpdateReceiver.class), true);
        }

        public void registerConnectivityListeners(final Context context, final Utils utils) {
            Logger2.info("registering ConnectivityChangeReceiver for target api lower than 21");
            utils.setComponent(new ComponentName(context, ConnectivityChangeReceiver.class), true);
        }

        public void removeSessionCookies(final Context context, final CookieManager cookieManager) {
            // createInstance must run before getInstance, which otherwise throws
            // IllegalStateException; the final sync pushes the removal to storage.
            CookieSyncManager.createInstance(context);
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }

        public void setHighPriorityNotification(
                final NotificationCompat.Builder notificationBuilder) {
            // 1 is the value of NotificationCompat.PRIORITY_HIGH; NougatImpl raises this to
            // PRIORITY_MAX (2).
            notificationBuilder.setPriority(1);
        }

        @SuppressWarnings("deprecation")
        public void setViewBackground(final View targetView, final Drawable backgroundDrawable) {
            targetView.setBackgroundDrawable(backgroundDrawable);
        }

        public void unRegisterApkUpdateReceiver(final Context context, final Utils utils) {
            Logger2.info("unregister ApkUpdateReceiver for target api lower than 26");
            // Runs at every device level, because the newer overrides call super after removing
            // their runtime receiver.
            utils.setComponent(new ComponentName(context, ApkUpdateReceiver.class), false);
        }

        public void unregisterConnectivityListeners(final Context context, final Utils utils) {
            Logger2.info("unregister ConnectivityChangeReceiver for target api lower than 21");
            utils.setComponent(new ComponentName(context, ConnectivityChangeReceiver.class), false);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static class OreoImpl extends NougatImpl{

        /**
         * Static, so one registration is shared by every caller in the process; null means no
         * receiver is registered at runtime.
         */
        private static BroadcastReceiver apkUpdateReceiver = null;

        @Override
        public void registerApkUpdateReceiver(final Context context, final Utils utils) {
            int targetSdkVersion = utils.getTargetSdkVersion();
            Logger2.info("targetSdkVersion: " + targetSdkVersion);
            // Example: an app targeting SDK 25 on an SDK 28 device skips runtime registration and
            // takes the BaseImpl component path.
            if (targetSdkVersion >= Build.VERSION_CODES.O) {
                if (apkUpdateReceiver == null) {
                    Logger2.info("registering ApkUpdateReceiver for target api >= 26");
                    apkUpdateReceiver = new ApkUpdateReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    // The package scheme is needed because these package broadcasts carry a
                    // package: URI, and a filter without a scheme would not match them.
                    filter.addDataScheme("package");
                    // Registered on the caller's context; unregistering later with a different
                    // context can make Context.unregisterReceiver throw IllegalArgumentException.
                    context.registerReceiver(apkUpdateReceiver, filter);
                } else {
                    Logger2.info("ApkUpdateReceiver already registered");
                }
            } else {
                super.registerApkUpdateReceiver(context, utils);
            }
        }

        @Override
        public void unRegisterApkUpdateReceiver(final Context context, final Utils utils) {
            if (apkUpdateReceiver != null) {
                context.unregisterReceiver(apkUpdateReceiver);
                apkUpdateReceiver = null;
            }
            // Always falls through to the component path as well, so both kinds of registration
            // are cleared whichever one was used.
            super.unRegisterApkUpdateReceiver(context, utils);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static class NougatImpl extends MarshmallowImpl {

        /**
         * Static like apkUpdateReceiver: one runtime registration for the whole process, and null
         * when none exists.
         */
        private static ConnectivityChangeReceiver sConnectivityChangeReceiver = null;

        @Override
        @SuppressWarnings("deprecation")
        public Locale getLocale(final Context context) {
            // Takes the first entry of the configuration's locale list, which is the user's top
            // preference.
            return context.getResources().getConfiguration().getLocales().get(0);
        }

        @Override
        public CharSequence processHtml(final String source) {
            // FROM_HTML_MODE_LEGACY keeps the block spacing of the single-argument fromHtml used
            // below N.
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }

        @Override
        public void registerConnectivityListeners(final Context context, final Utils utils) {
            int targetSdkVersion = utils.getTargetSdkVersion();
            Logger2.info("targetSdkVersion: " + targetSdkVersion);
            if (targetSdkVersion >= Build.VERSION_CODES.N) {
                // Logged before the null check, so this message also appears when nothing new is
                // registered.
                Logger2.info("registering ConnectivityChangeReceiver for target api >= 24");
                if (sConnectivityChangeReceiver == null) {
                    ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.registerReceiver(receiver, filter);
                    // The field is set only after registerReceiver returns, so a failed
                    // registration leaves it null.
                    sConnectivityChangeReceiver = receiver;
                } else {
                    Logger2.info("ConnectivityChangeReceiver already registered");
                }
            } else {
                // A target SDK below 24 uses the manifest component path from BaseImpl, even on
                // newer devices.
                super.registerConnectivityListeners(context, utils);
            }
        }

        @Override
        public void setHighPriorityNotification(
                final NotificationCompat.Builder notificationBuilder) {
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        @Override
        public void unregisterConnectivityListeners(final Context context, final Utils utils) {
            Logger2.info("Unregistering ConnectivityChangeReceiver for target api >= 24");
            if (sConnectivityChangeReceiver != null) {
                context.unregisterReceiver(sConnectivityChangeReceiver);
                sConnectivityChangeReceiver = null;
            }
            // super also passes false to utils.setComponent, so the component path is cleared
            // whichever path did the registering.
            super.unregisterConnectivityListeners(context, utils);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static class MarshmallowImpl extends LollipopImpl {
        @Override
        public NetworkInfo getNetworkInfo(final ConnectivityManager connectivityManager, final int networkType) {
            // Replaces getNetworkInfo(int) by scanning every current network; the first one whose
            // type matches is returned, and null if none does, including when there are no
            // networks.
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network network : networks) {
                networkInfo = connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkType == networkInfo.getType()) {
                    return networkInfo;
                }
            }

            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class LollipopImpl extends KitKatWatchImpl {
        @Override
        @SuppressWarnings("deprecation")
        public void removeSessionCookies(final Context context, final CookieManager cookieManager) {
            // A null callback skips the result notification; flush writes the cookie change to
            // persistent storage.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static class KitKatWatchImpl extends JellyBeanMR1Impl {
        @Override
        public boolean isScreenOn(PowerManager powerManager) {
            // isInteractive reports whether the device is ready for user interaction and takes the
            // place of isScreenOn.
            return powerManager.isInteractive();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static class JellyBeanMR1Impl extends JellyBeanImpl {
        @Override
        public boolean isAirplaneModeOn(final Context context) {
            // From JELLY_BEAN_MR1 on, the airplane setting is read from Settings.Global; a missing
            // value again reads as 0, giving false.
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static class JellyBeanImpl extends BaseImpl {
        @Override
        public void setViewBackground(final View targetView, final Drawable backgroundDrawable) {
            // setBackground replaces the deprecated setBackgroundDrawable that BaseImpl uses.
            targetView.setBackground(backgroundDrawable);
        }
    }
}
