/*
 * Builds and holds the object graph for device threat detection and then hands its objects out. A
 * builder takes an Android services module, an optional SecurityModule and an external
 * AppDependencies, and passes them to ComponentImpl. Its constructor runs four initialize steps in
 * a fixed order, and each step fills Provider fields that later steps and the accessor methods
 * read. Providers wrapped in DoubleCheck keep one instance per component, while unwrapped
 * providers and many accessors go back to a factory on each call. WorkerComponentImpl and
 * ReceiverInjectorImpl keep a reference to the parent component and fill the fields of WorkManager
 * workers and broadcast receivers from its providers and from AppDependencies.
 */
package app.di.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import androidx.work.WorkManager;

import com.velrino.odd.OnDeviceDetection;
import com.google.gson.Gson;
import com.gallarix.common.json.AppConfig;
import com.gallarix.common.scan.MountScanListener;
import com.gallarix.common.scan.ScanResultProvider;
import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.gallarix.core.common.work_manager.worker.BaseWorker;
import com.gallarix.core.common.utils.AES256Cipher;
import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;
import com.gallarix.core.daily_tasks.DailyTasksWorker;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.gson.GsonUtilsProvider;
import com.gallarix.core.mitm.MitmDetectionWorker;
import com.gallarix.core.root.RootDetectionWorker;

import app.api2.AppChangeDao;
import app.api2.AppChangeDao2;
import app.api2.PolicyMitigationDao;
import app.api2.PropertyDao;
import app.api2.WifiNetworkDao;
import app.api3.HttpRequestSender;
import app.api3.ThreatApi;
import app.cleanup.ClearDataJobRunner;
import app.cleanup.DataClearJob;
import app.component.AppDatabaseManager;
import app.config.ArpTable;
import app.config.ArpTableFactory;
import app.config.CacheFiles;
import app.config.CacheFilesFactory;
import app.config.DetectionListener;
import app.config.DeviceChecks;
import app.config.LocaleInfo;
import app.config.LocaleInfoFactory;
import app.config.PackageInspector;
import app.config.PackageInspectorFactory;
import app.config.ThreatProcessor;
import app.config.ThreatStore;
import app.dependencies.AppDependencies;
import app.detection.DetectionConfigFactory;
import app.detection.DetectionConfigKeys;
import app.detection.OddServiceFactory;
import app.detection.OnDeviceDetectionService;
import app.detection.PolicyDownloadScheduler;
import app.detection.PolicyDownloadSchedulerFactory;
import app.detection.ThreatFactorSyncer;
import app.detection.ThreatFactorSyncerFactory;
import app.detection.collect.AnalyticsTracker;
import app.detection.collect.DeviceInfoProvider;
import app.detection.collect.NetworkMonitor;
import app.detection.inject.AndroidServicesModule;
import app.detection.inject.ApiClientFactory;
import app.detection.inject.AppChangeDaoFactory;
import app.detection.inject.AppPreferencesFactory;
import app.detection.inject.ClientBuilderFactory;
import app.detection.inject.ConnectivityManagerFactory;
import app.detection.inject.ContextFactory;
import app.detection.inject.DeviceInfoFactory;
import app.detection.inject.GsonFactory;
import app.detection.inject.InterceptorFactory;
import app.detection.inject.MainHandlerFactory;
import app.detection.inject.MitmUtilsFactory;
import app.detection.inject.MtpClientFastFactory;
import app.detection.inject.MtpClientSlowFactory;
import app.detection.inject.MtpHelperFactory;
import app.detection.inject.MtpInsecureClientFactory;
import app.detection.inject.OkHttpClientFactory;
import app.detection.inject.OnDeviceDetectionFactory;
import app.detection.inject.PackageManagerFactory;
import app.detection.inject.PolicyMitigationDaoFactory;
import app.detection.inject.PrefsProviderFactory;
import app.detection.inject.ProtocolsFactory;
import app.detection.inject.ResourcesFactory;
import app.detection.inject.RootDetectionFactory;
import app.detection.inject.ScanTaskAltFactory;
import app.detection.inject.ScanTaskFactory;
import app.detection.inject.SecurityModule;
import app.detection.inject.SessionStoreFactory;
import app.detection.inject.StringSetProviderFactory;
import app.detection.inject.TimeoutPreferencesFactory;
import app.detection.inject.WifiManagerFactory;
import app.device.AppMetadataDao;
import app.events2.EventDispatcher;
import app.events2.EventDispatcherFactory;
import app.events.BackoffPreferences;
import app.events.SettingsStore;
import app.mtp.HttpClient;
import app.mtp.HttpExecutor;
import app.mtp.InsecureHttpClient;
import app.mtp.PinnedHttpClient;
import app.mtp.RequestExecutor;
import app.mtp.RequestExecutorFactory;
import app.mtp.ResponseParser;
import app.mtp.RetryingHttpClient;
import app.s3.YaraRulesChoreSupplier;
import app.scan2.AppListRepository;
import app.scan2.BulkDetector;
import app.scan2.BulkDetectorFactory;
import app.scan2.BulkListener;
import app.scan3.AppListProcessorWorkerInjector;
import app.scan3.AppListScheduler;
import app.scan3.AppListSchedulerProvider;
import app.scan3.AppThreatScanner;
import app.scan3.AppThreatScannerProvider;
import app.scheduling.DevicePropertiesScheduler;
import app.scheduling.DevicePropertiesSchedulerFactory;
import app.settings2.DexEncryptionSource;
import app.settings2.EncryptedDexLoader;
import app.settings2.EncryptedDexLoaderFactory;
import app.stats.WorkStatisticsTracker;
import app.stats.WorkStatisticsTrackerProvider;
import app.threat.ThreatCollector;
import app.zaldefen.DeviceProperties;

import crypto.DataDecryptor;
import crypto.StringCipher;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dailytask.DailyTask;
import dailytask.DailyTasksScheduler;
import device.props.BasePropertiesInjector;
import device.props.DevicePropertiesInjector;
import devices.ConnectivityEvent;
import json2.JsonObjectWrapper;
import lib.engine.core.di.service.ServiceInjector;
import lib.engine.core.di.service.ServiceInjectorModule;
import migration.PageCache;
import network.AlertDispatcher;
import network.InsecureWifiDetector;
import network.NetworkChangeHandler;
import network.NetworkChangeListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import patch.SecurityPatchComparator;
import patch.SecurityPatchComparatorFactory;
import receiver.ReceiverInjector;
import receiver.ReceiverModule;
import root.worker.access.RootWorkerAccessor;
import scan.PackageScanner;
import scan.ScanDelegate;
import scan.ScanJob;
import scan.ScanState;
import scan.ScanTimer;
import solleza.LogWriter;
import solleza.RootDetector;
import solleza.RootDetectorFactory;
import threat.store.ThreatManager;
import threat.store.ThreatManagerFactory;
import threat.store.ThreatResultProcessor;
import threatfactors.AppThreatFactorsUtils;
import vpn.status.ConnectionMonitor;
import wifi.threat.ArpPoisonDetector;
import wifi.threat.MitmDetector;
import wifi.threat.ScanReporter;
import work.CoroutineWorkerInjector;
import work.WorkScheduler;
import work.WorkSchedulerFactory;
import work.WorkerHolder;
import work.WorkerHolderFactory;
import work.WorkerInjector;
import worker.WorkerComponent;
import worker.WorkerModule;

import device.props.PropertiesListener;

import java.util.List;
import java.util.Set;

/**
 * Entry point for the graph. Only the nested Builder creates a component, and each component owns
 * its own set of DoubleCheck instances.
 */
