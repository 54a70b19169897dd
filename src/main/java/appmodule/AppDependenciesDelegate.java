/*
 * Implements AppDependencies by forwarding every accessor to another AppDependencies reached
 * through the ComponentHost. Each method calls delegate(), which walks
 * component.appComponent().workComponent(), and returns that object's answer unchanged. Nothing is
 * cached, so the lookup chain runs again on every call and each answer comes from whatever
 * component the host returns at that moment. The only requirement on call order is that the host
 * can produce its app component by the time the first accessor runs.
 */
package appmodule;

import app.detection.collect.AnalyticsTracker;
import app.detection.collect.NetworkMonitor;
import app.cleanup.DataClearJob;
import app.dependencies.AppDependencies;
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
import host.ComponentHost;
import device.props.PropertiesListener;
import devices.ConnectivityEvent;
import network.NetworkChangeListener;
import threat.store.ThreatResultProcessor;
import vpn.status.ConnectionMonitor;
import wifi.threat.MitmDetector;
import wifi.threat.ScanReporter;

import java.util.List;

/**
 * Forwards every call to the {@link AppDependencies} resolved from the component at call time.
 */
public class AppDependenciesDelegate implements AppDependencies {
  /**
   * This is the only state the instance keeps, and it is the sole route to the forwarding target.
   */
  public final ComponentHost component;

  /**
   * Stores the host without calling it, so construction succeeds even before the host can build
   * its components. Any failure in the lookup shows up on the first accessor call instead.
   */
  public AppDependenciesDelegate(ComponentHost component) {
    this.component = component;
  }

  /**
   * Re-resolves the target on every call by going from the host to the app component to the work
   * component. If either intermediate call returns null, the chain throws NullPointerException
   * here, before anything is forwarded. The work component must itself be an AppDependencies
   * because it is returned as one.
   */
  public final AppDependencies delegate() {
    return component.appComponent().workComponent();
  }

  @Override
  public List<DailyTask> dailyTasks() {
    // Like every accessor below, this does one fresh delegate() lookup and returns the target's
    // result as is, including a null or an empty list.
    return delegate().dailyTasks();
  }

  @Override
  public NetworkChangeListener networkChangeListener() {
    return delegate().networkChangeListener();
  }

  @Override
  public NetworkMonitor networkMonitor() {
    return delegate().networkMonitor();
  }

  @Override
  public List<PropertiesListener> propertiesListeners() {
    return delegate().propertiesListeners();
  }

  @Override
  public ThreatResultProcessor threatResultProcessor() {
    return delegate().threatResultProcessor();
  }

  @Override
  public DexEncryptionSource dexEncryptionSource() {
    return delegate().dexEncryptionSource();
  }

  @Override
  public AnalyticsTracker analyticsTracker() {
    return delegate().analyticsTracker();
  }

  @Override
  public List<DataClearJob> dataClearJobs() {
    return delegate().dataClearJobs();
  }

  @Override
  public List<okhttp3.Interceptor> interceptors() {
    // The list's contents and order come entirely from the work component; nothing is added,
    // removed or copied here.
    return delegate().interceptors();
  }

  @Override
  public Class<? extends androidx.work.ListenableWorker> workerClass() {
    // Returns a Class token rather than a worker instance; the work component decides which
    // ListenableWorker subclass it is.
    return delegate().workerClass();
  }

  @Override
  public ThreatApi threatApi() {
    return delegate().threatApi();
  }

  @Override
  public BulkListener bulkListener() {
    return delegate().bulkListener();
  }

  @Override
  public MitmDetector mitmDetector() {
    return delegate().mitmDetector();
  }

  @Override
  public ResponseParser responseParser() {
    return delegate().responseParser();
  }

  @Override
  public HttpExecutor httpExecutor() {
    return delegate().httpExecutor();
  }

  @Override
  public ConnectivityEvent connectivityEvent() {
    return delegate().connectivityEvent();
  }

  @Override
  public ThreatProcessor threatProcessor() {
    return delegate().threatProcessor();
  }

  @Override
  public ThreatStore threatStore() {
    return delegate().threatStore();
  }

  @Override
  public ScanReporter scanReporter() {
    return delegate().scanReporter();
  }

  @Override
  public DeviceChecks deviceChecks() {
    return delegate().deviceChecks();
  }

  @Override
  public ConnectionMonitor connectionMonitor() {
    return delegate().connectionMonitor();
  }

  @Override
  public AppListRepository appListRepository() {
    return delegate().appListRepository();
  }

  @Override
  public DetectionListener detectionListener() {
    return delegate().detectionListener();
  }

  @Override
  public HttpRequestSender httpRequestSender() {
    return delegate().httpRequestSender();
  }

  @Override
  public SettingsStore settingsStore() {
    return delegate().settingsStore();
  }

  @Override
  public com.gallarix.core.common.jobs.IJobHandlerFactory jobHandlerFactory() {
    // The fully qualified return types here and below match the interface's declarations;
    // forwarding works the same way as for the imported types.
    return delegate().jobHandlerFactory();
  }

  @Override
  public com.gallarix.core.common.jobs.IJobEnqueue jobEnqueue() {
    return delegate().jobEnqueue();
  }
}
