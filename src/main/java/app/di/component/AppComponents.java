package app.di.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.velrino.odd.OnDeviceDetection;
import com.google.gson.Gson;
import wifi.threat.MitmDetector;
import solleza.RootDetector;
import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.gallarix.core.components.receivers.ApkUpdateReceiver;
import com.gallarix.core.components.receivers.ConnectivityChangeReceiver;
import com.gallarix.core.daily_tasks.DailyTasksWorker;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.gson.GsonUtilsProvider;
import com.gallarix.core.mitm.MitmDetectionWorker;
import com.gallarix.core.root.RootDetectionWorker;

import api.ApiEndpoints;
import api.ApiErrorHandler;
import api.ApiManager;
import api.ApiManagerFactory;
import api.PolicyApi;
import api.RegistrationApi;
import api.ReportApi;
import api.UploadApi;

import app.detection.inject.AndroidServicesModule;
import app.detection.inject.AppChangeDaoFactory;
import app.detection.inject.AppMetadataDaoFactory;
import app.detection.inject.ClientBuilderFactory;
import app.detection.inject.ClientUploadApiFactory;
import app.detection.inject.ConnectivityManagerFactory;
import app.detection.inject.ContextFactory;
import app.detection.inject.EventDaoFactory;
import app.detection.inject.GsonFactory;
import app.detection.inject.HttpClientBuilderFactory;
import app.detection.inject.HttpClientFactory;
import app.detection.inject.MainHandlerFactory;
import app.detection.inject.MitmDetectorFactory;
import app.detection.inject.OnDeviceDetectionFactory;
import app.detection.inject.PackageManagerFactory;
import app.detection.inject.PolicyApiFactory;
import app.detection.inject.PolicyMitigationDaoFactory;
import app.detection.inject.PreferencesProviderFactory;
import app.detection.inject.PropertyDaoFactory;
import app.detection.inject.RegistrationApiFactory;
import app.detection.inject.ReportApiFactory;
import app.detection.inject.ReportApiProviderFactory;
import app.detection.inject.ResourcesFactory;
import solleza.RootDetectorFactory;
import app.detection.inject.SdkInitializerFactory;
import app.detection.inject.SecurityModule;
import app.detection.inject.SharedPreferencesFactory;
import app.detection.inject.StringSetProviderFactory;
import app.detection.inject.UploadApiFactory;
import app.detection.inject.WifiManagerFactory;
import app.detection.inject.WifiNetworkDaoFactory;

import app.di.dependencies.AppDependencies;

import app.scan3.AppListProcessorWorkerInjector;
import app.scan3.AppListScheduler;
import appprocessor.AppListSchedulerFactory;
import app.scan3.AppThreatScanner;
import appprocessor.AppThreatScannerFactory;

import appstate.AppScanState;
import appstate.AppScanStateProvider;

import threatfactors.AppThreatFactorsUtils;
import appthreat.AppThreatFactorsUtilsFactory;

import app.threat.ThreatCollector;
import collection.ThreatCollectorFactory;

import config.DeviceIdentity;
import config.DeviceIdentityFactory;
import config.SdkConfiguration;
import config.ServerConfig;

import vpn.status.ConnectionMonitor;

import controller.SdkCallbacks;
import controller.SdkController;
import controller.SdkControllerFactory;

import crypto.DataDecryptor;
import crypto.DataDecryptorFactory;
import crypto.DataEncryptor;
import crypto.DataEncryptorFactory;

import dailytask.DailyTasksScheduler;
import dailytasks.DailyTasksSchedulerFactory;
import dailytasks.DailyTasksWorkerInjector;

import app.api2.AppChangeDao;
import app.device.AppMetadataDao;
import app.api2.PolicyMitigationDao;
import app.api2.PropertyDao;
import app.api2.WifiNetworkDao;

import database.AppDatabase;
import database.AppDatabaseFactory;

import detection.AppScanManager;
import detection.AppScanManagerFactory;
import detection.DetectionEngine;
import detection.DetectionEngineFactory;
import detection.DetectionWorkScheduler;
import detection.DetectionWorkSchedulerFactory;
import detection.OnDeviceDetectionHolder;
import detection.OnDeviceDetectionHolderFactory;

import device.DetectionListener;
import device.DeviceInfo;
import app.detection.inject.DeviceInfoFactory;
import device.InstalledAppsProvider;
import device.InstalledAppsProviderFactory;
import device.PackageInstallerInfo;
import device.PackageInstallerInfoFactory;
import app.events.SettingsStore;
import device.ThreatListener;
import device.WifiNetworkRepository;
import device.WifiNetworkRepositoryFactory;

import app.events2.EventDispatcher;
import app.events2.EventDispatcherFactory;

import eventstore.EventDao;

import http.HttpClient;
import http.HttpInterceptor;

import inject.Checks;
import inject.DoubleCheck;
import dagger.internal.Provider;

import mapping.ThreatMapperFactory;

import mitm.MitmWorkerInjector;

import network.AlertDispatcher;
import network.InsecureWifiDetector;
import network.InsecureWifiDetectorFactory;
import network.NetworkChangeHandler;
import network.NetworkChangeHandlerFactory;
import network.NetworkChangeListener;
import network.NetworkChangeListenerFactory;
import network.NetworkStateMonitor;
import network.NetworkStateMonitorFactory;

import patch.SecurityPatchChecker;
import patch.SecurityPatchCheckerFactory;
import patch.SecurityPatchComparator;
import patch.SecurityPatchComparatorFactory;

import policy.PolicyProvider;
import policy.PolicyStore;

import properties.DeviceProperties;
import properties.DevicePropertiesFactory;

import device.props.BasePropertiesInjector;
import device.props.DevicePropertiesInjector;

import receiver.ReceiverInjector;
import receiver.ReceiverModule;

import receivers.ApkUpdateReceiverInjector;
import receivers.ConnectivityReceiverInjector;

import reporting.DetectionReporter;
import reporting.DetectionReporterFactory;
import reporting.ReportSender;

import root.RootWorkerInjector;

import rootcheck.RootCheckReporter;
import rootcheck.RootCheckReporterFactory;
import rootcheck.RootCheckRepository;
import rootcheck.RootCheckRepositoryFactory;

import scan.PackageScanner;
import scan.PackageScannerFactory;
import scan.ScanDelegate;
import scan.ScanDelegateFactory;
import scan.ScanJob;
import scan.ScanJobFactory;
import scan.ScanState;
import scan.ScanStateFactory;
import scan.ScanTimerFactory;

