/*
 * Builds and holds the application's dependency graph with Dagger. The Builder checks that three
 * outer dependencies were supplied. AppComponentImpl then wires a large set of provider fields in
 * a fixed order, initialize through initialize11 and then initializeJobs. It serves them through
 * inject methods, factory-style accessors and four nested components that share its providers.
 * Scoped objects are wrapped in DoubleCheck and built once per graph on their first get(), while
 * unscoped ones are rebuilt on each call. Cycles are broken with DelegateFactory placeholders that
 * are created early and filled in a later step, so the order of the initialize steps must be kept.
 */
package app.di2;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.obvoza.app_manager.AppListUploadWorker;
import com.obvoza.app_manager.AppUploadWorker;
import com.obvoza.app_manager.work.LocalApkUploadWorker;
import com.obvoza.common.push.PushRegistrationVerifierWorker;
import com.obvoza.components.ObvozaApplication;
import com.obvoza.components.activities.LauncherActivity;
import com.obvoza.components.activities.MainActivity;
import com.obvoza.components.activities.notification.NotificationBlockListener;
import com.obvoza.components.activities.onboarding.CertificatesFragment;
import com.obvoza.components.fragments.MainScreenFragment;
import com.obvoza.components.fragments.SplitMainScreenFragment;
import com.obvoza.components.providers.WorkspaceProvider;
import com.obvoza.components.receivers.LocaleChangedReceiver;
import com.obvoza.components.services.SBMFirebaseMessagingService;
import com.obvoza.device.enterprise.ProfileUpdateWorker;
import com.obvoza.device.enterprise.work.AeCrossProfileWorker;
import com.obvoza.device.integrity.PlayIntegrityWorker;
import com.obvoza.history.work.SummaryReportWorker;
import com.obvoza.huaweipush.SBMHmsMessageService;
import com.obvoza.keep_alive.job.KeepAliveWorker;
import com.obvoza.knox.KnoxDeviceAdminReceiver;
import com.obvoza.knox.KnoxEventsReceiver;
import com.obvoza.torbetix.bl.TorbeTixApi;
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity;
import com.obvoza.log.LogsUploaderWorker;
import com.obvoza.log.report_problem.ui.ProblemDescriptionFragment;
import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.policy.HmPolicyParser;
import com.obvoza.policy.SbmPolicyDownloadWorker;
import com.obvoza.registration.GwRepository;
import com.obvoza.registration.worker.RegistrationWorker;
import com.obvoza.settings.fragments.SettingsFragment;
import com.obvoza.sms.SmsReceiver;
import com.obvoza.storage_scanning.StorageScanningWorker;
import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.block_pages.BlockPagesUtils;
import com.obvoza.vpn.sase.PrivateAccessVpnManager;
import com.obvoza.vpn.work.AutoSuspendVpnWorker;
import com.obvoza.vpn.work.NetworkSecurityWorker;
import com.obvoza.vpn.work.VpnActivationWorker;
import com.obvoza.vpn.work.VpnSuspensionAbuseWorker;
import com.obvoza.xdr.model.XDRPendingEventDao;
import com.obvoza.xdr.work.XDRReportWorker;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.server.ApiRequestWorker;

import app.torbetix.TorbeTixViewModel;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;
import java.util.Set;

import app.mainscreen.MainScreenViewModel;
import app.mainscreen.MainScreenViewModel_MembersInjector;

import app.api2.ThreatFactorDescriptionDao;
import app.api2.ApplicationItemDao;
import app.api2.VpnMitigationDao;
import app.api2.PolicyMitigationDao;
import app.api2.AppChangeDao2;

import eventcenter.EventCenterViewModel;

import registration.ui.RegistrationViewModel;