public final class AppComponents {
    /**
     * Each call returns a new, empty Builder, and no state is shared between builders.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the three inputs for one component. The fields are public and mutable, so a module
     * may be set directly or through a setter. The setters reject null, while a direct assignment
     * does not.
     */
    public static final class Builder {
        /**
         * Required. If it is still null, build() throws IllegalStateException through
         * checkBuilderRequirement.
         */
        public AndroidServicesModule appModule;
        /**
         * Has no setter. It stays null unless assigned directly, and build() then fills it with a
         * default SecurityModule.
         */
        public SecurityModule dataModuleField;
        /**
         * Required external dependencies. The component reads many values from it at injection
         * time, not only during build().
         */
        public AppDependencies depsField;

        public Builder() {}

        /**
         * appModule and depsField pass Preconditions.checkBuilderRequirement before construction. SecurityModule
         * has no setter and is created here when the field was left null.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appModule, AndroidServicesModule.class);
            if (dataModuleField == null) {
                dataModuleField = new SecurityModule();
            }
            Preconditions.checkBuilderRequirement(depsField, AppDependencies.class);
            // Each build() returns a new ComponentImpl, so DoubleCheck singletons are per
            // component, not per process. build() writes the default SecurityModule back into this
            // builder, so a second build() from the same builder reuses that module object while
            // the rest of its graph is separate.
            return new ComponentImpl(appModule, dataModuleField, depsField);
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException for null, so the field never
         * holds null after this call. The builder is returned so calls can be chained.
         */
        public Builder setAppModule(AndroidServicesModule module) {
            appModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Same null rule as setAppModule. A null dependencies argument fails here instead of in
         * build().
         */
        public Builder setDependencies(AppDependencies dependencies) {
            depsField = Preconditions.checkNotNull(dependencies);
            return this;
        }
    }

    /**
     * Read each provider field by its generic type, not its name. For example,
     * networkChangeListenerProvider yields an AlertDispatcher and alertDispatcherProvider yields a
     * NetworkChangeListener. Every field is assigned once by the initialize steps and never
     * reassigned.
     */
    public static final class ComponentImpl implements AppComponent {
        public Provider<ConnectionMonitor> connectionMonitorProvider;
        public Provider<AlertDispatcher> networkChangeListenerProvider;
        /**
         * Unwrapped. Each get() asks AppDependencies for the ResponseParser again.
         */
        public Provider<ResponseParser> apiErrorHandlerProvider;
        public Provider<NetworkMonitor> serverConfigProvider;
        public Provider<BulkListener> apkUpdateListenerProvider;
        public Provider<RequestExecutor> apiManagerProvider;
        public Provider<Handler> mainHandlerProvider;
        public Provider<SharedPreferences> sharedPreferencesProvider;
        public Provider<BulkDetector> apkUpdateHandlerProvider;
        public Provider<AES256Cipher> dataEncryptorProvider;
        public Provider<PageCache> securityPatchCheckerProvider;
        public Provider<StringCipher> dataDecryptorProvider;
        public Provider<BackoffPreferences> secureStorageProvider;
        public Provider<ScanResultProvider> mitmDetectorProvider;
        public Provider<MountScanListener> rootDetectorProvider;
        public Provider<DailyTasksScheduler> dailyTasksSchedulerProvider;
        public Provider<RootDetector> rootCheckReporterProvider;
        public Provider<HttpRequestSender> policyProviderProvider;
        public Provider<ThreatProcessor> detectionListenerProvider;
        public Provider<OnDeviceDetectionService> detectionEngineProvider;
        public Provider<ThreatResultProcessor> threatResultProcessorProvider;
        public Provider<LogWriter> rootCheckRepositoryProvider;
        public Provider<AppThreatScanner> appThreatScannerProvider;
        public Provider<AppMetadataDao> appMetadataDaoProvider;
        public Provider<AppChangeDao> appChangeDaoProvider;
        public Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;
        public Provider<ThreatApi> policyStoreProvider;
        public Provider<PackageManager> packageManagerProvider;
        public Provider<PackageInspector> installedAppsProviderProvider;
        public Provider<PackageScanner> packageScannerProvider;
        public Provider<AppListRepository> appEventListenerProvider;
        public Provider<ScanDelegate> scanDelegateProvider;
        public Provider<ScanJob> scanJobProvider;
        public Provider<ScanState> scanStateProvider;
        public Provider<ThreatCollector> threatCollectorProvider;
        public Provider<ThreatFactorSyncer> appScanManagerProvider;
        public Provider<EventDispatcher> eventDispatcherProvider;
        public Provider<DexEncryptionSource> reportSenderProvider;
        public Provider<EncryptedDexLoader> detectionReporterProvider;
        public Provider<DeviceProperties> devicePropertiesProvider;
        public Provider<AppConfig> appScanStateProvider;
        public Provider<GsonUtils> gsonUtilsProvider;
        public Provider<OkHttpClient> httpClientProvider;
        public Provider<Context> contextProvider;
        /**
         * Unwrapped. Each get() yields a builder from ClientBuilderFactory around the shared
         * OkHttpClient, with no protocol step applied.
         */
        public Provider<OkHttpClient.Builder> httpClientBuilderProvider;
        public Provider<AnalyticsTracker> sdkConfigurationProvider;
        public Provider<List<Interceptor>> interceptorsProvider;
        public Provider<OnDeviceDetection> onDeviceDetectionProvider;
        public Provider<HttpClient> registrationApiProvider;
        public Provider<DetectionConfigKeys> onDeviceDetectionHolderProvider;
        public Provider<InsecureHttpClient> policyApiProvider;
        public Provider<AppDatabaseManager> appDatabaseProvider;
        /**
         * Wraps httpClientBuilderProvider and passes each builder through ProtocolsFactory. The
         * report client and the client-upload client are built from it.
         */
        public Provider<OkHttpClient.Builder> clientBuilderProvider;
        public Provider<WifiNetworkDao> wifiNetworkDaoProvider;
        public Provider<PinnedHttpClient> reportApiProvider;
        public Provider<ArpTable> wifiNetworkRepositoryProvider;
        public Provider<ThreatStore> threatListenerProvider;
        public Provider<SecurityPatchComparator> securityPatchComparatorProvider;
        public Provider<ThreatManager> threatManagerProvider;
        public Provider<DeviceChecks> settingsStoreProvider;
        public Provider<DeviceInfoProvider> deviceIdentityProvider;
        public Provider<WorkManager> workManagerProvider;
        /**
         * Built from httpClientBuilderProvider, so it has no protocol step.
         * clientUploadApiProvider has the same type but is built from clientBuilderProvider.
         */
        public Provider<RetryingHttpClient> uploadApiProvider;
        public Provider<WorkStatisticsTracker> workStatisticsTrackerProvider;
        public Provider<RetryingHttpClient> clientUploadApiProvider;
        public Provider<WorkerHolder> workerHolderProvider;
        public Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider;
        public Provider<WorkScheduler> workSchedulerProvider;
        public Provider<PolicyDownloadScheduler> detectionWorkSchedulerProvider;
        public Provider<AppListScheduler> appListSchedulerProvider;
        public Provider<List<DataClearJob>> startupTasksProvider;
        public Provider<LocaleInfo> packageInstallerInfoProvider;
        public Provider<ClearDataJobRunner> startupTaskRunnerProvider;
        public Provider<SettingsStore> loggerProvider;
        public Provider<ConnectivityManager> connectivityManagerProvider;
        public Provider<PropertyDao> propertyDaoProvider;
        public Provider<MitmDetector> wifiSecurityCheckerProvider;
        public Provider<CacheFiles> deviceInfoProvider;
        public Provider<NetworkChangeListener> alertDispatcherProvider;
        public Provider<DevicePropertiesScheduler> devicePropertiesSchedulerProvider;
        public Provider<InsecureWifiDetector> insecureWifiDetectorProvider;
        public Provider<HttpExecutor> apiEndpointsProvider;
        public Provider<NetworkChangeHandler> networkStateMonitorProvider;
        public Provider<ConnectivityEvent> sdkCallbacksProvider;
        /**
         * Holds the same provider object as networkStateMonitorProvider, not a second handler.
         */
        public Provider<NetworkChangeHandler> networkChangeHandlerProvider;
        /**
         * Passed to the worker and receiver subcomponents so they can reach the parent's
         * providers.
         */
        public final ComponentImpl componentImplField = this;
        public final AndroidServicesModule appModule;
        public final SecurityModule dataModuleField;
        /**
         * Kept so that accessors and subcomponents can read external values at call time instead
         * of only during construction.
         */
        public final AppDependencies dependencies;