import app.scheduling.DevicePropertiesScheduler;
import app.scheduling.DevicePropertiesSchedulerFactory;

import sdk.SdkInitializer;

import app.stats.WorkStatisticsTracker;
import app.stats.WorkStatisticsTrackerProvider;

import tasks.StartupTask;
import tasks.StartupTaskRunner;
import tasks.StartupTaskRunnerFactory;

import threat.store.ThreatManager;
import threat.store.ThreatManagerFactory;
import threat.store.ThreatResultProcessor;

import update.ApkUpdateHandler;
import update.ApkUpdateHandlerFactory;
import update.ApkUpdateListener;
import update.AppEventListener;

import util.Logger;
import util.SecureStorage;
import util.SecureStorageFactory;

import wifi.WifiInfoCollector;
import wifi.WifiSecurityChecker;

import work.CoroutineWorkerInjector;
import work.WorkScheduler;
import work.WorkSchedulerFactory;
import work.WorkerHolder;
import work.WorkerHolderFactory;
import work.WorkerInjector;

import worker.WorkerComponent;
import worker.WorkerModule;

import java.util.List;
import java.util.Set;

/**
 * Wires the SDK's object graph from an AndroidServicesModule, a SecurityModule and the host's
 * AppDependencies. Obtain one through builder().
 */
public final class AppComponents {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The fields are public. A direct write skips the setters' checkNotNull, but build() still
         * checks appModule and depsField. dataModuleField can only be supplied by writing the
         * field.
         */
        public AndroidServicesModule appModule;
        public SecurityModule dataModuleField;
        public AppDependencies depsField;

        public Builder() {}

        /**
         * appModule and depsField pass Checks.requireModule before construction. SecurityModule
         * has no setter and is created here when the field was left null.
         */
        public AppComponent build() {
            Checks.requireModule(appModule, AndroidServicesModule.class);
            if (dataModuleField == null) {
                dataModuleField = new SecurityModule();
            }
            Checks.requireModule(depsField, AppDependencies.class);
            return new ComponentImpl(appModule, dataModuleField, depsField);
        }

        /**
         * Rejects a null module through checkNotNull. The same applies to setDependencies.
         */
        public Builder setAppModule(AndroidServicesModule module) {
            appModule = Checks.checkNotNull(module);
            return this;
        }

