/*
 * Registers or unregisters ApkUpdateReceiver and reads the configuration locale through one static
 * registrar. That registrar is an Api26Registrar, which inherits locale lookup from
 * LocaleApi24Registrar and component toggling from LegacyRegistrar. Registration depends on the
 * target SDK that DeviceChecks reports. At 26 or above, the shared receiver is registered at
 * runtime for package add, replace and remove broadcasts; below 26, the receiver component is
 * enabled instead.
 */
package app.config;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.gallarix.core.components.receivers.ApkUpdateReceiver;

import java.util.Locale;

import app.log.AppLogger;
import app.log.LogCategory;

public final class ApkUpdateRegistrar {

    /**
     * The single registrar behind the static methods; its class decides every branch below,
     * whatever the device's own API level.
     */
    public static final LegacyRegistrar registrar = new Api26Registrar();

    public static Locale getLocale(Context context) {
        return registrar.getLocale(context);
    }

    public static void registerUpdateReceiver(Context context,
                                              DeviceChecks deviceChecks) {
        registrar.register(context, deviceChecks);
    }

    public static void unregisterUpdateReceiver(Context context,
                                                DeviceChecks deviceChecks) {
        registrar.unregister(context, deviceChecks);
    }

    @TargetApi(Build.VERSION_CODES.BASE)
    public static class LegacyRegistrar {

        public Locale getLocale(Context context) {
            // Only the API 24+ registrars provide a locale.
            throw null;
        }

        public void register(Context context,
                             DeviceChecks deviceChecks) {
            AppLogger.error(LogCategory.APP_LIST, "registering ApkUpdateReceiver for target api lower than 26");
            // Switches the receiver component on through DeviceChecks; unregister below sets the
            // same ComponentName back to false.
            deviceChecks.setComponentEnabled(new ComponentName(context, ApkUpdateReceiver.class), true);
        }

        public void unregister(Context context,
                               DeviceChecks deviceChecks) {
            AppLogger.error(LogCategory.APP_LIST, "unregister ApkUpdateReceiver for target api lower than 26");
            deviceChecks.setComponentEnabled(new ComponentName(context, ApkUpdateReceiver.class), false);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static class LocaleApi24Registrar extends LegacyRegistrar {

        @Override
        public Locale getLocale(Context context) {
            // getLocales() returns the configuration's LocaleList in preference order, so index 0
            // is the first locale.
            return context.getResources().getConfiguration().getLocales().get(0);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static class Api26Registrar extends LocaleApi24Registrar {

        /**
         * Static, so one receiver object is shared by every registration and is the same instance
         * that unregister passes to unregisterReceiver.
         */
        public static final BroadcastReceiver updateReceiver = new ApkUpdateReceiver();

        @Override
        public void register(Context context,
                             DeviceChecks deviceChecks) {
            // The value DeviceChecks reports as the target SDK chooses the path; for example, 25
            // is below O (26) and falls through to super.register.
            int targetSdkVersion = deviceChecks.getTargetSdkVersion();
            AppLogger.error(LogCategory.APP_LIST, "targetSdkVersion: " + targetSdkVersion);
            if (targetSdkVersion >= Build.VERSION_CODES.O) {
                AppLogger.error(LogCategory.APP_LIST, "registering ApkUpdateReceiver for target api >= 26");
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                // Package broadcasts carry a package: data URI, and a filter with no data scheme
                // does not match intents that have data, so without this none of the three actions
                // would arrive.
                intentFilter.addDataScheme("package");
                // flag 4 keeps the receiver unexported
                androidx.core.content.ContextCompat.registerReceiver(context, updateReceiver, intentFilter, 4);
            } else {
                super.register(context, deviceChecks);
            }
        }

        @Override
        public void unregister(Context context,
                               DeviceChecks deviceChecks) {
            // Undoes the runtime registration when the target SDK used it, then the component
            // state.
            if (deviceChecks.getTargetSdkVersion() >= Build.VERSION_CODES.O) {
                // Android's unregisterReceiver throws IllegalArgumentException if this context
                // never registered updateReceiver, so this needs a matching earlier register on
                // the same context.
                context.unregisterReceiver(updateReceiver);
            }
            super.unregister(context, deviceChecks);
        }
    }
}
