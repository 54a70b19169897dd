package app.dependencies;

import app.detection.collect.AnalyticsTracker;
import app.detection.collect.NetworkMonitor;
import app.cleanup.DataClearJob;
import app.events.SettingsStore;
import app.api3.HttpRequestSender;
import app.api3.ThreatApi;
import app.config.DetectionListener;
import app.config.DeviceChecks;
import app.config.ThreatProcessor;
import app.config.ThreatStore;
import app.mtp.HttpExecutor;
import app.mtp.ResponseParser;
import app.scan2.AppListRepository;
import app.scan2.BulkListener;
import app.settings2.DexEncryptionSource;
import dailytask.DailyTask;
import device.props.PropertiesListener;
import devices.ConnectivityEvent;
import network.NetworkChangeListener;
import threat.store.ThreatResultProcessor;
import vpn.status.ConnectionMonitor;
import wifi.threat.MitmDetector;
import wifi.threat.ScanReporter;
import java.util.List;

/**
 * What the core graph (app.di.component.AppComponents) takes from the app: the objects the app
 * builds and the core's workers, receivers and schedulers use.
 */
public interface AppDependencies {
    List<DailyTask> dailyTasks();

    NetworkChangeListener networkChangeListener();

    NetworkMonitor networkMonitor();

    List<PropertiesListener> propertiesListeners();

    ThreatResultProcessor threatResultProcessor();

    DexEncryptionSource dexEncryptionSource();

    AnalyticsTracker analyticsTracker();

    List<DataClearJob> dataClearJobs();

    List<okhttp3.Interceptor> interceptors();

    Class<? extends androidx.work.ListenableWorker> workerClass();

    ThreatApi threatApi();

    BulkListener bulkListener();

    MitmDetector mitmDetector();

    ResponseParser responseParser();

    HttpExecutor httpExecutor();

    ConnectivityEvent connectivityEvent();

    ThreatProcessor threatProcessor();

    ThreatStore threatStore();

    ScanReporter scanReporter();

    DeviceChecks deviceChecks();

    ConnectionMonitor connectionMonitor();

    AppListRepository appListRepository();

    DetectionListener detectionListener();

    HttpRequestSender httpRequestSender();

    SettingsStore settingsStore();

    com.gallarix.core.common.jobs.IJobHandlerFactory jobHandlerFactory();

    com.gallarix.core.common.jobs.IJobEnqueue jobEnqueue();
}