        public Builder setDependencies(AppDependencies dependencies) {
            depsField = Checks.checkNotNull(dependencies);
            return this;
        }
    }

    /**
     * Holds one provider per bound type. DoubleCheck-wrapped providers are shared for the life of
     * this object; bare ones go back to their factory on every get().
     */
    public static final class ComponentImpl implements AppComponent {
        public Provider<ConnectionMonitor> connectionMonitorProvider;
        public Provider<NetworkChangeListener> networkChangeListenerProvider;
        public Provider<ApiErrorHandler> apiErrorHandlerProvider;
        public Provider<SdkController> sdkControllerProvider;
        public Provider<ServerConfig> serverConfigProvider;
        public Provider<ApkUpdateListener> apkUpdateListenerProvider;
        public Provider<ApiManager> apiManagerProvider;
        public Provider<Handler> mainHandlerProvider;
        public Provider<SharedPreferences> sharedPreferencesProvider;
        public Provider<ApkUpdateHandler> apkUpdateHandlerProvider;
        public Provider<DataEncryptor> dataEncryptorProvider;
        public Provider<SecurityPatchChecker> securityPatchCheckerProvider;
        public Provider<DataDecryptor> dataDecryptorProvider;
        public Provider<MitmDetector> mitmDetectorProvider;
        public Provider<SecureStorage> secureStorageProvider;
        public Provider<RootDetector> rootDetectorProvider;
        public Provider<DailyTasksScheduler> dailyTasksSchedulerProvider;
        public Provider<RootCheckReporter> rootCheckReporterProvider;
        public Provider<PolicyProvider> policyProviderProvider;
        public Provider<DetectionListener> detectionListenerProvider;
        public Provider<DetectionEngine> detectionEngineProvider;
        public Provider<ThreatResultProcessor> threatResultProcessorProvider;
        public Provider<RootCheckRepository> rootCheckRepositoryProvider;
        public Provider<AppThreatScanner> appThreatScannerProvider;
        public Provider<AppMetadataDao> appMetadataDaoProvider;
        public Provider<AppChangeDao> appChangeDaoProvider;
        public Provider<AppThreatFactorsUtils> appThreatFactorsUtilsProvider;
        public Provider<PolicyStore> policyStoreProvider;
        public Provider<PackageManager> packageManagerProvider;
        public Provider<InstalledAppsProvider> installedAppsProviderProvider;
        public Provider<PackageScanner> packageScannerProvider;
        public Provider<AppEventListener> appEventListenerProvider;
        public Provider<ScanDelegate> scanDelegateProvider;
        public Provider<ScanJob> scanJobProvider;
        public Provider<ScanState> scanStateProvider;
        public Provider<ThreatCollector> threatCollectorProvider;
        public Provider<AppScanManager> appScanManagerProvider;
        public Provider<EventDispatcher> eventDispatcherProvider;
        public Provider<ReportSender> reportSenderProvider;
        public Provider<DetectionReporter> detectionReporterProvider;
        public Provider<DeviceProperties> devicePropertiesProvider;
        public Provider<AppScanState> appScanStateProvider;
        public Provider<GsonUtils> gsonUtilsProvider;
        public Provider<HttpClient> httpClientProvider;
        public Provider<Context> contextProvider;
        public Provider<HttpClient.Builder> httpClientBuilderProvider;
        public Provider<SdkConfiguration> sdkConfigurationProvider;
        public Provider<List<HttpInterceptor>> interceptorsProvider;
        public Provider<OnDeviceDetection> onDeviceDetectionProvider;
        public Provider<RegistrationApi> registrationApiProvider;
        public Provider<OnDeviceDetectionHolder> onDeviceDetectionHolderProvider;
        public Provider<PolicyApi> policyApiProvider;
        public Provider<AppDatabase> appDatabaseProvider;
        public Provider<HttpClient.Builder> clientBuilderProvider;
        public Provider<WifiNetworkDao> wifiNetworkDaoProvider;
        public Provider<ReportApi> reportApiProvider;
        public Provider<WifiNetworkRepository> wifiNetworkRepositoryProvider;
        public Provider<ThreatListener> threatListenerProvider;
        public Provider<SecurityPatchComparator> securityPatchComparatorProvider;
        public Provider<ThreatManager> threatManagerProvider;
        public Provider<SettingsStore> settingsStoreProvider;
        public Provider<DeviceIdentity> deviceIdentityProvider;
        public Provider<SdkInitializer> sdkInitializerProvider;
        public Provider<UploadApi> uploadApiProvider;
        public Provider<WorkStatisticsTracker> workStatisticsTrackerProvider;
        public Provider<UploadApi> clientUploadApiProvider;
        public Provider<WorkerHolder> workerHolderProvider;
        public Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider;
        public Provider<WorkScheduler> workSchedulerProvider;
        public Provider<DetectionWorkScheduler> detectionWorkSchedulerProvider;
        public Provider<AppListScheduler> appListSchedulerProvider;
        public Provider<List<StartupTask>> startupTasksProvider;
        public Provider<PackageInstallerInfo> packageInstallerInfoProvider;
        public Provider<StartupTaskRunner> startupTaskRunnerProvider;
        public Provider<Logger> loggerProvider;
        public Provider<ConnectivityManager> connectivityManagerProvider;
        public Provider<PropertyDao> propertyDaoProvider;
        public Provider<WifiSecurityChecker> wifiSecurityCheckerProvider;
        public Provider<DeviceInfo> deviceInfoProvider;
        public Provider<AlertDispatcher> alertDispatcherProvider;
        public Provider<DevicePropertiesScheduler> devicePropertiesSchedulerProvider;
        public Provider<InsecureWifiDetector> insecureWifiDetectorProvider;
        public Provider<ApiEndpoints> apiEndpointsProvider;
        public Provider<NetworkStateMonitor> networkStateMonitorProvider;
        public Provider<SdkCallbacks> sdkCallbacksProvider;
        public Provider<NetworkChangeHandler> networkChangeHandlerProvider;
        /**
         * This self-reference is what workerComponent and receiverInjector hand to the objects
         * they create.
         */
        public final ComponentImpl componentImplField = this;
        public final AndroidServicesModule appModule;
        public final SecurityModule dataModuleField;
        public final AppDependencies dependencies;

        public ComponentImpl(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            appModule = appModuleParam;
            dataModuleField = dataModuleParam;
            dependencies = depsParam;
            // These four steps must run in this order. Each step hands its factories provider
            // fields that an earlier step assigned. initialize2 builds the ApiManager from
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
         * Static accessors that the nested worker and receiver implementations use to reach this
         * component's dependencies and app module.
         */
        public static AppDependencies getDependencies(ComponentImpl component) {
            return component.dependencies;
        }

        public static AndroidServicesModule getAppModule(ComponentImpl component) {
            return component.appModule;
        }

        @Override
        public WorkScheduler workScheduler() {
            return workSchedulerProvider.get();
        }

        @Override
        public UploadApi clientUploadApi() {
            return clientUploadApiProvider.get();
        }

        @Override
        public DetectionEngine detectionEngine() {
            return detectionEngineProvider.get();
        }

        /**
         * Calls the factory with appModule directly instead of going through contextProvider.
         * Nothing is cached in this method.
         */
        @Override
        public Context context() {
            return ContextFactory.provideContext(appModule);
        }

        /**
         * Resolves the context and the manager on every call. The same pattern is used by
         * resources(), sharedPreferences() and packageManager().
         */
        @Override
        public ConnectivityManager connectivityManager() {
            AndroidServicesModule module = appModule;
            return ConnectivityManagerFactory.provideConnectivityManager(module, ContextFactory.provideContext(module));
        }

        @Override
        public ApiManager apiManager() {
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
            return appThreatFactorsUtilsProvider.get();
        }

        /**
         * Mirrors clientBuilderProvider but is computed on each call through httpClientBuilder().
         * The HttpClient underneath is the shared one.
         */
        @Override
        public HttpClient.Builder clientBuilder() {
            return ClientBuilderFactory.provideClientBuilder(dataModuleField, httpClientBuilder());
        }

        @Override
        public AppScanState appScanState() {
            return appScanStateProvider.get();
        }

        /**
         * A new DAO from the factory on each call. Only the AppDatabase is shared.
         */
        @Override
        public PropertyDao propertyDao() {
            return PropertyDaoFactory.providePropertyDao(dataModuleField, appDatabaseProvider.get());
        }

        /**
         * Comes from SecurityModule on each call, unlike gsonUtils(), which returns the shared
         * GsonUtils.
         */
        @Override
        public Gson gson() {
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
            return PolicyMitigationDaoFactory.providePolicyMitigationDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public SharedPreferences sharedPreferences() {
            AndroidServicesModule module = appModule;
            return SharedPreferencesFactory.provideSharedPreferences(module, ContextFactory.provideContext(module));
        }

        @Override
        public PackageManager packageManager() {
            AndroidServicesModule module = appModule;
            return PackageManagerFactory.providePackageManager(module, ContextFactory.provideContext(module));
        }

        @Override
        public DataEncryptor dataEncryptor() {
            return dataEncryptorProvider.get();
        }

        @Override
        public SecurityPatchComparator securityPatchComparator() {
            return securityPatchComparatorProvider.get();
        }

        @Override
        public NetworkChangeListener networkChangeListener() {
            return networkChangeListenerProvider.get();
        }

        @Override
        public UploadApi uploadApi() {
            return uploadApiProvider.get();
        }

        @Override
        public DataDecryptor dataDecryptor() {
            return dataDecryptorProvider.get();
        }

        /**
         * Each call creates a new WorkerComponentImpl. All state lives in this component, so
         * workers injected through different instances share its DoubleCheck-held objects.
         */
        @Override
        public WorkerComponent workerComponent(WorkerModule module) {
            Checks.checkNotNull(module);
            return new WorkerComponentImpl(componentImplField, module);
        }

        /**
         * A new DeviceInfo on each call, built from the app module's context. It is used by
         * DevicePropertiesWorker injection.
         */
        public DeviceInfo newDeviceInfo() {
            return new DeviceInfo(ContextFactory.provideContext(appModule));
        }

        @Override
        public ReportApi reportApi() {
            return reportApiProvider.get();
        }

        /**
         * Order inside this step matters as well. contextProvider and sdkConfigurationProvider
         * come first because the OnDeviceDetection and AppDatabase factories take them.
         * appDatabaseProvider precedes every DAO provider. workSchedulerProvider is assigned
         * before the app-list and device-properties schedulers that take it.
         */
        public final void initialize(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            gsonUtilsProvider = DoubleCheck.provider(GsonUtilsProvider.create());
            contextProvider = ContextFactory.create(appModuleParam);
            sdkConfigurationProvider = new GetSdkConfigurationProvider(depsParam);
            // Shared through DoubleCheck. The holder, the DataEncryptor and DataDecryptor built
            // from that holder, and the DetectionEngine all reach it through this provider.
            onDeviceDetectionProvider = DoubleCheck.provider(OnDeviceDetectionFactory.create(appModuleParam, contextProvider, sdkConfigurationProvider));
            onDeviceDetectionHolderProvider = DoubleCheck.provider(OnDeviceDetectionHolderFactory.create(onDeviceDetectionProvider));
            appDatabaseProvider = DoubleCheck.provider(AppDatabaseFactory.create(contextProvider, sdkConfigurationProvider));
            // DAO providers are not wrapped, so each get() asks the factory again. Only the
            // database behind them is shared, through the DoubleCheck on appDatabaseProvider.
            wifiNetworkDaoProvider = WifiNetworkDaoFactory.create(dataModuleParam, appDatabaseProvider);
            wifiNetworkRepositoryProvider = DoubleCheck.provider(WifiNetworkRepositoryFactory.create(wifiNetworkDaoProvider));
            securityPatchComparatorProvider = DoubleCheck.provider(SecurityPatchComparatorFactory.create());
            settingsStoreProvider = new GetSettingsStoreProvider(depsParam);
            sdkInitializerProvider = SdkInitializerFactory.create(dataModuleParam, contextProvider);
            workStatisticsTrackerProvider = DoubleCheck.provider(WorkStatisticsTrackerProvider.create());
            workerHolderProvider = DoubleCheck.provider(WorkerHolderFactory.create(contextProvider));
            // This one WorkScheduler is shared by the app-list, device-properties and daily-tasks
            // schedulers, the root-check repository, the detection work scheduler and
            // SdkController.
            workSchedulerProvider = DoubleCheck.provider(WorkSchedulerFactory.create(sdkInitializerProvider, workStatisticsTrackerProvider, workerHolderProvider));
            appListSchedulerProvider = DoubleCheck.provider(AppListSchedulerFactory.create(contextProvider, settingsStoreProvider, workSchedulerProvider));
            packageInstallerInfoProvider = DoubleCheck.provider(PackageInstallerInfoFactory.create(contextProvider));
            loggerProvider = new GetLoggerProvider(depsParam);
            propertyDaoProvider = PropertyDaoFactory.create(dataModuleParam, appDatabaseProvider);
            deviceInfoProvider = DeviceInfoFactory.create(contextProvider);
            devicePropertiesSchedulerProvider = DoubleCheck.provider(DevicePropertiesSchedulerFactory.create(loggerProvider, propertyDaoProvider, workSchedulerProvider, deviceInfoProvider));
            apiEndpointsProvider = new GetApiEndpointsProvider(depsParam);
            sdkCallbacksProvider = new GetSdkCallbacksProvider(depsParam);
            connectionMonitorProvider = new GetConnectionMonitorProvider(depsParam);
            apiErrorHandlerProvider = new GetApiErrorHandlerProvider(depsParam);
            serverConfigProvider = new GetServerConfigProvider(depsParam);
        }

        @Override
        public SecureStorage secureStorage() {
            return secureStorageProvider.get();
        }

        public final void initialize2(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            // ApiManager is built only from external dependencies, so it depends on the five
            // Get*Provider assignments at the end of initialize.
            apiManagerProvider = DoubleCheck.provider(ApiManagerFactory.create(apiEndpointsProvider, sdkCallbacksProvider, connectionMonitorProvider, apiErrorHandlerProvider, serverConfigProvider));
            // The preferences for SecureStorage come from PreferencesProviderFactory.
            // sharedPreferences() below calls SharedPreferencesFactory instead. These are two
            // separate factories, so changing one does not change what the other returns.
            sharedPreferencesProvider = PreferencesProviderFactory.create(appModuleParam, contextProvider);
            // The encryptor and decryptor both take the same shared holder, so they work over the
            // same OnDeviceDetection. SecureStorage is built from these two plus the unwrapped
            // preferences provider.
            dataEncryptorProvider = DoubleCheck.provider(DataEncryptorFactory.create(onDeviceDetectionHolderProvider));
            dataDecryptorProvider = DoubleCheck.provider(DataDecryptorFactory.create(onDeviceDetectionHolderProvider));
            secureStorageProvider = DoubleCheck.provider(SecureStorageFactory.create(sharedPreferencesProvider, dataEncryptorProvider, dataDecryptorProvider));
            dailyTasksSchedulerProvider = DoubleCheck.provider(DailyTasksSchedulerFactory.create(workSchedulerProvider));
            policyProviderProvider = new GetPolicyProviderProvider(depsParam);
            // ThreatMapper is created inline and not kept in a field. The DetectionEngine is its
            // only consumer here.
            detectionEngineProvider = DoubleCheck.provider(DetectionEngineFactory.create(dailyTasksSchedulerProvider, loggerProvider, onDeviceDetectionProvider, sdkConfigurationProvider, ThreatMapperFactory.create(), policyProviderProvider));
            rootCheckRepositoryProvider = DoubleCheck.provider(RootCheckRepositoryFactory.create(loggerProvider, workSchedulerProvider));
            appMetadataDaoProvider = AppMetadataDaoFactory.create(dataModuleParam, appDatabaseProvider);
            appChangeDaoProvider = AppChangeDaoFactory.create(dataModuleParam, appDatabaseProvider);
            appThreatFactorsUtilsProvider = DoubleCheck.provider(AppThreatFactorsUtilsFactory.create(appMetadataDaoProvider, loggerProvider, appChangeDaoProvider));
            policyStoreProvider = new GetPolicyStoreProvider(depsParam);
            packageManagerProvider = PackageManagerFactory.create(appModuleParam, contextProvider);
            installedAppsProviderProvider = DoubleCheck.provider(InstalledAppsProviderFactory.create(packageManagerProvider));
            packageScannerProvider = PackageScannerFactory.create(installedAppsProviderProvider);
            appEventListenerProvider = new GetAppEventListenerProvider(depsParam);
            scanDelegateProvider = ScanDelegateFactory.create(appEventListenerProvider);
            scanJobProvider = ScanJobFactory.create(packageInstallerInfoProvider);
            scanStateProvider = ScanStateFactory.create(loggerProvider, rootCheckRepositoryProvider, settingsStoreProvider);
            // ScanTimer is likewise created inline for the collector. The scan delegate, job,
            // state and package scanner providers above are bare factories.
            threatCollectorProvider = DoubleCheck.provider(ThreatCollectorFactory.create(settingsStoreProvider, packageScannerProvider, ScanTimerFactory.create(), scanDelegateProvider, scanJobProvider, scanStateProvider));
            // AppScanManager needs detectionEngineProvider and appThreatFactorsUtilsProvider, both
            // assigned earlier in this step, plus GsonUtils and logger from initialize.
            appScanManagerProvider = DoubleCheck.provider(AppScanManagerFactory.create(gsonUtilsProvider, loggerProvider, policyStoreProvider, detectionEngineProvider, sdkConfigurationProvider, threatCollectorProvider, appThreatFactorsUtilsProvider));
            eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory.create());
            reportSenderProvider = new GetReportSenderProvider(depsParam);
            detectionReporterProvider = DoubleCheck.provider(DetectionReporterFactory.create(contextProvider, settingsStoreProvider, reportSenderProvider, sdkConfigurationProvider));
        }

        @Override
        public AppListScheduler appListScheduler() {
            return appListSchedulerProvider.get();
        }

        public final void initialize3(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            devicePropertiesProvider = DoubleCheck.provider(DevicePropertiesFactory.create());
            appScanStateProvider = DoubleCheck.provider(AppScanStateProvider.create());
            // The HttpClient is shared. The builder provider below is not wrapped, so each get()
            // yields a new builder from the factory around that same client.
            httpClientProvider = DoubleCheck.provider(HttpClientFactory.create(dataModuleParam));
            httpClientBuilderProvider = HttpClientBuilderFactory.create(dataModuleParam, httpClientProvider);
            interceptorsProvider = new GetInterceptorsProvider(depsParam);
            registrationApiProvider = DoubleCheck.provider(RegistrationApiFactory.create(dataModuleParam, httpClientBuilderProvider, settingsStoreProvider, interceptorsProvider));
            policyApiProvider = DoubleCheck.provider(PolicyApiFactory.create(dataModuleParam, httpClientBuilderProvider, settingsStoreProvider, interceptorsProvider));
            // This layers ClientBuilderFactory over the plain builder provider. The registration,
            // policy and upload APIs take the plain builder; the report and client-upload APIs
            // take this layered one. Keep that split in mind when adding an API.
            clientBuilderProvider = ClientBuilderFactory.create(dataModuleParam, httpClientBuilderProvider);
            reportApiProvider = DoubleCheck.provider(ReportApiFactory.create(dataModuleParam, clientBuilderProvider, serverConfigProvider, settingsStoreProvider, interceptorsProvider));
            threatListenerProvider = new GetThreatListenerProvider(depsParam);
            threatManagerProvider = DoubleCheck.provider(ThreatManagerFactory.create(loggerProvider, settingsStoreProvider, threatListenerProvider, packageManagerProvider));
            deviceIdentityProvider = DoubleCheck.provider(DeviceIdentityFactory.create(contextProvider));
            // uploadApi and clientUploadApi differ only in the builder they take: the plain one
            // here, the layered clientBuilderProvider on the next line.
            uploadApiProvider = DoubleCheck.provider(UploadApiFactory.create(dataModuleParam, httpClientBuilderProvider, serverConfigProvider, settingsStoreProvider, interceptorsProvider));
            clientUploadApiProvider = DoubleCheck.provider(ClientUploadApiFactory.create(dataModuleParam, clientBuilderProvider, serverConfigProvider, settingsStoreProvider, interceptorsProvider));
            workerClassProvider = new GetWorkerClassProvider(depsParam);
            // Not wrapped in DoubleCheck. SdkController receives this provider and gets a
            // scheduler from the factory on each get().
            detectionWorkSchedulerProvider = DetectionWorkSchedulerFactory.create(workSchedulerProvider, loggerProvider, workerClassProvider);
            startupTasksProvider = new GetStartupTasksProvider(depsParam);
            startupTaskRunnerProvider = StartupTaskRunnerFactory.create(startupTasksProvider);
            connectivityManagerProvider = ConnectivityManagerFactory.create(appModuleParam, contextProvider);
            wifiSecurityCheckerProvider = new GetWifiSecurityCheckerProvider(depsParam);
            alertDispatcherProvider = new GetAlertDispatcherProvider(depsParam);
            // The wifi chain must be assigned in this order: insecure-wifi detector, then state
            // monitor, then change handler, then change listener. Each factory takes the previous
            // provider.
            insecureWifiDetectorProvider = DoubleCheck.provider(InsecureWifiDetectorFactory.create(devicePropertiesSchedulerProvider, serverConfigProvider));
            networkStateMonitorProvider = DoubleCheck.provider(NetworkStateMonitorFactory.create(loggerProvider, serverConfigProvider, connectivityManagerProvider, wifiSecurityCheckerProvider, alertDispatcherProvider, insecureWifiDetectorProvider));
            // This handler is shared. It serves the NetworkChangeListener here and the
            // ConnectivityChangeReceiver injected by ReceiverInjectorImpl, so both deliver into
            // one handler object.
            networkChangeHandlerProvider = DoubleCheck.provider(NetworkChangeHandlerFactory.create(networkStateMonitorProvider));
            networkChangeListenerProvider = DoubleCheck.provider(NetworkChangeListenerFactory.create(contextProvider, settingsStoreProvider, serverConfigProvider, connectivityManagerProvider, networkChangeHandlerProvider));
        }

        @Override
        public RegistrationApi registrationApi() {
            return registrationApiProvider.get();
        }

        public final void initialize4(AndroidServicesModule appModuleParam, SecurityModule dataModuleParam, AppDependencies depsParam) {
            // SdkController takes providers from all three earlier steps: schedulers,
            // rootCheckRepository, threatManager, networkChangeListener and others. It can only be
            // built here, after those steps.
            sdkControllerProvider = DoubleCheck.provider(SdkControllerFactory.create(contextProvider, loggerProvider, appListSchedulerProvider, devicePropertiesSchedulerProvider, settingsStoreProvider, detectionWorkSchedulerProvider, rootCheckRepositoryProvider, startupTaskRunnerProvider, threatManagerProvider, dailyTasksSchedulerProvider, networkChangeListenerProvider, workSchedulerProvider));
            apkUpdateListenerProvider = new GetApkUpdateListenerProvider(depsParam);
            // The main handler comes from SecurityModule, not AndroidServicesModule, both here and
            // in mainHandler().
            mainHandlerProvider = MainHandlerFactory.create(dataModuleParam);
            apkUpdateHandlerProvider = DoubleCheck.provider(ApkUpdateHandlerFactory.create(loggerProvider, apkUpdateListenerProvider, appListSchedulerProvider, mainHandlerProvider));
            securityPatchCheckerProvider = DoubleCheck.provider(SecurityPatchCheckerFactory.create(loggerProvider));
            // MitmDetector and RootDetector are not wrapped in DoubleCheck, so each get() goes
            // back to the factory. The MITM and root workers receive these providers rather than
            // an instance, so every get() inside a worker can yield a fresh detector.
            mitmDetectorProvider = MitmDetectorFactory.create(dataModuleParam, detectionReporterProvider, serverConfigProvider, connectivityManagerProvider, loggerProvider, deviceIdentityProvider);
            rootDetectorProvider = RootDetectorFactory.create(dataModuleParam, contextProvider, detectionReporterProvider, loggerProvider, deviceIdentityProvider);
            rootCheckReporterProvider = DoubleCheck.provider(RootCheckReporterFactory.create(loggerProvider, sdkCallbacksProvider, rootCheckRepositoryProvider, gsonUtilsProvider));
            detectionListenerProvider = new GetDetectionListenerProvider(depsParam);
            threatResultProcessorProvider = new GetThreatResultProcessorProvider(depsParam);
            // AppThreatScanner is assigned last. It needs appScanManagerProvider from initialize2
            // and threatManagerProvider from initialize3.
            appThreatScannerProvider = DoubleCheck.provider(AppThreatScannerFactory.create(serverConfigProvider, loggerProvider, detectionListenerProvider, appScanManagerProvider, appThreatFactorsUtilsProvider, threatResultProcessorProvider, threatManagerProvider));
        }

        @Override
        public WifiManager wifiManager() {
            return WifiManagerFactory.provideWifiManager(appModule);
        }

        /**
         * A new builder on each call, wrapped around the shared HttpClient from
         * httpClientProvider.
         */
        @Override
        public HttpClient.Builder httpClientBuilder() {
            return HttpClientBuilderFactory.provideHttpClientBuilder(dataModuleField, httpClientProvider.get());
        }

        @Override
        public DeviceProperties deviceProperties() {
            return devicePropertiesProvider.get();
        }

        @Override
        public Set<String> stringSet() {
            return StringSetProviderFactory.provideStringSet(dataModuleField);
        }

        @Override
        public AppDatabase appDatabase() {
            return appDatabaseProvider.get();
        }

        @Override
        public OnDeviceDetectionHolder onDeviceDetectionHolder() {
            return onDeviceDetectionHolderProvider.get();
        }

        @Override
        public PolicyApi policyApi() {
            return policyApiProvider.get();
        }

        @Override
        public PackageInstallerInfo packageInstallerInfo() {
            return packageInstallerInfoProvider.get();
        }

        /**
         * Unlike reportApi(), this builds a new ReportApi on every call through
         * ReportApiProviderFactory. It reads server config, settings store and interceptors
         * straight from dependencies, each through checkNotNullFromDependency, and takes its
         * builder from clientBuilder(). A change to ReportApiFactory does not affect this path,
         * and the reverse holds too.
         */
        @Override
        public ReportApi reportApiInstance() {
            return ReportApiProviderFactory.provideReportApi(dataModuleField, clientBuilder(),
                    Checks.checkNotNullFromDependency(dependencies.serverConfig()),
                    Checks.checkNotNullFromDependency(dependencies.settingsStore()),
                    Checks.checkNotNullFromDependency(dependencies.interceptors()));
        }

        @Override
        public SecurityPatchChecker securityPatchChecker() {
            return securityPatchCheckerProvider.get();
        }

        @Override
        public EventDao eventDao() {
            return EventDaoFactory.provideEventDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public RootCheckRepository rootCheckRepository() {
            return rootCheckRepositoryProvider.get();
        }

        @Override
        public AppScanManager appScanManager() {
            return appScanManagerProvider.get();
        }

        @Override
        public InstalledAppsProvider installedAppsProvider() {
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

        /**
         * Each call creates a new ReceiverInjectorImpl over this component, just as
         * workerComponent does.
         */
        @Override
        public ReceiverInjector receiverInjector(ReceiverModule module) {
            Checks.checkNotNull(module);
            return new ReceiverInjectorImpl(componentImplField, module);
        }

        @Override
        public Handler mainHandler() {
            return MainHandlerFactory.provideHandler(dataModuleField);
        }

        @Override
        public AppChangeDao appChangeDao() {
            return AppChangeDaoFactory.provideAppChangeDao(dataModuleField, appDatabaseProvider.get());
        }

        @Override
        public WifiNetworkRepository wifiNetworkRepository() {
            return wifiNetworkRepositoryProvider.get();
        }

        @Override
        public DeviceIdentity deviceIdentity() {
            return deviceIdentityProvider.get();
        }

        // Providers below delegate to the component's external dependencies.
        public static final class GetSdkConfigurationProvider implements Provider<SdkConfiguration> {
            public final AppDependencies dependencies;

            public GetSdkConfigurationProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            /**
             * dependencies.sdkConfiguration() is called again on every get(), and the result goes
             * through Checks.checkNotNullFromDependency; nothing is cached here. A consumer behind
             * DoubleCheck keeps whatever it was built with. A bare consumer sees whatever the
             * dependency returns at that moment. The same holds for every Get*Provider below.
             */
            @Override
            public SdkConfiguration get() {
                return Checks.checkNotNullFromDependency(dependencies.sdkConfiguration());
            }
        }

        public static final class GetSettingsStoreProvider implements Provider<SettingsStore> {
            public final AppDependencies dependencies;

            public GetSettingsStoreProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public SettingsStore get() {
                return Checks.checkNotNullFromDependency(dependencies.settingsStore());
            }
        }

        public static final class GetLoggerProvider implements Provider<Logger> {
            public final AppDependencies dependencies;

            public GetLoggerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Logger get() {
                return Checks.checkNotNullFromDependency(dependencies.logger());
            }
        }

        public static final class GetApiEndpointsProvider implements Provider<ApiEndpoints> {
            public final AppDependencies dependencies;

            public GetApiEndpointsProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ApiEndpoints get() {
                return Checks.checkNotNullFromDependency(dependencies.apiEndpoints());
            }
        }

        public static final class GetSdkCallbacksProvider implements Provider<SdkCallbacks> {
            public final AppDependencies dependencies;

            public GetSdkCallbacksProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public SdkCallbacks get() {
                return Checks.checkNotNullFromDependency(dependencies.sdkCallbacks());
            }
        }

        public static final class GetConnectionMonitorProvider implements Provider<ConnectionMonitor> {
            public final AppDependencies dependencies;

            public GetConnectionMonitorProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ConnectionMonitor get() {
                return Checks.checkNotNullFromDependency(dependencies.connectionMonitor());
            }
        }

        public static final class GetApiErrorHandlerProvider implements Provider<ApiErrorHandler> {
            public final AppDependencies dependencies;

            public GetApiErrorHandlerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ApiErrorHandler get() {
                return Checks.checkNotNullFromDependency(dependencies.apiErrorHandler());
            }
        }

        public static final class GetServerConfigProvider implements Provider<ServerConfig> {
            public final AppDependencies dependencies;

            public GetServerConfigProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ServerConfig get() {
                return Checks.checkNotNullFromDependency(dependencies.serverConfig());
            }
        }

        public static final class GetPolicyProviderProvider implements Provider<PolicyProvider> {
            public final AppDependencies dependencies;

            public GetPolicyProviderProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public PolicyProvider get() {
                return Checks.checkNotNullFromDependency(dependencies.policyProvider());
            }
        }

        public static final class GetPolicyStoreProvider implements Provider<PolicyStore> {
            public final AppDependencies dependencies;

            public GetPolicyStoreProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public PolicyStore get() {
                return Checks.checkNotNullFromDependency(dependencies.policyStore());
            }
        }

        public static final class GetAppEventListenerProvider implements Provider<AppEventListener> {
            public final AppDependencies dependencies;

            public GetAppEventListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public AppEventListener get() {
                return Checks.checkNotNullFromDependency(dependencies.appEventListener());
            }
        }

        public static final class GetReportSenderProvider implements Provider<ReportSender> {
            public final AppDependencies dependencies;

            public GetReportSenderProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ReportSender get() {
                return Checks.checkNotNullFromDependency(dependencies.reportSender());
            }
        }

        /**
         * The list is passed on as returned by dependencies, so all three HTTP API factories see
         * whatever list object the dependency hands out on each call.
         */
        public static final class GetInterceptorsProvider implements Provider<List<HttpInterceptor>> {
            public final AppDependencies dependencies;

            public GetInterceptorsProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public List<HttpInterceptor> get() {
                return Checks.checkNotNullFromDependency(dependencies.interceptors());
            }
        }

        public static final class GetThreatListenerProvider implements Provider<ThreatListener> {
            public final AppDependencies dependencies;

            public GetThreatListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ThreatListener get() {
                return Checks.checkNotNullFromDependency(dependencies.threatListener());
            }
        }

        public static final class GetWorkerClassProvider implements Provider<Class<? extends androidx.work.ListenableWorker>> {
            public final AppDependencies dependencies;

            public GetWorkerClassProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public Class<? extends androidx.work.ListenableWorker> get() {
                return Checks.checkNotNullFromDependency(dependencies.workerClass());
            }
        }

        public static final class GetStartupTasksProvider implements Provider<List<StartupTask>> {
            public final AppDependencies dependencies;

            public GetStartupTasksProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public List<StartupTask> get() {
                return Checks.checkNotNullFromDependency(dependencies.startupTasks());
            }
        }

        public static final class GetWifiSecurityCheckerProvider implements Provider<WifiSecurityChecker> {
            public final AppDependencies dependencies;

            public GetWifiSecurityCheckerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public WifiSecurityChecker get() {
                return Checks.checkNotNullFromDependency(dependencies.wifiSecurityChecker());
            }
        }

        public static final class GetAlertDispatcherProvider implements Provider<AlertDispatcher> {
            public final AppDependencies dependencies;

            public GetAlertDispatcherProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public AlertDispatcher get() {
                return Checks.checkNotNullFromDependency(dependencies.alertDispatcher());
            }
        }

        public static final class GetApkUpdateListenerProvider implements Provider<ApkUpdateListener> {
            public final AppDependencies dependencies;

            public GetApkUpdateListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ApkUpdateListener get() {
                return Checks.checkNotNullFromDependency(dependencies.apkUpdateListener());
            }
        }

        public static final class GetDetectionListenerProvider implements Provider<DetectionListener> {
            public final AppDependencies dependencies;

            public GetDetectionListenerProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public DetectionListener get() {
                return Checks.checkNotNullFromDependency(dependencies.detectionListener());
            }
        }

        public static final class GetThreatResultProcessorProvider implements Provider<ThreatResultProcessor> {
            public final AppDependencies dependencies;

            public GetThreatResultProcessorProvider(AppDependencies dependencies) {
                this.dependencies = dependencies;
            }

            @Override
            public ThreatResultProcessor get() {
                return Checks.checkNotNullFromDependency(dependencies.threatResultProcessor());
            }
        }
    }

    /**
     * Injects WorkManager workers. Shared objects come from the parent component's providers.
     * External objects are read from its AppDependencies at each injection, through
     * checkNotNullFromDependency.
     */
    public static final class WorkerComponentImpl implements WorkerComponent {
        public final WorkerComponentImpl workerComponentImpl = this;
        public final ComponentImpl componentImpl;

        public WorkerComponentImpl(ComponentImpl componentImpl, WorkerModule module) {
            this.componentImpl = componentImpl;
        }

        @Override
        public void inject(AppListProcessorWorker worker) {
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
         * Builds a new collector on each call, so every MITM worker gets its own. The wifi
         * repository and GsonUtils passed in are the component's shared instances. Settings store,
         * logger and server config are read from dependencies at call time.
         */
        public WifiInfoCollector wifiInfoCollector() {
            return new WifiInfoCollector(WifiManagerFactory.provideWifiManager(ComponentImpl.getAppModule(componentImpl)),
                    Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).settingsStore()),
                    componentImpl.wifiNetworkRepositoryProvider.get(),
                    Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).logger()),
                    Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).serverConfig()),
                    componentImpl.gsonUtilsProvider.get());
        }

        /**
         * The first call builds AppThreatScanner and everything under it, including
         * AppScanManager, DetectionEngine, ThreatCollector and ThreatManager. It reads
         * appEventListener and appListListener directly from dependencies.
         */
        public final AppListProcessorWorker injectAppListProcessorWorker(AppListProcessorWorker worker) {
            WorkerInjector.injectWorkStatisticsTracker(worker, componentImpl.workStatisticsTrackerProvider.get());
            AppListProcessorWorkerInjector.injectAppEventListener(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).appEventListener()));
            AppListProcessorWorkerInjector.injectEventDispatcher(worker, componentImpl.eventDispatcherProvider.get());
            AppListProcessorWorkerInjector.injectLogger(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).logger()));
            AppListProcessorWorkerInjector.injectAppListListener(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).appListListener()));
            AppListProcessorWorkerInjector.injectAppThreatScanner(worker, componentImpl.appThreatScannerProvider.get());
            AppListProcessorWorkerInjector.injectAppListScheduler(worker, componentImpl.appListSchedulerProvider.get());
            return worker;
        }

        /**
         * The tracker goes in through CoroutineWorkerInjector here, while the other workers use
         * WorkerInjector. Use the injector that matches the worker's base class.
         */
        public final DailyTasksWorker injectDailyTasksWorker(DailyTasksWorker worker) {
            CoroutineWorkerInjector.injectWorkStatisticsTracker(worker, componentImpl.workStatisticsTrackerProvider.get());
            DailyTasksWorkerInjector.injectDailyTasksListener(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).dailyTasksListener()));
            DailyTasksWorkerInjector.injectDailyTasksScheduler(worker, componentImpl.dailyTasksSchedulerProvider.get());
            return worker;
        }

        /**
         * The DeviceInfo comes from newDeviceInfo(), so each injected worker gets its own.
         * deviceInfoProvider is used only by the DevicePropertiesScheduler.
         */
        public final DevicePropertiesWorker injectDevicePropertiesWorker(DevicePropertiesWorker worker) {
            WorkerInjector.injectWorkStatisticsTracker(worker, componentImpl.workStatisticsTrackerProvider.get());
            BasePropertiesInjector.injectDeviceProperties(worker, componentImpl.devicePropertiesProvider.get());
            BasePropertiesInjector.injectPropertyDao(worker, componentImpl.propertyDao());
            BasePropertiesInjector.injectDeviceIdentity(worker, componentImpl.deviceIdentityProvider.get());
            BasePropertiesInjector.injectLogger(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).logger()));
            BasePropertiesInjector.injectDetectionListener(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).detectionListener()));
            BasePropertiesInjector.injectThreatResultProcessor(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).threatResultProcessor()));
            BasePropertiesInjector.injectThreatNotifier(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).threatNotifier()));
            DevicePropertiesInjector.injectEventDispatcher(worker, componentImpl.eventDispatcherProvider.get());
            DevicePropertiesInjector.injectDeviceInfo(worker, componentImpl.newDeviceInfo());
            DevicePropertiesInjector.injectDevicePropertiesListener(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).devicePropertiesListener()));
            return worker;
        }

        public final MitmDetectionWorker injectMitmDetectionWorker(MitmDetectionWorker worker) {
            WorkerInjector.injectWorkStatisticsTracker(worker, componentImpl.workStatisticsTrackerProvider.get());
            MitmWorkerInjector.injectLogger(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).logger()));
            MitmWorkerInjector.injectWifiSecurityChecker(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).wifiSecurityChecker()));
            MitmWorkerInjector.injectServerConfig(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).serverConfig()));
            // This passes the provider itself, not an instance. The worker decides when a detector
            // is created.
            MitmWorkerInjector.injectMitmDetectorProvider(worker, componentImpl.mitmDetectorProvider);
            MitmWorkerInjector.injectEventDispatcher(worker, componentImpl.eventDispatcherProvider.get());
            MitmWorkerInjector.injectThreatNotifier(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).threatNotifier()));
            MitmWorkerInjector.injectAlertDispatcher(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).alertDispatcher()));
            MitmWorkerInjector.injectWifiInfoCollector(worker, wifiInfoCollector());
            MitmWorkerInjector.injectDetectionReporter(worker, componentImpl.detectionReporterProvider.get());
            MitmWorkerInjector.injectSdkCallbacks(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).sdkCallbacks()));
            MitmWorkerInjector.injectSettingsStore(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).settingsStore()));
            return worker;
        }

        /**
         * The base-property steps match the DevicePropertiesWorker. propertyDao() is called twice,
         * for the base and root injectors. Each call yields its own DAO from the factory, over the
         * same database.
         */
        public final RootDetectionWorker injectRootDetectionWorker(RootDetectionWorker worker) {
            WorkerInjector.injectWorkStatisticsTracker(worker, componentImpl.workStatisticsTrackerProvider.get());
            BasePropertiesInjector.injectDeviceProperties(worker, componentImpl.devicePropertiesProvider.get());
            BasePropertiesInjector.injectPropertyDao(worker, componentImpl.propertyDao());
            BasePropertiesInjector.injectDeviceIdentity(worker, componentImpl.deviceIdentityProvider.get());
            BasePropertiesInjector.injectLogger(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).logger()));
            BasePropertiesInjector.injectDetectionListener(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).detectionListener()));
            BasePropertiesInjector.injectThreatResultProcessor(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).threatResultProcessor()));
            BasePropertiesInjector.injectThreatNotifier(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).threatNotifier()));
            // The provider is passed instead of an instance, for the same reason as the MITM
            // worker.
            RootWorkerInjector.injectRootDetectorProvider(worker, componentImpl.rootDetectorProvider);
            RootWorkerInjector.injectRootCheckRepository(worker, componentImpl.rootCheckRepositoryProvider.get());
            RootWorkerInjector.injectRootCheckReporter(worker, componentImpl.rootCheckReporterProvider.get());
            RootWorkerInjector.injectEventDispatcher(worker, componentImpl.eventDispatcherProvider.get());
            RootWorkerInjector.injectPropertyDao(worker, componentImpl.propertyDao());
            RootWorkerInjector.injectThreatNotifier(worker, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).threatNotifier()));
            RootWorkerInjector.injectDetectionReporter(worker, componentImpl.detectionReporterProvider.get());
            return worker;
        }
    }

    /**
     * Injects broadcast receivers using objects held by the parent component.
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
            // SdkCallbacks is read from dependencies at injection time.
            ApkUpdateReceiverInjector.injectApkUpdateHandler(receiver, componentImpl.apkUpdateHandlerProvider.get());
            ApkUpdateReceiverInjector.injectAppListScheduler(receiver, componentImpl.appListSchedulerProvider.get());
            ApkUpdateReceiverInjector.injectSdkCallbacks(receiver, Checks.checkNotNullFromDependency(ComponentImpl.getDependencies(componentImpl).sdkCallbacks()));
            return receiver;
        }

        public final ConnectivityChangeReceiver injectConnectivityChangeReceiver(ConnectivityChangeReceiver receiver) {
            ConnectivityReceiverInjector.injectNetworkChangeHandler(receiver, componentImpl.networkChangeHandlerProvider.get());
            return receiver;
        }
    }
}