        public ComponentImpl(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            // The modules are stored before the initialize steps run. Accessors such as context()
            // and reportApiInstance() read these fields instead of the constructor parameters.
            appModule = appModuleParam;
            dataModuleField = dataModuleParam;
            dependencies = depsParam;
            // These four steps must run in this order. Each step hands its factories provider
            // fields that an earlier step assigned. initialize2 builds the RequestExecutor from
            // endpoint, callback, monitor, error-handler and server-config providers set in
            // initialize. initialize3 reads settingsStoreProvider and
            // devicePropertiesSchedulerProvider. initialize4 reads detectionReporterProvider from
            // initialize2 and networkChangeListenerProvider from initialize3. Moving a step
            // earlier would pass still-null fields to those factories.
            initialize(appModuleParam, dataModuleParam, depsParam);
            initialize2(appModuleParam, dataModuleParam, depsParam);
            initialize3(appModuleParam, dataModuleParam, depsParam);
            initialize4(appModuleParam, dataModuleParam, depsParam);
        }

        /**
         * Used by the worker subcomponent to reach the parent's AppDependencies. Each call returns
         * the stored reference, so values read through it are fetched fresh on every injection.
         */
        public static AppDependencies getDependencies(ComponentImpl component) {
            return component.dependencies;
        }

        /**
         * Used by the worker subcomponent to build its WifiManager from the same module the parent
         * uses.
         */
        public static AndroidServicesModule getAppModule(ComponentImpl component) {
            return component.appModule;
        }

        @Override
        public WorkScheduler workScheduler() {
            // Returns the shared WorkScheduler. The same instance backs the app-list,
            // device-properties, daily-tasks and policy-download schedulers and the LogWriter.
            return workSchedulerProvider.get();
        }

        @Override
        public RetryingHttpClient clientUploadApi() {
            return clientUploadApiProvider.get();
        }

        @Override
        public OnDeviceDetectionService detectionEngine() {
            return detectionEngineProvider.get();
        }

        @Override
        public Context context() {
            // Goes straight to ContextFactory on each call instead of through contextProvider.
            // Both read the same appModule.
            return ContextFactory.provideContext(appModule);
        }

        @Override
        public ConnectivityManager connectivityManager() {
            AndroidServicesModule module = appModule;
            // Calls the factory directly on each call. This accessor does not use
            // connectivityManagerProvider, which feeds the network handler and alert dispatcher.
            return ConnectivityManagerFactory.provideConnectivityManager(module, ContextFactory.provideContext(module));
        }

        /**
         * The gateway's executor is the shared pinned client. The app graph hands this back to the
         * core graph as AppDependencies.httpExecutor(), so it can't read that dependency itself.
         */
        @Override
        public HttpExecutor httpExecutor() {
            return reportApiProvider.get();
        }

        @Override
        public BackoffPreferences connectionMonitor() {
            // Returns the shared BackoffPreferences that initialize2 builds from the timeout
            // preferences, the encryptor and the decryptor.
            return secureStorageProvider.get();
        }

        @Override
        public RequestExecutor apiManager() {
            // The first call builds the RequestExecutor from five values read from
            // AppDependencies. Later calls return that same object.
            return apiManagerProvider.get();
        }

        @Override
        public WorkStatisticsTracker workStatisticsTracker() {
            return workStatisticsTrackerProvider.get();
        }

        @Override
        public Resources resources() {
            AndroidServicesModule module = appModule;
            return ResourcesFactory.provideResources(module, ContextFactory.provideContext(module));
        }

        @Override
        public GsonUtils gsonUtils() {
            return gsonUtilsProvider.get();
        }

        @Override
        public AppThreatFactorsUtils appThreatFactorsUtils() {
            // Shared. Built on first use from one metadata DAO and one change DAO taken from their
            // unwrapped providers.
            return appThreatFactorsUtilsProvider.get();
        }

        /**
         * Mirrors clientBuilderProvider but is computed on each call through httpClientBuilder().
         * The OkHttpClient underneath is the shared one.
         */
        @Override
        public OkHttpClient.Builder clientBuilder() {
            return ProtocolsFactory.applyProtocols(dataModuleField, httpClientBuilder());
        }

        @Override
        public AppConfig appScanState() {
            return appScanStateProvider.get();
        }

