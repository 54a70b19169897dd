package appmodule;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import analytics.SbmAnalyticsDao;
import app.scanning.StorageScanningCacheDao;
import app.factory.SbmDatabaseHolder;
import app.factory.SharedDatabaseHolder;
import app.network.interceptors.CorrelationIdInterceptor;
import app.network.interceptors.EventLoggingInterceptor;
import app.registration.MarketReferrer;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obvoza.xdr.model.XDRPendingEventDao;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import device.props.PropertiesListener;
import history.HistoryItemDao;
import melroren.PersistentEventDao;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import registration2.ReferrerParser;

/**
 * The app module: what the Provide*Factory classes beside it hand out, built from the system
 * services, the libraries and the app's databases.
 */
public final class HistorySection {
    public AppUpdateManager provideAppUpdateManager(Context context) {
        return AppUpdateManagerFactory.create(context);
    }

    public LocalBroadcastManager provideBroadcastManager(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }

    public EnterpriseDeviceManager provideEnterpriseDeviceManager(Context context) {
        return EnterpriseDeviceManager.getInstance(context);
    }

    public KnoxEnterpriseLicenseManager provideKnoxEnterpriseLicenseManager(Context context) {
        return KnoxEnterpriseLicenseManager.getInstance(context);
    }

    public FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public PowerManager providePowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public MarketReferrer provideMarketReferrer(Context context, ReferrerParser referrerParser) {
        return new MarketReferrer(context, referrerParser);
    }

    public HistoryItemDao provideHistoryItemDao(SharedDatabaseHolder databaseHolder) {
        return databaseHolder.getHistoryItemDao();
    }

    public SbmAnalyticsDao provideSbmAnalyticsDao(SbmDatabaseHolder databaseHolder) {
        return databaseHolder.getAnalyticsDao();
    }

    /**
     * The correlation id is set before the call is logged.
     */
    public List<Interceptor> provideInterceptors(CorrelationIdInterceptor correlationIdInterceptor,
                                                 EventLoggingInterceptor eventLoggingInterceptor) {
        return Arrays.asList(correlationIdInterceptor, eventLoggingInterceptor);
    }

    public NotificationManager provideNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public ActivityManager provideActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public TelephonyManager provideTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public DevicePolicyManager provideDevicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public FirebaseCrashlytics provideFirebaseCrashlytics() {
        return FirebaseCrashlytics.getInstance();
    }

    public PersistentEventDao providePersistentEventDao(SharedDatabaseHolder databaseHolder) {
        return databaseHolder.getPersistentEventDao();
    }

    public XDRPendingEventDao provideXdrPendingEventDao(SbmDatabaseHolder databaseHolder) {
        return databaseHolder.getPendingEventDao();
    }

    public StorageScanningCacheDao provideStorageScanningCacheDao(SbmDatabaseHolder databaseHolder) {
        return databaseHolder.getStorageScanningDao();
    }

    /**
     * The device's property collectors, in the order the graph hands them over.
     */
    public List<PropertiesListener> providePropertiesListeners(PropertiesListener... listeners) {
        return Arrays.asList(listeners);
    }
}
