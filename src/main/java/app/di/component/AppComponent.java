package app.di.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.gallarix.common.json.AppConfig;
import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.gson.GsonUtils;
import com.google.gson.Gson;

import app.api2.AppChangeDao;
import app.api2.AppChangeDao2;
import app.api2.PolicyMitigationDao;
import app.api2.PropertyDao;
import app.component.AppDatabaseManager;
import app.config.ArpTable;
import app.config.LocaleInfo;
import app.config.PackageInspector;
import app.detection.DetectionConfigKeys;
import app.detection.OnDeviceDetectionService;
import app.detection.ThreatFactorSyncer;
import app.events.BackoffPreferences;
import app.detection.collect.DeviceInfoProvider;
import app.events2.EventDispatcher;
import app.device.AppMetadataDao;
import app.mtp.HttpClient;
import app.mtp.HttpExecutor;
import app.mtp.InsecureHttpClient;
import app.mtp.PinnedHttpClient;
import app.mtp.RequestExecutor;
import app.mtp.RetryingHttpClient;
import app.scan3.AppListScheduler;
import app.scheduling.DevicePropertiesScheduler;
import app.stats.WorkStatisticsTracker;
import app.zaldefen.DeviceProperties;
import crypto.StringCipher;
import dailytask.DailyTasksScheduler;
import lib.engine.core.di.service.ServiceInjector;
import lib.engine.core.di.service.ServiceInjectorModule;
import migration.PageCache;
import network.AlertDispatcher;
import okhttp3.OkHttpClient;
import patch.SecurityPatchComparator;
import receiver.ReceiverInjector;
import receiver.ReceiverModule;
import solleza.LogWriter;
import threat.store.ThreatManager;
import threatfactors.AppThreatFactorsUtils;
import work.WorkScheduler;
import worker.WorkerComponent;
import worker.WorkerModule;

import java.util.Set;

/**
 * The core graph, built by AppComponents.builder() and held by CoreComponentHolder. The app graph
 * (app.di2.AppComponent) reads the getters.
 */
public interface AppComponent {
    WorkScheduler workScheduler();

    RetryingHttpClient clientUploadApi();

    OnDeviceDetectionService detectionEngine();

    Context context();

    ConnectivityManager connectivityManager();

    RequestExecutor apiManager();

    WorkStatisticsTracker workStatisticsTracker();

    Resources resources();

    GsonUtils gsonUtils();

    AppThreatFactorsUtils appThreatFactorsUtils();

    OkHttpClient.Builder clientBuilder();

    AppConfig appScanState();

    PropertyDao propertyDao();

    Gson gson();

    ThreatManager threatManager();

    DevicePropertiesScheduler devicePropertiesScheduler();

    PolicyMitigationDao policyMitigationDao();

    SharedPreferences sharedPreferences();

    PackageManager packageManager();

    AES256Cipher dataEncryptor();

    SecurityPatchComparator securityPatchComparator();

    AlertDispatcher networkChangeListener();

    RetryingHttpClient uploadApi();

    StringCipher dataDecryptor();

    WorkerComponent workerComponent(WorkerModule module);

    PinnedHttpClient reportApi();

    HttpExecutor httpExecutor();

    BackoffPreferences connectionMonitor();

    AppListScheduler appListScheduler();

    HttpClient registrationApi();

    WifiManager wifiManager();

    OkHttpClient.Builder httpClientBuilder();

    DeviceProperties deviceProperties();

    Set<String> stringSet();

    AppDatabaseManager appDatabase();

    DetectionConfigKeys onDeviceDetectionHolder();

    InsecureHttpClient policyApi();

    LocaleInfo packageInstallerInfo();

    PinnedHttpClient reportApiInstance();

    PageCache securityPatchChecker();

    AppChangeDao2 eventDao();

    AppMetadataDao appMetadataDao();

    LogWriter rootCheckRepository();

    ThreatFactorSyncer appScanManager();

    PackageInspector installedAppsProvider();

    DailyTasksScheduler dailyTasksScheduler();

    EventDispatcher eventDispatcher();

    ReceiverInjector receiverInjector(ReceiverModule module);

    Handler mainHandler();

    AppChangeDao appChangeDao();

    ArpTable wifiNetworkRepository();

    DeviceInfoProvider deviceIdentity();

    ServiceInjector createServiceInjector(ServiceInjectorModule module);
}