        /**
         * A new DAO from the factory on each call. Only the AppDatabaseManager is shared.
         */
        @Override
        public PropertyDao propertyDao() {
            return SessionStoreFactory.providePropertyDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public Gson gson() {
            // Calls GsonFactory on each call. This is separate from the shared GsonUtils in
            // gsonUtilsProvider.
            return GsonFactory.provideGson(dataModuleField);
        }

        @Override
        public ThreatManager threatManager() {
            return threatManagerProvider.get();
        }

        @Override
        public DevicePropertiesScheduler devicePropertiesScheduler() {
            return devicePropertiesSchedulerProvider.get();
        }

        @Override
        public PolicyMitigationDao policyMitigationDao() {
            // Like propertyDao(), this goes to the factory on each call with the shared database
            // manager, and no provider field holds the result.
            return PolicyMitigationDaoFactory.providePolicyMitigationDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public SharedPreferences sharedPreferences() {
            AndroidServicesModule module = appModule;
            return AppPreferencesFactory.provideAppPreferences(module, ContextFactory.provideContext(module));
        }

        @Override
        public PackageManager packageManager() {
            AndroidServicesModule module = appModule;
            return PackageManagerFactory.providePackageManager(module, ContextFactory.provideContext(module));
        }

        @Override
        public AES256Cipher dataEncryptor() {
            // Shared encryptor. The decryptor from dataDecryptor() is built over the same
            // detection holder.
            return dataEncryptorProvider.get();
        }

        @Override
        public SecurityPatchComparator securityPatchComparator() {
            return securityPatchComparatorProvider.get();
        }

        @Override
        public AlertDispatcher networkChangeListener() {
            // Returns the shared AlertDispatcher. The first call also builds the
            // NetworkChangeHandler it wraps, if no receiver has built it yet.
            return networkChangeListenerProvider.get();
        }

        @Override
        public RetryingHttpClient uploadApi() {
            return uploadApiProvider.get();
        }

        @Override
        public StringCipher dataDecryptor() {
            return dataDecryptorProvider.get();
        }

        @Override
        public WorkerComponent workerComponent(WorkerModule module) {
            // A null module throws NullPointerException. Each call returns a new
            // WorkerComponentImpl over this same component, so every worker component shares the
            // parent's DoubleCheck instances.
            Preconditions.checkNotNull(module);
            return new WorkerComponentImpl(componentImplField, module);
        }

        /**
         * A new CacheFiles on each call, built from the app module's context. It is used by
         * DevicePropertiesWorker injection.
         */
        public CacheFiles newDeviceInfo() {
            return new CacheFiles(ContextFactory.provideContext(appModule));
        }

        @Override
        public PinnedHttpClient reportApi() {
            // The same shared PinnedHttpClient that httpExecutor() returns.
            return reportApiProvider.get();
        }

        /**
         * Order inside this step matters as well. contextProvider and sdkConfigurationProvider
         * come first because the OnDeviceDetection and AppDatabaseManager factories take them.
         * appDatabaseProvider precedes every DAO provider. workSchedulerProvider is assigned
         * before the app-list and device-properties schedulers that take it.
         */
        public final void initialize(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            // The method reference acts as the factory, and DoubleCheck keeps its first result.
            // gson() does not use this provider.
            gsonUtilsProvider = DoubleCheck.provider(GsonUtilsProvider::create);
            // Unwrapped, so each get() asks ContextFactory again. Consumers behind DoubleCheck
            // keep the Context they received first.
            contextProvider = ContextFactory.create(appModuleParam);
            // Passed as a provider, not as a value, to both OnDeviceDetection and
            // AppDatabaseManager. Each can then read the tracker later through the Get*Provider,
            // which always re-reads AppDependencies.
            sdkConfigurationProvider = new GetSdkConfigurationProvider(depsParam);
            // Shared through DoubleCheck. The holder, the AES256Cipher and StringCipher built
            // from that holder, and the OnDeviceDetectionService all reach it through this provider.
            onDeviceDetectionProvider = DoubleCheck.provider(OnDeviceDetectionFactory.create(appModuleParam, contextProvider, sdkConfigurationProvider));
            onDeviceDetectionHolderProvider = DoubleCheck.provider(DetectionConfigFactory.create(onDeviceDetectionProvider));
            // The lambda reads contextProvider at the first get() only, and hands over
            // sdkConfigurationProvider itself. Every DAO provider and DAO accessor in this
            // component goes through this one manager.
            appDatabaseProvider = DoubleCheck.provider(() -> new AppDatabaseManager(contextProvider.get(), sdkConfigurationProvider));
            // Unwrapped DAO provider. The shared ArpTable below takes one DAO at its first get()
            // and keeps it.
            wifiNetworkDaoProvider = InterceptorFactory.create(dataModuleParam, appDatabaseProvider);
            wifiNetworkRepositoryProvider = DoubleCheck.provider(ArpTableFactory.create(wifiNetworkDaoProvider));
            securityPatchComparatorProvider = DoubleCheck.provider(SecurityPatchComparatorFactory.create());
            settingsStoreProvider = new GetSettingsStoreProvider(depsParam);
            // Unwrapped. Only WorkSchedulerFactory consumes it, so the WorkManager is read once,
            // when the shared WorkScheduler is first built.
            workManagerProvider = PrefsProviderFactory.create(dataModuleParam, contextProvider);
            workStatisticsTrackerProvider = DoubleCheck.provider(WorkStatisticsTrackerProvider.instance());
            workerHolderProvider = DoubleCheck.provider(WorkerHolderFactory.create(contextProvider));
            // This one WorkScheduler is shared by the app-list, device-properties and daily-tasks
            // schedulers, the root-check repository and the detection work scheduler.
            workSchedulerProvider = DoubleCheck.provider(WorkSchedulerFactory.create(workManagerProvider, workStatisticsTrackerProvider, workerHolderProvider));
            appListSchedulerProvider = DoubleCheck.provider(AppListSchedulerProvider.newInstance(contextProvider, settingsStoreProvider, workSchedulerProvider));
            // Shared LocaleInfo. scanJobProvider reads this same instance for each ScanJob it
            // creates.
            packageInstallerInfoProvider = DoubleCheck.provider(LocaleInfoFactory.of(contextProvider));
            loggerProvider = new GetLoggerProvider(depsParam);
            // Unwrapped DAO provider whose only consumer is DevicePropertiesScheduler. The
            // propertyDao() accessor calls the factory method directly instead.
            propertyDaoProvider = SessionStoreFactory.create(dataModuleParam, appDatabaseProvider);
            deviceInfoProvider = CacheFilesFactory.create(contextProvider);
            // The scheduler takes the settings store, the property DAO, the shared WorkScheduler
            // and the CacheFiles provider. workSchedulerProvider must therefore already be
            // assigned, which it is a few steps earlier.
            devicePropertiesSchedulerProvider = DoubleCheck.provider(DevicePropertiesSchedulerFactory.create(loggerProvider, propertyDaoProvider, workSchedulerProvider, deviceInfoProvider));
            apiEndpointsProvider = new GetApiEndpointsProvider(depsParam);
            sdkCallbacksProvider = new GetSdkCallbacksProvider(depsParam);
            connectionMonitorProvider = new GetConnectionMonitorProvider(depsParam);
            apiErrorHandlerProvider = new GetApiErrorHandlerProvider(depsParam);
            serverConfigProvider = new GetServerConfigProvider(depsParam);
        }


        public final void initialize2(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            // RequestExecutor is built only from external dependencies, so it depends on the five
            // Get*Provider assignments at the end of initialize.
            apiManagerProvider = DoubleCheck.provider(RequestExecutorFactory.create(apiEndpointsProvider, sdkCallbacksProvider, connectionMonitorProvider, apiErrorHandlerProvider, serverConfigProvider));
            // The timeout preferences behind BackoffPreferences; sharedPreferences() below calls
            // AppPreferencesFactory instead.
            sharedPreferencesProvider = TimeoutPreferencesFactory.create(appModuleParam, contextProvider);
            // The encryptor and decryptor both take the same shared holder, so they work over the
            // same OnDeviceDetection. BackoffPreferences is built from these two plus the unwrapped
            // preferences provider.
            dataEncryptorProvider = DoubleCheck.provider(() -> new AES256Cipher(onDeviceDetectionHolderProvider.get()));
            dataDecryptorProvider = DoubleCheck.provider(() -> new DataDecryptor(onDeviceDetectionHolderProvider.get()));
            secureStorageProvider = DoubleCheck.provider(() -> new BackoffPreferences(sharedPreferencesProvider.get(), dataEncryptorProvider.get(), dataDecryptorProvider.get()));
            // Shared. It reads the WorkScheduler at its first get(). The same scheduler is handed
            // to OnDeviceDetectionService and injected into each DailyTasksWorker.
            dailyTasksSchedulerProvider = DoubleCheck.provider(() -> new DailyTasksScheduler(workSchedulerProvider.get()));
            policyProviderProvider = new GetPolicyProviderProvider(depsParam);
            // ThreatMapper is created inline and not kept in a field. The OnDeviceDetectionService is its
            // only consumer here.
            detectionEngineProvider = DoubleCheck.provider(OddServiceFactory.create(dailyTasksSchedulerProvider, loggerProvider, onDeviceDetectionProvider, sdkConfigurationProvider, YaraRulesChoreSupplier.getInstance(), policyProviderProvider));
            // One LogWriter per component, built from the settings store and the shared
            // WorkScheduler. ScanState, RootDetector and every RootDetectionWorker receive this
            // same object.
            rootCheckRepositoryProvider = DoubleCheck.provider(() -> new LogWriter(loggerProvider.get(), workSchedulerProvider.get()));
            // The factory object itself serves as an unwrapped provider. AppThreatFactorsUtils
            // keeps the DAO from the first get(), and appMetadataDao() goes to the factory again
            // on each call.
            appMetadataDaoProvider = new DeviceInfoFactory(dataModuleParam, appDatabaseProvider);
            appChangeDaoProvider = ApiClientFactory.create(dataModuleParam, appDatabaseProvider);
            appThreatFactorsUtilsProvider = DoubleCheck.provider(() -> new AppThreatFactorsUtils(appMetadataDaoProvider.get(), appChangeDaoProvider.get()));
            policyStoreProvider = new GetPolicyStoreProvider(depsParam);
            packageManagerProvider = PackageManagerFactory.create(appModuleParam, contextProvider);
            // Shared PackageInspector. packageManagerProvider stays unwrapped and also feeds
            // ThreatManagerFactory.
            installedAppsProviderProvider = DoubleCheck.provider(PackageInspectorFactory.create(packageManagerProvider));
            // These four lambdas are unwrapped and create new objects on every get(). Their only
            // consumer is the ThreatCollector lambda below, which runs once under DoubleCheck, so
            // each object is created once per component.
            packageScannerProvider = () -> new PackageScanner(installedAppsProviderProvider.get());
            appEventListenerProvider = new GetAppEventListenerProvider(depsParam);
            scanDelegateProvider = () -> new ScanDelegate(appEventListenerProvider.get());
            scanJobProvider = () -> new ScanJob(packageInstallerInfoProvider.get());
            scanStateProvider = () -> new ScanState(loggerProvider.get(), rootCheckRepositoryProvider.get(), settingsStoreProvider.get());
            // Argument order matters here: settings store, package scanner, a new ScanTimer, scan
            // delegate, scan job and scan state. The ScanTimer is constructed inline and is never
            // shared.
            threatCollectorProvider = DoubleCheck.provider(() -> new ThreatCollector(settingsStoreProvider.get(), packageScannerProvider.get(), new ScanTimer(), scanDelegateProvider.get(), scanJobProvider.get(), scanStateProvider.get()));
            // ThreatFactorSyncer needs detectionEngineProvider and appThreatFactorsUtilsProvider, both
            // assigned earlier in this step, plus GsonUtils and logger from initialize.
            appScanManagerProvider = DoubleCheck.provider(ThreatFactorSyncerFactory.create(gsonUtilsProvider, loggerProvider, policyStoreProvider, detectionEngineProvider, sdkConfigurationProvider, threatCollectorProvider, appThreatFactorsUtilsProvider));
            // Shared EventDispatcher. The app-list, device-properties, MITM and root workers all
            // receive this one dispatcher.
            eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory.getInstance());
            reportSenderProvider = new GetReportSenderProvider(depsParam);
            // Shared EncryptedDexLoader. The MITM and root detector factories take this provider,
            // and the MITM and root workers receive its one instance.
            detectionReporterProvider = DoubleCheck.provider(EncryptedDexLoaderFactory.create(contextProvider, settingsStoreProvider, reportSenderProvider, sdkConfigurationProvider));
        }

        @Override
        public AppListScheduler appListScheduler() {
            return appListSchedulerProvider.get();
        }

        public final void initialize3(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            // Shared DeviceProperties, created by its no-argument constructor. Device-properties
            // and root workers receive the same one.
            devicePropertiesProvider = DoubleCheck.provider(DeviceProperties::new);
            // appScanState() returns this shared JsonObjectWrapper, typed as AppConfig.
            appScanStateProvider = DoubleCheck.provider(JsonObjectWrapper::new);
            // The OkHttpClient is shared. The builder provider below is not wrapped, so each get()
            // yields a new builder from the factory around that same client.
            httpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(dataModuleParam));
            httpClientBuilderProvider = ClientBuilderFactory.create(dataModuleParam, httpClientProvider);
            interceptorsProvider = new GetInterceptorsProvider(depsParam);
            // The registration and policy clients are each shared. Each takes its own builder from
            // the unwrapped httpClientBuilderProvider, without the protocol step and without the
            // server config.
            registrationApiProvider = DoubleCheck.provider(MtpInsecureClientFactory.create(dataModuleParam, httpClientBuilderProvider, settingsStoreProvider, interceptorsProvider));
            policyApiProvider = DoubleCheck.provider(MtpHelperFactory.create(dataModuleParam, httpClientBuilderProvider, settingsStoreProvider, interceptorsProvider));
            clientBuilderProvider = ProtocolsFactory.create(dataModuleParam, httpClientBuilderProvider);
            // Built over a protocol-applied builder plus the server config, settings store and
            // interceptors. This instance is what both reportApi() and httpExecutor() return.
            reportApiProvider = DoubleCheck.provider(MtpClientFastFactory.create(dataModuleParam, clientBuilderProvider, serverConfigProvider, settingsStoreProvider, interceptorsProvider));
            threatListenerProvider = new GetThreatListenerProvider(depsParam);
            threatManagerProvider = DoubleCheck.provider(ThreatManagerFactory.create(loggerProvider, settingsStoreProvider, threatListenerProvider, packageManagerProvider));
            // Shared, and it reads the Context at its first get(). The device-properties and root
            // workers receive it, and the MITM and root detector factories get its provider.
            deviceIdentityProvider = DoubleCheck.provider(() -> new DeviceInfoProvider(contextProvider.get()));
            uploadApiProvider = DoubleCheck.provider(ScanTaskFactory.create(dataModuleParam, httpClientBuilderProvider, serverConfigProvider, settingsStoreProvider, interceptorsProvider));
            // Unlike uploadApiProvider one line above, this client's builder passes through
            // ProtocolsFactory. Otherwise the two take the same inputs.
            clientUploadApiProvider = DoubleCheck.provider(ScanTaskAltFactory.create(dataModuleParam, clientBuilderProvider, serverConfigProvider, settingsStoreProvider, interceptorsProvider));
            workerClassProvider = new GetWorkerClassProvider(depsParam);
            // Not wrapped in DoubleCheck: each get() yields a scheduler from the factory.
            detectionWorkSchedulerProvider = PolicyDownloadSchedulerFactory.create(workSchedulerProvider, loggerProvider, workerClassProvider);
            startupTasksProvider = new GetStartupTasksProvider(depsParam);
            // Unwrapped. Each get() creates a ClearDataJobRunner over the job list that
            // AppDependencies returns at that moment.
            startupTaskRunnerProvider = () -> new ClearDataJobRunner(startupTasksProvider.get());
            connectivityManagerProvider = ConnectivityManagerFactory.create(appModuleParam, contextProvider);
            wifiSecurityCheckerProvider = new GetWifiSecurityCheckerProvider(depsParam);
            alertDispatcherProvider = new GetAlertDispatcherProvider(depsParam);
            // Depends on devicePropertiesSchedulerProvider from initialize. That is one of the two
            // reasons initialize3 must follow initialize.
            insecureWifiDetectorProvider = DoubleCheck.provider(() -> new InsecureWifiDetector(devicePropertiesSchedulerProvider.get(), serverConfigProvider.get()));
            // Built from six inputs on the first get() through either alias: logger, server
            // config, connectivity manager, MITM detector, NetworkChangeListener and insecure-WiFi
            // detector.
            networkStateMonitorProvider = DoubleCheck.provider(() -> new NetworkChangeHandler(loggerProvider.get(), serverConfigProvider.get(), connectivityManagerProvider.get(), wifiSecurityCheckerProvider.get(), alertDispatcherProvider.get(), insecureWifiDetectorProvider.get()));
            // This handler is shared. It serves the AlertDispatcher here and the
            // ConnectivityChangeReceiver injected by ReceiverInjectorImpl, so both deliver into
            // one handler object.
            networkChangeHandlerProvider = networkStateMonitorProvider;
            networkChangeListenerProvider = DoubleCheck.provider(() -> new AlertDispatcher(contextProvider.get(), settingsStoreProvider.get(), serverConfigProvider.get(), connectivityManagerProvider.get(), networkChangeHandlerProvider.get()));
        }