/**
 * The graph passes providers through raw (Provider) casts wherever a factory's declared generic
 * type differs from the field's type. The annotation silences the unchecked and raw-type warnings,
 * so those types are not checked until a value is actually used.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppComponent {
    // Entry point for a new graph. It returns a new Builder seen through the ComponentBuilder
    // interface; the caller must call all three setters and then build().
    public static AppComponent2.ComponentBuilder builder() {
        return new Builder();
    }

    // Collects the three outer dependencies. Each setter rejects null at once through
    // checkNotNull, which throws NullPointerException, and returns this for chaining. Calling a
    // setter again replaces the earlier value.
    public static final class Builder implements AppComponent2.ComponentBuilder {
        /**
         * Core graph that supplies the context, platform services, DAOs, HTTP clients and many
         * shared objects. The small adapter Provider classes inside AppComponentImpl call it again
         * on every get() instead of caching its answers.
         */
        public app.di.component.AppComponent coreComponent;
        /**
         * Required by build() and forwarded to every initialize step as the foregroundDependencies
         * parameter.
         */
        public lifecycle.LifecycleDependency foregroundDependencies;
        /**
         * Feature dependency. CrashProvider, VpnTunnelProvider, logReport(), the application
         * injector and the SplitMainScreenFragment injector read the session checker, prefs
         * migrator and view-model factory from it.
         */
        public di.AppInjector vpnDependencies;

        public Builder() {}

        @Override
        public AppComponent2 build() {
            // build() fails fast with IllegalStateException, naming the missing class, if any of
            // the three setters was never called. Each call makes a new HistorySection module and a new,
            // independent graph. Two builds therefore never share a scoped instance.
            Preconditions.checkBuilderRequirement(coreComponent, app.di.component.AppComponent.class);
            Preconditions.checkBuilderRequirement(foregroundDependencies, lifecycle.LifecycleDependency.class);
            Preconditions.checkBuilderRequirement(vpnDependencies, di.AppInjector.class);
            // The HistorySection module is created here rather than passed in. Every module call
            // in this graph, such as provideWorkerClass or provideDevicePolicyManager, therefore
            // runs on this graph's own module instance.
            return new AppComponentImpl(new appmodule.HistorySection(), coreComponent, foregroundDependencies, vpnDependencies);
        }

        /**
         * setAppComponent, setFeatureDependency and setLifecycleDependency may be called in any
         * order. build() only checks that all three fields are non-null when it runs.
         */
        @Override
        public Builder setAppComponent(app.di.component.AppComponent component) {
            coreComponent = Preconditions.checkNotNull(component);
            return this;
        }

        /**
         * The feature dependency lands in vpnDependencies, the field that build() checks against
         * di.AppInjector and passes as the last constructor argument.
         */
        @Override
        public Builder setFeatureDependency(di.AppInjector dependencies) {
            vpnDependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        /**
         * The lifecycle dependency lands in foregroundDependencies, which build() checks against
         * lifecycle.LifecycleDependency.
         */
        @Override
        public Builder setLifecycleDependency(lifecycle.LifecycleDependency dependencies) {
            foregroundDependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }
    }

    // The graph itself. Every provider is a public mutable field that stays null until the
    // initialize step that assigns it. A factory create(...) call captures the field values
    // present at that moment, so a field must be assigned before any step that passes it to a
    // factory. A lambda such as () -> new X(fooProvider.get()) reads fooProvider only when it is
    // invoked, so it may name fields that are assigned later.
    public static final class AppComponentImpl implements AppComponent2 {
        /**
         * Scoped SBMJobHandlerFactory, assigned in initializeJobs and returned by
         * VpnComponentImpl.jobHandlerFactory().
         */
        public Provider<com.obvoza.components.jobs.SBMJobHandlerFactory> jobHandlerFactoryProvider;
        /**
         * Scoped SBMWorkManagerWrapper. VpnComponentImpl.jobEnqueue(), the BatteryStateReceiver
         * injector and the ScheduleJobJobHandler supplier inside the job handler factory all
         * receive this one instance.
         */
        public Provider<com.obvoza.components.workmanager.manager.SBMWorkManagerWrapper> jobEnqueueProvider;
        /**
         * Unscoped adapter over the core context. Nearly every factory and lambda below resolves
         * the context through it, which is why initialize assigns it first.
         */
        public Provider<Context> contextProvider;
        public Provider<SharedPreferences> sharedPreferencesProvider;
        public Provider<com.gallarix.core.common.utils.AES256Cipher> keyStoreProvider;
        public Provider<crypto.StringCipher> cipherProvider;
        /**
         * Scoped AppSettings built in initialize. It is handed to a large share of the factories,
         * lambdas and injectors below, and VpnComponentImpl.settingsStore() returns it.
         */
        public Provider<app.prefs2.AppSettings> appPreferencesProvider;
        public Provider<app.factory.SharedDatabaseHolder> databaseProvider;
        public Provider<melroren.PersistentEventDao> persistentEventDaoProvider;
        public Provider<melroren.PersistentEventLogger> recordRepositoryProvider;
        public Provider<NotificationManager> notificationManagerProvider;
        public Provider<device.NotificationController> notificationHelperProvider;
        /**
         * One of two OkHttpClient.Builder providers. This one reads core clientBuilder() and feeds
         * provideApiHttpClient. clientSettingsProvider reads core httpClientBuilder() and feeds
         * the GeoLocationCollector factory.
         */
        public Provider<okhttp3.OkHttpClient.Builder> httpConfigProvider;
        public Provider<Set<String>> enabledSetProvider;
        /**
         * Reads core uploadApi(). extraHttpHeadersProvider has the same RetryingHttpClient type
         * but reads clientUploadApi() and feeds only the XDR reporter.
         */
        public Provider<app.mtp.RetryingHttpClient> httpHeadersProvider;
        public Provider<app.mtp.InsecureHttpClient> httpClientProvider;
        public Provider<app.mtp.HttpClient> httpFetcherProvider;
        public Provider<WifiManager> wifiManagerProvider;
        public Provider<app.detection.collect.DeviceInfoProvider> networkProvider;
        public Provider<app.config.ArpTable> prefsProvider;
        public Provider<ConnectivityManager> connectivityManagerProvider;
        public Provider<LocationManager> locationManagerProvider;
        public Provider<app.config.GeoLocationUtils> locationStateProvider;
        public Provider<app.component.AppDatabaseManager> coreDatabaseProvider;
        public Provider<app.api2.CertificateThreatDao> certificateThreatDaoProvider;
        public Provider<okhttp3.OkHttpClient.Builder> clientSettingsProvider;
        public Provider<app.network.interceptors.EventLoggingInterceptor> recordInterceptorProvider;
        public Provider<List<okhttp3.Interceptor>> interceptorsProvider;
        public Provider<app.detection.collect.GeoLocationCollector> networkClientProvider;
        public Provider<TelephonyManager> telephonyManagerProvider;
        public Provider<PackageManager> packageManagerProvider;
        /**
         * DelegateFactory placeholder that is created and filled within initialize2. Once filled,
         * it yields a scoped DeviceSupport, which VpnComponentImpl.deviceChecks() also returns.
         */
        public Provider<device.DeviceSupport> deviceInfoProvider;
        public Provider<wifi.threat.RogueApDetector> rogueApDetectorProvider;
        public Provider<app.network.interceptors.RegistrationLogInterceptor> contextInterceptorProvider;
        public Provider<List<okhttp3.Interceptor>> apiInterceptorsProvider;
        public Provider<app.mtp.PinnedHttpClient> apiHttpClientProvider;
        public Provider<app.registration.HttpFetcher> gatewayApiProvider;
        public Provider<gateway.SettingsStore> credentialsProvider;
        public Provider<app.zaldefen.DeviceProperties> devicePropertiesProvider;
        /**
         * Unscoped DeviceIdentifiers factory used by the registration flow and sync factories.
         * registrationInfo() builds a separate instance directly from core calls.
         */
        public Provider<registration2.DeviceIdentifiers> registrationInfoProvider;
        public Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;
        public Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
        public Provider<DevicePolicyManager> devicePolicyManagerProvider;
        public Provider<ae.cytalor.CrossProfileAppsUtils> workProfileStateProvider;
        public Provider<ae.cytalor.DeviceManagementInfo> enterpriseManagerProvider;
        /**
         * DelegateFactory placeholder created in initialize2 and filled in initialize3 with a
         * scoped RegistrationManager.
         */
        public Provider<app.registration.RegistrationManager> registrationManagerProvider;
        /**
         * Scoped SbmCrashTracker. It is injected as the tracker into activities, fragments and
         * view models, and VpnComponentImpl.analyticsTracker() returns it.
         */
        public Provider<app.crashreport.SbmCrashTracker> eventLoggerProvider;
        public Provider<integration.IntegrationIdManager> appConfigProvider;
        public Provider<app.core.DeviceLanguage> resourceHelperProvider;
        public Provider<app.registration.RegistrationManager2> registrationFlowProvider;
        /**
         * Unscoped adapter over core workScheduler(). It is assigned at the end of initialize2 and
         * passed to the scheduler factories from initialize3 on.
         */
        public Provider<work.WorkScheduler> workSchedulerProvider;
        public Provider<app.di.ForegroundLauncherNotification> foregroundNotificationsProvider;
        public Provider<app.di.ForegroundServiceNotifier> foregroundObserverProvider;
        public Provider<app.detection.OnDeviceDetectionService> detectionsProvider;
        public Provider<patch.SecurityPatchComparator> timerProvider;
        public Provider<app.cache.KeepAliveScheduler> keepAliveManagerProvider;
        public Provider<app.scheduling.DevicePropertiesScheduler> appSettingsProvider;
        public Provider<threat.store.ThreatManager> iabThreatProvider;
        public Provider<notifications.MalwareNotifier> threatNotifierProvider;
        public Provider<wifi.threat.GatewayMitmDetector> wifiSecurityCheckerProvider;
        public Provider<solleza.LogWriter> logWriterProvider;
        public Provider<app.scanning.StorageDirectoryLocator> storageScanSettingsProvider;
        public Provider<PolicyMitigationDao> policyMitigationDaoProvider;
        public Provider<ApplicationItemDao> applicationItemDaoProvider;
        public Provider<com.obvoza.policy.LocalFileThreatFactorManager> policyPreferencesProvider;
        public Provider<com.obvoza.policy.AppPolicyEvaluator> policyManagerProvider;
        public Provider<app.api2.PropertyDao> propertyDaoProvider;
        public Provider<app.config.PackageInspector> packageInspectorProvider;
        public Provider<app.di.singleton.PolicyGsonUtils> sessionStoreProvider;
        public Provider<VpnMitigationDao> vpnMitigationDaoProvider;
        public Provider<com.obvoza.vpn.sase.SasePolicyParser> saseSettingsProvider;
        public Provider<app.urlpolicy.OnpPolicyParser> urlRulesProvider;
        public Provider<androidx.localbroadcastmanager.content.LocalBroadcastManager> broadcastManagerProvider;
        /**
         * DelegateFactory placeholder created in initialize3 and filled in initialize5 with a
         * scoped VpnUtils.
         */
        public Provider<VpnUtils> vpnUtilsProvider;
        public Provider<app.obdelix.ui.ThreatProtectionNotificationSender> vpnNotifierProvider;
        public Provider<history.HistoryItemDao> historyItemDaoProvider;
        public Provider<ThreatFactorDescriptionDao> descriptionsDaoProvider;
        public Provider<DescriptionsUtils> descriptionsUtilsProvider;
        public Provider<app.policy.factory.HistoryReporter> historyRepositoryProvider;
        /**
         * Scoped ObdeLixHandler built in initialize4. It is injected into several view models as
         * teManager and is also passed to logReport().
         */
        public Provider<app.obdelix.ui.ObdeLixHandler> vpnStateProvider;
        /**
         * DelegateFactory placeholder created in initialize4 and filled in initialize5 with a
         * scoped OnpManager.
         */
        public Provider<com.obvoza.vpn.OnpManager> vpnManagerProvider;
        public Provider<com.obvoza.vpn.sase.OnpSaseManager> saseManagerProvider;
        public Provider<app.urlpolicy.UrlReputationEventForwarder> vpnConnectionProvider;
        public Provider<com.obvoza.vpn.OnpVpnManager> vpnControllerProvider;
        public Provider<notifications.BlockNotifier> urlNotifierProvider;
        public Provider<GsonUtils> gsonUtilsProvider;
        public Provider<app.config.CacheFiles> cleanerProvider;
        public Provider<com.obvoza.common.utils.SecurityEventReporter> commonUtilsProvider;
        public Provider<app.vpn.workers.VpnWorkScheduler> vpnWorkSchedulerProvider;
        public Provider<app.api2.ThreatAttributeDao> threatAttributeDaoProvider;
        public Provider<app.urlpolicy.ThreatAttributeRecorder> networkEventRecorderProvider;
        public Provider<app.di.model.PortScanningReporter> networkEventForwarderProvider;
        public Provider<app.onp.handlers.OnpEventDispatcher> urlReputationEventTrackerProvider;
        public Provider<app.core.InAppReviewManager> inAppReviewManagerProvider;
        public Provider<gateway.GatewayUrls> tokenProvider;
        public Provider<app.mtp.RequestExecutor> proxyProvider;
        public Provider<app.core.CertificateSigner> completionNotifierProvider;
        public Provider<threatfactors.AppThreatFactorsUtils> retryProvider;
        public Provider<app.traffic.RiskyAppTrafficBlocker> urlScannerProvider;
        public Provider<app.network.S3ClientFactory> downloaderProvider;
        public Provider<app.network.S3DownloadUtils> s3DownloadUtilsProvider;
        public Provider<dailytask.DailyTasksScheduler> vpnLocationProvider;
        public Provider<BlockPagesUtils> blockPagesUtilsProvider;
        public Provider<com.obvoza.vpn.VpnSuspensionManager> vpnSettingsProvider;
        public Provider<app.di.analysis.SaseLogsManager> vpnAnalyticsProvider;
        public Provider<PrivateAccessVpnManager> privateAccessVpnManagerProvider;
        public Provider<app.posture.risk.DeviceRiskCalculator> vpnStatusProvider;
        public Provider<app.api3.GatewayApiClient> apiFactoryProvider;
        public Provider<com.obvoza.server.apis.ApproveAppApi> serverApiProvider;
        public Provider<app.posture.risk.ThreatApprover> threatReportProvider;
        public Provider<app.di.ForegroundLifecycleObserver> foregroundStateProvider;
        public Provider<app.factory.SbmDatabaseHolder> eventsDatabaseProvider;
        public Provider<XDRPendingEventDao> xdrPendingEventDaoProvider;
        public Provider<Gson> gsonProvider;
        public Provider<app.config.LocaleInfo> threatMetaProvider;
        public Provider<app.xdr.XdrEventFactory> xdrEventBuilderProvider;
        public Provider<app.device.AppMetadataDao> appMetadataDaoProvider;
        public Provider<app.device.AppSplitDao> appSplitDaoProvider;
        public Provider<app.scan2.SplitAppManager> installedAppsProvider;
        public Provider<app.mtp.RetryingHttpClient> extraHttpHeadersProvider;
        public Provider<app.xdr.XdrReporter> xdrReporterProvider;
        public Provider<KnoxEnterpriseLicenseManager> knoxLicenseManagerProvider;
        public Provider<EnterpriseDeviceManager> enterpriseDeviceManagerProvider;
        public Provider<app.detection.DetectionConfigKeys> scanConfigProvider;
        public Provider<device.knox.KnoxNotificationHelper> knoxNotifierProvider;
        public Provider<com.obvoza.common.utils.analytics.AnalyticsMetadataFactory> analyticsPropertiesProvider;
        public Provider<analytics.SbmAnalyticsDao> analyticsDaoProvider;
        public Provider<com.obvoza.common.utils.analytics.SBMAnalyticsRecorder> analyticsReporterProvider;
        public Provider<device.knox.KnoxManager> knoxManagerProvider;
        public Provider<app.factory.session.DeviceAttrReporter> cleanupSchedulerProvider;
        public Provider<app.posture.risk.ThreatChangeHandler> threatManagerProvider;
        public Provider<app.detection.ThreatFactorSyncer> cloudFileTrackerProvider;
        public Provider<com.obvoza.app_manager.AppUploadScheduler> appManagerSchedulerProvider;
        public Provider<app.upload.AppUploadManager> appUploaderProvider;
        public Provider<AppChangeDao2> appChangeDao2Provider;
        public Provider<app.localscan.ApkScanner> appScanManagerProvider;
        public Provider<app.scanning.StorageScanningCacheDao> storageScanDaoProvider;
        public Provider<app.scanning.ReputationCache> storageScanRepositoryProvider;
        public Provider<app.localscan.LocalDocumentsScanner> appRiskProvider;
        public Provider<app.localscan.StorageScanner> appScanCoordinatorProvider;
        public Provider<com.obvoza.storage_scanning.StorageScanningScheduler> storageScanningSchedulerProvider;
        public Provider<storage.scan.StorageScanManager> fileScannerProvider;
        public Provider<com.obvoza.storage_scanning.StorageScanningManager> storageScanningManagerProvider;
        public Provider<Handler> handlerProvider;
        public Provider<app.scan2.PushBulkDetector> networkProbeProvider;
        public Provider<app.scan3.AppListScheduler> eventStoreProvider;
        public Provider<app.factories.VersionCacheWorker> deviceStatusProvider;
        public Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider;
        public Provider<app.detection.PolicyDownloadScheduler> mlYaraLoaderProvider;
        public Provider<wifi.threat.ArpPoisonDetector> wifiCheckProvider;
        public Provider<List<app.cleanup.DataClearJob>> networkChecksProvider;
        public Provider<app.cleanup.ClearDataJobRunner> checkRunnerProvider;
        public Provider<network.AlertDispatcher> reportUploaderProvider;
        public Provider<app.factory.core.MaliciousSmsScanner> smsScannerProvider;
        public Provider<app.factory.core.MaliciousSmsToggle> smsManagerProvider;
        public Provider<app.device2.DeviceManager> apiManagerProvider;
        public Provider<app.policy.report.PolicyMetaReporter> apiRequestBuilderProvider;
        public Provider<com.obvoza.server.apis.ServerApiService> linkApiProvider;
        public Provider<app.di.api.StorageInfoManager> policyApiProvider;
        public Provider<app.config.ThreatRepository> featureFlagsProvider;
        public Provider<HmPolicyParser> hmPolicyParserProvider;
        /**
         * DelegateFactory placeholder created in initialize7 and filled in initialize8 with a
         * scoped ComponentsManager.
         */
        public Provider<app.restart.ComponentsManager> appStateProvider;
        public Provider<com.obvoza.policy.SbmPolicyDownloader> policyDownloaderProvider;
        public Provider<com.obvoza.policy.SBMPolicyManager> policyUpdaterProvider;
        public Provider<app.di.core.AutoLogsUploader> logCollectorProvider;
        public Provider<com.obvoza.log.LogsUploadScheduler> logUploaderProvider;
        public Provider<appupload.TfChangePushHandler> appListPushHandlerProvider;
        public Provider<app.di.factory.ServerAttributesCheckupScheduler> vpnLocationHandlerProvider;
        public Provider<appupload.AppUploadHandler> appUploadPushHandlerProvider;
        public Provider<notifications.UpgradeNotifier> deviceNotifierProvider;
        public Provider<app.factories.AppVersionManager> deviceHealthProvider;
        public Provider<app.vpn.factory.OnpPushHandler> vpnPushHandlerProvider;
        public Provider<notifications.CustomNotifier> registrationNotifierProvider;
        public Provider<com.obvoza.common.push.PushMessageHandler> pushMessageHandlerProvider;
        public Provider<com.obvoza.common.push.LoggerImpl> pushHandlerProvider;
        public Provider<com.obvoza.common.push.PushRegistrationManager> pushRegistrationVerifierProvider;
        public Provider<ae.cytalor.PersonalProfileChecker> crossProfileManagerProvider;
        public Provider<blocking.BlockPagesPolicyHandler> localeChangeHandlerProvider;
        public Provider<integrity.IntegrityWorkScheduler> playIntegrityProvider;
        /**
         * The first of three scoped LogFileRotator instances, each from a different module method.
         * trackerGroupProvider combines them into one FileLogger.
         */
        public Provider<factories.LogFileRotator> primaryTrackerProvider;
        public Provider<factories.LogFileRotator> secondaryTrackerProvider;
        public Provider<factories.LogFileRotator> tertiaryTrackerProvider;
        public Provider<factories.FileLogger> trackerGroupProvider;
        public Provider<app.logging.LogsLogAdapter> logTreeProvider;
        public Provider<app.logging.ProductLogAdapter> crashLogTreeProvider;
        public Provider<security.provider.SecurityProviderInstallCallback> appInitializerProvider;
        public Provider<PowerManager> powerManagerProvider;
        public Provider<ActivityManager> activityManagerProvider;
        public Provider<app.exitinfo.AppExitReporter> backgroundRestrictionsProvider;
        public Provider<migration.PageCache> timeProvider;
        public Provider<app.descriptions.DescriptionsDownloadTask> onboardingStateProvider;
        public Provider<app.descriptions.DescriptionsInitializer> onboardingManagerProvider;
        public Provider<app.prefs.factory.PrefsMigrator> vpnTunnelProvider;
        public Provider<encryption.SbmEncryptionMigration> vpnQualityProvider;
        public Provider<app.restart.AppRestartManager> appStartupProvider;
        public Provider<app.scan.TcpServer> tipsSourceProvider;
        public Provider<app.scan.TcpClient> tipsFilterProvider;
        public Provider<app.scan.RegistrationController> tipsManagerProvider;
        public Provider<Resources> resourcesProvider;
        public Provider<registration2.RegistrationErrorMapper> registrationTextsProvider;
        public Provider<ae.cytalor.DeviceManagementCoordinator> enterpriseStatusProvider;
        public Provider<registration2.ReferrerParser> registrationStateProvider;
        public Provider<app.registration.MarketReferrer> registrationLinkProvider;
        public Provider<com.obvoza.common.utils.OnBoardingChecker> commonStatusProvider;
        public Provider<registration2.GoogleSignInHelper> registrationEmailProvider;
        public Provider<app.mtp.PinnedHttpClient> restrictedHttpClientProvider;
        public Provider<app.log.ProcessOutputCollector> logFormatterProvider;
        public Provider<app.pipeline.AppScanManager> appReportProvider;
        public Provider<app.posture.risk.ThreatsRepository> threatStateProvider;
        public Provider<app.core.AppUtils> appLinksProvider;
        public Provider<app.injection.AppReportApi> appDescriptionApiProvider;
        public Provider<notifications.AppReportNotifier> appScanNotifierProvider;
        public Provider<app.injection.AppReportManager> appDescriptionsProvider;
        public Provider<com.obvoza.appreport.descriptions.AppReportDescriptionsRepo> appReportDescriptionsProvider;
        public Provider<app.factory2.AppThreatMapper> appsStatusCheckProvider;
        public Provider<app.factory2.ApkThreatMapper> policyStatusCheckProvider;
        public Provider<app.factory2.PropertyThreatCardMapper> vpnStatusCheckProvider;
        public Provider<app.factory2.LocalFileThreatMapper> settingsStatusCheckProvider;
        public Provider<app.factory2.MaliciousSmsCardMapper> smsStatusCheckProvider;
        public Provider<app.factory2.NetworkSecurityThreatMapper> storageStatusCheckProvider;
        public Provider<app.factory2.ThreatMapperFactory> statusChecksProvider;
        public Provider<com.obvoza.common.push.HmsPushTokenHandler> hmsPushHandlerProvider;
        public Provider<app.factory.core.MaliciousSmsNavigator> smsNotifierProvider;
        public Provider<app.factory.core.SmsProcessor> smsHandlerProvider;
        public Provider<com.obvoza.common.utils.AppEventHandler> uiSettingsFactoryProvider;
        public Provider<app.config.DetectionListener> uiSettingsProvider;
        public Provider<network.change.NetworkChangeHandler> vpnReportBuilderProvider;
        public Provider<network.NetworkChangeListener> vpnReportProvider;
        public Provider<notifications.BulkNotifier> pushNotifierProvider;
        public Provider<reporting.PropertiesReporter> localVpnJobProvider;
        public Provider<app.api3.ThreatFactorsApi> magicApiEndpointHolderProvider;
        public Provider<app.events.BackoffPreferences> connectivityStateProvider;
        public Provider<vpn.status.ConnectionMonitor> connectivityMonitorProvider;
        public Provider<app.factory.core.SmsPermissionPropertyProvider> smsCheckProvider;
        public Provider<app.mtp.ResponseParser> zipHttpClientProvider;
        public Provider<analytics.AnalyticsReporter> analyticsCollectorProvider;
        public Provider<onp2.CentralCaVerifier> vpnCollectorProvider;
        public Provider<app.api3.ServerDetectedAttributesMethod> apiEndpointsProvider;
        public Provider<app.di.factory.ServerAttributesTask> locationCollectorProvider;
        public Provider<policy.PolicyMetaDataReporter> requestCollectorProvider;
        public Provider<com.google.android.play.core.appupdate.AppUpdateManager> appUpdateManagerProvider;
        public Provider<com.obvoza.server.apis.AppVersionApi> updateApiProvider;
        public Provider<app.factories.AppVersionJob> appUpdateCollectorProvider;
        public Provider<blocking.BlockPageDownloadTask> blockPagesCollectorProvider;
        public Provider<app.detection.RemoteConfigFetcher> scanUploaderProvider;
        public Provider<encryption.StringCipherAdapter> vpnConfigFactoryProvider;
        /**
         * Scoped StringCipherAdapter wrapped around the core's data decryptor. It is a different
         * object from cipherProvider, which returns the core decryptor itself.
         */
        public Provider<crypto.StringCipher> vpnConfigProvider;
        public Provider<encryption.EncryptedPreferencesMigration> vpnConfigStoreProvider;
        public Provider<com.obvoza.vpn.sase.VpnStatusNotifier> saseNotifierProvider;
        public Provider<app.providers.ThreatSummaryNotification> summaryNotifierProvider;
        /**
         * Self reference handed to the nested components, so that each one reaches this graph's
         * provider fields instead of building its own.
         */
        public final AppComponentImpl appComponentImpl = this;
        /**
         * Kept final for appOf() and for the direct core calls in injectors and factory methods.
         * The initialize steps receive the same reference as a parameter.
         */
        public final app.di.component.AppComponent coreComponent;
        public final di.AppInjector vpnDependencies;
        /**
         * Module created in build(). moduleOf() exposes it to VpnComponentImpl, and the module
         * lambdas in the initialize steps capture the parameter, which holds the same instance.
         */
        public final appmodule.HistorySection appModule;

        /**
         * The three references are stored before the initialize steps run. The steps must keep
         * this order: later steps pass providers made by earlier ones into factories. Placeholders
         * created in one step (vpnUtilsProvider in initialize3, vpnManagerProvider in initialize4,
         * appStateProvider in initialize7) are filled in a later one, and calling get() on a
         * placeholder before it is filled throws IllegalStateException.
         */
        public AppComponentImpl(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.coreComponent = coreComponent;
            this.vpnDependencies = vpnDependencies;
            this.appModule = appModule;
            initialize(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize2(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize3(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize4(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize5(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize6(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize7(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize8(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize9(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize10(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            initialize11(appModule, coreComponent, foregroundDependencies, vpnDependencies);
            // initializeJobs assigns only DoubleCheck-wrapped lambdas. Their bodies read other
            // fields when first invoked, so nothing in it captures a field value while the
            // constructor runs.
            initializeJobs();
        }

        /**
         * Static accessor through which WorkerComponentImpl and VpnComponentImpl reach the core
         * component for direct calls such as workStatisticsTracker(), apiManager() and
         * httpExecutor().
         */
        public static app.di.component.AppComponent appOf(AppComponentImpl instance) {
            return instance.coreComponent;
        }

        /**
         * Static accessor that VpnComponentImpl.workerClass() uses to call the module directly.
         */
        public static appmodule.HistorySection moduleOf(AppComponentImpl instance) {
            return instance.appModule;
        }

        /**
         * Routes to the PermissionsViewModel overload of injectMembers. That overload sets
         * seventeen fields, eight of them resolver objects made fresh for this instance.
         */
        @Override
        public void inject(app.injection5.PermissionsViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize5(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped, so there is one S3DownloadUtils per graph, built on first get() from the
            // scoped S3ClientFactory and a DeviceLanguage. resourceHelperProvider is unscoped, so
            // this instance keeps whichever DeviceLanguage was made at that moment.
            this.s3DownloadUtilsProvider = DoubleCheck.provider(() -> new app.network.S3DownloadUtils(downloaderProvider.get(), resourceHelperProvider.get()));
            // Unscoped adapter over the core daily-task scheduler. It must be assigned before the
            // BlockPagesFactory call just below, which captures the field's current value.
            this.vpnLocationProvider = new VpnLocationProvider(coreComponent);
            // Not wrapped in DoubleCheck, so this component does not cache BlockPagesUtils. The
            // block-page download task, OnpManager and AppRestartManager each resolve it when they
            // are first built.
            this.blockPagesUtilsProvider = blocking.BlockPagesFactory.create(s3DownloadUtilsProvider,
                    descriptionsUtilsProvider, appPreferencesProvider, resourceHelperProvider, vpnLocationProvider,
                    eventLoggerProvider);
            // Fills the vpnManagerProvider placeholder made in initialize4. OnpSaseManager, the
            // historyRepository factory and others already hold that placeholder, and they reach
            // this delegate through it. setDelegate throws IllegalStateException if the
            // placeholder is already filled, so this line must run exactly once per graph.
            DelegateFactory.setDelegate(vpnManagerProvider,
                    DoubleCheck.provider(app.urlpolicy.VpnCoreProvider.create(appPreferencesProvider,
                    urlRulesProvider, vpnControllerProvider, urlReputationEventTrackerProvider,
                    inAppReviewManagerProvider, (Provider) appSettingsProvider, completionNotifierProvider,
                    contextProvider, certificateThreatDaoProvider, urlScannerProvider, blockPagesUtilsProvider,
                    enterpriseManagerProvider)));
            // Not scoped, and vpnSettings() also builds its own com.obvoza.vpn.VpnSuspensionManager per call. All
            // of them are built from the one scoped appPreferences instance.
            this.vpnSettingsProvider = app.urlpolicy.VpnNotifierProvider.create(appPreferencesProvider);
            // Unscoped: reads the session checker from the feature dependency on every get().
            // PrivateAccessVpnManager, on the next line, resolves it once, when it is first built.
            this.vpnAnalyticsProvider = new CrashProvider(vpnDependencies);
            // Scoped PrivateAccessVpnManager built from five dependencies on first get(). It is
            // later read by VpnUtils, ComponentsManager, logReport() and the MainViewModel
            // injector.
            this.privateAccessVpnManagerProvider = DoubleCheck.provider(() -> new com.obvoza.vpn.sase.PrivateAccessVpnManager(contextProvider.get(), vpnSettingsProvider.get(), vpnManagerProvider.get(), vpnAnalyticsProvider.get(), appPreferencesProvider.get()));
            // Fills the vpnUtilsProvider placeholder from initialize3. The historyRepository,
            // vpnConnection and vpnController factories in initialize4 captured that placeholder,
            // so they reach this scoped VpnUtils through it.
            DelegateFactory.setDelegate(vpnUtilsProvider,
                    DoubleCheck.provider(app.urlpolicy.VpnUtilsProvider.create(contextProvider, vpnManagerProvider,
                    vpnControllerProvider, urlReputationEventTrackerProvider, appPreferencesProvider,
                    deviceInfoProvider, (Provider) appSettingsProvider, vpnSettingsProvider,
                    privateAccessVpnManagerProvider, (Provider) broadcastManagerProvider, vpnWorkSchedulerProvider,
                    saseManagerProvider)));
            // Scoped DeviceRiskCalculator built from AppSettings and VpnUtils. ThreatApprover and
            // ThreatChangeHandler each receive this one instance.
            this.vpnStatusProvider = DoubleCheck.provider(() -> new app.posture.risk.DeviceRiskCalculator(
                    appPreferencesProvider.get(), vpnUtilsProvider.get()));
            // apiFactoryProvider is assigned inside the argument, so the field and the
            // ApproveAppApi factory share one scoped GatewayApiClient. ThreatFactorsApi,
            // ServerDetectedAttributesMethod and AppVersionApi read the same field later.
            this.serverApiProvider = DoubleCheck.provider(com.obvoza.server.apis.ApproveAppApiProvider.create((Provider)
                    (this.apiFactoryProvider = DoubleCheck.provider(() -> new app.api3.GatewayApiClient(contextProvider.get(),
                            deviceInfoProvider.get(), proxyProvider.get(), tokenProvider.get(), credentialsProvider.get(),
                            eventLoggerProvider.get())))));
            // Scoped ThreatApprover. EventCenterViewModel gets it as userApprovalUtils, and
            // ThreatChangeHandler gets it as its threat report.
            this.threatReportProvider = DoubleCheck.provider(() -> new app.posture.risk.ThreatApprover(
                    iabThreatProvider.get(), serverApiProvider.get(), credentialsProvider.get(),
                    vpnStatusProvider.get()));
            // Wraps the scoped foreground observer from initialize3. The application injector and
            // ThreatChangeHandler resolve this one wrapper.
            this.foregroundStateProvider = DoubleCheck.provider(app.di.ComponentFactory.create(foregroundObserverProvider));
            // A second database holder, separate from the SharedDatabaseHolder made in initialize.
            // The XDR pending-event DAO, the analytics DAO and the storage-scan cache DAO all come
            // from this one.
            this.eventsDatabaseProvider = DoubleCheck.provider(() -> new app.factory.SbmDatabaseHolder(contextProvider.get()));
            // The lambda captures the appModule parameter and calls the module on the scoped
            // holder; the resulting DAO is cached as well.
            this.xdrPendingEventDaoProvider = DoubleCheck.provider(() -> appModule.provideXdrPendingEventDao(eventsDatabaseProvider.get()));
            // Unscoped adapter over core gson(). XdrReporter resolves it when first built.
            this.gsonProvider = new GsonProvider(coreComponent);
            // Reads core packageInstallerInfo() on every get(), typed as LocaleInfo.
            this.threatMetaProvider = new ThreatMetaProvider(coreComponent);
            // Unscoped XdrEventFactory built from ten providers. The XDR reporter below receives
            // this provider itself rather than one event factory.
            this.xdrEventBuilderProvider = app.xdr.DeviceInfoFactory.create(appPreferencesProvider, locationStateProvider, threatMetaProvider,
                    enterpriseManagerProvider, workProfileStateProvider, vpnUtilsProvider, vpnManagerProvider,
                    telephonyManagerProvider, iabThreatProvider, logWriterProvider);
            // Reads core appMetadataDao() on every get(). The app scanner and the upload manager
            // resolve it when they are first built.
            this.appMetadataDaoProvider = new AppDaoProvider(coreComponent);
            // Unscoped lambda: each get() asks the module for a split-app DAO over the core
            // database again.
            this.appSplitDaoProvider = () -> appModule.provideAppSplitDao(coreDatabaseProvider.get());
            // Scoped SplitAppManager shared by the app list repository, the chooser and upload
            // injectors, ApkScanner and XdrReporter. VpnComponentImpl.appListRepository() returns
            // this same instance.
            this.installedAppsProvider = DoubleCheck.provider(app.scan2.AppScannerFactory.create((Provider) appPreferencesProvider,
                    packageManagerProvider, (Provider) deviceInfoProvider, packageInspectorProvider, appMetadataDaoProvider,
                    appSplitDaoProvider));
            // Second RetryingHttpClient adapter, reading core clientUploadApi(). Only the XDR
            // reporter receives it.
            this.extraHttpHeadersProvider = new HttpProvider2(coreComponent);
            // Scoped XdrReporter built from thirteen providers. The XDR report job handler,
            // XDRReportWorker, ThreatChangeHandler, HmPolicyParser and ComponentsManager share it.
            this.xdrReporterProvider = DoubleCheck.provider(app.xdr.EventSenderFactory.create(appPreferencesProvider, workSchedulerProvider,
                    xdrPendingEventDaoProvider, gsonProvider, (Provider) deviceInfoProvider,
                    (Provider) networkClientProvider, wifiManagerProvider, xdrEventBuilderProvider,
                    packageManagerProvider, (Provider) installedAppsProvider, extraHttpHeadersProvider,
                    contextProvider, vpnControllerProvider));
            // Scoped KnoxEnterpriseLicenseManager. KnoxManager receives this provider itself, so
            // the license manager is created only when KnoxManager first calls get().
            this.knoxLicenseManagerProvider = DoubleCheck.provider(appmodule.ProvideKnoxLicenseManagerFactory.create(appModule, contextProvider));
            // Scoped EnterpriseDeviceManager, which KnoxManager also receives as a provider and
            // resolves on demand.
            this.enterpriseDeviceManagerProvider = DoubleCheck.provider(appmodule.ProvideEnterpriseDeviceManagerFactory.create(appModule, contextProvider));
        }

        /**
         * Sets the two fields through WorkspaceProviderInjector. Both values are scoped, so every
         * injected WorkspaceProvider shares one RegistrationManager and one AppSettings.
         */
        public final WorkspaceProvider injectMembers(WorkspaceProvider provider) {
            app.workspace.WorkspaceProviderInjector.setStore(provider, registrationManagerProvider.get());
            app.workspace.WorkspaceProviderInjector.setListener(provider, appPreferencesProvider.get());
            return provider;
        }

        /**
         * Routes to the DemoModeViewModel overload, which sets AppSettings and OnpManager.
         */
        @Override
        public void inject(app.onboarding3.DemoModeViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize6(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Reads core onDeviceDetectionHolder() on every get(), typed as DetectionConfigKeys.
            this.scanConfigProvider = new ScanConfigProvider(coreComponent);
            // Scoped KnoxNotificationHelper. It resolves one NotificationController from the
            // unscoped notificationHelperProvider when first built and keeps it.
            this.knoxNotifierProvider = DoubleCheck.provider(() -> new device.knox.KnoxNotificationHelper(contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
            // Unscoped AnalyticsMetadataFactory factory. analyticsProperties() builds a separate
            // instance directly, using core packageInstallerInfo() in place of threatMetaProvider;
            // both read the same core method.
            this.analyticsPropertiesProvider = analytics.ReportAnalyticsFactory.create(appPreferencesProvider,
                    vpnManagerProvider, vpnControllerProvider, threatMetaProvider);
            // Scoped analytics DAO taken from the events database holder.
            this.analyticsDaoProvider = DoubleCheck.provider(appmodule.ProvideSbmAnalyticsDaoFactory.create(appModule, eventsDatabaseProvider));
            // Unscoped SBMAnalyticsRecorder factory. KnoxManager, ThreatChangeHandler, the policy
            // downloader and the analytics daily task each resolve one when first built.
            // analyticsReporter() makes further instances per call.
            this.analyticsReporterProvider = analytics.AnalyticsFactory.create(analyticsPropertiesProvider,
                    gsonUtilsProvider, analyticsDaoProvider, appPreferencesProvider);
            // The first two arguments are passed as providers, not values, so KnoxManager decides
            // when the Knox license manager and EnterpriseDeviceManager get created. The other ten
            // are resolved when the lambda first runs.
            this.knoxManagerProvider = DoubleCheck.provider(() -> new device.knox.KnoxManager(knoxLicenseManagerProvider, enterpriseDeviceManagerProvider, devicePolicyManagerProvider.get(), appSettingsProvider.get(), packageManagerProvider.get(), contextProvider.get(), appPreferencesProvider.get(), scanConfigProvider.get(), deviceInfoProvider.get(), iabThreatProvider.get(), knoxNotifierProvider.get(), analyticsReporterProvider.get()));
            // Scoped DeviceAttrReporter built from the work scheduler and an unscoped CacheFiles.
            this.cleanupSchedulerProvider = DoubleCheck.provider(app.factory.session.SessionFactory.create(workSchedulerProvider, cleanerProvider));
            // Scoped ThreatChangeHandler. Its fifteen dependencies are resolved when it is first
            // built, so that first get() also creates the knox manager, XDR reporter, history
            // reporter and the others if none exists yet. VpnComponentImpl.threatResultProcessor()
            // returns it.
            this.threatManagerProvider = DoubleCheck.provider(() -> new app.posture.risk.ThreatChangeHandler(
                    iabThreatProvider.get(), propertyDaoProvider.get(), packageInspectorProvider.get(),
                    deviceInfoProvider.get(), appPreferencesProvider.get(), vpnStatusProvider.get(),
                    threatNotifierProvider.get(), threatReportProvider.get(), foregroundStateProvider.get(),
                    historyRepositoryProvider.get(), xdrReporterProvider.get(), knoxManagerProvider.get(),
                    urlScannerProvider.get(), cleanupSchedulerProvider.get(), analyticsReporterProvider.get()));
            // Reads core appScanManager() on every get(), typed as ThreatFactorSyncer.
            this.cloudFileTrackerProvider = new CloudFileTrackerProvider(coreComponent);
            // Unscoped AppUploadScheduler factory. AppUploadManager resolves one when first built.
            this.appManagerSchedulerProvider = app.upload.AppManager_Factory.create(workSchedulerProvider, appPreferencesProvider);
            // Scoped AppUploadManager. The app-upload job handler, the upload workers, the app
            // upload push handler and logReport() all share it.
            this.appUploaderProvider = DoubleCheck.provider(app.upload.AppUploadManager_Factory.create(appPreferencesProvider, tokenProvider,
                    appMetadataDaoProvider, proxyProvider, appManagerSchedulerProvider, deviceInfoProvider,
                    httpFetcherProvider, recordRepositoryProvider));
            // Reads core eventDao() on every get(), typed as AppChangeDao2.
            this.appChangeDao2Provider = new InstalledAppDaoProvider(coreComponent);
            // Scoped ApkScanner. threatManagerProvider and installedAppsProvider are raw-cast here
            // because the factory declares different generic types.
            this.appScanManagerProvider = DoubleCheck.provider(app.localscan.AgentProvider.create((Provider) deviceInfoProvider,
                    policyManagerProvider, (Provider) threatManagerProvider, networkClientProvider,
                    packageManagerProvider, (Provider) installedAppsProvider, retryProvider, cloudFileTrackerProvider,
                    appUploaderProvider, appChangeDao2Provider));
            // Scoped storage-scan cache DAO taken from the events database holder.
            this.storageScanDaoProvider = DoubleCheck.provider(() -> appModule.provideStorageScanningCacheDao(eventsDatabaseProvider.get()));
            // Unscoped ReputationCache factory. LocalDocumentsScanner resolves one when it is
            // first built.
            this.storageScanRepositoryProvider = app.scanning.AnalysisFactory.create(storageScanDaoProvider, appPreferencesProvider,
                    (Provider) networkClientProvider);
            // Scoped LocalDocumentsScanner. EventCenterViewModel gets it as localDocumentsHandler,
            // and the storage scanner coordinator also uses it.
            this.appRiskProvider = DoubleCheck.provider(app.localscan.ConfigProvider.create(deviceInfoProvider, policyManagerProvider,
                    (Provider) networkClientProvider, policyPreferencesProvider, (Provider) threatManagerProvider,
                    iabThreatProvider, storageScanRepositoryProvider));
            // Scoped StorageScanner that combines the directory locator, ApkScanner and
            // LocalDocumentsScanner. LocalApkUploadWorker receives it as storageScanner.
            this.appScanCoordinatorProvider = DoubleCheck.provider(app.localscan.ServiceProvider.create(storageScanSettingsProvider,
                    appScanManagerProvider, appRiskProvider));
            // Unscoped StorageScanningScheduler factory. StorageScanManager and
            // StorageScanningManager each resolve their own when first built.
            this.storageScanningSchedulerProvider = app.scanning.StorageScannerFactory.create(workSchedulerProvider, cleanerProvider,
                    gsonUtilsProvider);
            // Scoped StorageScanManager, built from the context, the directory locator, a
            // scheduler and the crash tracker.
            this.fileScannerProvider = DoubleCheck.provider(() -> new storage.scan.StorageScanManager(contextProvider.get(), storageScanSettingsProvider.get(), storageScanningSchedulerProvider.get(), eventLoggerProvider.get()));
            // Scoped StorageScanningManager, shared by ComponentsManager, the status checkers,
            // several view models, StorageScanningWorker and logReport().
            this.storageScanningManagerProvider = DoubleCheck.provider(app.scanning.StorageScanningFactory.create(appScanCoordinatorProvider,
                    fileScannerProvider, appPreferencesProvider, policyPreferencesProvider,
                    storageScanningSchedulerProvider, storageScanSettingsProvider, deviceInfoProvider));
            // Reads core mainHandler() on every get().
            this.handlerProvider = new HandlerProvider(coreComponent);
            // Scoped PushBulkDetector built from AppSettings and the main-thread Handler. Both
            // push handlers receive it.
            this.networkProbeProvider = DoubleCheck.provider(app.scan2.PushBulkDetectorFactory.create(
                    (Provider) appPreferencesProvider, handlerProvider));
            // Reads core appListScheduler() on every get(), typed as AppListScheduler.
            this.eventStoreProvider = new EventStoreProvider(coreComponent);
            // Scoped VersionCacheWorker. DeviceManager resolves it as its device status.
            this.deviceStatusProvider = DoubleCheck.provider(
                    app.factories.AppComponent_DnsFilterConfigFactory.create(appPreferencesProvider,
                    propertyDaoProvider, workSchedulerProvider, cleanerProvider));
            // Unscoped: each get() calls the module's provideWorkerClass again. The
            // PolicyDownloadScheduler factory in initialize7 captures this provider.
            this.workerClassProvider = () -> appModule.provideWorkerClass();
        }

        /**
         * Reads core D() and s() directly, the same sources as contextProvider and
         * packageInspectorProvider. A new object is made per call.
         */
        public registration2.IntuneRegistrationManager registrationDetails() {
            // The RegistrationViewModel injector calls this, so each registration view model gets
            // its own IntuneRegistrationManager. checkNotNullFromComponent throws
            // NullPointerException if the core returns null for either value.
            return new registration2.IntuneRegistrationManager(Preconditions.checkNotNullFromComponent(coreComponent.context()),
                    Preconditions.checkNotNullFromComponent(coreComponent.installedAppsProvider()), appPreferencesProvider.get());
        }

        /**
         * Routes to the overload that gives the service the scoped Firebase push handler
         * (LoggerImpl).
         */
        @Override
        public void inject(SBMFirebaseMessagingService service) {
            injectMembers(service);
        }

        /**
         * The foreground service's fields: a fresh NotificationController, the gallarix preferences
         * (built on the context, as its @Inject constructor asks) and the auto-update seeking manager.
         */
        @Override
        public void inject(com.obvoza.components.services.ForegroundService service) {
            // notificationHelper() builds a new NotificationController around the scoped
            // NotificationManager, so the service does not share its controller with other
            // injected objects.
            service.setNotificationManager(notificationHelper());
            service.setPersistence(new com.gallarix.core.common.prefs.PersistenceManager2(
                    Preconditions.checkNotNullFromComponent(coreComponent.context())));
            // playStoreAutoUpdateManager() also builds a new manager per injection, on the scoped
            // AppSettings.
            service.playStoreAutoUpdateSeekingManager = playStoreAutoUpdateManager();
        }

        /**
         * Sets a fresh PlayStoreAutoUpdateManager on each injection, built the same way as in the
         * ForegroundService injector.
         */
        @Override
        public void inject(com.obvoza.components.services.AutoUpdateBackgroundService service) {
            service.setPlayStoreAutoUpdateSeekingManager(playStoreAutoUpdateManager());
        }

        /**
         * Returns the scoped HmsPushTokenHandler, the same instance that the SBMHmsMessageService
         * injector sets.
         */
        @Override
        public com.obvoza.common.push.BasePushTokenHandler hmsPushTokenHandler() {
            return hmsPushHandlerProvider.get();
        }

        /**
         * A new manager per call. The AutoUpdateSeekingJobHandler supplier in initializeJobs
         * builds its own with the same constructor call instead of calling this method.
         */
        public com.obvoza.utils.PlayStoreAutoUpdateManager playStoreAutoUpdateManager() {
            return new com.obvoza.utils.PlayStoreAutoUpdateManager(appPreferencesProvider.get());
        }

        public final void initialize7(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Unscoped PolicyDownloadScheduler factory. DeviceManager, SBMPolicyManager and
            // ComponentsManager each resolve their own when first built.
            this.mlYaraLoaderProvider = app.detection.PolicyDownloadSchedulerFactory.create(workSchedulerProvider, (Provider) appPreferencesProvider,
                    workerClassProvider);
            // Unscoped ArpPoisonDetector factory. wifiCheck() builds another directly, taking its
            // dependencies from core calls rather than from these providers.
            this.wifiCheckProvider = wifi.threat.ArpPoisonDetectorFactory.create(wifiManagerProvider, (Provider) deviceInfoProvider, prefsProvider,
                    (Provider) appPreferencesProvider, (Provider) networkClientProvider, gsonUtilsProvider);
            // Unscoped list factory. The module builds a new data-clear job list from the app list
            // repository, a detector and VpnUtils whenever checkRunnerProvider asks for it.
            this.networkChecksProvider = appmodule.ProvideDataClearJobsFactory.create(appModule,
                    (Provider) installedAppsProvider, wifiCheckProvider, vpnUtilsProvider);
            // Unscoped ClearDataJobRunner factory over the list provider. DeviceManager resolves
            // one when first built. checkRunner() makes separate runners from networkChecks().
            this.checkRunnerProvider = app.cleanup.ClearDataJobRunnerProvider.create((Provider) networkChecksProvider);
            // Reads core networkChangeListener() on every get(), typed as AlertDispatcher.
            this.reportUploaderProvider = new ReportUploaderProvider(coreComponent);
            // Scoped MaliciousSmsScanner, shared by the SMS toggle, the SMS status card mapper and
            // EventCenterViewModel.
            this.smsScannerProvider = DoubleCheck.provider(app.factory.core.ScanServiceFactory.create(contextProvider, iabThreatProvider,
                    threatManagerProvider, enterpriseManagerProvider));
            // Scoped MaliciousSmsToggle. DeviceManager and ComponentsManager both receive it.
            this.smsManagerProvider = DoubleCheck.provider(app.factory.core.VpnManagerFactory.create(contextProvider, deviceInfoProvider,
                    appPreferencesProvider, smsScannerProvider));
            // Scoped DeviceManager built from twenty providers. The push handler, the app version
            // manager, MainScreenViewModel, logReport(), threatCollector() and the network change
            // handler share it, and VpnComponentImpl.connectivityEvent() returns it.
            this.apiManagerProvider = DoubleCheck.provider(app.device2.ServiceFactory.create(contextProvider, eventStoreProvider,
                    deviceStatusProvider, (Provider) deviceInfoProvider, mlYaraLoaderProvider, logWriterProvider,
                    checkRunnerProvider, iabThreatProvider, vpnLocationProvider, reportUploaderProvider,
                    workSchedulerProvider, appPreferencesProvider, keepAliveManagerProvider, threatNotifierProvider,
                    recordRepositoryProvider, vpnUtilsProvider, vpnControllerProvider, smsManagerProvider,
                    credentialsProvider, eventLoggerProvider));
            // Unscoped PolicyMetaReporter factory. The policy downloader and
            // PolicyMetaDataReporter each resolve their own.
            this.apiRequestBuilderProvider = app.policy.report.PolicyMetaReporterFactory.create(gsonUtilsProvider,
                    (Provider) tokenProvider, (Provider) proxyProvider);
            // Scoped ServerApiService. StorageInfoManager and the TorbeTixViewModel injector share
            // it.
            this.linkApiProvider = DoubleCheck.provider(com.obvoza.server.apis.ServerApiServiceProvider.create(deviceInfoProvider,
                    proxyProvider, tokenProvider, networkProvider, appPreferencesProvider));
            // Scoped StorageInfoManager. The policy downloader and SBMPolicyManager share it.
            this.policyApiProvider = DoubleCheck.provider(app.di.api.ApiProvider.create(appPreferencesProvider,
                    linkApiProvider));
            // Scoped ThreatRepository over the core database. VpnComponentImpl.threatStore(),
            // HmPolicyParser, AppRestartManager and the app report view model read this instance.
            this.featureFlagsProvider = DoubleCheck.provider(() -> new app.config.ThreatRepository(
                    coreDatabaseProvider.get()));
            // Unscoped HmPolicyParser factory. The policy downloader resolves it once when first
            // built.
            this.hmPolicyParserProvider = com.obvoza.policy.HmPolicyParserFactory.create(appPreferencesProvider, urlRulesProvider,
                    xdrReporterProvider, sessionStoreProvider, featureFlagsProvider, policyMitigationDaoProvider,
                    applicationItemDaoProvider);
            // Placeholder for the ComponentsManager. The policy downloader on the next line needs
            // it now, but its real value is built in initialize8 from providers such as
            // pushRegistrationVerifierProvider that do not exist yet.
            this.appStateProvider = new DelegateFactory<>();
            // Scoped SbmPolicyDownloader built from eleven providers. The app-state provider is
            // passed raw-cast while still an empty placeholder.
            this.policyDownloaderProvider = DoubleCheck.provider(com.obvoza.policy.PolicyDownloaderProvider.create(appPreferencesProvider,
                    s3DownloadUtilsProvider, (Provider) deviceInfoProvider, apiRequestBuilderProvider,
                    policyApiProvider, hmPolicyParserProvider, (Provider) appStateProvider, analyticsReporterProvider,
                    historyRepositoryProvider, keyStoreProvider, logWriterProvider));
            // Scoped SBMPolicyManager. The push handler, MainScreenViewModel, RegistrationWorker
            // and AppRestartManager share it.
            this.policyUpdaterProvider = DoubleCheck.provider(com.obvoza.policy.ThreatFactoryProvider.create(mlYaraLoaderProvider,
                    appPreferencesProvider, policyDownloaderProvider, policyApiProvider));
            // Scoped AutoLogsUploader. The logs upload scheduler, logReport() and the problem
            // description view model share it.
            this.logCollectorProvider = DoubleCheck.provider(app.di.core.CoreComponentFactory.create(contextProvider, httpFetcherProvider,
                    scanConfigProvider, credentialsProvider, appPreferencesProvider));
            // Scoped LogsUploadScheduler built from the work scheduler, the auto uploader and
            // AppSettings.
            this.logUploaderProvider = DoubleCheck.provider(() -> new com.obvoza.log.LogsUploadScheduler(workSchedulerProvider.get(), logCollectorProvider.get(), appPreferencesProvider.get()));
            // Unscoped: each get() builds a new TfChangePushHandler. PushMessageHandler resolves
            // one when it is first built and keeps it.
            this.appListPushHandlerProvider = () -> new appupload.TfChangePushHandler(installedAppsProvider.get(), eventStoreProvider.get());
            // Scoped ServerAttributesCheckupScheduler over the core daily-task scheduler.
            this.vpnLocationHandlerProvider = DoubleCheck.provider(() -> new app.di.factory.ServerAttributesCheckupScheduler(vpnLocationProvider.get()));
            // Unscoped: each get() builds a new AppUploadHandler from the scoped app list
            // repository and upload manager.
            this.appUploadPushHandlerProvider = () -> new appupload.AppUploadHandler(installedAppsProvider.get(), appUploaderProvider.get());
            // Scoped UpgradeNotifier. The app version manager receives it.
            this.deviceNotifierProvider = DoubleCheck.provider(() -> new notifications.UpgradeNotifier(contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
            // Scoped AppVersionManager built from ten providers. It is shared by the push handler,
            // AppRestartManager, the app version checker job, MainScreenFragment and
            // EventCenterViewModel.
            this.deviceHealthProvider = DoubleCheck.provider(app.factories.ReportingServiceImpl_Factory.create(
                    contextProvider, appPreferencesProvider, deviceInfoProvider,
                    vpnLocationProvider, apiManagerProvider, deviceNotifierProvider,
                    packageManagerProvider, networkProvider, recordRepositoryProvider,
                    packageInspectorProvider));
            // Unscoped OnpPushHandler factory. PushMessageHandler resolves one once.
            this.vpnPushHandlerProvider = app.vpn.factory.VpnActionFactory.create(vpnUtilsProvider, vpnManagerProvider);
            // Scoped CustomNotifier, shared by PushMessageHandler and RegistrationWorker.
            this.registrationNotifierProvider = DoubleCheck.provider(() -> new notifications.CustomNotifier(contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
        }

        /**
         * A new collector per call, wrapping the scoped KnoxManager. deviceChecks() places it
         * among the property listeners.
         */
        public device.knox.KnoxPermissionCollector knoxStatus() {
            return new device.knox.KnoxPermissionCollector(knoxManagerProvider.get());
        }

        /**
         * Routes to the PropertyThreatInfo overload.
         */
        @Override
        public void inject(app.norlevan.PropertyThreatInfo instance) {
            injectMembers(instance);
        }

        public final void initialize8(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped PushMessageHandler. Its twelve dependencies are resolved on first get(), so
            // the two unscoped push handlers inside it become fixed for this graph. LoggerImpl,
            // HmsPushTokenHandler and the PushyReceiver injector all hand messages to this one
            // instance.
            this.pushMessageHandlerProvider = DoubleCheck.provider(
                    () -> new com.obvoza.common.push.PushMessageHandler(credentialsProvider.get(),
                    apiManagerProvider.get(), policyUpdaterProvider.get(), logUploaderProvider.get(),
                    appListPushHandlerProvider.get(), vpnLocationHandlerProvider.get(),
                    appUploadPushHandlerProvider.get(), deviceHealthProvider.get(), detectionsProvider.get(),
                    registrationManagerProvider.get(), vpnPushHandlerProvider.get(),
                    registrationNotifierProvider.get()));
            // Scoped LoggerImpl, which SBMFirebaseMessagingService receives as its push handler.
            // PushRegistrationManager also wraps it.
            this.pushHandlerProvider = DoubleCheck.provider(() -> new com.obvoza.common.push.LoggerImpl(
                    appPreferencesProvider.get(), credentialsProvider.get(), proxyProvider.get(),
                    networkProbeProvider.get(), workSchedulerProvider.get(), cleanerProvider.get(),
                    pushMessageHandlerProvider.get()));
            // Scoped PushRegistrationManager, shared by ComponentsManager and
            // PushRegistrationVerifierWorker.
            this.pushRegistrationVerifierProvider = DoubleCheck.provider(
                    () -> new com.obvoza.common.push.PushRegistrationManager(deviceInfoProvider.get(),
                    pushHandlerProvider.get(), workSchedulerProvider.get()));
            // Scoped PersonalProfileChecker, shared by ComponentsManager and AeCrossProfileWorker.
            this.crossProfileManagerProvider = DoubleCheck.provider(() -> new ae.cytalor.PersonalProfileChecker(appPreferencesProvider.get(), workSchedulerProvider.get(), enterpriseManagerProvider.get(), workProfileStateProvider.get(), appSettingsProvider.get()));
            // Scoped BlockPagesPolicyHandler, shared by ComponentsManager and
            // LocaleChangedReceiver.
            this.localeChangeHandlerProvider = DoubleCheck.provider(blocking.DetectorFactory.create(
                    vpnLocationProvider, appPreferencesProvider, vpnManagerProvider));
            // Unscoped lambda: each get() builds a new IntegrityWorkScheduler. ComponentsManager
            // resolves it through its own factory.
            this.playIntegrityProvider = () -> new integrity.IntegrityWorkScheduler(workSchedulerProvider.get(),
                    appPreferencesProvider.get());
            // Fills the appStateProvider placeholder with a scoped ComponentsManager built from
            // thirty providers. The policy downloader, the application, OnBoardingViewModel,
            // ReportSettingsViewModel and RegistrationWorker all reach this instance through the
            // placeholder.
            DelegateFactory.setDelegate(appStateProvider, DoubleCheck.provider(app.restart.VpnComponentFactory.create(recordRepositoryProvider,
                    foregroundObserverProvider, eventLoggerProvider, detectionsProvider, keepAliveManagerProvider,
                    appSettingsProvider, threatNotifierProvider, wifiSecurityCheckerProvider, deviceInfoProvider,
                    logWriterProvider, storageScanningManagerProvider, appPreferencesProvider,
                    pushRegistrationVerifierProvider, eventStoreProvider, vpnUtilsProvider, knoxManagerProvider,
                    historyRepositoryProvider, crossProfileManagerProvider, credentialsProvider, xdrReporterProvider,
                    vpnLocationProvider, mlYaraLoaderProvider, retryProvider, vpnLocationHandlerProvider,
                    reportUploaderProvider, smsManagerProvider, localeChangeHandlerProvider, playIntegrityProvider,
                    privateAccessVpnManagerProvider, saseManagerProvider)));
            // Scoped primary LogFileRotator from the module factory.
            this.primaryTrackerProvider = DoubleCheck.provider(appmodule.ProvideLogFileRotatorFactory.create(appModule, contextProvider));
            // Scoped secondary LogFileRotator from a different module factory.
            this.secondaryTrackerProvider = DoubleCheck.provider(appmodule.ProvideSecondaryLogFileRotatorFactory.create(appModule, contextProvider));
            // Scoped tertiary rotator made through a module lambda instead of a generated factory,
            // but cached the same way.
            this.tertiaryTrackerProvider = DoubleCheck.provider(() -> appModule.provideTertiaryLogFileRotator(contextProvider.get()));
            // Scoped FileLogger that groups the three rotators. The application receives it
            // through setFileLogger.
            this.trackerGroupProvider = DoubleCheck.provider(factories.ReaderFactory.create(contextProvider, primaryTrackerProvider,
                    secondaryTrackerProvider, tertiaryTrackerProvider));
            // Scoped LogsLogAdapter made with its no-arg constructor; the application uses it as
            // its shared logger callback.
            this.logTreeProvider = DoubleCheck.provider(app.logging.LogsLogAdapter::new);
            // Scoped ProductLogAdapter; the application uses it as its SASE logger callback.
            this.crashLogTreeProvider = DoubleCheck.provider(app.logging.ProductLogAdapter::new);
            // Scoped SecurityProviderInstallCallback; the application receives it as its security
            // provider checker.
            this.appInitializerProvider = DoubleCheck.provider(
                    () -> new security.provider.SecurityProviderInstallCallback());
            // Unscoped PowerManager factory. AppExitReporter resolves it once when first built.
            this.powerManagerProvider = appmodule.ProvidePowerManagerFactory.create(appModule, contextProvider);
            // Unscoped lambda asking the module for ActivityManager on each get().
            this.activityManagerProvider = () -> appModule.provideActivityManager(contextProvider.get());
            // Scoped AppExitReporter, injected as the battery optimizer utility into the
            // application, view models and logReport().
            this.backgroundRestrictionsProvider = DoubleCheck.provider(app.exitinfo.DeviceStateFactory.create(
                    appPreferencesProvider, powerManagerProvider, activityManagerProvider));
            // Reads core securityPatchChecker() on every get(), typed as PageCache.
            this.timeProvider = new TimeProvider(coreComponent);
            // Scoped DescriptionsDownloadTask. The descriptions initializer, the description
            // download job handler and collectors() share it.
            this.onboardingStateProvider = DoubleCheck.provider(app.descriptions.SessionFactory.create(s3DownloadUtilsProvider,
                    descriptionsUtilsProvider, appPreferencesProvider));
            // Scoped DescriptionsInitializer. LocaleChangedReceiver and RegistrationWorker receive
            // it as their descriptions scheduler.
            this.onboardingManagerProvider = DoubleCheck.provider(app.descriptions.HandlerFactory.create(vpnLocationProvider,
                    appPreferencesProvider, onboardingStateProvider));
            // Reads the prefs migrator from the feature dependency on every get().
            this.vpnTunnelProvider = new VpnTunnelProvider(vpnDependencies);
            // Scoped SbmEncryptionMigration over AppSettings. AppRestartManager receives it.
            this.vpnQualityProvider = DoubleCheck.provider(() -> new encryption.SbmEncryptionMigration(
                    appPreferencesProvider.get()));
            // Scoped AppRestartManager built from seventeen providers. The application receives it
            // through setAppUpdateManager.
            this.appStartupProvider = DoubleCheck.provider(app.restart.BlockPageComponentFactory.create(contextProvider, timeProvider,
                    deviceHealthProvider, appPreferencesProvider, inAppReviewManagerProvider, retryProvider,
                    workSchedulerProvider, policyUpdaterProvider, onboardingManagerProvider, registrationFlowProvider,
                    detectionsProvider, (Provider) installedAppsProvider, vpnTunnelProvider, threatAttributeDaoProvider,
                    featureFlagsProvider, blockPagesUtilsProvider, vpnQualityProvider));
            // Scoped TcpServer built from the registration manager and the core data encryptor.
            this.tipsSourceProvider = DoubleCheck.provider(app.scan.PolicyProvider.create(registrationManagerProvider, keyStoreProvider));
            // Scoped TcpClient taken from the DefaultProvider factory instance.
            this.tipsFilterProvider = DoubleCheck.provider(app.scan.DefaultProvider.instance());
        }

        /**
         * A new resolver per call, wrapping the scoped KnoxManager. The PermissionsViewModel
         * injector uses it.
         */
        public app.injection5.KnoxPermission knoxStatusItem() {
            return new app.injection5.KnoxPermission(knoxManagerProvider.get());
        }

        /**
         * Routes to the overload that builds a new LogCollector for every view model.
         */
        @Override
        public void inject(report_problem.ui.ProblemDescriptionViewModel instance) {
            injectMembers(instance);
        }

        /**
         * The job framework: the job handler factory and the work manager wrapper (the IJobEnqueue),
         * which the core graph hands to BaseService and BaseWorker through AppDependencies. The
         * wrapper and SCHEDULE_JOB_JOB's handler reach each other through these providers.
         */
        public final void initializeJobs() {
            // SBMJobHandlerFactory receives one supplier or constructor reference per job type as
            // positional arguments, so a new job type must be added at the position its
            // constructor expects. The constructor references build handlers with no graph inputs.
            // The lambdas and this::checkSummary reach graph objects only when the supplier runs.
            // In particular, ScheduleJobJobHandler reads jobEnqueueProvider at that time, so
            // building this factory does not need the wrapper to exist yet.
            this.jobHandlerFactoryProvider = DoubleCheck.provider(() -> new com.obvoza.components.jobs.SBMJobHandlerFactory(
                    () -> new com.gallarix.core.common.jobs.ScheduleJobJobHandler(jobEnqueueProvider.get()),
                    core.sdk.jobs.handlers.device.tasks.connectivity.ConnectivityJobHandler::new, core.sdk.jobs.handlers.device.tasks.connectivity.ConnectivityChangeJobHandler::new,
                    core.sdk.jobs.handlers.device.tasks.properties.DevicePropertiesJobHandler::new, core.sdk.jobs.handlers.device.tasks.root.RootDetectionJobHandler::new, this::checkSummary,
                    core.sdk.jobs.handlers.device.tasks.queue.RetryMsgQueueJobHandler::new, core.sdk.jobs.handlers.device.tasks.queue.EventMsgQueueJobHandler::new,
                    core.sdk.jobs.handlers.device.tasks.FastAnalysisJobHandler::new, core.sdk.jobs.handlers.device.tasks.apps.AppListProcessorJobHandler::new,
                    () -> new com.obvoza.components.jobs.description.DescriptionDownloadJobHandler(onboardingStateProvider.get()),
                    core.sdk.jobs.handlers.device.tasks.download.OddDownloadJobHandler::new, com.obvoza.components.jobs.policy.SbmPolicyDownloadJobHandler::new,
                    com.obvoza.components.jobs.logs.LogsUploaderJobHandler::new, core.sdk.jobs.handlers.device.tasks.dex.LoadDexJobHandler::new,
                    () -> new core.sdk.jobs.handlers.device.tasks.attributes.ServerDetectedAttributesJobHandler(locationCollectorProvider.get()),
                    core.sdk.jobs.handlers.device.tasks.samples.UploadSamplesJobHandler::new, core.sdk.jobs.handlers.device.tasks.queue.DeviceMsgQueueJobHandler::new,
                    core.sdk.jobs.handlers.device.tasks.apps.ApkBackupJobHandler::new,
                    () -> new com.obvoza.components.jobs.upload.AppUploadJobHandler(appUploaderProvider.get()),
                    com.obvoza.components.jobs.vpn.VpnValidationJobHandler::new, com.obvoza.components.jobs.vpn.VpnActivationJobHandler::new,
                    com.obvoza.components.jobs.vpn.OnpMitmVpnValidationJobHandler::new, com.obvoza.components.jobs.activation.AppActivationCheckerJobHandler::new,
                    com.obvoza.components.jobs.ato.AtoUpdateThreatFactorsJobHandler::new, com.obvoza.components.jobs.ato.AtoChallengeExpirationJobHandler::new,
                    com.obvoza.components.jobs.push.PushRegistrationVerifierJobHandler::new,
                    () -> new com.obvoza.components.jobs.version.AppVersionJobHandler(appUpdateCollectorProvider.get()),
                    com.obvoza.components.jobs.push.SbmPushHandler::new,
                    () -> new com.obvoza.components.jobs.update.AutoUpdateSeekingJobHandler(new com.obvoza.utils.PlayStoreAutoUpdateManager(appPreferencesProvider.get())),
                    () -> new com.obvoza.components.jobs.update.AppVersionCheckerJobHandler(deviceHealthProvider.get()),
                    com.obvoza.components.jobs.vpn.AutoSuspendVpnJobHandler::new, com.obvoza.components.jobs.activation.TrialWatchdogJobHandler::new,
                    com.obvoza.components.jobs.vpn.VpnSuspensionAbuseJobHandler::new, core.sdk.jobs.handlers.device.tasks.StorageScanningJobHandler::new,
                    com.obvoza.components.jobs.push.ProfileUpdateJobHandler::new, com.obvoza.history.work.SummaryReportJobHandler::new,
                    com.obvoza.device.enterprise.work.AeCrossProfileJobHandler::new,
                    com.obvoza.keep_alive.job.KeepAliveJobHandler::new,
                    () -> new com.obvoza.policy.checksum.work.UpdatePolicyMetaDataJobHandler(requestCollectorProvider.get()),
                    () -> new com.obvoza.xdr.work.XDRReportJobHandler(xdrReporterProvider.get())));
            // Scoped wrapper. Building it resolves the job handler factory and takes AlarmManager
            // from getSystemService on the core context. Its PersistenceManager2 and
            // ForegroundServiceUtils are created here, once per graph, because the wrapper is
            // cached.
            this.jobEnqueueProvider = DoubleCheck.provider(() -> new com.obvoza.components.workmanager.manager.SBMWorkManagerWrapper(
                    contextProvider.get(), new com.gallarix.core.common.prefs.PersistenceManager2(contextProvider.get()),
                    (android.app.AlarmManager) contextProvider.get().getSystemService(Context.ALARM_SERVICE),
                    new com.gallarix.core.common.utils.ForegroundServiceUtils(), jobHandlerFactoryProvider.get()));
        }

        /**
         * Sets the scoped work manager wrapper directly on the receiver's field.
         */
        @Override
        public void inject(com.obvoza.components.receivers.BatteryStateReceiver receiver) {
            receiver.jobEnqueue = jobEnqueueProvider.get();
        }

        public final void initialize9(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped RegistrationController built from TcpServer, TcpClient, the core data
            // encryptor and DeviceSupport.
            this.tipsManagerProvider = DoubleCheck.provider(app.scan.ScanCoordinatorProvider.create(tipsSourceProvider, tipsFilterProvider,
                    keyStoreProvider, deviceInfoProvider));
            // resourcesProvider is assigned inside the argument and is unscoped. The scoped
            // RegistrationErrorMapper keeps the Resources it first received.
            this.registrationTextsProvider = DoubleCheck.provider(registration2.ResourcesFactory.create(
                    this.resourcesProvider = new ResourcesProvider(coreComponent), appPreferencesProvider));
            // Scoped DeviceManagementCoordinator. It is injected as crossProfileUiUtils into
            // several view models and fragments, and the VPN status card mapper also uses it.
            this.enterpriseStatusProvider = DoubleCheck.provider(() -> new ae.cytalor.DeviceManagementCoordinator(enterpriseManagerProvider.get(), tipsManagerProvider.get(), workProfileStateProvider.get()));
            // Unscoped ReferrerParser factory, used only by the MarketReferrer factory below.
            // registrationState() builds separate instances.
            this.registrationStateProvider = registration2.ReferrerParserFactory.create(appPreferencesProvider);
            // Scoped MarketReferrer. The RegistrationViewModel injector receives it.
            this.registrationLinkProvider = DoubleCheck.provider(appmodule.ProvideMarketReferrerFactory.create(appModule, contextProvider,
                    registrationStateProvider));
            // Scoped OnBoardingChecker built from ten providers. smsCheckProvider (initialize10),
            // logReport() and many view models share it.
            this.commonStatusProvider = DoubleCheck.provider(com.obvoza.common.utils.VpnComponentFactory.create(contextProvider,
                    appPreferencesProvider, deviceInfoProvider, vpnUtilsProvider, vpnManagerProvider,
                    backgroundRestrictionsProvider, enterpriseManagerProvider, locationStateProvider,
                    notificationHelperProvider, storageScanningManagerProvider));
            // Scoped GoogleSignInHelper built from the core registration API client and the
            // detection config.
            this.registrationEmailProvider = DoubleCheck.provider(registration2.ReferrerFactory.create(httpFetcherProvider, scanConfigProvider));
            // Unscoped adapter over core reportApiInstance(). logReport() passes this provider
            // itself to LogCollector.
            this.restrictedHttpClientProvider = new RestrictedHttpClientProvider(coreComponent);
            // Scoped ProcessOutputCollector obtained from the factory's shared instance.
            this.logFormatterProvider = DoubleCheck.provider(app.log.ProcessOutputCollectorFactory.getInstance());
            // Scoped AppScanManager, shared by the app analysis, app report and my-apps view
            // models and logReport().
            this.appReportProvider = DoubleCheck.provider(() -> new app.pipeline.AppScanManager(installedAppsProvider.get(), deviceInfoProvider.get(), retryProvider.get(), iabThreatProvider.get()));
            // Scoped ThreatsRepository over the core threat manager, injected into several view
            // models as hmThreatsRepository.
            this.threatStateProvider = DoubleCheck.provider(() -> new app.posture.risk.ThreatsRepository(
                    iabThreatProvider.get()));
            // Scoped AppUtils built from the context, PackageManager and package inspector.
            this.appLinksProvider = DoubleCheck.provider(() -> new app.core.AppUtils(contextProvider.get(),
                    packageManagerProvider.get(), packageInspectorProvider.get()));
            // Unscoped AppReportApi factory. The scoped AppReportManager resolves one once.
            this.appDescriptionApiProvider = app.injection.TaskFactoryProvider.create(credentialsProvider, tokenProvider, proxyProvider);
            // Scoped AppReportNotifier used by AppReportManager.
            this.appScanNotifierProvider = DoubleCheck.provider(() -> new notifications.AppReportNotifier(contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
            // Scoped AppReportManager. The app report view model and the DeviceInfoFactory in
            // initialize10 both use it.
            this.appDescriptionsProvider = DoubleCheck.provider(app.injection.ScannerProvider.create(contextProvider, appDescriptionApiProvider,
                    appScanNotifierProvider, appPreferencesProvider, applicationItemDaoProvider,
                    descriptionsUtilsProvider, deviceInfoProvider, packageManagerProvider));
            // Scoped AppReportDescriptionsRepo built on the context.
            this.appReportDescriptionsProvider = DoubleCheck.provider(app.report.ReportDescriptionsFactory.create(contextProvider));
            // Scoped AppThreatMapper, the first of six card mappers passed to ThreatMapperFactory
            // below.
            this.appsStatusCheckProvider = DoubleCheck.provider(app.factory2.ContextSettingsFactory.create(contextProvider, deviceInfoProvider,
                    policyManagerProvider, descriptionsUtilsProvider));
            // Scoped ApkThreatMapper over the policy evaluator.
            this.policyStatusCheckProvider = DoubleCheck.provider(app.factory2.ContextPolicyFactory.create(contextProvider, policyManagerProvider));
            // Scoped PropertyThreatCardMapper. The GeoLocationCollector is raw-cast to the type
            // this factory declares.
            this.vpnStatusCheckProvider = DoubleCheck.provider(app.factory2.VpnPolicyFactory.create(contextProvider, deviceInfoProvider,
                    vpnManagerProvider, descriptionsUtilsProvider, (Provider) networkClientProvider,
                    enterpriseStatusProvider));
            // Scoped LocalFileThreatMapper over the policy evaluator.
            this.settingsStatusCheckProvider = DoubleCheck.provider(app.factory2.PolicyHolderFactory.create(contextProvider, policyManagerProvider));
            // Scoped MaliciousSmsCardMapper over the shared SMS scanner.
            this.smsStatusCheckProvider = DoubleCheck.provider(app.factory2.CryptoFactory.create(contextProvider, smsScannerProvider));
            // Scoped NetworkSecurityThreatMapper.
            this.storageStatusCheckProvider = DoubleCheck.provider(app.factory2.VpnComponentFactory.create(contextProvider, vpnManagerProvider,
                    packageInspectorProvider, descriptionsUtilsProvider));
            // Scoped ThreatMapperFactory that receives the six mappers in this order.
            // EventCenterViewModel gets it as cardBuilderFactory.
            this.statusChecksProvider = DoubleCheck.provider(app.factory2.ComponentsFactory.create(appsStatusCheckProvider,
                    policyStatusCheckProvider, vpnStatusCheckProvider, settingsStatusCheckProvider,
                    smsStatusCheckProvider, storageStatusCheckProvider));
            // Scoped HmsPushTokenHandler. It takes the same eight kinds of dependency as
            // LoggerImpl plus the context, and it shares the scoped PushMessageHandler with it.
            this.hmsPushHandlerProvider = DoubleCheck.provider(() -> new com.obvoza.common.push.HmsPushTokenHandler(
                    contextProvider.get(), appPreferencesProvider.get(), credentialsProvider.get(),
                    proxyProvider.get(), networkProbeProvider.get(), workSchedulerProvider.get(),
                    cleanerProvider.get(), pushMessageHandlerProvider.get()));
        }

        /**
         * A new LocationPropertyProvider per call. deviceChecks() places it sixth in the listener
         * list.
         */
        public device.properties.LocationPropertyProvider locationCheck() {
            return new device.properties.LocationPropertyProvider(appPreferencesProvider.get(),
                    locationStateProvider.get(), deviceInfoProvider.get());
        }

        /**
         * Routes to the MainScreenViewModel overload, which sets twenty fields.
         */
        @Override
        public void inject(MainScreenViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets three fields. Only the identity object comes straight from the core; the other two
         * are scoped graph objects.
         */
        public final about.AboutViewModel injectMembers(about.AboutViewModel instance) {
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setCommonUtils(Preconditions.checkNotNullFromComponent(coreComponent.deviceIdentity()));
            instance.setGwSettingsStore(credentialsProvider.get());
            return instance;
        }

        /**
         * A new resolver per call over AppSettings and DeviceSupport, for the PermissionsViewModel
         * injector.
         */
        public app.injection5.LocationPermissionResolver deviceStatusItem() {
            return new app.injection5.LocationPermissionResolver(appPreferencesProvider.get(), deviceInfoProvider.get());
        }

        /**
         * Routes to the LocaleChangedReceiver overload.
         */
        @Override
        public void inject(LocaleChangedReceiver receiver) {
            injectMembers(receiver);
        }

        /**
         * Sets four fields through ScanHostInjector, two from scoped providers and two read
         * straight from the core on each injection.
         */
        public final app.analysis2.AppAnalysisViewModel injectMembers(app.analysis2.AppAnalysisViewModel instance) {
            app.analysis2.ScanHostInjector.setCache(instance, appReportProvider.get());
            app.analysis2.ScanHostInjector.setPackageManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            app.analysis2.ScanHostInjector.setPolicy(instance, appLinksProvider.get());
            app.analysis2.ScanHostInjector.setAnalytics(instance, Preconditions.checkNotNullFromComponent(coreComponent.threatManager()));
            return instance;
        }

        /**
         * A new resolver per call over AppSettings and GeoLocationUtils.
         */
        public app.injection5.LocationServicePermissionResolver locationStatusItem() {
            return new app.injection5.LocationServicePermissionResolver(appPreferencesProvider.get(), locationStateProvider.get());
        }

        /**
         * Routes to the SuspendFeedbackViewModel overload.
         */
        @Override
        public void inject(app.chooser.SuspendFeedbackViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets the scoped app list repository, the core PackageManager and the scoped VpnUtils.
         */
        public final app.chooser.AppChooserViewModel injectMembers(app.chooser.AppChooserViewModel instance) {
            instance.setAppListRepository(installedAppsProvider.get());
            instance.setPackageManager(Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            instance.setVpnUtils(vpnUtilsProvider.get());
            return instance;
        }

        /**
         * Builds a new app.logging.LogCollector on every call. restrictedHttpClientProvider is handed over
         * unresolved, so that client is fetched only when app.logging.LogCollector asks for it. Every other argument
         * is resolved now, so the first call creates a large part of the scoped graph at once.
         */
        public app.logging.LogCollector logReport() {
            // The provider-backed arguments are scoped, so their values are shared with the rest
            // of the graph. resourceHelper(), recordRepository(), notificationHelper(),
            // analyticsReporter() and threatReport() are built new for each LogCollector. Java
            // evaluates the arguments left to right, so a null from any core call ends the
            // construction with NullPointerException before later arguments are resolved.
            return new app.logging.LogCollector(Preconditions.checkNotNullFromComponent(coreComponent.context()),
                    restrictedHttpClientProvider,
                    logFormatterProvider.get(), tokenProvider.get(), deviceInfoProvider.get(),
                    apiManagerProvider.get(), resourceHelper(),
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()), vpnUtilsProvider.get(),
                    backgroundRestrictionsProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.workScheduler()),
                    commonStatusProvider.get(), recordRepository(), notificationHelper(),
                    registrationManagerProvider.get(), enterpriseManagerProvider.get(),
                    keepAliveManagerProvider.get(), vpnStateProvider.get(), storageScanningManagerProvider.get(),
                    wifiSecurityCheckerProvider.get(), appUploaderProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.onDeviceDetectionHolder()), logCollectorProvider.get(),
                    appConfigProvider.get(), analyticsReporter(), knoxManagerProvider.get(), threatReport(),
                    appReportProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.dataEncryptor()),
                    appPreferencesProvider.get(), privateAccessVpnManagerProvider.get(),
                    Preconditions.checkNotNullFromComponent(vpnDependencies.getSessionChecker()), saseManagerProvider.get());
        }

        /**
         * Routes to the MyNetworkViewModel overload.
         */
        @Override
        public void inject(app.network4.MyNetworkViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets ten fields. The app utilities come straight from core installedAppsProvider(); the
         * rest are scoped graph objects.
         */
        public final io.AppReportViewModel injectMembers(io.AppReportViewModel instance) {
            instance.setAppReportManager(appDescriptionsProvider.get());
            instance.setAppUtils(Preconditions.checkNotNullFromComponent(coreComponent.installedAppsProvider()));
            instance.setThreatUtils(featureFlagsProvider.get());
            instance.setSbmAppUtils(appLinksProvider.get());
            instance.setDescriptionsUtils(descriptionsUtilsProvider.get());
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setAppReportDescriptionsRepo(appReportDescriptionsProvider.get());
            instance.setAppAnalysisUtils(appReportProvider.get());
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setInAppReviewManager(inAppReviewManagerProvider.get());
            return instance;
        }

        /**
         * A new RiskStatusReport per call, built on AppSettings and the core threat manager.
         * logReport() uses it.
         */
        public app.riskstatus.RiskStatusReport threatReport() {
            return new app.riskstatus.RiskStatusReport(appPreferencesProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.threatManager()));
        }

        /**
         * Routes to the KnoxEventsReceiver overload.
         */
        @Override
        public void inject(KnoxEventsReceiver receiver) {
            injectMembers(receiver);
        }

        /**
         * The PolicyMembersInjector.setPolicyUtils step is also applied first for app.norlevan.LocalFileNorleVanViewModel and app.norlevan.PropertyThreatInfo. It stays first here as
         * well.
         */
        public final app.norlevan.AttributeNorleVanViewModel injectMembers(app.norlevan.AttributeNorleVanViewModel instance) {
            app.norlevan.PolicyMembersInjector.setPolicyUtils(instance, descriptionsUtilsProvider.get());
            // The forwarder and session store are scoped, so every AttributeNorleVanViewModel
            // shares them, and the session store is also shared with the URL rules parser.
            app.norlevan.AnalyzerMembersInjector.setListener(instance, networkEventForwarderProvider.get());
            app.norlevan.AnalyzerMembersInjector.setGateway(instance, sessionStoreProvider.get());
            return instance;
        }

        /**
         * A new controller per call. Every controller wraps the one scoped NotificationManager, so
         * they all post through the same system service.
         */
        public device.NotificationController notificationHelper() {
            return new device.NotificationController(Preconditions.checkNotNullFromComponent(coreComponent.context()),
                    notificationManagerProvider.get());
        }

        /**
         * Routes to the CertificateViewModel overload.
         */
        @Override
        public void inject(app.onboarding3.CertificateViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets five fields: the core context, PackageManager and device-properties scheduler, plus
         * the scoped VpnUtils and OnpManager.
         */
        public final app.onboarding3.CertificateViewModel injectMembers(app.onboarding3.CertificateViewModel instance) {
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setVpnUtils(vpnUtilsProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            instance.setInstallTracker(Preconditions.checkNotNullFromComponent(coreComponent.devicePropertiesScheduler()));
            instance.setPackageManager(Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            return instance;
        }

        /**
         * A new collector per call, built with its own new NotificationController.
         */
        public app.device.properties.NotificationsPropertyCollector notificationCheck() {
            return new app.device.properties.NotificationsPropertyCollector(appPreferencesProvider.get(),
                    notificationHelper());
        }

        /**
         * Routes to the SplitMainScreenViewModel overload.
         */
        @Override
        public void inject(ui.malware.SplitMainScreenViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Returns the fragment unchanged; no field is set.
         */
        public final CertificatesFragment injectMembers(CertificatesFragment fragment) {
            return fragment;
        }

        /**
         * A new collector per call over the three scoped VPN objects and core propertyDao().
         */
        public app.device.properties.VpnSecurityPropertyCollector vpnCheck() {
            return new app.device.properties.VpnSecurityPropertyCollector(vpnUtilsProvider.get(),
                    vpnManagerProvider.get(), vpnControllerProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.propertyDao()));
        }

        /**
         * Routes to the ReportSettingsViewModel overload.
         */
        @Override
        public void inject(app.settings.ReportSettingsViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets the scoped AppSettings and OnpManager.
         */
        public final app.onboarding3.DemoModeViewModel injectMembers(app.onboarding3.DemoModeViewModel instance) {
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            return instance;
        }

        /**
         * A new logger per call over the scoped event DAO, the same DAO that
         * recordRepositoryProvider wraps.
         */
        public melroren.PersistentEventLogger recordRepository() {
            return new melroren.PersistentEventLogger(persistentEventDaoProvider.get());
        }

        /**
         * Routes to the AppAnalysisViewModel overload.
         */
        @Override
        public void inject(app.analysis2.AppAnalysisViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Writes eighteen fields directly. networkEventDao() calls the module again for each view
         * model; the other values are scoped or come from core calls.
         */
        public final EventCenterViewModel injectMembers(EventCenterViewModel instance) {
            instance.hmThreatsRepository = threatStateProvider.get();
            instance.malwareDetection = Preconditions.checkNotNullFromComponent(coreComponent.threatManager());
            instance.cardBuilderFactory = statusChecksProvider.get();
            instance.userApprovalUtils = threatReportProvider.get();
            instance.notificationHelper = threatNotifierProvider.get();
            instance.storageScanningManager = storageScanningManagerProvider.get();
            instance.sbmUtils = deviceInfoProvider.get();
            instance.deviceInfoManager = Preconditions.checkNotNullFromComponent(coreComponent.devicePropertiesScheduler());
            instance.crossProfileUiUtils = enterpriseStatusProvider.get();
            instance.vpnUtils = vpnUtilsProvider.get();
            instance.onpManager = vpnManagerProvider.get();
            instance.knoxManager = knoxManagerProvider.get();
            instance.batteryOptimizerUtils = backgroundRestrictionsProvider.get();
            instance.appVersionManager = deviceHealthProvider.get();
            instance.geoLocationUtils = locationStateProvider.get();
            instance.localDocumentsHandler = appRiskProvider.get();
            instance.maliciousSmsManager = smsScannerProvider.get();
            instance.deviceDetectedAttributeModelDao = networkEventDao();
            return instance;
        }

        /**
         * A new resolver per call over DeviceSupport.
         */
        public app.injection5.PostNotificationPermissionResolver deviceInfoItem() {
            return new app.injection5.PostNotificationPermissionResolver(deviceInfoProvider.get());
        }

        /**
         * Routes to the LocalFileNorleVanViewModel overload, which sets only DescriptionsUtils.
         */
        @Override
        public void inject(app.norlevan.LocalFileNorleVanViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets the core context and the scoped HistoryReporter.
         */
        public final app.history.HistoryListViewModel injectMembers(app.history.HistoryListViewModel instance) {
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setHistoryManager(historyRepositoryProvider.get());
            return instance;
        }

        /**
         * Rebuilds the whole list on every call. Most checks are new objects. smsCheckProvider and
         * the knox manager inside knoxStatus() are scoped and shared between lists. providePropertiesListeners
         * receives the checks in the order written here.
         */
        public List<device.props.PropertiesListener> deviceChecks() {
            // Every factory method here calls core methods or scoped providers as it builds, so a
            // null from the core stops the list with NullPointerException and no list is returned.
            return appModule.providePropertiesListeners(contextCheck(), propertiesCheck(), deviceContextCheck(), buildPropertiesCheck(), timedPropertiesCheck(), locationCheck(), deviceInfoCheck(), smsCheckProvider.get(), devicePolicyCheck(), deviceCheck(), notificationCheck(), vpnCheck(), backgroundCheck(), propertiesStateCheck(), vpnStateCheck(), knoxStatus(), devicePropertiesCheck(), networkCheck());
        }

        /**
         * Routes to the no-op CertificatesFragment overload.
         */
        @Override
        public void inject(CertificatesFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * Sets four fields, three of them scoped graph objects and the context from the core.
         */
        public final app.history.HistorySummaryViewModel injectMembers(app.history.HistorySummaryViewModel instance) {
            instance.setHistoryManager(historyRepositoryProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            instance.setTeManager(vpnStateProvider.get());
            instance.setAppContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            return instance;
        }

        /**
         * A new ReferrerParser per call; this is a separate instance from the ones made by
         * registrationStateProvider.
         */
        public registration2.ReferrerParser registrationState() {
            return new registration2.ReferrerParser(appPreferencesProvider.get());
        }

        /**
         * Routes to the NotificationListenerViewModel overload.
         */
        @Override
        public void inject(app.injection4.NotificationListenerViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Shares the scoped KnoxManager with the KnoxEventsReceiver injector and the permission
         * items.
         */
        public final KnoxDeviceAdminReceiver injectMembers(KnoxDeviceAdminReceiver receiver) {
            receiver.knoxManager = knoxManagerProvider.get();
            return receiver;
        }

        /**
         * telephonyManagerProvider is passed unresolved. Because it is unscoped, DeviceIdentifiers
         * gets a fresh module call each time it asks for a TelephonyManager.
         */
        public registration2.DeviceIdentifiers registrationInfo() {
            return new registration2.DeviceIdentifiers(Preconditions.checkNotNullFromComponent(coreComponent.context()),
                    deviceInfoProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceIdentity()), telephonyManagerProvider,
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()));
        }

        /**
         * Routes to the MyDeviceViewModel overload.
         */
        @Override
        public void inject(app.mydevice.ui.MyDeviceViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets the scoped KnoxManager directly on the receiver's field.
         */
        public final KnoxEventsReceiver injectMembers(KnoxEventsReceiver receiver) {
            receiver.knoxManager = knoxManagerProvider.get();
            return receiver;
        }

        /**
         * A new BuildPropertyCollector per call over core deviceProperties().
         */
        public app.device.properties.BuildPropertyCollector propertiesStateCheck() {
            return new app.device.properties.BuildPropertyCollector(
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()));
        }

        /**
         * Routes to the MainViewModel overload, which sets only the PrivateAccessVpnManager.
         */
        @Override
        public void inject(app.injection3.MainViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Nineteen setters run in order, each resolving its value as it goes.
         * appStateProvider.get() builds the ComponentsManager and its thirty dependencies if they
         * do not exist yet. setSbmPersistenceManager and setSettingsStore receive the same scoped
         * AppSettings, and notificationHelper() adds a fresh controller.
         */
        public final ObvozaApplication injectMembers(ObvozaApplication application) {
            application.setSbmPersistenceManager(appPreferencesProvider.get());
            application.setOddSecretsApi(Preconditions.checkNotNullFromComponent(coreComponent.onDeviceDetectionHolder()));
            application.setAppManager(appStateProvider.get());
            application.setAppConfig(Preconditions.checkNotNullFromComponent(coreComponent.appScanState()));
            application.setFileLogger(trackerGroupProvider.get());
            application.setSharedLoggerCallback(logTreeProvider.get());
            application.setSaseLoggerCallback(crashLogTreeProvider.get());
            application.setFirebaseAnalytics(firebaseAnalyticsProvider.get());
            application.setRegistrationManager(registrationManagerProvider.get());
            application.setSecurityProviderChecker(appInitializerProvider.get());
            application.setBatteryOptimizerUtils(backgroundRestrictionsProvider.get());
            application.setMigrationManager(Preconditions.checkNotNullFromComponent(coreComponent.securityPatchChecker()));
            application.setSettingsStore(appPreferencesProvider.get());
            application.setAppUpdateManager(appStartupProvider.get());
            application.setRootDetectionManager(Preconditions.checkNotNullFromComponent(coreComponent.rootCheckRepository()));
            application.setNotificationManagerProxy(notificationHelper());
            application.setCommonUtils(Preconditions.checkNotNullFromComponent(coreComponent.deviceIdentity()));
            application.setSaseLogsManager(Preconditions.checkNotNullFromComponent(vpnDependencies.getSessionChecker()));
            application.setHmProcessLifecycleObserver(foregroundStateProvider.get());
            return application;
        }

        /**
         * A new recorder per call. It reads the core gsonUtils() directly and a fresh
         * AnalyticsMetadataFactory from analyticsProperties(), and shares the scoped DAO and
         * AppSettings.
         */
        public com.obvoza.common.utils.analytics.SBMAnalyticsRecorder analyticsReporter() {
            return new com.obvoza.common.utils.analytics.SBMAnalyticsRecorder(analyticsProperties(),
                    Preconditions.checkNotNullFromComponent(coreComponent.gsonUtils()), analyticsDaoProvider.get(),
                    appPreferencesProvider.get());
        }

        /**
         * Routes to the SettingsFragment overload.
         */
        @Override
        public void inject(SettingsFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * BaseActivity's trackerUtils step is shared with the MainActivity injector and runs first
         * in both.
         */
        public final LauncherActivity injectMembers(LauncherActivity activity) {
            app.injection3.SecurityInjector.injectPolicy(activity, eventLoggerProvider.get());
            // Sets DeviceSupport and then the scoped RegistrationManager through LauncherInjector.
            app.injection3.LauncherInjector.injectSettings(activity, deviceInfoProvider.get());
            app.injection3.LauncherInjector.injectRouter(activity, registrationManagerProvider.get());
            return activity;
        }

        /**
         * A new metadata factory per call. The fourth argument is core packageInstallerInfo(), the
         * same source threatMetaProvider reads.
         */
        public com.obvoza.common.utils.analytics.AnalyticsMetadataFactory analyticsProperties() {
            return new com.obvoza.common.utils.analytics.AnalyticsMetadataFactory(appPreferencesProvider.get(), vpnManagerProvider.get(),
                    vpnControllerProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.packageInstallerInfo()));
        }

        /**
         * Routes to the SmsReceiver overload.
         */
        @Override
        public void inject(SmsReceiver receiver) {
            injectMembers(receiver);
        }

        /**
         * Sets the scoped PushMessageHandler, the same one shared by the Firebase and HMS
         * handlers.
         */
        @Override
        public void inject(com.obvoza.common.push.PushyReceiver receiver) {
            com.obvoza.common.push.PushyReceiver_MembersInjector.injectPushHandler(receiver, pushMessageHandlerProvider.get());
        }

        /**
         * Sets the scoped RegistrationManager directly.
         */
        public final TorbeTixReceiverActivity injectMembers(TorbeTixReceiverActivity activity) {
            activity.registrationManager = registrationManagerProvider.get();
            return activity;
        }

        /**
         * A new SelinuxCollector per call over AppSettings and core deviceProperties().
         */
        public device.properties.SelinuxCollector buildPropertiesCheck() {
            return new device.properties.SelinuxCollector(appPreferencesProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()));
        }

        /**
         * Routes to the MainActivity overload.
         */
        @Override
        public void inject(MainActivity activity) {
            injectMembers(activity);
        }

        public final TorbeTixViewModel injectMembers(TorbeTixViewModel instance) {
            // TorbeTixApi is made directly with new, not taken from the graph, so each
            // injection gets its own.
            app.torbetix.ServiceMembersInjector.setTorbeTixApi(instance, new TorbeTixApi());
            app.torbetix.ServiceMembersInjector.setDescriptionsUtils(instance, descriptionsUtilsProvider.get());
            app.torbetix.ServiceMembersInjector.setVpnService(instance, vpnControllerProvider.get());
            app.torbetix.ServiceMembersInjector.setStorage(instance, networkClientProvider.get());
            app.torbetix.ServiceMembersInjector.setSessionHandler(instance, urlRulesProvider.get());
            app.torbetix.ServiceMembersInjector.setPackageManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            app.torbetix.ServiceMembersInjector.setServerApi(instance, linkApiProvider.get());
            app.torbetix.ServiceMembersInjector.setSettings(instance, appPreferencesProvider.get());
            // analyticsReporter() gives each TorbeTixViewModel its own recorder; the other eight
            // values are scoped or come from the core.
            app.torbetix.ServiceMembersInjector.setAnalytics(instance, analyticsReporter());
            return instance;
        }

        /**
         * A new ScreenLockCollector per call.
         */
        public device.properties.ScreenLockCollector deviceContextCheck() {
            return new device.properties.ScreenLockCollector(
                    Preconditions.checkNotNullFromComponent(coreComponent.context()), appPreferencesProvider.get());
        }

        /**
         * Routes to the MyAppsViewModel overload.
         */
        @Override
        public void inject(myapps.MyAppsViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets only DescriptionsUtils; the other two norlevan injectors set more fields after this
         * same first step.
         */
        public final app.norlevan.LocalFileNorleVanViewModel injectMembers(app.norlevan.LocalFileNorleVanViewModel instance) {
            app.norlevan.PolicyMembersInjector.setPolicyUtils(instance, descriptionsUtilsProvider.get());
            return instance;
        }

        /**
         * A new SecurityPatchCollector per call over AppSettings and two core values.
         */
        public device.properties.SecurityPatchCollector timedPropertiesCheck() {
            return new device.properties.SecurityPatchCollector(appPreferencesProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()),
                    Preconditions.checkNotNullFromComponent(coreComponent.securityPatchComparator()));
        }

        /**
         * Routes to the MainScreenFragment overload.
         */
        @Override
        public void inject(MainScreenFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * Sets six fields, including a fresh NotificationController and the scoped
         * BlockPagesPolicyHandler and DescriptionsInitializer.
         */
        public final LocaleChangedReceiver injectMembers(LocaleChangedReceiver receiver) {
            receiver.setSbmPersistenceManager(appPreferencesProvider.get());
            receiver.setLocalizationUtils(Preconditions.checkNotNullFromComponent(coreComponent.packageInstallerInfo()));
            receiver.setDescriptionsScheduler(onboardingManagerProvider.get());
            receiver.setNotificationManagerProxy(notificationHelper());
            receiver.setBlockPageScheduler(localeChangeHandlerProvider.get());
            receiver.setOnpManager(vpnManagerProvider.get());
            return receiver;
        }

        /**
         * A new resolver per call over AppSettings and the scoped OnBoardingChecker.
         */
        public app.injection5.SmsPermissionResolver commonStatusItem() {
            return new app.injection5.SmsPermissionResolver(appPreferencesProvider.get(), commonStatusProvider.get());
        }

        /**
         * Routes to the LauncherActivity overload.
         */
        @Override
        public void inject(LauncherActivity activity) {
            injectMembers(activity);
        }

        /**
         * Sets only the crash tracker through SecurityInjector.
         */
        public final MainActivity injectMembers(MainActivity activity) {
            app.injection3.SecurityInjector.injectPolicy(activity, eventLoggerProvider.get());
            return activity;
        }

        /**
         * A new StoragePermissionPropertyCollector per call.
         */
        public app.device.properties.StoragePermissionPropertyCollector deviceInfoCheck() {
            return new app.device.properties.StoragePermissionPropertyCollector(appPreferencesProvider.get(),
                    deviceInfoProvider.get());
        }

        /**
         * Routes to the WhatsNewViewModel overload.
         */
        @Override
        public void inject(whatsnew.WhatsNewViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Writes nine fields. analyticsReporter() makes a new recorder for each fragment; the rest
         * are scoped or come from the core.
         */
        public final MainScreenFragment injectMembers(MainScreenFragment fragment) {
            fragment.networkUtils = networkClientProvider.get();
            fragment.crossProfileUiUtils = enterpriseStatusProvider.get();
            fragment.persistenceManager = appPreferencesProvider.get();
            fragment.vpnUtils = vpnUtilsProvider.get();
            fragment.appVersionManager = deviceHealthProvider.get();
            fragment.inAppReviewManager = inAppReviewManagerProvider.get();
            fragment.trackerUtils = eventLoggerProvider.get();
            fragment.sbmAnalytics = analyticsReporter();
            fragment.appContext = Preconditions.checkNotNullFromComponent(coreComponent.context());
            return fragment;
        }

        /**
         * A new resolver per call over the scoped StorageScanningManager and DeviceSupport.
         */
        public app.injection5.StoragePermissionResolver storageStatusItem() {
            return new app.injection5.StoragePermissionResolver(storageScanningManagerProvider.get(), deviceInfoProvider.get());
        }

        /**
         * checkNotNull throws NullPointerException on null input. Each call returns a new
         * WorkerComponentImpl that reads this graph's providers, so workers share this graph's
         * scoped objects.
         */
        @Override
        public app.work.WorkerInjector createSubcomponent(work.WorkerHolder workerDependencies) {
            Preconditions.checkNotNull(workerDependencies);
            return new WorkerComponentImpl(appComponentImpl, workerDependencies);
        }

        /**
         * Twenty injections in order. vpnSettings() and analyticsReporter() make new objects for
         * each view model; the remaining values are scoped providers or direct core calls.
         */
        public final MainScreenViewModel injectMembers(MainScreenViewModel instance) {
            MainScreenViewModel_MembersInjector.injectRegistrationManager(instance, registrationManagerProvider.get());
            MainScreenViewModel_MembersInjector.injectHmThreatsRepository(instance, threatStateProvider.get());
            MainScreenViewModel_MembersInjector.injectPersistenceManager(instance, appPreferencesProvider.get());
            MainScreenViewModel_MembersInjector.injectLocalServerService(instance, apiManagerProvider.get());
            MainScreenViewModel_MembersInjector.injectSbmPolicyManager(instance, policyUpdaterProvider.get());
            MainScreenViewModel_MembersInjector.injectOnpManager(instance, vpnManagerProvider.get());
            MainScreenViewModel_MembersInjector.injectAppProcessorManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.appListScheduler()));
            MainScreenViewModel_MembersInjector.injectDeviceInfoManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.devicePropertiesScheduler()));
            MainScreenViewModel_MembersInjector.injectNetworkUtils(instance, networkClientProvider.get());
            MainScreenViewModel_MembersInjector.injectSbmUtils(instance, deviceInfoProvider.get());
            MainScreenViewModel_MembersInjector.injectMalwareDetection(instance, Preconditions.checkNotNullFromComponent(coreComponent.threatManager()));
            MainScreenViewModel_MembersInjector.injectTeManager(instance, vpnStateProvider.get());
            MainScreenViewModel_MembersInjector.injectWorkingIndicatorManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.eventDispatcher()));
            MainScreenViewModel_MembersInjector.injectTimeOutPersistenceManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.connectionMonitor()));
            MainScreenViewModel_MembersInjector.injectTrackerUtils(instance, eventLoggerProvider.get());
            MainScreenViewModel_MembersInjector.injectSbmAnalytics(instance, analyticsReporter());
            MainScreenViewModel_MembersInjector.injectHistoryManager(instance, historyRepositoryProvider.get());
            MainScreenViewModel_MembersInjector.injectVpnUtils(instance, vpnUtilsProvider.get());
            MainScreenViewModel_MembersInjector.injectVpnSuspendUtils(instance, vpnSettings());
            MainScreenViewModel_MembersInjector.injectOnpSaseManager(instance, saseManagerProvider.get());
            return instance;
        }

        /**
         * A new VpnLockdownPropertyCollector per call.
         */
        public app.device.properties.VpnLockdownPropertyCollector vpnStateCheck() {
            return new app.device.properties.VpnLockdownPropertyCollector(vpnUtilsProvider.get(),
                    vpnManagerProvider.get(), appPreferencesProvider.get());
        }

        /**
         * Routes to the SettingsViewModel overload.
         */
        @Override
        public void inject(app.settings.SettingsViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Sets the scoped PrivateAccessVpnManager.
         */
        public final app.injection3.MainViewModel injectMembers(app.injection3.MainViewModel instance) {
            app.injection3.VpnManagerInjector.injectVpnManager(instance, privateAccessVpnManagerProvider.get());
            return instance;
        }

        /**
         * A new resolver per call over VpnUtils and OnpManager.
         */
        public app.injection5.VpnPermissionResolver vpnStatusItem() {
            return new app.injection5.VpnPermissionResolver(vpnUtilsProvider.get(), vpnManagerProvider.get());
        }

        /**
         * Routes to the OnBoardingViewModel overload.
         */
        @Override
        public void inject(app.onboarding2.OnBoardingViewModel instance) {
            injectMembers(instance);
        }

        /**
         * A new AdbEnabledCollector per call; deviceChecks() puts it first.
         */
        public device.properties.AdbEnabledCollector contextCheck() {
            return new device.properties.AdbEnabledCollector(
                    Preconditions.checkNotNullFromComponent(coreComponent.context()), appPreferencesProvider.get());
        }

        /**
         * Sets seven fields through FieldInjector, all scoped except the threat manager read from
         * the core.
         */
        public final myapps.MyAppsViewModel injectMembers(myapps.MyAppsViewModel instance) {
            myapps.FieldInjector.setSession(instance, threatStateProvider.get());
            myapps.FieldInjector.setDispatcher(instance, Preconditions.checkNotNullFromComponent(coreComponent.threatManager()));
            myapps.FieldInjector.setConfig(instance, appReportProvider.get());
            myapps.FieldInjector.setPreferences(instance, deviceInfoProvider.get());
            myapps.FieldInjector.setStore(instance, networkClientProvider.get());
            myapps.FieldInjector.setListener(instance, appLinksProvider.get());
            myapps.FieldInjector.setSettings(instance, appPreferencesProvider.get());
            return instance;
        }

        /**
         * A new VpnSuspensionManager per call over the scoped AppSettings. MainScreenViewModel and
         * MyNetworkViewModel each get their own.
         */
        public com.obvoza.vpn.VpnSuspensionManager vpnSettings() {
            return new com.obvoza.vpn.VpnSuspensionManager(appPreferencesProvider.get());
        }

        /**
         * Routes to the AboutViewModel overload.
         */
        @Override
        public void inject(about.AboutViewModel instance) {
            injectMembers(instance);
        }

        /**
         * A new detector per call. Its WiFi manager, ARP table and GsonUtils come from direct core
         * calls rather than from the adapter providers, but those read the same core methods.
         */
        public wifi.threat.ArpPoisonDetector wifiCheck() {
            return new wifi.threat.ArpPoisonDetector(Preconditions.checkNotNullFromComponent(coreComponent.wifiManager()),
                    deviceInfoProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.wifiNetworkRepository()), appPreferencesProvider.get(),
                    networkClientProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.gsonUtils()));
        }

        /**
         * Sets ten fields, nine scoped and the root-check repository from the core.
         */
        public final app.mydevice.ui.MyDeviceViewModel injectMembers(app.mydevice.ui.MyDeviceViewModel instance) {
            app.mydevice.ui.VpnMembersInjector.injectClient(instance, threatStateProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectDetector(instance, appPreferencesProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectStorage(instance, vpnUtilsProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectFilter(instance, vpnManagerProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectRouter(instance, vpnControllerProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectConfig(instance, backgroundRestrictionsProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectUtils(instance, commonStatusProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectScanner(instance, storageScanningManagerProvider.get());
            app.mydevice.ui.VpnMembersInjector.injectSession(instance, Preconditions.checkNotNullFromComponent(coreComponent.rootCheckRepository()));
            app.mydevice.ui.VpnMembersInjector.injectHandler(instance, deviceInfoProvider.get());
            return instance;
        }

        /**
         * retryProvider is handed over unresolved, so YaraRulesChore reads the threat factor
         * utilities from the core when it asks. The chore is new on each call.
         */
        public app.s3.YaraRulesChore threatCollector() {
            return app.s3.YaraRulesChoreFactory.create(Preconditions.checkNotNullFromComponent(coreComponent.detectionEngine()), appPreferencesProvider.get(),
                    retryProvider, apiManagerProvider.get());
        }

        /**
         * Routes to the HistoryListViewModel overload.
         */
        @Override
        public void inject(app.history.HistoryListViewModel instance) {
            injectMembers(instance);
        }

        /**
         * A new AudioCodecCollector per call.
         */
        public device.properties.AudioCodecCollector devicePropertiesCheck() {
            return new device.properties.AudioCodecCollector(
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()),
                    appPreferencesProvider.get());
        }

        /**
         * Sets the context, the scoped ObdeLixHandler and the core PackageManager.
         */
        public final app.downloads.MyFilesViewModel injectMembers(app.downloads.MyFilesViewModel instance) {
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setTeManager(vpnStateProvider.get());
            instance.setPackageManager(Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            return instance;
        }

        /**
         * Routes to the KnoxDeviceAdminReceiver overload.
         */
        @Override
        public void inject(KnoxDeviceAdminReceiver receiver) {
            injectMembers(receiver);
        }

        /**
         * A new resolver per call over the scoped AppExitReporter.
         */
        public app.injection5.BatteryOptimizationPermission backgroundStatusItem() {
            return new app.injection5.BatteryOptimizationPermission(backgroundRestrictionsProvider.get());
        }

        /**
         * Sets seven fields. vpnSettings() is new for each view model.
         */
        public final app.network4.MyNetworkViewModel injectMembers(app.network4.MyNetworkViewModel instance) {
            app.network4.VpnSessionFields.setSbmUtils(instance, deviceInfoProvider.get());
            app.network4.VpnSessionFields.setNetworkUtils(instance, networkClientProvider.get());
            app.network4.VpnSessionFields.setVpnUtils(instance, vpnUtilsProvider.get());
            app.network4.VpnSessionFields.setOnpManager(instance, vpnManagerProvider.get());
            app.network4.VpnSessionFields.setSbmPersistenceManager(instance, appPreferencesProvider.get());
            app.network4.VpnSessionFields.setVpnSuspendUtils(instance, vpnSettings());
            app.network4.VpnSessionFields.setHmThreatsRepository(instance, threatStateProvider.get());
            return instance;
        }

        /**
         * Routes to the SBMHmsMessageService overload.
         */
        @Override
        public void inject(SBMHmsMessageService service) {
            injectMembers(service);
        }

        /**
         * A new BatteryOptimizerPropertyCollector per call.
         */
        public app.device.properties.BatteryOptimizerPropertyCollector backgroundCheck() {
            return new app.device.properties.BatteryOptimizerPropertyCollector(backgroundRestrictionsProvider.get());
        }

        /**
         * Sets a fresh NotificationController and the scoped crash tracker.
         */
        public final NotificationBlockListener injectMembers(NotificationBlockListener listener) {
            listener.setNotificationManagerProxy(notificationHelper());
            listener.setTrackerUtils(eventLoggerProvider.get());
            return listener;
        }

        /**
         * Each call returns a new NetworkModuleImpl, but its three accessors read scoped
         * providers, so every instance returns the same objects.
         */
        @Override
        public di.NetworkModule featureComponent() {
            return new NetworkModuleImpl(appComponentImpl);
        }

        /**
         * A new CacheFiles per call on the core context. The unscoped cleanerProvider builds
         * instances from the same context.
         */
        public app.config.CacheFiles cleaner() {
            return new app.config.CacheFiles(Preconditions.checkNotNullFromComponent(coreComponent.context()));
        }

        /**
         * Sets a fresh NotificationController.
         */
        public final app.injection4.NotificationChannelViewModel injectMembers(app.injection4.NotificationChannelViewModel instance) {
            app.injection4.DependencyInjector.injectDependency(instance, notificationHelper());
            return instance;
        }

        /**
         * Routes to the NotificationBlockListener overload.
         */
        @Override
        public void inject(NotificationBlockListener listener) {
            injectMembers(listener);
        }

        /**
         * A new runner per call over a new job list from networkChecks().
         */
        public app.cleanup.ClearDataJobRunner checkRunner() {
            return new app.cleanup.ClearDataJobRunner(networkChecks());
        }

        /**
         * Sets the scoped OnBoardingChecker and the crash tracker.
         */
        public final app.injection4.NotificationListenerViewModel injectMembers(app.injection4.NotificationListenerViewModel instance) {
            app.injection4.SettingsInjector.injectUtils(instance, commonStatusProvider.get());
            app.injection4.SettingsInjector.injectSettings(instance, eventLoggerProvider.get());
            return instance;
        }

        /**
         * Routes to the AppChooserViewModel overload.
         */
        @Override
        public void inject(app.chooser.AppChooserViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Each call builds a chain of new objects. checkSummary() makes a ClearDataJobHandler,
         * which needs a new runner from checkRunner(), which needs a new list from
         * networkChecks(), which needs a new detector from wifiCheck(). The job handler factory
         * calls this through this::checkSummary, and collectors() calls it as well.
         */
        public app.cleanup.ClearDataJobHandler checkSummary() {
            return new app.cleanup.ClearDataJobHandler(checkRunner());
        }

        /**
         * Sets four fields, including the ComponentsManager from the placeholder filled in
         * initialize8.
         */
        public final app.onboarding2.OnBoardingViewModel injectMembers(app.onboarding2.OnBoardingViewModel instance) {
            instance.setPermissionsUtils(commonStatusProvider.get());
            instance.setAppManager(appStateProvider.get());
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setSbmTrackerUtils(eventLoggerProvider.get());
            return instance;
        }

        /**
         * Routes to the TorbeTixReceiverActivity overload.
         */
        @Override
        public void inject(TorbeTixReceiverActivity activity) {
            injectMembers(activity);
        }

        /**
         * A new AppVersionPropertyCollector per call over core deviceIdentity(); deviceChecks()
         * puts it last.
         */
        public app.device.properties.AppVersionPropertyCollector networkCheck() {
            return new app.device.properties.AppVersionPropertyCollector(
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceIdentity()));
        }

        /**
         * Seventeen fields in order. The last eight calls (deviceStatusItem() through
         * commonStatusItem()) build new resolver objects for this view model, while the scoped
         * objects they wrap are shared.
         */
        public final app.injection5.PermissionsViewModel injectMembers(app.injection5.PermissionsViewModel instance) {
            app.injection5.FieldInjector.injectVpnUtils(instance, vpnUtilsProvider.get());
            app.injection5.FieldInjector.setVpnClient(instance, vpnManagerProvider.get());
            app.injection5.FieldInjector.setUtils(instance, commonStatusProvider.get());
            app.injection5.FieldInjector.setFormatter(instance, appPreferencesProvider.get());
            app.injection5.FieldInjector.setGroup(instance, backgroundRestrictionsProvider.get());
            app.injection5.FieldInjector.setHandler(instance, locationStateProvider.get());
            app.injection5.FieldInjector.setRepository(instance, deviceInfoProvider.get());
            app.injection5.FieldInjector.setSecondary(instance, knoxManagerProvider.get());
            app.injection5.FieldInjector.injectPackageManager(instance, Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            app.injection5.FieldInjector.setListener(instance, deviceStatusItem());
            app.injection5.FieldInjector.setCallback(instance, locationStatusItem());
            app.injection5.FieldInjector.setMonitor(instance, storageStatusItem());
            app.injection5.FieldInjector.setObserver(instance, vpnStatusItem());
            app.injection5.FieldInjector.setPrimary(instance, backgroundStatusItem());
            app.injection5.FieldInjector.setQueue(instance, knoxStatusItem());
            app.injection5.FieldInjector.setRouter(instance, deviceInfoItem());
            app.injection5.FieldInjector.setScheduler(instance, commonStatusItem());
            return instance;
        }

        /**
         * Each call returns a new ForegroundComponentImpl that reads the scoped foreground
         * observer.
         */
        @Override
        public lifecycle.LifecycleComponent lifecycleComponent() {
            return new ForegroundComponentImpl(appComponentImpl);
        }

        /**
         * The module receives nine daily tasks in this order. threatCollector() and checkSummary()
         * are new on each call, while the others are scoped. VpnComponentImpl.dailyTasks() calls
         * this, so each request gets a fresh list.
         */
        public List<dailytask.DailyTask> collectors() {
            return appmodule.ListFactory.provideList(appModule, threatCollector(), analyticsCollectorProvider.get(), vpnCollectorProvider.get(),
                    onboardingStateProvider.get(), locationCollectorProvider.get(), requestCollectorProvider.get(),
                    appUpdateCollectorProvider.get(), checkSummary(), blockPagesCollectorProvider.get());
        }

        /**
         * Sets the scoped AppSettings.
         */
        public final ProblemDescriptionFragment injectMembers(ProblemDescriptionFragment fragment) {
            report_problem.ui.ProblemFragmentInjector.injectSettings(fragment, appPreferencesProvider.get());
            return fragment;
        }

        /**
         * Routes to the TorbeTixViewModel overload.
         */
        @Override
        public void inject(TorbeTixViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Built per call through provideDataClearJobs with a new wifiCheck(). The list behind checkRunnerProvider
         * comes from ProvideDataClearJobsFactory instead, so the two are never the same list object.
         */
        public List<app.cleanup.DataClearJob> networkChecks() {
            return appmodule.ProvideDataClearJobsFactory.provideDataClearJobs(appModule, installedAppsProvider.get(), wifiCheck(), vpnUtilsProvider.get());
        }

        /**
         * logReport() gives each view model its own LogCollector; the other two values are scoped.
         */
        public final report_problem.ui.ProblemDescriptionViewModel injectMembers(report_problem.ui.ProblemDescriptionViewModel instance) {
            report_problem.ui.ProblemMembersInjector.injectScanner(instance, logReport());
            report_problem.ui.ProblemMembersInjector.injectData(instance, networkClientProvider.get());
            report_problem.ui.ProblemMembersInjector.injectState(instance, logCollectorProvider.get());
            return instance;
        }

        /**
         * Routes to the WorkspaceProvider overload.
         */
        @Override
        public void inject(WorkspaceProvider provider) {
            injectMembers(provider);
        }

        /**
         * A new DataEncryptionCollector per call.
         */
        public device.properties.DataEncryptionCollector propertiesCheck() {
            return new device.properties.DataEncryptionCollector(appPreferencesProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties()));
        }

        /**
         * Sets DescriptionsUtils first, then DeviceSupport through EngineMembersInjector.
         */
        public final app.norlevan.PropertyThreatInfo injectMembers(app.norlevan.PropertyThreatInfo instance) {
            app.norlevan.PolicyMembersInjector.setPolicyUtils(instance, descriptionsUtilsProvider.get());
            app.norlevan.EngineMembersInjector.setHandler(instance, deviceInfoProvider.get());
            return instance;
        }

        /**
         * Routes to the ObvozaApplication overload.
         */
        @Override
        public void inject(ObvozaApplication application) {
            injectMembers(application);
        }

        /**
         * Wraps a fresh DevicePolicyManager from devicePolicyManager() in a new collector.
         */
        public app.device.properties.DeviceAdminPropertyCollector devicePolicyCheck() {
            return new app.device.properties.DeviceAdminPropertyCollector(devicePolicyManager());
        }

        /**
         * Sixteen setters. registrationDetails(), registrationInfo(), registrationState(),
         * logReport(), analyticsReporter() and gwRepository() make new objects for each view
         * model; the rest are scoped.
         */
        public final RegistrationViewModel injectMembers(RegistrationViewModel instance) {
            instance.setRegistrationManager(registrationManagerProvider.get());
            instance.setServerManager(tipsManagerProvider.get());
            instance.setAppPolicyManager(enterpriseManagerProvider.get());
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setIntuneUtils(registrationDetails());
            instance.setRegistrationErrorUtils(registrationTextsProvider.get());
            instance.setCrossProfileUiUtils(enterpriseStatusProvider.get());
            instance.setMarketReferrer(registrationLinkProvider.get());
            instance.setPermissionsUtils(commonStatusProvider.get());
            instance.setRegistrationUtils(registrationInfo());
            instance.setReferrerUtils(registrationState());
            instance.setGoogleEmmUtils(registrationEmailProvider.get());
            instance.setLogsManager(logReport());
            instance.setSbmAnalyticsEventManager(analyticsReporter());
            instance.setGwRepository(gwRepository());
            instance.setRegistrator(registrationFlowProvider.get());
            return instance;
        }

        /**
         * Routes to the HistorySummaryViewModel overload.
         */
        @Override
        public void inject(app.history.HistorySummaryViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Reads core j() directly on every call, the same database source behind
         * coreDatabaseProvider and threatAttributeDaoProvider.
         */
        public app.api2.ThreatAttributeDao networkEventDao() {
            return appModule.provideThreatAttributeDao(Preconditions.checkNotNullFromComponent(coreComponent.appDatabase()));
        }

        /**
         * Sets the scoped LoggerImpl through PushHandlerBinder.
         */
        public final SBMFirebaseMessagingService injectMembers(SBMFirebaseMessagingService service) {
            push.handler.PushHandlerBinder.injectHandler(service, pushHandlerProvider.get());
            return service;
        }

        /**
         * Routes to the UploadAppsConsentViewModel overload.
         */
        @Override
        public void inject(onboarding.upload_apps_consent.UploadAppsConsentViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Asks the module's provideDevicePolicyManager on every call, like the unscoped devicePolicyManagerProvider.
         */
        public DevicePolicyManager devicePolicyManager() {
            return appModule.provideDevicePolicyManager(Preconditions.checkNotNullFromComponent(coreComponent.context()));
        }

        /**
         * Sets the scoped HmsPushTokenHandler, the same instance hmsPushTokenHandler() returns.
         */
        public final SBMHmsMessageService injectMembers(SBMHmsMessageService service) {
            service.setMessagingUtils(hmsPushHandlerProvider.get());
            return service;
        }

        /**
         * Routes to the RegistrationViewModel overload.
         */
        @Override
        public void inject(RegistrationViewModel instance) {
            injectMembers(instance);
        }

        /**
         * A new GooglePlayServicesPropertyCollector per call.
         */
        public app.device.properties.GooglePlayServicesPropertyCollector deviceCheck() {
            return new app.device.properties.GooglePlayServicesPropertyCollector(deviceInfoProvider.get());
        }

        /**
         * Sets the scoped AppSettings.
         */
        public final SettingsFragment injectMembers(SettingsFragment fragment) {
            fragment.setPersistenceManager(appPreferencesProvider.get());
            return fragment;
        }

        /**
         * Routes to the SplitMainScreenFragment overload.
         */
        @Override
        public void inject(SplitMainScreenFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * A new GwRepository per call. It combines the scoped HttpFetcher from gatewayApiProvider
         * with core registrationApi(), which is the same source httpFetcherProvider reads.
         */
        public GwRepository gwRepository() {
            return new GwRepository(gatewayApiProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.registrationApi()),
                    deviceInfoProvider.get());
        }

        /**
         * Writes eight fields. logReport() and notificationHelper() are new for each view model.
         */
        public final app.settings.SettingsViewModel injectMembers(app.settings.SettingsViewModel instance) {
            instance.vpnUtils = vpnUtilsProvider.get();
            instance.notificationManager = notificationHelper();
            instance.permissionUtils = commonStatusProvider.get();
            instance.persistenceManager = appPreferencesProvider.get();
            instance.crossProfileUiUtils = enterpriseStatusProvider.get();
            instance.logsManager = logReport();
            instance.historyManager = historyRepositoryProvider.get();
            instance.onpManager = vpnManagerProvider.get();
            return instance;
        }

        /**
         * Routes to the MyFilesViewModel overload.
         */
        @Override
        public void inject(app.downloads.MyFilesViewModel instance) {
            injectMembers(instance);
        }

        /**
         * A new DeviceLanguage per call, the same construction as the unscoped
         * resourceHelperProvider.
         */
        public app.core.DeviceLanguage resourceHelper() {
            return new app.core.DeviceLanguage(Preconditions.checkNotNullFromComponent(coreComponent.context()));
        }

        /**
         * Sets the scoped SmsProcessor.
         */
        public final SmsReceiver injectMembers(SmsReceiver receiver) {
            app.factory.core.SmsReceiverInjector.injectSession(receiver, smsHandlerProvider.get());
            return receiver;
        }

        /**
         * Routes to the ProblemDescriptionFragment overload.
         */
        @Override
        public void inject(ProblemDescriptionFragment fragment) {
            injectMembers(fragment);
        }

        public final void initialize(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Assigned first because almost every later provider reads the context through it.
            this.contextProvider = new ContextProvider(coreComponent);
            this.sharedPreferencesProvider = new SharedPrefsProvider(coreComponent);
            this.keyStoreProvider = new KeyStoreProvider(coreComponent);
            this.cipherProvider = new CipherProvider(coreComponent);
            // Scoped AppSettings built from the context, SharedPreferences, the core encryptor and
            // the core decryptor. The last two are raw-cast to the types the factory declares.
            this.appPreferencesProvider = DoubleCheck.provider(app.prefs2.SettingsStoreFactory.create(
                    contextProvider, sharedPreferencesProvider, (Provider) keyStoreProvider,
                    (Provider) cipherProvider));
            // The two inline assignments run innermost first: databaseProvider, then
            // persistentEventDaoProvider, then recordRepositoryProvider. The repository is not wrapped in
            // DoubleCheck, so this component does not cache it. All repositories still share the
            // single scoped recordDao. historyItemDaoProvider in initialize4 also uses
            // databaseProvider.
            this.databaseProvider = DoubleCheck.provider(() -> new app.factory.SharedDatabaseHolder(contextProvider.get()));
            // Scoped DAO from the module over the SharedDatabaseHolder.
            this.persistentEventDaoProvider = DoubleCheck.provider(() -> appModule.providePersistentEventDao(databaseProvider.get()));
            this.recordRepositoryProvider = melroren.SessionFactory.create(persistentEventDaoProvider);
            // Scoped NotificationManager from the module.
            this.notificationManagerProvider = DoubleCheck.provider(() -> appModule.provideNotificationManager(contextProvider.get()));
            // Not scoped here. notificationHelper() also builds a fresh device.NotificationController per call. All
            // helpers share the single scoped NotificationManager from the line above.
            this.notificationHelperProvider = device.NotificationComponentFactory.create(contextProvider, notificationManagerProvider);
            // Unscoped adapters over core values. Each of the following reads its core method
            // again on every get().
            this.httpConfigProvider = new HttpConfigProvider(coreComponent);
            this.enabledSetProvider = new EnabledSetProvider(coreComponent);
            this.httpHeadersProvider = new HttpHeadersProvider(coreComponent);
            this.httpClientProvider = new HttpClientProvider(coreComponent);
            this.httpFetcherProvider = new HttpProvider(coreComponent);
            this.wifiManagerProvider = new WifiManagerProvider(coreComponent);
            this.networkProvider = new NetworkProvider(coreComponent);
            this.prefsProvider = new PrefsProvider(coreComponent);
            this.connectivityManagerProvider = new ConnectivityManagerProvider(coreComponent);
            // Unscoped LocationManager factory. GeoLocationUtils resolves it once.
            this.locationManagerProvider = appmodule.ProvideLocationManagerFactory.create(appModule, contextProvider);
            // Scoped GeoLocationUtils, shared by the GeoLocationCollector, RogueApDetector, the
            // XDR event factory, location checks and the permission view model.
            this.locationStateProvider = DoubleCheck.provider(app.config.LocationDetectorFactory.create(contextProvider, locationManagerProvider,
                    (Provider) appPreferencesProvider));
            // Unscoped adapter over core appDatabase(). Several module DAO providers below read
            // it.
            this.coreDatabaseProvider = new CoreDatabaseProvider(
                    coreComponent);
            // Unscoped lambda: each get() calls the module for a certificate-threat DAO on the
            // core database.
            this.certificateThreatDaoProvider = () -> appModule.provideCertificateThreatDao(coreDatabaseProvider.get());
            this.clientSettingsProvider = new ClientSettingsProvider(coreComponent);
            // Unscoped EventLoggingInterceptor factory. Each interceptor list in initialize2
            // resolves one interceptor when that list is built.
            this.recordInterceptorProvider = app.network.interceptors.ProcessorFactory.create(recordRepositoryProvider);
        }

        /**
         * Reads the view-model factory from the feature dependency on each injection;
         * checkNotNullFromComponent throws NullPointerException if it is null.
         */
        public final SplitMainScreenFragment injectMembers(SplitMainScreenFragment fragment) {
            fragment.viewModelFactory = Preconditions.checkNotNullFromComponent(vpnDependencies.getViewModelFactory());
            return fragment;
        }

        /**
         * Routes to the io.AppReportViewModel overload.
         */
        @Override
        public void inject(io.AppReportViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize10(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped MaliciousSmsNavigator. The crash tracker provider is raw-cast to the type
            // this factory declares.
            this.smsNotifierProvider = DoubleCheck.provider(app.factory.core.HelperFactory.create(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            // TorbeTixApi::new creates a fresh factory at this point rather than reading a field.
            this.smsHandlerProvider = DoubleCheck.provider(app.factory.core.LinkScannerFactory.create(TorbeTixApi::new, deviceInfoProvider,
                    policyManagerProvider, smsNotifierProvider, threatManagerProvider, commonUtilsProvider));
            // uiSettingsFactoryProvider is not scoped, so each direct get() may give a new object.
            // uiSettingsProvider wraps the same factory in DoubleCheck, so
            // VpnComponentImpl.detectionListener() always returns the first one. The raw cast skips the
            // generic check, so the produced object must also be a app.config.DetectionListener. A mismatch shows up
            // only as a ClassCastException where the value is used.
            this.uiSettingsProvider = DoubleCheck.provider((Provider) (this.uiSettingsFactoryProvider =
                    com.obvoza.common.utils.DeviceInfoFactory.create((Provider) networkClientProvider, appDescriptionsProvider,
                            appPreferencesProvider, vpnUtilsProvider, workSchedulerProvider, cleanerProvider,
                            historyRepositoryProvider, xdrReporterProvider, knoxManagerProvider)));
            // Same pattern: vpnReportBuilderProvider is uncached, while vpnReportProvider memoizes
            // its first result for VpnComponentImpl.networkChangeListener(). The raw cast means the type is
            // checked only at the point of use.
            this.vpnReportProvider = DoubleCheck.provider((Provider) (this.vpnReportBuilderProvider =
                    () -> new network.change.NetworkChangeHandler(historyRepositoryProvider.get(),
                            vpnUtilsProvider.get(), apiManagerProvider.get())));
            // Scoped BulkNotifier, returned by VpnComponentImpl.bulkListener().
            this.pushNotifierProvider = DoubleCheck.provider(() -> new notifications.BulkNotifier(contextProvider.get(), notificationHelperProvider.get(),
                    eventLoggerProvider.get()));
            // Scoped PropertiesReporter built from nine providers, four of them raw-cast.
            // VpnComponentImpl.scanReporter() returns it.
            this.localVpnJobProvider = DoubleCheck.provider(reporting.PropertiesReporterFactory.create(
                    (Provider) httpClientProvider, gsonUtilsProvider, (Provider) tokenProvider,
                    (Provider) credentialsProvider, networkProvider, workSchedulerProvider, contextProvider,
                    cleanerProvider, appPreferencesProvider));
            // Scoped ThreatFactorsApi over the shared GatewayApiClient.
            // VpnComponentImpl.threatApi() returns it.
            this.magicApiEndpointHolderProvider = DoubleCheck.provider(() -> new app.api3.ThreatFactorsApi(apiFactoryProvider.get(),
                    eventLoggerProvider.get()));
            // connectivityStateProvider re-reads core c() on every get().
            // connectivityMonitorProvider caches the first value, and zipHttpClientProvider and
            // VpnComponentImpl.connectionMonitor() use the cached one. The raw cast means the
            // type is checked only at the point of use.
            this.connectivityMonitorProvider = DoubleCheck.provider((Provider) (this.connectivityStateProvider =
                    new ConnectivityStateProvider(coreComponent)));
            // Scoped SmsPermissionPropertyProvider, so deviceChecks() reuses the same instance
            // across lists. It must be assigned after commonStatusProvider (initialize9), which
            // this factory captures now.
            this.smsCheckProvider = DoubleCheck.provider(app.factory.core.ReportFactory.create(appPreferencesProvider, commonStatusProvider));
            // Scoped ZipResponseParser built from the cached connection monitor and DeviceSupport.
            // VpnComponentImpl.responseParser() returns it.
            this.zipHttpClientProvider = DoubleCheck.provider(() -> new app.mtp.ZipResponseParser(
                    connectivityMonitorProvider.get(), deviceInfoProvider.get()));
            // Scoped AnalyticsReporter daily task built from eight providers. It resolves its own
            // recorder through the unscoped analyticsReporterProvider.
            this.analyticsCollectorProvider = DoubleCheck.provider(analytics.ServiceFactory.create(
                    analyticsPropertiesProvider, analyticsDaoProvider, contextProvider, vpnControllerProvider,
                    appPreferencesProvider, (Provider) tokenProvider, analyticsReporterProvider,
                    (Provider) proxyProvider));
            // Scoped CentralCaVerifier daily task over OnpManager and OnpVpnManager.
            this.vpnCollectorProvider = DoubleCheck.provider(onp2.VpnSessionFactory.create(vpnManagerProvider,
                    vpnControllerProvider));
            // Scoped ServerDetectedAttributesMethod over the shared GatewayApiClient.
            this.apiEndpointsProvider = DoubleCheck.provider(() -> new app.api3.ServerDetectedAttributesMethod(apiFactoryProvider.get()));
            // Scoped ServerAttributesTask. collectors() and the server-detected-attributes job
            // handler supplier share it.
            this.locationCollectorProvider = DoubleCheck.provider(app.di.factory.AgentConfigFactory.create(credentialsProvider, networkProvider,
                    policyManagerProvider, threatManagerProvider, apiEndpointsProvider));
            // Scoped PolicyMetaDataReporter. collectors() and the policy metadata job handler
            // supplier share it.
            this.requestCollectorProvider = DoubleCheck.provider(() -> new policy.PolicyMetaDataReporter(
                    appPreferencesProvider.get(), apiRequestBuilderProvider.get()));
            // Scoped AppUpdateManager from the module.
            this.appUpdateManagerProvider = DoubleCheck.provider(appmodule.ProvideAppUpdateManagerFactory.create(appModule, contextProvider));
            // Scoped AppVersionApi over the shared GatewayApiClient.
            this.updateApiProvider = DoubleCheck.provider(com.obvoza.server.apis.AppVersionApiProvider.create((Provider) apiFactoryProvider));
            // Scoped AppVersionJob. collectors() and the app version job handler supplier share
            // it.
            this.appUpdateCollectorProvider = DoubleCheck.provider(app.factories.AppUpdateManager_Factory.create(
                    (Provider) appUpdateManagerProvider, appPreferencesProvider, networkProvider, deviceInfoProvider,
                    updateApiProvider, (Provider) deviceHealthProvider, (Provider) credentialsProvider));
            // Scoped BlockPageDownloadTask daily task.
            this.blockPagesCollectorProvider = DoubleCheck.provider(blocking.BlockerFactory.create(
                    vpnManagerProvider, blockPagesUtilsProvider));
            // Scoped RemoteConfigFetcher, returned by VpnComponentImpl.dexEncryptionSource().
            this.scanUploaderProvider = DoubleCheck.provider(app.detection.RemoteConfigFetcherFactory.create(tokenProvider, deviceInfoProvider,
                    proxyProvider));
            // vpnConfigFactoryProvider builds from cipherProvider on each get(). vpnConfigProvider
            // keeps the first result, so NetworkModuleImpl.stringCipher() returns the same object
            // every time.
            this.vpnConfigProvider = DoubleCheck.provider((Provider) (this.vpnConfigFactoryProvider =
                    () -> new encryption.StringCipherAdapter(cipherProvider.get())));
        }

        /**
         * Sets the scoped ThreatsRepository and the core threat manager.
         */
        public final ui.malware.SplitMainScreenViewModel injectMembers(ui.malware.SplitMainScreenViewModel instance) {
            instance.setHmThreatsRepository(threatStateProvider.get());
            instance.setMalwareDetection(Preconditions.checkNotNullFromComponent(coreComponent.threatManager()));
            return instance;
        }

        /**
         * Routes to the NotificationChannelViewModel overload.
         */
        @Override
        public void inject(app.injection4.NotificationChannelViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize11(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped. NetworkModuleImpl.encryptionMigration() always returns this single instance.
            this.vpnConfigStoreProvider = DoubleCheck.provider(() -> new encryption.EncryptedPreferencesMigration(
                    contextProvider.get(), keyStoreProvider.get(), cipherProvider.get()));
            // Scoped VpnStatusNotifier, returned by NetworkModuleImpl.notificationCallback().
            this.saseNotifierProvider = DoubleCheck.provider(() -> new com.obvoza.vpn.sase.VpnStatusNotifier(contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
            // Scoped ThreatSummaryNotification, which SummaryReportWorker receives.
            this.summaryNotifierProvider = DoubleCheck.provider(app.providers.ProvidersFactory.create(notificationHelperProvider, contextProvider,
                    (Provider) eventLoggerProvider));
        }

        /**
         * Writes four fields, including a fresh NotificationController and the ComponentsManager.
         */
        public final app.settings.ReportSettingsViewModel injectMembers(app.settings.ReportSettingsViewModel instance) {
            instance.notificationManager = notificationHelper();
            instance.settingsStore = historyRepositoryProvider.get();
            instance.persistenceManager = appPreferencesProvider.get();
            instance.appManager = appStateProvider.get();
            return instance;
        }

        /**
         * Each call returns a new VpnComponentImpl wrapper over this graph's providers.
         */
        @Override
        public app.dependencies.AppDependencies workComponent() {
            return new VpnComponentImpl(appComponentImpl);
        }

        public final void initialize2(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // One of two interceptor lists. This one holds the correlation-id and the record interceptor.
            // It feeds networkClientProvider and VpnComponentImpl.interceptors().
            // apiInterceptorsProvider, below, adds the context interceptor and feeds only
            // apiHttpClientProvider. Both are scoped, so each list is built once.
            this.interceptorsProvider = DoubleCheck.provider(appmodule.ProvideInterceptorsFactory.create(appModule,
                    () -> new app.network.interceptors.CorrelationIdInterceptor(), recordInterceptorProvider));
            // Scoped GeoLocationCollector built from twelve providers. It is returned by
            // VpnComponentImpl.networkMonitor(), injected as networkUtils, and raw-cast into many
            // later factories.
            this.networkClientProvider = DoubleCheck.provider(app.detection.collect.GeoLocationCollectorFactory.create(httpHeadersProvider, httpClientProvider,
                    httpFetcherProvider, wifiManagerProvider, networkProvider, prefsProvider,
                    connectivityManagerProvider, locationStateProvider, certificateThreatDaoProvider, appPreferencesProvider,
                    clientSettingsProvider, interceptorsProvider));
            // Unscoped lambda: each get() asks the module for TelephonyManager again.
            this.telephonyManagerProvider = () -> appModule.provideTelephonyManager(contextProvider.get());
            // Unscoped adapter over core packageManager().
            this.packageManagerProvider = new PackageManagerProvider(coreComponent);
            // Delegate factories are filled in later to break dependency cycles.
            this.deviceInfoProvider = new DelegateFactory<>();
            // Unscoped RogueApDetector factory. It captures deviceInfoProvider while that is still
            // an empty placeholder, because DeviceSupport below needs this detector and the
            // detector needs DeviceSupport.
            this.rogueApDetectorProvider = wifi.threat.RogueApDetectorFactory.create((Provider) appPreferencesProvider, locationStateProvider,
                    (Provider) networkClientProvider, wifiManagerProvider, (Provider) deviceInfoProvider);
            // Fills the placeholder with a scoped DeviceSupport built from nine providers. The
            // detector reaches DeviceSupport through the placeholder from here on.
            DelegateFactory.setDelegate(deviceInfoProvider,
                    DoubleCheck.provider(device.DeviceSupportFactory.create(contextProvider,
                    connectivityManagerProvider, appPreferencesProvider, telephonyManagerProvider,
                    packageManagerProvider, networkProvider, (Provider) networkClientProvider, httpFetcherProvider,
                    rogueApDetectorProvider)));
            // Unscoped RegistrationLogInterceptor factory over the context.
            this.contextInterceptorProvider = app.network.interceptors.CacheProviderFactory.create(contextProvider);
            // Scoped list. When it is first built, the module gets a new CorrelationIdInterceptor
            // and one instance each of the context and record interceptors.
            this.apiInterceptorsProvider = DoubleCheck.provider(() -> appModule.provideApiInterceptors(new app.network.interceptors.CorrelationIdInterceptor(), contextInterceptorProvider.get(), recordInterceptorProvider.get()));
            // gatewayApiProvider reads the scoped apiHttpClientProvider, so both share one HTTP
            // client. It is a different object from restrictedHttpClientProvider,
            // which has the same type app.mtp.PinnedHttpClient but comes from core n().
            this.apiHttpClientProvider = DoubleCheck.provider(
                    () -> appModule.provideApiHttpClient(httpConfigProvider.get(), enabledSetProvider.get(), networkClientProvider.get(), deviceInfoProvider.get(), apiInterceptorsProvider.get()));
            // Scoped HttpFetcher over the API client. GwRepository and RegistrationManager2 read
            // it.
            this.gatewayApiProvider = DoubleCheck.provider(app.registration.InfoFactory.create(
                    (Provider) apiHttpClientProvider));
            // Scoped gateway SettingsStore. recordRepositoryProvider is unscoped, so this store
            // keeps the logger it received on first build.
            this.credentialsProvider = DoubleCheck.provider(() -> new gateway.SettingsStore(appPreferencesProvider.get(),
                    keyStoreProvider.get(), recordRepositoryProvider.get()));
            // Unscoped adapter over core deviceProperties().
            this.devicePropertiesProvider = new DevicePropertiesProvider(coreComponent);
            // Unscoped DeviceIdentifiers factory. DeviceSupport is captured as the placeholder,
            // which is already filled at this point.
            this.registrationInfoProvider = registration2.DeviceIdentifiersFactory.create(contextProvider, deviceInfoProvider, networkProvider,
                    telephonyManagerProvider, devicePropertiesProvider);
            // Not scoped: each get() asks the module's provideFirebaseCrashlytics again. firebaseAnalyticsProvider, below, is
            // scoped and always returns the first result.
            this.firebaseCrashlyticsProvider = () -> appModule.provideFirebaseCrashlytics();
            // Scoped FirebaseAnalytics from the module.
            this.firebaseAnalyticsProvider = DoubleCheck.provider(appmodule.ProvideFirebaseAnalyticsFactory.create(appModule, contextProvider));
            // Unscoped lambda: each get() asks the module for DevicePolicyManager.
            this.devicePolicyManagerProvider = () -> appModule.provideDevicePolicyManager(contextProvider.get());
            // Scoped CrossProfileAppsUtils on the context.
            this.workProfileStateProvider = DoubleCheck.provider(() -> new ae.cytalor.CrossProfileAppsUtils(contextProvider.get()));
            // Scoped DeviceManagementInfo. It resolves one DevicePolicyManager through the
            // unscoped lambda above when first built.
            this.enterpriseManagerProvider = DoubleCheck.provider(() -> new ae.cytalor.DeviceManagementInfo(contextProvider.get(), devicePolicyManagerProvider.get(), workProfileStateProvider.get(), appPreferencesProvider.get()));
            // Placeholder for the RegistrationManager. The crash tracker factory below needs it
            // now, and its real value, made in initialize3, depends on the tracker.
            this.registrationManagerProvider = new DelegateFactory<>();
            // Scoped SbmCrashTracker built from eight providers. Crashlytics is unscoped, so the
            // tracker keeps the instance it got on first build.
            this.eventLoggerProvider = DoubleCheck.provider(app.crashreport.ReportingFactory.create(
                    firebaseCrashlyticsProvider, (Provider) credentialsProvider, deviceInfoProvider,
                    appPreferencesProvider, firebaseAnalyticsProvider, enterpriseManagerProvider,
                    registrationManagerProvider, (Provider) keyStoreProvider));
            // Scoped IntegrationIdManager over AppSettings. logReport() uses it.
            this.appConfigProvider = DoubleCheck.provider(() -> new integration.IntegrationIdManager(appPreferencesProvider.get()));
            // Unscoped lambda: each get() builds a new DeviceLanguage.
            this.resourceHelperProvider = () -> new app.core.DeviceLanguage(contextProvider.get());
            // Scoped RegistrationManager2 built from ten providers. It is shared by the
            // registration manager, AppRestartManager, RegistrationWorker and
            // RegistrationViewModel.
            this.registrationFlowProvider = DoubleCheck.provider(app.registration.ServiceFactory.create(
                    gatewayApiProvider, networkProvider, (Provider) credentialsProvider,
                    (Provider) registrationInfoProvider, appPreferencesProvider, eventLoggerProvider,
                    enterpriseManagerProvider, appConfigProvider, deviceInfoProvider, resourceHelperProvider));
            // Unscoped adapter over core workScheduler().
            this.workSchedulerProvider = new WorkSchedulerProvider(coreComponent);
        }

        /**
         * Writes three fields directly.
         */
        public final app.chooser.SuspendFeedbackViewModel injectMembers(app.chooser.SuspendFeedbackViewModel instance) {
            instance.sbmPersistenceManager = appPreferencesProvider.get();
            instance.vpnUtils = vpnUtilsProvider.get();
            instance.sbmTrackerUtils = eventLoggerProvider.get();
            return instance;
        }

        /**
         * Routes to the AttributeNorleVanViewModel overload.
         */
        @Override
        public void inject(app.norlevan.AttributeNorleVanViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize3(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Fills the registration manager placeholder from initialize2. The crash tracker
            // already holds the placeholder and reaches the scoped RegistrationManager through it
            // from here on.
            DelegateFactory.setDelegate(registrationManagerProvider, DoubleCheck.provider(
                    app.registration.SyncFactory.create(registrationFlowProvider,
                            (Provider) registrationInfoProvider, appPreferencesProvider, enterpriseManagerProvider,
                            workProfileStateProvider, eventLoggerProvider, workSchedulerProvider)));
            // Scoped ForegroundLauncherNotification; the crash tracker is raw-cast to the type
            // this factory declares.
            this.foregroundNotificationsProvider = DoubleCheck.provider(app.di.ContextFactory.create(contextProvider,
                    notificationHelperProvider, (Provider) eventLoggerProvider));
            // Scoped ForegroundServiceNotifier from the module.
            // ForegroundComponentImpl.foregroundMonitor() returns it, and foregroundStateProvider
            // wraps it.
            this.foregroundObserverProvider = DoubleCheck.provider(appmodule.ProvideFactoryFactory.create(appModule, contextProvider,
                    notificationHelperProvider, registrationManagerProvider, foregroundNotificationsProvider));
            // Unscoped adapter over core detectionEngine().
            this.detectionsProvider = new DetectionProvider(coreComponent);
            // Unscoped adapter over core securityPatchComparator().
            this.timerProvider = new TimerProvider(coreComponent);
            // Scoped KeepAliveScheduler built from AppSettings, the work scheduler and the patch
            // comparator.
            this.keepAliveManagerProvider = DoubleCheck.provider(app.cache.CacheFactory.create(appPreferencesProvider,
                    workSchedulerProvider, timerProvider));
            // Unscoped adapter over core devicePropertiesScheduler(). It is raw-cast into several
            // factories.
            this.appSettingsProvider = new AppSettingsProvider(coreComponent);
            // Unscoped adapter over core threatManager().
            this.iabThreatProvider = new IabThreatProvider(coreComponent);
            // Scoped MalwareNotifier, shared by ThreatChangeHandler, DeviceManager,
            // ComponentsManager and EventCenterViewModel.
            this.threatNotifierProvider = DoubleCheck.provider(() -> new notifications.MalwareNotifier(contextProvider.get(),
                    appPreferencesProvider.get(), iabThreatProvider.get(), notificationHelperProvider.get(),
                    eventLoggerProvider.get()));
            // Scoped GatewayMitmDetector. VpnComponentImpl.mitmDetector() returns it, and
            // logReport() and ComponentsManager use it.
            this.wifiSecurityCheckerProvider = DoubleCheck.provider(wifi.threat.GatewayMitmDetectorFactory.create((Provider) appPreferencesProvider,
                    appSettingsProvider, (Provider) networkClientProvider, workSchedulerProvider,
                    deviceInfoProvider));
            // Unscoped adapter over core rootCheckRepository(), typed as LogWriter.
            this.logWriterProvider = new TaxonomyDaoProvider(coreComponent);
            // Unscoped StorageDirectoryLocator factory over the context.
            this.storageScanSettingsProvider = app.scanning.ContextComponentFactory.create(contextProvider);
            // Unscoped adapter over core policyMitigationDao().
            this.policyMitigationDaoProvider = new MalwareDaoProvider(coreComponent);
            // Unscoped module factory for an ApplicationItemDao on the core database.
            this.applicationItemDaoProvider = appmodule.ProvideApplicationItemDaoFactory.create(appModule, coreDatabaseProvider);
            // Scoped LocalFileThreatFactorManager over AppSettings.
            this.policyPreferencesProvider = DoubleCheck.provider(com.obvoza.policy.StorageFactory.create(appPreferencesProvider));
            // Scoped AppPolicyEvaluator built from five providers.
            // VpnComponentImpl.threatProcessor() returns it.
            this.policyManagerProvider = DoubleCheck.provider(com.obvoza.policy.AppPolicyEvaluatorProvider.create(policyMitigationDaoProvider,
                    applicationItemDaoProvider, iabThreatProvider, deviceInfoProvider, policyPreferencesProvider));
            // Unscoped adapter over core propertyDao().
            this.propertyDaoProvider = new UrlfDaoProvider(coreComponent);
            // Unscoped adapter over core installedAppsProvider(), typed as PackageInspector.
            this.packageInspectorProvider = new StorageDaoProvider(coreComponent);
            // Scoped. urlRulesProvider, hmPolicyParserProvider and the app.norlevan.AttributeNorleVanViewModel injector all share
            // this one store.
            this.sessionStoreProvider = DoubleCheck.provider(app.di.singleton.SingletonHolderProvider.create());
            // Unscoped module factory for a VpnMitigationDao on the core database.
            this.vpnMitigationDaoProvider = appmodule.ProvideVpnMitigationDaoFactory.create(appModule, coreDatabaseProvider);
            // Unscoped lambda: each get() builds a new SasePolicyParser. The URL rules parser
            // resolves one when first built.
            this.saseSettingsProvider = () -> new com.obvoza.vpn.sase.SasePolicyParser(appPreferencesProvider.get());
            // Scoped OnpPolicyParser built from six providers. OnpManager, the event dispatcher,
            // HmPolicyParser and the TorbeTixViewModel share it.
            this.urlRulesProvider = DoubleCheck.provider(app.urlpolicy.VpnStateProvider.create(
                    appPreferencesProvider, sessionStoreProvider, vpnMitigationDaoProvider, applicationItemDaoProvider,
                    saseSettingsProvider, enterpriseManagerProvider));
            // Unscoped module factory for LocalBroadcastManager.
            this.broadcastManagerProvider = appmodule.ProvideBroadcastManagerFactory.create(appModule, contextProvider);
            // Placeholder for VpnUtils. The history, connection and controller factories in
            // initialize4 capture it before initialize5 fills it.
            this.vpnUtilsProvider = new DelegateFactory<>();
            // Scoped ThreatProtectionNotificationSender, used by ObdeLixHandler.
            this.vpnNotifierProvider = DoubleCheck.provider(() -> new app.obdelix.ui.ThreatProtectionNotificationSender(
                    contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
        }

        public final onboarding.upload_apps_consent.UploadAppsConsentViewModel injectMembers(onboarding.upload_apps_consent.UploadAppsConsentViewModel instance) {
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            return instance;
        }

        @Override
        public void inject(EventCenterViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize4(appmodule.HistorySection appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped HistoryItemDao on the SharedDatabaseHolder from initialize, not on the events
            // database.
            this.historyItemDaoProvider = DoubleCheck.provider(appmodule.ProvideHistoryItemDaoFactory.create(appModule, databaseProvider));
            // Unscoped module factory for a descriptions DAO on the core database.
            this.descriptionsDaoProvider = appmodule.ProvideThreatFactorDescriptionDaoFactory.create(appModule, coreDatabaseProvider);
            // Scoped DescriptionsUtils, shared by the block-page utilities, card mappers,
            // descriptions tasks and several view models.
            this.descriptionsUtilsProvider = DoubleCheck.provider(com.obvoza.policy.DescriptionsUtilsFactory.create(contextProvider,
                    appPreferencesProvider, descriptionsDaoProvider, policyMitigationDaoProvider));
            // Scoped HistoryReporter. It captures the VpnUtils placeholder, which must be filled
            // before the reporter is first requested.
            this.historyRepositoryProvider = DoubleCheck.provider(app.policy.factory.PolicyFactory.create(
                    contextProvider, historyItemDaoProvider, vpnUtilsProvider, descriptionsUtilsProvider,
                    workSchedulerProvider, appPreferencesProvider, (Provider) deviceInfoProvider));
            // Scoped ObdeLixHandler built from six providers.
            this.vpnStateProvider = DoubleCheck.provider(() -> new app.obdelix.ui.ObdeLixHandler(vpnNotifierProvider.get(),
                    contextProvider.get(), deviceInfoProvider.get(), packageManagerProvider.get(),
                    historyRepositoryProvider.get(), appPreferencesProvider.get()));
            // Placeholder for OnpManager, which breaks a cycle: OnpManager needs OnpVpnManager,
            // which needs the connection forwarder, which needs OnpSaseManager, which needs
            // OnpManager.
            this.vpnManagerProvider = new DelegateFactory<>();
            // Scoped OnpSaseManager. Its lambda reads the OnpManager placeholder only when first
            // invoked.
            this.saseManagerProvider = DoubleCheck.provider(() -> new com.obvoza.vpn.sase.OnpSaseManager(appPreferencesProvider.get(), vpnManagerProvider.get()));
            // Scoped UrlReputationEventForwarder; the ObdeLixHandler provider is raw-cast to the
            // type this factory declares.
            this.vpnConnectionProvider = DoubleCheck.provider(app.urlpolicy.VpnSessionProvider.create(
                    vpnUtilsProvider, (Provider) vpnStateProvider, saseManagerProvider));
            // Scoped OnpVpnManager built from five providers. analyticsProperties(), vpnCheck()
            // and the TorbeTixViewModel read this instance.
            this.vpnControllerProvider = DoubleCheck.provider(app.urlpolicy.VpnConnectionProvider.create(
                    contextProvider, (Provider) broadcastManagerProvider, vpnUtilsProvider, vpnConnectionProvider,
                    appPreferencesProvider));
            // Scoped BlockNotifier, used by the event dispatcher and NetworkSecurityWorker.
            this.urlNotifierProvider = DoubleCheck.provider(() -> new notifications.BlockNotifier(contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
            // Unscoped adapter over core gsonUtils().
            this.gsonUtilsProvider = new GsonUtilsProvider(coreComponent);
            // Unscoped CacheFiles factory over the context.
            this.cleanerProvider = app.config.CacheFilesFactory.create(contextProvider);
            // Unscoped SecurityEventReporter factory; its consumers each resolve their own.
            this.commonUtilsProvider = com.obvoza.common.utils.ReportHelperFactory.create(gsonUtilsProvider, workSchedulerProvider,
                    cleanerProvider);
            // Scoped VpnWorkScheduler over the work scheduler.
            this.vpnWorkSchedulerProvider = DoubleCheck.provider(app.vpn.workers.ScopedProviderFactory.create(workSchedulerProvider));
            // Unscoped lambda: each get() calls the module for a ThreatAttributeDao on the core
            // database.
            this.threatAttributeDaoProvider = () -> appModule.provideThreatAttributeDao(coreDatabaseProvider.get());
            // networkEventRecorderProvider is scoped, so the forwarder and
            // urlReputationEventTrackerProvider, below, share one scoped recorder.
            this.networkEventRecorderProvider = DoubleCheck.provider(app.urlpolicy.VpnTunnelProvider.create(networkProvider,
                    vpnWorkSchedulerProvider, threatAttributeDaoProvider));
            // Scoped PortScanningReporter built from the recorder and a SecurityEventReporter.
            this.networkEventForwarderProvider = DoubleCheck.provider(app.di.model.CommonProvider.create(
                    networkEventRecorderProvider, commonUtilsProvider));
            // Scoped OnpEventDispatcher built from nine providers. OnpManager and VpnUtils both
            // receive it.
            this.urlReputationEventTrackerProvider = DoubleCheck.provider(
                    app.onp.handlers.OnpEventDispatcher_Factory.create(appPreferencesProvider,
                            vpnControllerProvider, urlRulesProvider, urlNotifierProvider, commonUtilsProvider,
                            descriptionsUtilsProvider, networkEventRecorderProvider, (Provider) appSettingsProvider,
                            networkEventForwarderProvider));
            // Scoped InAppReviewManager over AppSettings.
            this.inAppReviewManagerProvider = DoubleCheck.provider(() -> new app.core.InAppReviewManager(
                    appPreferencesProvider.get()));
            // Scoped GatewayUrls over the gateway settings store. Workers receive it as
            // gwEndpoints, urlBuilder or endpoints.
            this.tokenProvider = DoubleCheck.provider(() -> new gateway.GatewayUrls(credentialsProvider.get()));
            // Unscoped adapter over core apiManager(), typed as RequestExecutor.
            this.proxyProvider = new ProxyProvider(coreComponent);
            // Unscoped lambda. Each get() builds a new CertificateSigner, and proxyProvider is
            // handed to it unresolved.
            this.completionNotifierProvider = () -> new app.core.CertificateSigner(credentialsProvider.get(),
                    tokenProvider.get(), proxyProvider, detectionsProvider.get(), gsonUtilsProvider.get());
            // Unscoped adapter over core appThreatFactorsUtils().
            this.retryProvider = new RetryProvider(coreComponent);
            // Scoped RiskyAppTrafficBlocker, shared by OnpManager and ThreatChangeHandler.
            this.urlScannerProvider = DoubleCheck.provider(() -> new app.traffic.RiskyAppTrafficBlocker(
                    appPreferencesProvider.get(), iabThreatProvider.get(), vpnControllerProvider.get(),
                    retryProvider.get()));
            // Scoped S3ClientFactory over the GeoLocationCollector. S3DownloadUtils wraps it.
            this.downloaderProvider = DoubleCheck.provider(() -> new app.network.S3ClientFactory(networkClientProvider.get()));
        }

        /**
         * Sets the crash tracker through FieldAssigner.
         */
        public final whatsnew.WhatsNewViewModel injectMembers(whatsnew.WhatsNewViewModel instance) {
            whatsnew.FieldAssigner.assign(instance, eventLoggerProvider.get());
            return instance;
        }

        /**
         * Unscoped adapter. Each get() calls the core again, and checkNotNullFromComponent turns a
         * null result into a NullPointerException. Every adapter class below follows the same
         * pattern, so a value is cached only where a field wraps the adapter in DoubleCheck.
         */
        public static final class ContextProvider implements Provider<Context> {
            public final app.di.component.AppComponent coreComponent;

            public ContextProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public Context get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.context());
            }
        }

        /**
         * Reads core sharedPreferences() on every get().
         */
        public static final class SharedPrefsProvider implements Provider<SharedPreferences> {
            public final app.di.component.AppComponent coreComponent;

            public SharedPrefsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public SharedPreferences get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.sharedPreferences());
            }
        }

        /**
         * Reads core dataEncryptor() on every get().
         */
        public static final class KeyStoreProvider implements Provider<com.gallarix.core.common.utils.AES256Cipher> {
            public final app.di.component.AppComponent coreComponent;

            public KeyStoreProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public com.gallarix.core.common.utils.AES256Cipher get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.dataEncryptor());
            }
        }

        /**
         * Reads core dataDecryptor() on every get().
         */
        public static final class CipherProvider implements Provider<crypto.StringCipher> {
            public final app.di.component.AppComponent coreComponent;

            public CipherProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public crypto.StringCipher get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.dataDecryptor());
            }
        }

        /**
         * Reads core clientBuilder() on every get().
         */
        public static final class HttpConfigProvider implements Provider<okhttp3.OkHttpClient.Builder> {
            public final app.di.component.AppComponent coreComponent;

            public HttpConfigProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public okhttp3.OkHttpClient.Builder get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.clientBuilder());
            }
        }

        /**
         * Reads core stringSet() on every get().
         */
        public static final class EnabledSetProvider implements Provider<Set<String>> {
            public final app.di.component.AppComponent coreComponent;

            public EnabledSetProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public Set<String> get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.stringSet());
            }
        }

        /**
         * Reads core uploadApi() on every get().
         */
        public static final class HttpHeadersProvider implements Provider<app.mtp.RetryingHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpHeadersProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.RetryingHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.uploadApi());
            }
        }

        /**
         * Reads core policyApi() on every get().
         */
        public static final class HttpClientProvider implements Provider<app.mtp.InsecureHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpClientProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.InsecureHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.policyApi());
            }
        }

        /**
         * Reads core registrationApi() on every get().
         */
        public static final class HttpProvider implements Provider<app.mtp.HttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.HttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.registrationApi());
            }
        }

        /**
         * Reads core wifiManager() on every get().
         */
        public static final class WifiManagerProvider implements Provider<WifiManager> {
            public final app.di.component.AppComponent coreComponent;

            public WifiManagerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public WifiManager get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.wifiManager());
            }
        }

        /**
         * Reads core deviceIdentity() on every get().
         */
        public static final class NetworkProvider implements Provider<app.detection.collect.DeviceInfoProvider> {
            public final app.di.component.AppComponent coreComponent;

            public NetworkProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.collect.DeviceInfoProvider get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.deviceIdentity());
            }
        }

        /**
         * Reads core wifiNetworkRepository() on every get().
         */
        public static final class PrefsProvider implements Provider<app.config.ArpTable> {
            public final app.di.component.AppComponent coreComponent;

            public PrefsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.config.ArpTable get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.wifiNetworkRepository());
            }
        }

        /**
         * Reads core connectivityManager() on every get().
         */
        public static final class ConnectivityManagerProvider implements Provider<ConnectivityManager> {
            public final app.di.component.AppComponent coreComponent;

            public ConnectivityManagerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public ConnectivityManager get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.connectivityManager());
            }
        }

        /**
         * Reads core appDatabase() on every get().
         */
        public static final class CoreDatabaseProvider implements Provider<app.component.AppDatabaseManager> {
            public final app.di.component.AppComponent coreComponent;

            public CoreDatabaseProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.component.AppDatabaseManager get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.appDatabase());
            }
        }

        /**
         * Reads core httpClientBuilder() on every get().
         */
        public static final class ClientSettingsProvider implements Provider<okhttp3.OkHttpClient.Builder> {
            public final app.di.component.AppComponent coreComponent;

            public ClientSettingsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public okhttp3.OkHttpClient.Builder get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.httpClientBuilder());
            }
        }

        /**
         * Reads core packageManager() on every get().
         */
        public static final class PackageManagerProvider implements Provider<PackageManager> {
            public final app.di.component.AppComponent coreComponent;

            public PackageManagerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public PackageManager get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.packageManager());
            }
        }

        /**
         * Reads core deviceProperties() on every get().
         */
        public static final class DevicePropertiesProvider implements Provider<app.zaldefen.DeviceProperties> {
            public final app.di.component.AppComponent coreComponent;

            public DevicePropertiesProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.zaldefen.DeviceProperties get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.deviceProperties());
            }
        }

        /**
         * Reads core workScheduler() on every get().
         */
        public static final class WorkSchedulerProvider implements Provider<work.WorkScheduler> {
            public final app.di.component.AppComponent coreComponent;

            public WorkSchedulerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public work.WorkScheduler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.workScheduler());
            }
        }

        /**
         * Reads core detectionEngine() on every get().
         */
        public static final class DetectionProvider implements Provider<app.detection.OnDeviceDetectionService> {
            public final app.di.component.AppComponent coreComponent;

            public DetectionProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.OnDeviceDetectionService get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.detectionEngine());
            }
        }

        /**
         * Reads core securityPatchComparator() on every get().
         */
        public static final class TimerProvider implements Provider<patch.SecurityPatchComparator> {
            public final app.di.component.AppComponent coreComponent;

            public TimerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public patch.SecurityPatchComparator get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.securityPatchComparator());
            }
        }

        /**
         * Reads core devicePropertiesScheduler() on every get().
         */
        public static final class AppSettingsProvider implements Provider<app.scheduling.DevicePropertiesScheduler> {
            public final app.di.component.AppComponent coreComponent;

            public AppSettingsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.scheduling.DevicePropertiesScheduler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.devicePropertiesScheduler());
            }
        }

        /**
         * Reads core threatManager() on every get().
         */
        public static final class IabThreatProvider implements Provider<threat.store.ThreatManager> {
            public final app.di.component.AppComponent coreComponent;

            public IabThreatProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public threat.store.ThreatManager get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.threatManager());
            }
        }

        /**
         * Reads core rootCheckRepository() on every get().
         */
        public static final class TaxonomyDaoProvider implements Provider<solleza.LogWriter> {
            public final app.di.component.AppComponent coreComponent;

            public TaxonomyDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public solleza.LogWriter get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.rootCheckRepository());
            }
        }

        /**
         * Reads core policyMitigationDao() on every get().
         */
        public static final class MalwareDaoProvider implements Provider<PolicyMitigationDao> {
            public final app.di.component.AppComponent coreComponent;

            public MalwareDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public PolicyMitigationDao get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.policyMitigationDao());
            }
        }

        /**
         * Reads core propertyDao() on every get().
         */
        public static final class UrlfDaoProvider implements Provider<app.api2.PropertyDao> {
            public final app.di.component.AppComponent coreComponent;

            public UrlfDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.api2.PropertyDao get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.propertyDao());
            }
        }

        /**
         * Reads core installedAppsProvider() on every get().
         */
        public static final class StorageDaoProvider implements Provider<app.config.PackageInspector> {
            public final app.di.component.AppComponent coreComponent;

            public StorageDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.config.PackageInspector get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.installedAppsProvider());
            }
        }

        /**
         * Reads core gsonUtils() on every get().
         */
        public static final class GsonUtilsProvider implements Provider<GsonUtils> {
            public final app.di.component.AppComponent coreComponent;

            public GsonUtilsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public GsonUtils get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.gsonUtils());
            }
        }

        /**
         * Reads core apiManager() on every get().
         */
        public static final class ProxyProvider implements Provider<app.mtp.RequestExecutor> {
            public final app.di.component.AppComponent coreComponent;

            public ProxyProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.RequestExecutor get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.apiManager());
            }
        }

        /**
         * Reads core appThreatFactorsUtils() on every get().
         */
        public static final class RetryProvider implements Provider<threatfactors.AppThreatFactorsUtils> {
            public final app.di.component.AppComponent coreComponent;

            public RetryProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public threatfactors.AppThreatFactorsUtils get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.appThreatFactorsUtils());
            }
        }

        /**
         * Reads core dailyTasksScheduler() on every get().
         */
        public static final class VpnLocationProvider implements Provider<dailytask.DailyTasksScheduler> {
            public final app.di.component.AppComponent coreComponent;

            public VpnLocationProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public dailytask.DailyTasksScheduler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.dailyTasksScheduler());
            }
        }

        /**
         * Reads the feature dependency's getSessionChecker() on every get().
         */
        public static final class CrashProvider implements Provider<app.di.analysis.SaseLogsManager> {
            public final di.AppInjector vpnDependencies;

            public CrashProvider(di.AppInjector vpnDependencies) {
                this.vpnDependencies = vpnDependencies;
            }

            @Override
            public app.di.analysis.SaseLogsManager get() {
                return Preconditions.checkNotNullFromComponent(vpnDependencies.getSessionChecker());
            }
        }

        /**
         * Reads core gson() on every get().
         */
        public static final class GsonProvider implements Provider<Gson> {
            public final app.di.component.AppComponent coreComponent;

            public GsonProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public Gson get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.gson());
            }
        }

        /**
         * Reads core packageInstallerInfo() on every get().
         */
        public static final class ThreatMetaProvider implements Provider<app.config.LocaleInfo> {
            public final app.di.component.AppComponent coreComponent;

            public ThreatMetaProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.config.LocaleInfo get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.packageInstallerInfo());
            }
        }

        /**
         * Reads core appMetadataDao() on every get().
         */
        public static final class AppDaoProvider implements Provider<app.device.AppMetadataDao> {
            public final app.di.component.AppComponent coreComponent;

            public AppDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.device.AppMetadataDao get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.appMetadataDao());
            }
        }

        /**
         * Reads core clientUploadApi() on every get().
         */
        public static final class HttpProvider2 implements Provider<app.mtp.RetryingHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpProvider2(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.RetryingHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.clientUploadApi());
            }
        }

        /**
         * Reads core onDeviceDetectionHolder() on every get().
         */
        public static final class ScanConfigProvider implements Provider<app.detection.DetectionConfigKeys> {
            public final app.di.component.AppComponent coreComponent;

            public ScanConfigProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.DetectionConfigKeys get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.onDeviceDetectionHolder());
            }
        }

        /**
         * Reads core appScanManager() on every get().
         */
        public static final class CloudFileTrackerProvider implements Provider<app.detection.ThreatFactorSyncer> {
            public final app.di.component.AppComponent coreComponent;

            public CloudFileTrackerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.ThreatFactorSyncer get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.appScanManager());
            }
        }

        /**
         * Reads core eventDao() on every get().
         */
        public static final class InstalledAppDaoProvider implements Provider<AppChangeDao2> {
            public final app.di.component.AppComponent coreComponent;

            public InstalledAppDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public AppChangeDao2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.eventDao());
            }
        }

        /**
         * Reads core mainHandler() on every get().
         */
        public static final class HandlerProvider implements Provider<Handler> {
            public final app.di.component.AppComponent coreComponent;

            public HandlerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public Handler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.mainHandler());
            }
        }

        /**
         * Reads core appListScheduler() on every get().
         */
        public static final class EventStoreProvider implements Provider<app.scan3.AppListScheduler> {
            public final app.di.component.AppComponent coreComponent;

            public EventStoreProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.scan3.AppListScheduler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.appListScheduler());
            }
        }

        /**
         * Reads core networkChangeListener() on every get().
         */
        public static final class ReportUploaderProvider implements Provider<network.AlertDispatcher> {
            public final app.di.component.AppComponent coreComponent;

            public ReportUploaderProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public network.AlertDispatcher get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.networkChangeListener());
            }
        }

        /**
         * Reads core securityPatchChecker() on every get().
         */
        public static final class TimeProvider implements Provider<migration.PageCache> {
            public final app.di.component.AppComponent coreComponent;

            public TimeProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public migration.PageCache get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.securityPatchChecker());
            }
        }

        /**
         * Reads the feature dependency's getPrefsMigrator() on every get().
         */
        public static final class VpnTunnelProvider implements Provider<app.prefs.factory.PrefsMigrator> {
            public final di.AppInjector vpnDependencies;

            public VpnTunnelProvider(di.AppInjector vpnDependencies) {
                this.vpnDependencies = vpnDependencies;
            }

            @Override
            public app.prefs.factory.PrefsMigrator get() {
                return Preconditions.checkNotNullFromComponent(vpnDependencies.getPrefsMigrator());
            }
        }

        /**
         * Reads core resources() on every get().
         */
        public static final class ResourcesProvider implements Provider<Resources> {
            public final app.di.component.AppComponent coreComponent;

            public ResourcesProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public Resources get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.resources());
            }
        }

        /**
         * Reads core reportApiInstance() on every get().
         */
        public static final class RestrictedHttpClientProvider implements Provider<app.mtp.PinnedHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public RestrictedHttpClientProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.PinnedHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.reportApiInstance());
            }
        }

        /**
         * Reads core connectionMonitor() on every get().
         */
        public static final class ConnectivityStateProvider implements Provider<app.events.BackoffPreferences> {
            public final app.di.component.AppComponent coreComponent;

            public ConnectivityStateProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.events.BackoffPreferences get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.connectionMonitor());
            }
        }
    }

    // Worker injector. It keeps only the parent graph, so every value it sets comes from the
    // parent's providers, the parent's factory methods or direct core calls through appOf().
    public static final class WorkerComponentImpl implements app.work.WorkerInjector {
        public final WorkerComponentImpl workerComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        public WorkerComponentImpl(AppComponentImpl appComponentImpl, work.WorkerHolder workerDependencies) {
            this.appComponentImpl = appComponentImpl;
        }

        /**
         * Every worker injector starts by setting core G() as the worker's workManagerInMemoryTracker
         * (BaseWorker's; RegistrationWorker and SbmPolicyDownloadWorker take it from BaseCoroutineWorker).
         */
        public final LogsUploaderWorker injectMembers(LogsUploaderWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            // The adapter is read straight from core workScheduler() rather than through
            // workSchedulerProvider; both read the same core method.
            worker.workManagerAdapter = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workScheduler());
            // logReport() builds a new LogCollector for every worker injected here.
            worker.logsManager = appComponentImpl.logReport();
            return worker;
        }

        /**
         * networkEventDao() calls the module again for each worker; the policy evaluator, notifier
         * and threat handler are scoped.
         */
        public final NetworkSecurityWorker injectMembers(NetworkSecurityWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.vpn.workers.NetworkSecurityWorkerInjector.injectPolicyService(worker, appComponentImpl.networkEventDao());
            app.vpn.workers.NetworkSecurityWorkerInjector.injectPolicy(worker, appComponentImpl.policyManagerProvider.get());
            app.vpn.workers.NetworkSecurityWorkerInjector.injectServiceClient(worker, appComponentImpl.urlNotifierProvider.get());
            app.vpn.workers.NetworkSecurityWorkerInjector.injectThreatService(worker, appComponentImpl.threatManagerProvider.get());
            return worker;
        }

        /**
         * Sets the core API handler, the scoped GatewayUrls and a new analytics recorder.
         */
        public final PlayIntegrityWorker injectMembers(PlayIntegrityWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.setGwApiHandler(Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).apiManager()));
            worker.setGwEndpoints(appComponentImpl.tokenProvider.get());
            worker.setSbmAnalytics(appComponentImpl.analyticsReporter());
            return worker;
        }

        /**
         * Writes five fields directly, two of them read straight from the core.
         */
        public final ProfileUpdateWorker injectMembers(ProfileUpdateWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.gwEndpoints = appComponentImpl.tokenProvider.get();
            worker.sbmPersistenceManager = appComponentImpl.appPreferencesProvider.get();
            worker.gwApiHandler = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).apiManager());
            worker.appProfileManager = appComponentImpl.enterpriseManagerProvider.get();
            return worker;
        }

        /**
         * Sets the scoped PushRegistrationManager.
         */
        public final PushRegistrationVerifierWorker injectMembers(PushRegistrationVerifierWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.setPushRegistrationManager(appComponentImpl.pushRegistrationVerifierProvider.get());
            return worker;
        }

        /**
         * One of the two worker injectors whose first step sets BaseCoroutineWorker's tracker rather
         * than BaseWorker's.
         */
        public final RegistrationWorker injectMembers(RegistrationWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            // Nine graph values follow the tracker, all from scoped providers or the filled
            // placeholders.
            worker.setRegistrationManager(appComponentImpl.registrationManagerProvider.get());
            worker.setSbmPersistenceManager(appComponentImpl.appPreferencesProvider.get());
            worker.setAppSettings(appComponentImpl.deviceInfoProvider.get());
            worker.setNetworkUtils(appComponentImpl.networkClientProvider.get());
            worker.setRegistrator(appComponentImpl.registrationFlowProvider.get());
            worker.setSbmPolicyManager(appComponentImpl.policyUpdaterProvider.get());
            worker.setAppManager(appComponentImpl.appStateProvider.get());
            worker.setDescriptionsScheduler(appComponentImpl.onboardingManagerProvider.get());
            worker.setCustomNotificationHelper(appComponentImpl.registrationNotifierProvider.get());
            return worker;
        }

        /**
         * Sets the scoped policy downloader and a new analytics recorder.
         */
        public final SbmPolicyDownloadWorker injectMembers(SbmPolicyDownloadWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            com.obvoza.policy.PolicyDownloadWorkerSetter.setDownloader(worker, appComponentImpl.policyDownloaderProvider.get());
            com.obvoza.policy.PolicyDownloadWorkerSetter.setAnalytics(worker, appComponentImpl.analyticsReporter());
            return worker;
        }

        /**
         * Sets the scoped scanning manager, core GsonUtils and a new CacheFiles from cleaner().
         */
        public final StorageScanningWorker injectMembers(StorageScanningWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.scanning.StorageScanningWorkerInjector.setScanner(worker, appComponentImpl.storageScanningManagerProvider.get());
            app.scanning.StorageScanningWorkerInjector.setGson(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).gsonUtils()));
            app.scanning.StorageScanningWorkerInjector.setConfig(worker, appComponentImpl.cleaner());
            return worker;
        }

        /**
         * Sets the scoped HistoryReporter and the summary notifier.
         */
        public final SummaryReportWorker injectMembers(SummaryReportWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.setHistoryManager(appComponentImpl.historyRepositoryProvider.get());
            worker.setSummaryReportNotificationHelper(appComponentImpl.summaryNotifierProvider.get());
            return worker;
        }

        /**
         * Sets only the scoped VpnUtils after the tracker.
         */
        public final VpnActivationWorker injectMembers(VpnActivationWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.vpn.workers.VpnActivationWorkerInjector.injectVpnUtils(worker, appComponentImpl.vpnUtilsProvider.get());
            return worker;
        }

        /**
         * Sets the scoped VpnUtils and AppSettings, the latter as the abuse handler.
         */
        public final VpnSuspensionAbuseWorker injectMembers(VpnSuspensionAbuseWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.vpn.workers.VpnSuspensionAbuseWorkerInjector.injectVpnUtils(worker, appComponentImpl.vpnUtilsProvider.get());
            app.vpn.workers.VpnSuspensionAbuseWorkerInjector.injectAbuseHandler(worker, appComponentImpl.appPreferencesProvider.get());
            return worker;
        }

        /**
         * Sets the scoped XdrReporter.
         */
        public final XDRReportWorker injectMembers(XDRReportWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.setXdrManager(appComponentImpl.xdrReporterProvider.get());
            return worker;
        }

        /**
         * Each interface method forwards to the injectMembers overload chosen by the worker's
         * declared type.
         */
        @Override
        public void injectSummaryReportWorker(SummaryReportWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectRegistrationWorker(RegistrationWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectXdrReportWorker(XDRReportWorker worker) {
            injectMembers(worker);
        }

        /**
         * Forwards to the AutoSuspendVpnWorker overload.
         */
        @Override
        public void injectAutoSuspendVpnWorker(AutoSuspendVpnWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectStorageScanningWorker(StorageScanningWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectLogsUploaderWorker(LogsUploaderWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectVpnActivationWorker(VpnActivationWorker worker) {
            injectMembers(worker);
        }

        /**
         * Forwards to the AppUploadWorker overload.
         */
        @Override
        public void injectAppUploadWorker(AppUploadWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectPlayIntegrityWorker(PlayIntegrityWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectSbmPolicyDownloadWorker(SbmPolicyDownloadWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectPushRegistrationVerifierWorker(PushRegistrationVerifierWorker worker) {
            injectMembers(worker);
        }

        /**
         * Forwards to the AppListUploadWorker overload.
         */
        @Override
        public void injectAppListUploadWorker(AppListUploadWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectAeCrossProfileWorker(AeCrossProfileWorker worker) {
            injectMembers(worker);
        }

        /**
         * Forwards to the ApiRequestWorker overload.
         */
        @Override
        public void injectApiRequestWorker(ApiRequestWorker worker) {
            injectMembers(worker);
        }

        /**
         * Forwards to the LocalApkUploadWorker overload.
         */
        @Override
        public void injectLocalApkUploadWorker(LocalApkUploadWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectNetworkSecurityWorker(NetworkSecurityWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectProfileUpdateWorker(ProfileUpdateWorker worker) {
            injectMembers(worker);
        }

        /**
         * Forwards to the KeepAliveWorker overload.
         */
        @Override
        public void injectKeepAliveWorker(KeepAliveWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectVpnSuspensionAbuseWorker(VpnSuspensionAbuseWorker worker) {
            injectMembers(worker);
        }

        /**
         * Sets the scoped PersonalProfileChecker through CrossProfileWorkerInjector.
         */
        public final AeCrossProfileWorker injectMembers(AeCrossProfileWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.crossprofile.CrossProfileWorkerInjector.setHandler(worker, appComponentImpl.crossProfileManagerProvider.get());
            return worker;
        }

        /**
         * Writes three fields. The cache is a new CacheFiles and the HTTP client comes straight
         * from the core.
         */
        public final ApiRequestWorker injectMembers(ApiRequestWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.jsonCache = appComponentImpl.cleaner();
            worker.httpClient = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).apiManager());
            worker.urlBuilder = appComponentImpl.tokenProvider.get();
            return worker;
        }

        /**
         * Seven injections after the tracker. cleaner() is new for each worker, and the rest are
         * scoped or come from the core.
         */
        public final AppListUploadWorker injectMembers(AppListUploadWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.upload.AppListUploadWorker_MembersInjector.injectExecutor(worker, appComponentImpl.cleaner());
            app.upload.AppListUploadWorker_MembersInjector.injectGson(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).gsonUtils()));
            app.upload.AppListUploadWorker_MembersInjector.injectPaths(worker, appComponentImpl.credentialsProvider.get());
            app.upload.AppListUploadWorker_MembersInjector.injectEndpoints(worker, appComponentImpl.tokenProvider.get());
            app.upload.AppListUploadWorker_MembersInjector.injectSettings(worker, appComponentImpl.appPreferencesProvider.get());
            app.upload.AppListUploadWorker_MembersInjector.injectHttpClient(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).apiManager()));
            app.upload.AppListUploadWorker_MembersInjector.injectUploadManager(worker, appComponentImpl.appUploaderProvider.get());
            return worker;
        }

        /**
         * Five injections after the tracker, all from scoped providers.
         */
        public final AppUploadWorker injectMembers(AppUploadWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.upload.AppUploadWorker_MembersInjector.injectFileHasher(worker, appComponentImpl.deviceInfoProvider.get());
            app.upload.AppUploadWorker_MembersInjector.injectTaskRunner(worker, appComponentImpl.networkClientProvider.get());
            app.upload.AppUploadWorker_MembersInjector.injectStore(worker, appComponentImpl.installedAppsProvider.get());
            app.upload.AppUploadWorker_MembersInjector.injectSettings(worker, appComponentImpl.appPreferencesProvider.get());
            app.upload.AppUploadWorker_MembersInjector.injectUploadManager(worker, appComponentImpl.appUploaderProvider.get());
            return worker;
        }

        /**
         * Sets the scoped VpnUtils and GeoLocationCollector.
         */
        public final AutoSuspendVpnWorker injectMembers(AutoSuspendVpnWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            app.vpn.workers.AutoSuspendVpnWorkerInjector.injectVpnUtils(worker, appComponentImpl.vpnUtilsProvider.get());
            app.vpn.workers.AutoSuspendVpnWorkerInjector.injectHandler(worker, appComponentImpl.networkClientProvider.get());
            return worker;
        }

        /**
         * Sets the scoped KeepAliveScheduler, GatewayUrls and the core API handler.
         */
        public final KeepAliveWorker injectMembers(KeepAliveWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.setKeepAliveManager(appComponentImpl.keepAliveManagerProvider.get());
            worker.setGwEndpoints(appComponentImpl.tokenProvider.get());
            worker.setGwApiHandler(Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).apiManager()));
            return worker;
        }

        /**
         * Writes three fields directly from scoped providers.
         */
        public final LocalApkUploadWorker injectMembers(LocalApkUploadWorker worker) {
            worker.workManagerInMemoryTracker = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).workStatisticsTracker());
            worker.apkUploadManager = appComponentImpl.appUploaderProvider.get();
            worker.uploadConfig = appComponentImpl.deviceInfoProvider.get();
            worker.storageScanner = appComponentImpl.appScanCoordinatorProvider.get();
            return worker;
        }
    }

    // Adapter exposing three scoped encryption and notification objects to the feature code.
    public static final class NetworkModuleImpl implements di.NetworkModule {
        public final NetworkModuleImpl networkModuleImpl = this;
        public final AppComponentImpl appComponentImpl;

        public NetworkModuleImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public crypto.StringCipher stringCipher() {
            // Returns the cached StringCipherAdapter.
            return appComponentImpl.vpnConfigProvider.get();
        }

        @Override
        public crypto.EncryptionMigration encryptionMigration() {
            // Returns the scoped EncryptedPreferencesMigration.
            return appComponentImpl.vpnConfigStoreProvider.get();
        }

        @Override
        public app.vpn.notify.NotificationCallback notificationCallback() {
            // Returns the scoped VpnStatusNotifier.
            return appComponentImpl.saseNotifierProvider.get();
        }
    }

    // Adapter that exposes the scoped foreground observer as a ForegroundMonitor.
    public static final class ForegroundComponentImpl implements lifecycle.LifecycleComponent {
        public final ForegroundComponentImpl foregroundComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        public ForegroundComponentImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public com.velrino.shared.lifecycle.foreground.ForegroundMonitor foregroundMonitor() {
            // The same scoped object that foregroundStateProvider wraps.
            return appComponentImpl.foregroundObserverProvider.get();
        }
    }

    // Adapter exposing graph objects as AppDependencies. Most methods return scoped instances,
    // while dailyTasks(), propertiesListeners() and dataClearJobs() build new lists on every call.
    public static final class VpnComponentImpl implements app.dependencies.AppDependencies {
        public final VpnComponentImpl vpnComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        public VpnComponentImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public com.gallarix.core.common.jobs.IJobHandlerFactory jobHandlerFactory() {
            // Returns the scoped job handler factory.
            return appComponentImpl.jobHandlerFactoryProvider.get();
        }

        @Override
        public com.gallarix.core.common.jobs.IJobEnqueue jobEnqueue() {
            // Returns the scoped work manager wrapper.
            return appComponentImpl.jobEnqueueProvider.get();
        }

        @Override
        public List<dailytask.DailyTask> dailyTasks() {
            // A new list on each call; see collectors().
            return appComponentImpl.collectors();
        }

        @Override
        public network.NetworkChangeListener networkChangeListener() {
            // Returns the cached NetworkChangeHandler.
            return appComponentImpl.vpnReportProvider.get();
        }

        @Override
        public app.detection.collect.NetworkMonitor networkMonitor() {
            // Returns the scoped GeoLocationCollector as a NetworkMonitor.
            return appComponentImpl.networkClientProvider.get();
        }

        @Override
        public List<device.props.PropertiesListener> propertiesListeners() {
            // A new listener list on each call; see deviceChecks().
            return appComponentImpl.deviceChecks();
        }

        @Override
        public threat.store.ThreatResultProcessor threatResultProcessor() {
            // Returns the scoped ThreatChangeHandler.
            return appComponentImpl.threatManagerProvider.get();
        }

        @Override
        public app.settings2.DexEncryptionSource dexEncryptionSource() {
            // Returns the scoped RemoteConfigFetcher.
            return appComponentImpl.scanUploaderProvider.get();
        }

        @Override
        public app.detection.collect.AnalyticsTracker analyticsTracker() {
            // Returns the scoped crash tracker.
            return appComponentImpl.eventLoggerProvider.get();
        }

        @Override
        public List<app.cleanup.DataClearJob> dataClearJobs() {
            // A new job list on each call from networkChecks().
            return appComponentImpl.networkChecks();
        }

        @Override
        public List<okhttp3.Interceptor> interceptors() {
            // Returns the scoped interceptor list, not the API list.
            return appComponentImpl.interceptorsProvider.get();
        }

        /**
         * Asks the module's provideWorkerClass on every call rather than going through workerClassProvider.
         */
        @Override
        public Class<? extends androidx.work.ListenableWorker> workerClass() {
            return AppComponentImpl.moduleOf(appComponentImpl).provideWorkerClass();
        }

        @Override
        public app.api3.ThreatApi threatApi() {
            // Returns the scoped ThreatFactorsApi.
            return appComponentImpl.magicApiEndpointHolderProvider.get();
        }

        @Override
        public app.scan2.BulkListener bulkListener() {
            // Returns the scoped BulkNotifier.
            return appComponentImpl.pushNotifierProvider.get();
        }

        @Override
        public wifi.threat.MitmDetector mitmDetector() {
            // Returns the scoped GatewayMitmDetector.
            return appComponentImpl.wifiSecurityCheckerProvider.get();
        }

        @Override
        public app.mtp.ResponseParser responseParser() {
            // Returns the scoped ZipResponseParser.
            return appComponentImpl.zipHttpClientProvider.get();
        }

        @Override
        public app.mtp.HttpExecutor httpExecutor() {
            // Reads core httpExecutor() directly on every call.
            return Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).httpExecutor());
        }

        @Override
        public devices.ConnectivityEvent connectivityEvent() {
            // Returns the scoped DeviceManager.
            return appComponentImpl.apiManagerProvider.get();
        }

        @Override
        public app.config.ThreatProcessor threatProcessor() {
            // Returns the scoped AppPolicyEvaluator.
            return appComponentImpl.policyManagerProvider.get();
        }

        @Override
        public app.config.ThreatStore threatStore() {
            // Returns the scoped ThreatRepository.
            return appComponentImpl.featureFlagsProvider.get();
        }

        @Override
        public wifi.threat.ScanReporter scanReporter() {
            // Returns the scoped PropertiesReporter.
            return appComponentImpl.localVpnJobProvider.get();
        }

        @Override
        public app.config.DeviceChecks deviceChecks() {
            // Returns the scoped DeviceSupport through the filled placeholder.
            return appComponentImpl.deviceInfoProvider.get();
        }

        @Override
        public vpn.status.ConnectionMonitor connectionMonitor() {
            // Returns the cached connection monitor.
            return appComponentImpl.connectivityMonitorProvider.get();
        }

        @Override
        public app.scan2.AppListRepository appListRepository() {
            // Returns the scoped SplitAppManager.
            return appComponentImpl.installedAppsProvider.get();
        }

        @Override
        public app.config.DetectionListener detectionListener() {
            // Returns the cached detection listener.
            return appComponentImpl.uiSettingsProvider.get();
        }

        @Override
        public app.api3.HttpRequestSender httpRequestSender() {
            // Returns the scoped GatewayApiClient.
            return appComponentImpl.apiFactoryProvider.get();
        }

        @Override
        public app.events.SettingsStore settingsStore() {
            // Returns the scoped AppSettings.
            return appComponentImpl.appPreferencesProvider.get();
        }
    }
}
