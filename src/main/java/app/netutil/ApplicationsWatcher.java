/*
 * Watches package installs and restarts the VPN service when a newly added app falls under the
 * saved per-app rules. register subscribes one shared static receiver to add, remove and change
 * broadcasts and stores a callback. On each fresh install (not an update that replaces an existing
 * package), the receiver resolves the package name from the UID and checks it against either the
 * per-app list or the exclude-mode whitelist. It restarts the service on a match and then runs the
 * stored callback in the background.
 */
package app.netutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.vpnsdk.utils.Utils;

import java.util.List;

import app.crypto.ThreadUtils;
import service.VpnServiceLauncher;
import service.ServiceAidlImpl;

public class ApplicationsWatcher {
    /**
     * Shared by every registration; the latest successful register call wins.
     */
    public static Runnable callback;

    public static Runnable getCallback() {
        return callback;
    }

    public static void register(final Context context, final Runnable cb) {
        // The class lock serialises concurrent register calls so receiver registration and
        // callback assignment do not interleave.
        synchronized (ApplicationsWatcher.class) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                filter.addDataScheme("package");

                // The application context is used so the registration does not hold on to a
                // shorter-lived context.
                ContextHolder.registerReceiver(context.getApplicationContext(), packageReceiver, filter, true);

                // Set only after registration succeeds, so a failed register keeps the earlier
                // callback.
                callback = cb;
            } catch (Throwable e) {
                try {
                    Log.e("ApplicationsWatcher", "init: " + e.toString());
                } catch (Throwable e1) {
                    Log.e("ApplicationsWatcher", "initWatcher: " + e1.toString());
                }
            }
        }
    }

    public static final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                // Removal and change broadcasts are received but take no action.
                if (Intent.ACTION_PACKAGE_ADDED.equalsIgnoreCase(action)) {
                    try {
                        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                        // Updates of an already installed app report replacing as true and are
                        // ignored.
                        if (isReplacing) return;
                    } catch (Throwable ignored) {
                    }

                    String packageName = "";
                    try {
                        // A missing UID extra defaults to 0; any failure leaves packageName empty,
                        // which skips the restart checks.
                        int uid = intent.getIntExtra(Intent.EXTRA_UID, 0);
                        packageName = context.getPackageManager().getNameForUid(uid);
                    } catch (Throwable ignored) {
                    }

                    UrlReputationSdk.LogD("ApplicationsWatcher",
                            "Package added <" + action + "> <" + packageName + "> <" + Utils.bundle2String(intent.getExtras()) + ">");

                    if (!TextUtils.isEmpty(packageName)) {
                        Pair<Boolean, List<String>> perAppConfig = ServiceAidlImpl.loadPerAppConfig();
                        // first selects per-app mode, where second is the configured package list;
                        // otherwise the exclude-mode whitelist decides.
                        if (perAppConfig.first) { // perapp mode
                            if (perAppConfig.second.contains(packageName)) {
                                UrlReputationSdk.LogI("ApplicationsWatcher", "Package added <" + action + "> perapp restart");
                                VpnServiceLauncher.restartService(context);
                            }
                        } else { // exclude mode
                            if (ServiceAidlImpl.loadWorkaroundWhitelist().contains(packageName)) {
                                UrlReputationSdk.LogI("ApplicationsWatcher", "Package added <" + action + "> exclude restart");
                                VpnServiceLauncher.restartService(context);
                            }
                        }
                    }

                    // Runs for every fresh install, whether it matched or not, after the restart
                    // check.
                    ThreadUtils.runInBackground(getCallback());
                }
            }
        }
    };
}