        @Override
        public HttpClient registrationApi() {
            return registrationApiProvider.get();
        }

        public final void initialize4(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            apkUpdateListenerProvider = new GetApkUpdateListenerProvider(depsParam);
            mainHandlerProvider = MainHandlerFactory.create(dataModuleParam);
            // The BulkDetector holds the same shared AppListScheduler that each ApkUpdateReceiver
            // also gets directly. The unwrapped main-handler provider is read only when the
            // detector is first built.
            apkUpdateHandlerProvider = DoubleCheck.provider(BulkDetectorFactory.create(loggerProvider, apkUpdateListenerProvider, appListSchedulerProvider, mainHandlerProvider));
            // Shared PageCache, built from the settings store. securityPatchChecker() returns it.
            securityPatchCheckerProvider = DoubleCheck.provider(() -> new PageCache(loggerProvider.get()));
            // ScanResultProvider and MountScanListener are not wrapped in DoubleCheck, so each get() goes
            // back to the factory. The MITM and root workers receive these providers rather than
            // an instance, so every get() inside a worker can yield a fresh detector.
            mitmDetectorProvider = MitmUtilsFactory.create(dataModuleParam, detectionReporterProvider, serverConfigProvider, connectivityManagerProvider, loggerProvider, deviceIdentityProvider);
            // The root factory receives the Context provider in place of the connectivity manager
            // and server config. Apart from that it shares the loader, logger and device-identity
            // providers with the MITM factory.
            rootDetectorProvider = RootDetectionFactory.create(dataModuleParam, contextProvider, detectionReporterProvider, loggerProvider, deviceIdentityProvider);
            // Shared RootDetector built over the same LogWriter the root worker receives, plus the
            // ConnectivityEvent provider and GsonUtils.
            rootCheckReporterProvider = DoubleCheck.provider(RootDetectorFactory.create(loggerProvider, sdkCallbacksProvider, rootCheckRepositoryProvider, gsonUtilsProvider));
            detectionListenerProvider = new GetDetectionListenerProvider(depsParam);
            threatResultProcessorProvider = new GetThreatResultProcessorProvider(depsParam);
            // Takes appScanManagerProvider from initialize2 and threatManagerProvider from
            // initialize3. Both must already be non-null here, so initialize4 has to stay last.
            appThreatScannerProvider = DoubleCheck.provider(AppThreatScannerProvider.newInstance(serverConfigProvider, loggerProvider, detectionListenerProvider, appScanManagerProvider, appThreatFactorsUtilsProvider, threatResultProcessorProvider, threatManagerProvider));
        }

