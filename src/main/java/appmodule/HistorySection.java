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
import app.api2.ApplicationItemDao;
import app.api2.CertificateThreatDao;
import app.api2.ThreatAttributeDao;
import app.api2.ThreatFactorDescriptionDao;
import app.api2.VpnMitigationDao;
import app.component.AppDatabaseManager;
import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.device.AppSplitDao;
import app.mtp.PinnedHttpClient;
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
import java.util.Set;

import androidx.work.ListenableWorker;
import analytics.AnalyticsReporter;
import app.cleanup.ClearDataJobHandler;
import app.cleanup.DataClearJob;
import app.descriptions.DescriptionsDownloadTask;
import app.di.ForegroundLauncherNotification;
import app.di.ForegroundServiceNotifier;
import app.di.factory.ServerAttributesTask;
import app.factories.AppVersionJob;
import app.network.interceptors.RegistrationLogInterceptor;
import app.registration.RegistrationManager;
import app.s3.YaraRulesChore;
import app.scan2.AppListRepository;
import blocking.BlockPageDownloadTask;
import com.obvoza.vpn.VpnUtils;
import dailytask.DailyTask;
import device.NotificationController;
import onp2.CentralCaVerifier;
import policy.PolicyMetaDataReporter;
import wifi.threat.ArpPoisonDetector;
import com.obvoza.policy.SbmPolicyDownloadWorker;
import factories.LogFileRotator;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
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

    public AppSplitDao provideAppSplitDao(AppDatabaseManager databaseManager) {
        return databaseManager.getDatabase().getAppSplitDao();
    }

    public CertificateThreatDao provideCertificateThreatDao(AppDatabaseManager databaseManager) {
        return databaseManager.getDatabase().getCertificateThreatDao();
    }

    public ThreatAttributeDao provideThreatAttributeDao(AppDatabaseManager databaseManager) {
        return databaseManager.getDatabase().getThreatAttributeDao();
    }

    public ApplicationItemDao provideApplicationItemDao(AppDatabaseManager databaseManager) {
        return databaseManager.getDatabase().getApplicationItemDao();
    }

    public ThreatFactorDescriptionDao provideThreatFactorDescriptionDao(AppDatabaseManager databaseManager) {
        return databaseManager.getDatabase().getThreatFactorDescriptionDao();
    }

    public VpnMitigationDao provideVpnMitigationDao(AppDatabaseManager databaseManager) {
        return databaseManager.getDatabase().getVpnMitigationDao();
    }

    /**
     * The gateway API's client: pinned to the white-listed hosts, with the device's user agent and
     * the API interceptors; a client that can't be built is an error of the graph.
     */
    public PinnedHttpClient provideApiHttpClient(OkHttpClient.Builder builder, Set<String> whiteListedHostnames,
                                                 NetworkMonitor networkMonitor, DeviceChecks deviceChecks,
                                                 List<Interceptor> interceptors) {
        try {
            return new PinnedHttpClient(builder, deviceChecks.getUserAgent(), whiteListedHostnames, networkMonitor,
                    60L, interceptors);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot build the API client", e);
        }
    }

    /**
     * The three log files FileLogger writes (the app's, the shared logger's and the private access
     * SDK's), each rotated over three files of 100 KB in the folder that problem reports collect.
     */
    public LogFileRotator provideLogFileRotator(Context context) {
        return new LogFileRotator(context, 100 * 1024, 3, "app");
    }

    public LogFileRotator provideSecondaryLogFileRotator(Context context) {
        return new LogFileRotator(context, 100 * 1024, 3, "shared");
    }

    public LogFileRotator provideTertiaryLogFileRotator(Context context) {
        return new LogFileRotator(context, 100 * 1024, 3, "sase");
    }

    /**
     * The worker that PolicyDownloadScheduler schedules.
     */
    public Class<? extends ListenableWorker> provideWorkerClass() {
        return SbmPolicyDownloadWorker.class;
    }

    /**
     * The gateway API's interceptors: interceptorsProvider's pieces and the registration log.
     */
    public List<Interceptor> provideApiInterceptors(CorrelationIdInterceptor correlationIdInterceptor,
                                                    RegistrationLogInterceptor registrationLogInterceptor,
                                                    EventLoggingInterceptor eventLoggingInterceptor) {
        return Arrays.asList(correlationIdInterceptor, registrationLogInterceptor, eventLoggingInterceptor);
    }

    /**
     * The tasks DailyTasksWorker runs once a day, in this order.
     */
    public List<DailyTask> provideDailyTasks(YaraRulesChore yaraRulesChore, AnalyticsReporter analyticsReporter,
                                             CentralCaVerifier centralCaVerifier, DescriptionsDownloadTask descriptionsDownloadTask,
                                             ServerAttributesTask serverAttributesTask, PolicyMetaDataReporter policyMetaDataReporter,
                                             AppVersionJob appVersionJob, ClearDataJobHandler clearDataJobHandler,
                                             BlockPageDownloadTask blockPageDownloadTask) {
        return Arrays.asList(yaraRulesChore, analyticsReporter, centralCaVerifier, descriptionsDownloadTask, serverAttributesTask,
                policyMetaDataReporter, appVersionJob, clearDataJobHandler, blockPageDownloadTask);
    }

    /**
     * What a data clear wipes: the stored apps no longer installed, the ARP table's and the VPN's old data.
     */
    public List<DataClearJob> provideDataClearJobs(AppListRepository appListRepository, ArpPoisonDetector arpPoisonDetector,
                                                   VpnUtils vpnUtils) {
        return Arrays.asList(appListRepository::clearStale, arpPoisonDetector, vpnUtils);
    }

    public ForegroundServiceNotifier provideForegroundServiceNotifier(Context context, NotificationController notificationController,
                                                                      RegistrationManager registrationManager,
                                                                      ForegroundLauncherNotification launcherNotification) {
        return new ForegroundServiceNotifier(context, notificationController, registrationManager, launcherNotification);
    }
}