        @Override
        public WifiManager wifiManager() {
            // Unlike most Android-service accessors, this factory takes only the module and not a
            // Context.
            return WifiManagerFactory.provideWifiManager(appModule);
        }

        /**
         * A new builder on each call, wrapped around the shared OkHttpClient from
         * httpClientProvider.
         */
        @Override
        public OkHttpClient.Builder httpClientBuilder() {
            return ClientBuilderFactory.newClientBuilder(dataModuleField, httpClientProvider.get());
        }

        @Override
        public DeviceProperties deviceProperties() {
            return devicePropertiesProvider.get();
        }

        @Override
        public Set<String> stringSet() {
            // Goes to the factory on each call, so callers should not count on getting the same
            // Set back.
            return StringSetProviderFactory.provideStringSet(dataModuleField);
        }

        @Override
        public AppDatabaseManager appDatabase() {
            return appDatabaseProvider.get();
        }

        @Override
        public DetectionConfigKeys onDeviceDetectionHolder() {
            return onDeviceDetectionHolderProvider.get();
        }

        @Override
        public InsecureHttpClient policyApi() {
            return policyApiProvider.get();
        }

        @Override
        public LocaleInfo packageInstallerInfo() {
            return packageInstallerInfoProvider.get();
        }

        /**
         * Unlike reportApi(), this builds a new PinnedHttpClient on every call through
         * ReportApiProviderFactory. It reads server config, settings store and interceptors
         * straight from dependencies, each through checkNotNullFromDependency, and takes its
         * builder from clientBuilder(). A change to MtpClientFastFactory does not affect this path,
         * and the reverse holds too.
         */
        @Override
        public PinnedHttpClient reportApiInstance() {
            return MtpClientSlowFactory.provideMtpClientSlow(dataModuleField, clientBuilder(),
                    Preconditions.checkNotNullFromComponent(dependencies.networkMonitor()),
                    Preconditions.checkNotNullFromComponent(dependencies.deviceChecks()),
                    Preconditions.checkNotNullFromComponent(dependencies.interceptors()));
        }

        @Override
        public PageCache securityPatchChecker() {
            return securityPatchCheckerProvider.get();
        }

        @Override
        public AppMetadataDao appMetadataDao() {
            return appMetadataDaoProvider.get();
        }

        @Override
        public AppChangeDao2 eventDao() {
            // A separate DAO type from appChangeDao(): this one comes from AppChangeDaoFactory and
            // is typed AppChangeDao2.
            return AppChangeDaoFactory.provideAppChangeDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public LogWriter rootCheckRepository() {
            return rootCheckRepositoryProvider.get();
        }

        @Override
        public ThreatFactorSyncer appScanManager() {
            return appScanManagerProvider.get();
        }

        @Override
        public PackageInspector installedAppsProvider() {
            return installedAppsProviderProvider.get();
        }

        @Override
        public DailyTasksScheduler dailyTasksScheduler() {
            return dailyTasksSchedulerProvider.get();
        }

        @Override
        public EventDispatcher eventDispatcher() {
            return eventDispatcherProvider.get();
        }

        @Override
        public ReceiverInjector receiverInjector(ReceiverModule module) {
            Preconditions.checkNotNull(module);
            return new ReceiverInjectorImpl(componentImplField, module);
        }

        /**
         * The services' job handler factory and queue belong to the job framework, which the app
         * builds: they are read from its AppDependencies at each injection.
         */
        @Override
        public ServiceInjector createServiceInjector(ServiceInjectorModule module) {
            Preconditions.checkNotNull(module);
            // Each call returns a new ServiceInjector. The dependency reads happen inside the
            // lambda, so a null jobHandlerFactory or jobEnqueue throws NullPointerException when a
            // service is injected, not when the injector is created.
            return service -> {
                service.jobHandlerFactory = Preconditions.checkNotNullFromComponent(dependencies.jobHandlerFactory());
                service.jobEnqueue = Preconditions.checkNotNullFromComponent(dependencies.jobEnqueue());
            };
        }

        @Override
        public Handler mainHandler() {
            // Asks the factory on each call. This is separate from mainHandlerProvider, whose
            // value is fixed inside the shared BulkDetector.
            return MainHandlerFactory.provideMainHandler(dataModuleField);
        }

        @Override
        public AppChangeDao appChangeDao() {
            // Goes to ApiClientFactory on each call instead of through appChangeDaoProvider.
            // AppThreatFactorsUtils keeps the DAO it took from that provider.
            return ApiClientFactory.provideAppChangeDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public ArpTable wifiNetworkRepository() {
            return wifiNetworkRepositoryProvider.get();
        }

        @Override
        public DeviceInfoProvider deviceIdentity() {
            // Shared DeviceInfoProvider, the same one injected into device-properties and root
            // workers.
            return deviceIdentityProvider.get();
        }

        // Providers below delegate to the component's external dependencies.
        public static final class GetSdkConfigurationProvider implements Provider<AnalyticsTracker> {
            public final AppDependencies dependencies;

            public GetSdkConfigurationProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            /**
             * dependencies.analyticsTracker() is called again on every get(), and the result goes
             * through Preconditions.checkNotNullFromComponent; nothing is cached here. A consumer behind
             * DoubleCheck keeps whatever it was built with. A bare consumer sees whatever the
             * dependency returns at that moment. The same holds for every Get*Provider below.
             */
            @Override
            public AnalyticsTracker get() {
                return Preconditions.checkNotNullFromComponent(dependencies.analyticsTracker());
            }
        }

        public static final class GetSettingsStoreProvider implements Provider<DeviceChecks> {
            public final AppDependencies dependencies;

            public GetSettingsStoreProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public DeviceChecks get() {
                return Preconditions.checkNotNullFromComponent(dependencies.deviceChecks());
            }
        }

        public static final class GetLoggerProvider implements Provider<SettingsStore> {
            public final AppDependencies dependencies;

            public GetLoggerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public SettingsStore get() {
                return Preconditions.checkNotNullFromComponent(dependencies.settingsStore());
            }
        }

        /**
         * The HttpExecutor fed into RequestExecutor comes from AppDependencies. It is not this
         * component's own httpExecutor(), which returns the pinned report client.
         */
        public static final class GetApiEndpointsProvider implements Provider<HttpExecutor> {
            public final AppDependencies dependencies;

            public GetApiEndpointsProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public HttpExecutor get() {
                return Preconditions.checkNotNullFromComponent(dependencies.httpExecutor());
            }
        }

        public static final class GetSdkCallbacksProvider implements Provider<ConnectivityEvent> {
            public final AppDependencies dependencies;

            public GetSdkCallbacksProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ConnectivityEvent get() {
                return Preconditions.checkNotNullFromComponent(dependencies.connectivityEvent());
            }
        }

        public static final class GetConnectionMonitorProvider implements Provider<ConnectionMonitor> {
            public final AppDependencies dependencies;

            public GetConnectionMonitorProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ConnectionMonitor get() {
                return Preconditions.checkNotNullFromComponent(dependencies.connectionMonitor());
            }
        }

        public static final class GetApiErrorHandlerProvider implements Provider<ResponseParser> {
            public final AppDependencies dependencies;

            public GetApiErrorHandlerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ResponseParser get() {
                return Preconditions.checkNotNullFromComponent(dependencies.responseParser());
            }
        }

        public static final class GetServerConfigProvider implements Provider<NetworkMonitor> {
            public final AppDependencies dependencies;

            public GetServerConfigProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public NetworkMonitor get() {
                return Preconditions.checkNotNullFromComponent(dependencies.networkMonitor());
            }
        }

        public static final class GetPolicyProviderProvider implements Provider<HttpRequestSender> {
            public final AppDependencies dependencies;

            public GetPolicyProviderProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public HttpRequestSender get() {
                return Preconditions.checkNotNullFromComponent(dependencies.httpRequestSender());
            }
        }

        public static final class GetPolicyStoreProvider implements Provider<ThreatApi> {
            public final AppDependencies dependencies;

            public GetPolicyStoreProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ThreatApi get() {
                return Preconditions.checkNotNullFromComponent(dependencies.threatApi());
            }
        }

        public static final class GetAppEventListenerProvider implements Provider<AppListRepository> {
            public final AppDependencies dependencies;

            public GetAppEventListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public AppListRepository get() {
                return Preconditions.checkNotNullFromComponent(dependencies.appListRepository());
            }
        }

        public static final class GetReportSenderProvider implements Provider<DexEncryptionSource> {
            public final AppDependencies dependencies;

            public GetReportSenderProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public DexEncryptionSource get() {
                return Preconditions.checkNotNullFromComponent(dependencies.dexEncryptionSource());
            }
        }

        /**
         * Each client factory that takes this provider reads the list when its client is built.
         * Shared clients keep the list that was current at their first get().
         */
        public static final class GetInterceptorsProvider implements Provider<List<Interceptor>> {
            public final AppDependencies dependencies;

            public GetInterceptorsProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public List<Interceptor> get() {
                return Preconditions.checkNotNullFromComponent(dependencies.interceptors());
            }
        }

        public static final class GetThreatListenerProvider implements Provider<ThreatStore> {
            public final AppDependencies dependencies;

            public GetThreatListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ThreatStore get() {
                return Preconditions.checkNotNullFromComponent(dependencies.threatStore());
            }
        }

        /**
         * Supplies the worker class that PolicyDownloadSchedulerFactory receives, read from
         * AppDependencies on each get().
         */
        public static final class GetWorkerClassProvider implements Provider<Class<? extends androidx.work.ListenableWorker>> {
            public final AppDependencies dependencies;

            public GetWorkerClassProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Class<? extends androidx.work.ListenableWorker> get() {
                return Preconditions.checkNotNullFromComponent(dependencies.workerClass());
            }
        }

        public static final class GetStartupTasksProvider implements Provider<List<DataClearJob>> {
            public final AppDependencies dependencies;

            public GetStartupTasksProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public List<DataClearJob> get() {
                return Preconditions.checkNotNullFromComponent(dependencies.dataClearJobs());
            }
        }

        public static final class GetWifiSecurityCheckerProvider implements Provider<MitmDetector> {
            public final AppDependencies dependencies;

            public GetWifiSecurityCheckerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public MitmDetector get() {
                return Preconditions.checkNotNullFromComponent(dependencies.mitmDetector());
            }
        }

        public static final class GetAlertDispatcherProvider implements Provider<NetworkChangeListener> {
            public final AppDependencies dependencies;

            public GetAlertDispatcherProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public NetworkChangeListener get() {
                return Preconditions.checkNotNullFromComponent(dependencies.networkChangeListener());
            }
        }

        public static final class GetApkUpdateListenerProvider implements Provider<BulkListener> {
            public final AppDependencies dependencies;

            public GetApkUpdateListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public BulkListener get() {
                return Preconditions.checkNotNullFromComponent(dependencies.bulkListener());
            }
        }

        public static final class GetDetectionListenerProvider implements Provider<ThreatProcessor> {
            public final AppDependencies dependencies;

            public GetDetectionListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ThreatProcessor get() {
                return Preconditions.checkNotNullFromComponent(dependencies.threatProcessor());
            }
        }

        public static final class GetThreatResultProcessorProvider implements Provider<ThreatResultProcessor> {
            public final AppDependencies dependencies;

            public GetThreatResultProcessorProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ThreatResultProcessor get() {
                return Preconditions.checkNotNullFromComponent(dependencies.threatResultProcessor());
            }
        }
    }

    /**
     * Injects WorkManager workers from the parent graph. It keeps no state of its own besides the
     * parent reference, so every value comes either from the parent's shared providers or from
     * fresh reads of AppDependencies.
     */
    public static final class WorkerComponentImpl implements WorkerComponent {
        public final WorkerComponentImpl workerComponentImpl = this;
        public final ComponentImpl componentImpl;

        public WorkerComponentImpl(ComponentImpl componentImpl, WorkerModule module) {
            // The module argument is not stored. Only the parent reference is kept.
            this.componentImpl = componentImpl;
        }

        @Override
        public void inject(AppListProcessorWorker worker) {
            // Java picks these inject overloads by the argument's compile-time type. A caller
            // holding a worker as a wider type reaches a different overload, or none.
            injectAppListProcessorWorker(worker);
        }

        @Override
        public void inject(DailyTasksWorker worker) {
            injectDailyTasksWorker(worker);
        }

        @Override
        public void inject(MitmDetectionWorker worker) {
            injectMitmDetectionWorker(worker);
        }

        @Override
        public void inject(RootDetectionWorker worker) {
            injectRootDetectionWorker(worker);
        }

        @Override
        public void inject(DevicePropertiesWorker worker) {
            injectDevicePropertiesWorker(worker);
        }

        /**
         * The job workers' handler factory belongs to the job framework, which the app builds: it
         * is read from its AppDependencies.
         */
        @Override
        public void inject(BaseWorker worker) {
            com.gallarix.core.common.work_manager.worker.BaseWorker_MembersInjector.injectMJobHandlerFactory(worker,
                    Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).jobHandlerFactory()));
        }

        public ArpPoisonDetector wifiInfoCollector() {
            // A new ArpPoisonDetector is built on each call from the shared ArpTable and
            // GsonUtils, a WifiManager from the factory, and three values read from
            // AppDependencies now.
            return new ArpPoisonDetector(WifiManagerFactory.provideWifiManager(ComponentImpl.getAppModule(componentImpl)),
                    Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).deviceChecks()),
                    componentImpl.wifiNetworkRepositoryProvider.get(),
                    Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).settingsStore()),
                    Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).networkMonitor()),
                    componentImpl.gsonUtilsProvider.get());
        }

        /**
         * The first call builds AppThreatScanner and everything under it, including
         * ThreatFactorSyncer, OnDeviceDetectionService, ThreatCollector and ThreatManager. It reads
         * appEventListener and appListListener directly from dependencies.
         */
        public final AppListProcessorWorker injectAppListProcessorWorker(AppListProcessorWorker worker) {
            // Every worker injected here receives the same shared WorkStatisticsTracker.
            WorkerInjector.injectWorkerDependency(worker, componentImpl.workStatisticsTrackerProvider.get());
            AppListProcessorWorkerInjector.injectEventSource(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).appListRepository()));
            AppListProcessorWorkerInjector.injectNetworkState(worker, componentImpl.eventDispatcherProvider.get());
            AppListProcessorWorkerInjector.injectSettings(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).settingsStore()));
            // The ThreatProcessor comes straight from AppDependencies on each injection, not from
            // the parent's detectionListenerProvider.
            AppListProcessorWorkerInjector.injectRepository(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).detectionListener()));
            AppListProcessorWorkerInjector.injectAppThreatScanner(worker, componentImpl.appThreatScannerProvider.get());
            AppListProcessorWorkerInjector.injectScheduler(worker, componentImpl.appListSchedulerProvider.get());
            return worker;
        }

        public final DailyTasksWorker injectDailyTasksWorker(DailyTasksWorker worker) {
            CoroutineWorkerInjector.injectCoroutineWorkerDependency(worker, componentImpl.workStatisticsTrackerProvider.get());
            // The DailyTask source is read from AppDependencies on each injection. The scheduler
            // on the next line is the shared one.
            worker.dailyTasks = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).dailyTasks());
            worker.dailyTasksScheduler = componentImpl.dailyTasksSchedulerProvider.get();
            return worker;
        }

        /**
         * The CacheFiles comes from newDeviceInfo(), so each injected worker gets its own.
         * deviceInfoProvider is used only by the DevicePropertiesScheduler.
         */
        public final DevicePropertiesWorker injectDevicePropertiesWorker(DevicePropertiesWorker worker) {
            WorkerInjector.injectWorkerDependency(worker, componentImpl.workStatisticsTrackerProvider.get());
            BasePropertiesInjector.setCollector(worker, componentImpl.devicePropertiesProvider.get());
            // propertyDao() goes to its factory, so each injected worker gets a DAO of its own
            // over the shared database manager.
            BasePropertiesInjector.setState(worker, componentImpl.propertyDao());
            BasePropertiesInjector.setSettings(worker, componentImpl.deviceIdentityProvider.get());
            BasePropertiesInjector.setProbe(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).settingsStore()));
            BasePropertiesInjector.setReporter(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).threatProcessor()));
            BasePropertiesInjector.setAnalyzer(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).threatResultProcessor()));
            BasePropertiesInjector.setChecker(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).scanReporter()));
            DevicePropertiesInjector.setMonitor(worker, componentImpl.eventDispatcherProvider.get());
            DevicePropertiesInjector.setListener(worker, componentImpl.newDeviceInfo());
            // The listener list is read from AppDependencies at injection time, so a worker sees
            // the list as it was then.
            DevicePropertiesInjector.setProperties(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).propertiesListeners()));
            return worker;
        }

        public final MitmDetectionWorker injectMitmDetectionWorker(MitmDetectionWorker worker) {
            WorkerInjector.injectWorkerDependency(worker, componentImpl.workStatisticsTrackerProvider.get());
            worker.featureFlags = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).settingsStore());
            worker.deviceReporter = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).mitmDetector());
            worker.networkMonitor = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).networkMonitor());
            // A Provider, not an instance. Each get() inside the worker goes through
            // MitmUtilsFactory again.
            worker.dexProvider = componentImpl.mitmDetectorProvider;
            worker.eventDispatcher = componentImpl.eventDispatcherProvider.get();
            worker.reporter = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).scanReporter());
            worker.eventSender = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).networkChangeListener());
            // Each MITM worker gets its own ArpPoisonDetector, while the ArpTable inside it is
            // shared.
            worker.arpDetector = wifiInfoCollector();
            worker.dexLoader = componentImpl.detectionReporterProvider.get();
            worker.analytics = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).connectivityEvent());
            worker.networkPolicy = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).deviceChecks());
            return worker;
        }

        public final RootDetectionWorker injectRootDetectionWorker(RootDetectionWorker worker) {
            WorkerInjector.injectWorkerDependency(worker, componentImpl.workStatisticsTrackerProvider.get());
            // These steps mirror the device-properties worker, so both worker types share the same
            // collector, identity and dependency-backed values.
            BasePropertiesInjector.setCollector(worker, componentImpl.devicePropertiesProvider.get());
            BasePropertiesInjector.setState(worker, componentImpl.propertyDao());
            BasePropertiesInjector.setSettings(worker, componentImpl.deviceIdentityProvider.get());
            BasePropertiesInjector.setProbe(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).settingsStore()));
            BasePropertiesInjector.setReporter(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).threatProcessor()));
            BasePropertiesInjector.setAnalyzer(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).threatResultProcessor()));
            BasePropertiesInjector.setChecker(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).scanReporter()));
            RootWorkerAccessor.setWorkerSource(worker, componentImpl.rootDetectorProvider);
            RootWorkerAccessor.setWorkerOutcome(worker, componentImpl.rootCheckRepositoryProvider.get());
            RootWorkerAccessor.setWorkerPolicy(worker, componentImpl.rootCheckReporterProvider.get());
            RootWorkerAccessor.setWorkerResult(worker, componentImpl.eventDispatcherProvider.get());
            // propertyDao() is called a second time here, so the state and the listener are two
            // separate factory results.
            RootWorkerAccessor.setWorkerListener(worker, componentImpl.propertyDao());
            RootWorkerAccessor.setWorkerSink(worker, Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).scanReporter()));
            // The same shared EncryptedDexLoader that the rootDetectorProvider factory also holds.
            RootWorkerAccessor.setWorkerTarget(worker, componentImpl.detectionReporterProvider.get());
            return worker;
        }
    }

    /**
     * Injects broadcast receivers. A new instance is made per receiverInjector call, but every
     * instance reads the same parent providers.
     */
    public static final class ReceiverInjectorImpl implements ReceiverInjector {
        public final ReceiverInjectorImpl receiverInjectorImpl = this;
        public final ComponentImpl componentImpl;

        public ReceiverInjectorImpl(ComponentImpl componentImpl, ReceiverModule module) {
            this.componentImpl = componentImpl;
        }

        @Override
        public void inject(ConnectivityChangeReceiver receiver) {
            injectConnectivityChangeReceiver(receiver);
        }

        @Override
        public void inject(ApkUpdateReceiver receiver) {
            injectApkUpdateReceiver(receiver);
        }

        public final ApkUpdateReceiver injectApkUpdateReceiver(ApkUpdateReceiver receiver) {
            // The handler is shared; it is built with the main handler from SecurityModule.
            // ConnectivityEvent is read from dependencies at injection time.
            receiver.bulkController = componentImpl.apkUpdateHandlerProvider.get();
            // The same shared AppListScheduler the BulkDetector assigned above also holds.
            receiver.appUpdateHandler = componentImpl.appListSchedulerProvider.get();
            receiver.eventLogger = Preconditions.checkNotNullFromComponent(ComponentImpl.getDependencies(componentImpl).connectivityEvent());
            return receiver;
        }

        public final ConnectivityChangeReceiver injectConnectivityChangeReceiver(ConnectivityChangeReceiver receiver) {
            // Every ConnectivityChangeReceiver from this component gets the one
            // NetworkChangeHandler. The first injection builds it if the AlertDispatcher has not
            // done so yet.
            receiver.networkChangeHandler = componentImpl.networkChangeHandlerProvider.get();
            return receiver;
        }
    }
}
