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

import app.torbetix.c1_2;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;
import java.util.Set;

import app.mainscreen.d1_2;
import app.mainscreen.f1_2;

import app.api2.b2_2;
import app.api2.e1_2;
import app.api2.i2_2;
import app.api2.o1_2;
import app.api2.w1_2;

import eventcenter.i1_2;
import eventcenter.j1_2;

import registration.ui.f4_2;
import registration.ui.g4_2;

import app.chooser.u0_2;

/**
 * Covers the raw Provider casts used throughout. Removing it changes only the warnings, not the
 * behaviour.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AppComponent {
    // Each call returns a new Builder. Building twice makes two separate graphs with separate
    // scoped singletons.
    public static AppComponent2.ComponentBuilder builder() {
        return new Builder();
    }

    // All three dependencies are required. The setters reject null, and build() rejects a setter
    // that was never called.
    public static final class Builder implements AppComponent2.ComponentBuilder {
        public app.di.component.AppComponent coreComponent;
        public lifecycle.LifecycleDependency foregroundDependencies;
        public di.AppInjector vpnDependencies;

        public Builder() {}

        @Override
        public AppComponent2 build() {
            // build() fails fast with IllegalStateException, naming the missing class, if any of
            // the three setters was never called. Each call makes a new d_2 module and a new,
            // independent graph. Two builds therefore never share a scoped instance.
            Preconditions.checkBuilderRequirement(coreComponent, app.di.component.AppComponent.class);
            Preconditions.checkBuilderRequirement(foregroundDependencies, lifecycle.LifecycleDependency.class);
            Preconditions.checkBuilderRequirement(vpnDependencies, di.AppInjector.class);
            return new AppComponentImpl(new d_2(), coreComponent, foregroundDependencies, vpnDependencies);
        }

        @Override
        public Builder setAppComponent(app.di.component.AppComponent component) {
            // null is rejected here with NullPointerException, so build() only has to detect a
            // missing call. Calling a setter again replaces the earlier value.
            coreComponent = Preconditions.checkNotNull(component);
            return this;
        }

        @Override
        public Builder setFeatureDependency(di.AppInjector dependencies) {
            vpnDependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        @Override
        public Builder setLifecycleDependency(lifecycle.LifecycleDependency dependencies) {
            foregroundDependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }
    }

    // Holds every binding as a provider field. DoubleCheck-wrapped fields create one instance on
    // first get() and keep it. Unwrapped fields and the pass-through classes at the bottom create
    // or fetch a value on every get(). The public methods returning new objects are uncached in
    // the same way.
    public static final class AppComponentImpl implements AppComponent2 {
        public Provider<Context> contextProvider;
        public Provider<SharedPreferences> sharedPreferencesProvider;
        public Provider<com.gallarix.core.common.utils.AES256Cipher> keyStoreProvider;
        public Provider<crypto.StringCipher> cipherProvider;
        public Provider<mo.b_2> appPreferencesProvider;
        public Provider<bq.f_2> databaseProvider;
        public Provider<lr.a_2> recordDaoProvider;
        public Provider<lr.g_2> recordRepositoryProvider;
        public Provider<NotificationManager> notificationManagerProvider;
        public Provider<device.NotificationController> notificationHelperProvider;
        public Provider<okhttp3.OkHttpClient.Builder> httpConfigProvider;
        public Provider<Set<String>> enabledSetProvider;
        public Provider<app.mtp.RetryingHttpClient> httpHeadersProvider;
        public Provider<app.mtp.InsecureHttpClient> httpClientProvider;
        public Provider<app.mtp.HttpClient> httpFetcherProvider;
        public Provider<WifiManager> wifiManagerProvider;
        public Provider<dx.a_2> networkProvider;
        public Provider<dz.d_2> prefsProvider;
        public Provider<ConnectivityManager> connectivityManagerProvider;
        public Provider<LocationManager> locationManagerProvider;
        public Provider<dz.i_2> locationStateProvider;
        public Provider<ox.a_2> coreDatabaseProvider;
        public Provider<mx.t_2> coreDaoProvider;
        public Provider<okhttp3.OkHttpClient.Builder> clientSettingsProvider;
        public Provider<lo.e_2> recordInterceptorProvider;
        public Provider<List<okhttp3.Interceptor>> interceptorsProvider;
        public Provider<dx.g_2> networkClientProvider;
        public Provider<TelephonyManager> telephonyManagerProvider;
        public Provider<PackageManager> packageManagerProvider;
        public Provider<ko.f_2> deviceInfoProvider;
        public Provider<wifi.threat.RogueApDetector> rogueApDetectorProvider;
        public Provider<lo.c_2> contextInterceptorProvider;
        public Provider<List<okhttp3.Interceptor>> apiInterceptorsProvider;
        public Provider<app.mtp.PinnedHttpClient> apiHttpClientProvider;
        public Provider<pr.e_2> gatewayApiProvider;
        public Provider<gateway.SettingsStore> credentialsProvider;
        public Provider<px.a_2> devicePropertiesProvider;
        public Provider<registration2.DeviceIdentifiers> registrationInfoProvider;
        public Provider<FirebaseCrashlytics> firebaseCrashlyticsProvider;
        public Provider<FirebaseAnalytics> firebaseAnalyticsProvider;
        public Provider<DevicePolicyManager> devicePolicyManagerProvider;
        public Provider<eq.e_2> workProfileStateProvider;
        public Provider<eq.c_2> enterpriseManagerProvider;
        public Provider<pr.g_2> registrationManagerProvider;
        public Provider<po.c_2> eventLoggerProvider;
        public Provider<aq.a_2> appConfigProvider;
        public Provider<is.c_2> resourceHelperProvider;
        public Provider<pr.i_2> registrationFlowProvider;
        public Provider<fx.e_2> workSchedulerProvider;
        public Provider<app.di.ForegroundLauncherNotification> foregroundNotificationsProvider;
        public Provider<app.di.ForegroundServiceNotifier> foregroundObserverProvider;
        public Provider<app.detection.OnDeviceDetectionService> detectionsProvider;
        public Provider<patch.SecurityPatchComparator> timerProvider;
        public Provider<app.cache.KeepAliveScheduler> keepAliveManagerProvider;
        public Provider<app.scheduling.DevicePropertiesScheduler> appSettingsProvider;
        public Provider<iy.a_2> iabThreatProvider;
        public Provider<fp.h_2> threatNotifierProvider;
        public Provider<wifi.threat.GatewayMitmDetector> wifiSecurityCheckerProvider;
        public Provider<solleza.LogWriter> taxonomyDaoProvider;
        public Provider<ds.m_2> storageScanSettingsProvider;
        public Provider<o1_2> malwareDaoProvider;
        public Provider<e1_2> policyStateDaoProvider;
        public Provider<com.obvoza.policy.d_2> policyPreferencesProvider;
        public Provider<com.obvoza.policy.h_2> policyManagerProvider;
        public Provider<mx.i0_2> urlfDaoProvider;
        public Provider<dz.b_2> storageDaoProvider;
        public Provider<oq.a_2> sessionStoreProvider;
        public Provider<i2_2> urlDaoProvider;
        public Provider<com.obvoza.vpn.sase.j_2> saseSettingsProvider;
        public Provider<js.j_2> urlRulesProvider;
        public Provider<androidx.localbroadcastmanager.content.LocalBroadcastManager> broadcastManagerProvider;
        public Provider<VpnUtils> vpnUtilsProvider;
        public Provider<app.obdelix.ui.ThreatProtectionNotificationSender> vpnNotifierProvider;
        public Provider<qq.b_2> vpnEventDaoProvider;
        public Provider<b2_2> descriptionsDaoProvider;
        public Provider<DescriptionsUtils> descriptionsUtilsProvider;
        public Provider<pq.a_2> historyRepositoryProvider;
        public Provider<app.obdelix.ui.ObdeLixHandler> vpnStateProvider;
        public Provider<com.obvoza.vpn.c_2> vpnManagerProvider;
        public Provider<com.obvoza.vpn.sase.b_2> saseManagerProvider;
        public Provider<js.a_2> vpnConnectionProvider;
        public Provider<com.obvoza.vpn.d_2> vpnControllerProvider;
        public Provider<fp.j_2> urlNotifierProvider;
        public Provider<GsonUtils> gsonUtilsProvider;
        public Provider<dz.g_2> cleanerProvider;
        public Provider<com.obvoza.common.utils.a_2> commonUtilsProvider;
        public Provider<app.vpn.workers.VpnWorkScheduler> vpnWorkSchedulerProvider;
        public Provider<mx.z_2> networkEventDaoProvider;
        public Provider<js.d_2> networkEventRecorderProvider;
        public Provider<os.b_2> networkEventForwarderProvider;
        public Provider<ms.h_2> urlReputationEventTrackerProvider;
        public Provider<app.core.InAppReviewManager> inAppReviewManagerProvider;
        public Provider<gateway.GatewayUrls> tokenProvider;
        public Provider<app.mtp.RequestExecutor> proxyProvider;
        public Provider<is.a_2> completionNotifierProvider;
        public Provider<threatfactors.AppThreatFactorsUtils> retryProvider;
        public Provider<ks.a_2> urlScannerProvider;
        public Provider<ao.c_2> downloaderProvider;
        public Provider<app.network.S3DownloadUtils> s3DownloadUtilsProvider;
        public Provider<lx.c_2> vpnLocationProvider;
        public Provider<BlockPagesUtils> blockPagesUtilsProvider;
        public Provider<com.obvoza.vpn.f_2> vpnSettingsProvider;
        public Provider<app.di.analysis.SaseLogsManager> vpnAnalyticsProvider;
        public Provider<PrivateAccessVpnManager> privateAccessVpnManagerProvider;
        public Provider<ir.a_2> vpnStatusProvider;
        public Provider<zy.b_2> apiFactoryProvider;
        public Provider<com.obvoza.server.apis.f_2> serverApiProvider;
        public Provider<ir.h_2> threatReportProvider;
        public Provider<app.di.ForegroundLifecycleObserver> foregroundStateProvider;
        public Provider<bq.a_2> eventsDatabaseProvider;
        public Provider<XDRPendingEventDao> xdrPendingEventDaoProvider;
        public Provider<Gson> gsonProvider;
        public Provider<dz.m_2> threatMetaProvider;
        public Provider<app.xdr.XdrEventFactory> xdrEventBuilderProvider;
        public Provider<nx.a_2> appDaoProvider;
        public Provider<nx.m_2> appListDaoProvider;
        public Provider<rw.j_2> installedAppsProvider;
        public Provider<app.mtp.RetryingHttpClient> extraHttpHeadersProvider;
        public Provider<app.xdr.XdrReporter> xdrReporterProvider;
        public Provider<KnoxEnterpriseLicenseManager> knoxLicenseManagerProvider;
        public Provider<EnterpriseDeviceManager> enterpriseDeviceManagerProvider;
        public Provider<app.detection.DetectionConfigKeys> scanConfigProvider;
        public Provider<device.knox.KnoxNotificationHelper> knoxNotifierProvider;
        public Provider<com.obvoza.common.utils.analytics.b_2> analyticsPropertiesProvider;
        public Provider<oo.a_2> analyticsDaoProvider;
        public Provider<com.obvoza.common.utils.analytics.a_2> analyticsReporterProvider;
        public Provider<device.knox.KnoxManager> knoxManagerProvider;
        public Provider<cq.a_2> cleanupSchedulerProvider;
        public Provider<ir.f_2> threatManagerProvider;
        public Provider<app.detection.ThreatFactorSyncer> cloudFileTrackerProvider;
        public Provider<com.obvoza.app_manager.a_2> appManagerSchedulerProvider;
        public Provider<co.a_2> appUploaderProvider;
        public Provider<w1_2> installedAppDaoProvider;
        public Provider<gs.a_2> appScanManagerProvider;
        public Provider<ds.b_2> storageScanDaoProvider;
        public Provider<ds.j_2> storageScanRepositoryProvider;
        public Provider<gs.c_2> appRiskProvider;
        public Provider<gs.e_2> appScanCoordinatorProvider;
        public Provider<com.obvoza.storage_scanning.StorageScanningScheduler> storageScanningSchedulerProvider;
        public Provider<es.a_2> fileScannerProvider;
        public Provider<com.obvoza.storage_scanning.StorageScanningManager> storageScanningManagerProvider;
        public Provider<Handler> handlerProvider;
        public Provider<rw.g_2> networkProbeProvider;
        public Provider<app.scan3.AppListScheduler> eventStoreProvider;
        public Provider<mq.f_2> deviceStatusProvider;
        public Provider<Class<? extends androidx.work.ListenableWorker>> workerClassProvider;
        public Provider<app.detection.PolicyDownloadScheduler> mlYaraLoaderProvider;
        public Provider<wifi.threat.ArpPoisonDetector> wifiCheckProvider;
        public Provider<List<jx.a_2>> networkChecksProvider;
        public Provider<jx.b_2> checkRunnerProvider;
        public Provider<ry.c_2> reportUploaderProvider;
        public Provider<cs.c_2> smsScannerProvider;
        public Provider<cs.a_2> smsManagerProvider;
        public Provider<app.device2.DeviceManager> apiManagerProvider;
        public Provider<mr.a_2> apiRequestBuilderProvider;
        public Provider<com.obvoza.server.apis.i_2> linkApiProvider;
        public Provider<or.a_2> policyApiProvider;
        public Provider<is.j_2> featureFlagsProvider;
        public Provider<HmPolicyParser> hmPolicyParserProvider;
        public Provider<hs.a_2> appStateProvider;
        public Provider<com.obvoza.policy.k_2> policyDownloaderProvider;
        public Provider<com.obvoza.policy.f_2> policyUpdaterProvider;
        public Provider<hr.a_2> logCollectorProvider;
        public Provider<com.obvoza.log.a_2> logUploaderProvider;
        public Provider<eo.c_2> appListPushHandlerProvider;
        public Provider<app.di.factory.ServerAttributesCheckupScheduler> vpnLocationHandlerProvider;
        public Provider<eo.a_2> appUploadPushHandlerProvider;
        public Provider<fp.l_2> deviceNotifierProvider;
        public Provider<mq.c_2> deviceHealthProvider;
        public Provider<ps.a_2> vpnPushHandlerProvider;
        public Provider<fp.d_2> registrationNotifierProvider;
        public Provider<com.obvoza.common.push.PushMessageHandler> pushMessageHandlerProvider;
        public Provider<com.obvoza.common.push.b_2> pushHandlerProvider;
        public Provider<com.obvoza.common.push.e_2> pushRegistrationVerifierProvider;
        public Provider<eq.l_2> crossProfileManagerProvider;
        public Provider<ls.c_2> localeChangeHandlerProvider;
        public Provider<iq.a_2> playIntegrityProvider;
        public Provider<fr.d_2> primaryTrackerProvider;
        public Provider<fr.d_2> secondaryTrackerProvider;
        public Provider<fr.d_2> tertiaryTrackerProvider;
        public Provider<fr.b_2> trackerGroupProvider;
        public Provider<er.k_2> logTreeProvider;
        public Provider<er.i_2> crashLogTreeProvider;
        public Provider<kq.a_2> appInitializerProvider;
        public Provider<PowerManager> powerManagerProvider;
        public Provider<ActivityManager> activityManagerProvider;
        public Provider<jo.a_2> backgroundRestrictionsProvider;
        public Provider<migration.PageCache> timeProvider;
        public Provider<dq.a_2> onboardingStateProvider;
        public Provider<dq.c_2> onboardingManagerProvider;
        public Provider<pt.a_2> vpnTunnelProvider;
        public Provider<nq.e_2> vpnQualityProvider;
        public Provider<hs.h_2> appStartupProvider;
        public Provider<gq.g_2> tipsSourceProvider;
        public Provider<gq.e_2> tipsFilterProvider;
        public Provider<gq.c_2> tipsManagerProvider;
        public Provider<Resources> resourcesProvider;
        public Provider<registration2.RegistrationErrorMapper> registrationTextsProvider;
        public Provider<eq.j_2> enterpriseStatusProvider;
        public Provider<registration2.ReferrerParser> registrationStateProvider;
        public Provider<pr.d_2> registrationLinkProvider;
        public Provider<com.obvoza.common.utils.e_2> commonStatusProvider;
        public Provider<registration2.GoogleSignInHelper> registrationEmailProvider;
        public Provider<app.mtp.PinnedHttpClient> restrictedHttpClientProvider;
        public Provider<app.log.ProcessOutputCollector> logFormatterProvider;
        public Provider<com.obvoza.appreport.model.AppReport> appReportProvider;
        public Provider<ir.c_2> threatStateProvider;
        public Provider<is.l_2> appLinksProvider;
        public Provider<go.b_2> appDescriptionApiProvider;
        public Provider<fp.f_2> appScanNotifierProvider;
        public Provider<go.d_2> appDescriptionsProvider;
        public Provider<com.obvoza.appreport.descriptions.a_2> appReportDescriptionsProvider;
        public Provider<app.factory2.AppThreatMapper> appsStatusCheckProvider;
        public Provider<app.factory2.ApkThreatMapper> policyStatusCheckProvider;
        public Provider<app.factory2.PropertyThreatCardMapper> vpnStatusCheckProvider;
        public Provider<app.factory2.LocalFileThreatMapper> settingsStatusCheckProvider;
        public Provider<app.factory2.MaliciousSmsCardMapper> smsStatusCheckProvider;
        public Provider<app.factory2.NetworkSecurityThreatMapper> storageStatusCheckProvider;
        public Provider<app.factory2.ThreatMapperFactory> statusChecksProvider;
        public Provider<com.obvoza.common.push.c_2> hmsPushHandlerProvider;
        public Provider<cs.e_2> smsNotifierProvider;
        public Provider<cs.j_2> smsHandlerProvider;
        public Provider<com.obvoza.common.utils.g_2> uiSettingsFactoryProvider;
        public Provider<dz.k_2> uiSettingsProvider;
        public Provider<kr.a_2> vpnReportBuilderProvider;
        public Provider<ry.e_2> vpnReportProvider;
        public Provider<fp.b_2> pushNotifierProvider;
        public Provider<lq.a_2> localVpnJobProvider;
        public Provider<zy.h_2> magicApiEndpointHolderProvider;
        public Provider<bx.d_2> connectivityStateProvider;
        public Provider<cx.b_2> connectivityMonitorProvider;
        public Provider<cs.g_2> smsCheckProvider;
        public Provider<ko.h_2> zipHttpClientProvider;
        public Provider<oo.i_2> analyticsCollectorProvider;
        public Provider<qs.a_2> vpnCollectorProvider;
        public Provider<app.api3.ServerDetectedAttributesMethod> apiEndpointsProvider;
        public Provider<app.di.factory.ServerAttributesTask> locationCollectorProvider;
        public Provider<nr.a_2> requestCollectorProvider;
        public Provider<com.google.android.play.core.appupdate.b_2> appUpdateManagerProvider;
        public Provider<com.obvoza.server.apis.a_2> updateApiProvider;
        public Provider<mq.a_2> appUpdateCollectorProvider;
        public Provider<ls.a_2> blockPagesCollectorProvider;
        public Provider<app.detection.RemoteConfigFetcher> scanUploaderProvider;
        public Provider<nq.a_2> vpnConfigFactoryProvider;
        public Provider<qt.a_2> vpnConfigProvider;
        public Provider<nq.c_2> vpnConfigStoreProvider;
        public Provider<com.obvoza.vpn.sase.h_2> saseNotifierProvider;
        public Provider<app.providers.ThreatSummaryNotification> summaryNotifierProvider;
        /**
         * Passed to the child components, so all of them resolve through this object's scoped
         * providers.
         */
        public final AppComponentImpl appComponentImpl = this;
        public final app.di.component.AppComponent coreComponent;
        public final di.AppInjector vpnDependencies;
        public final d_2 appModule;

        public AppComponentImpl(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.coreComponent = coreComponent;
            this.vpnDependencies = vpnDependencies;
            this.appModule = appModule;
            // The order of these eleven steps matters. Each step only assigns provider fields, and
            // the factories built in it capture whatever field values exist at that moment. A
            // field that a later step reads but that is still unassigned would be captured as
            // null. That fails only later, when the binding is resolved. The only forward
            // references allowed are the five DelegateFactory placeholders, and each is filled in
            // a later step, or in the same one.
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
        }

        /**
         * Static accessor that lets child components reach the core dependency without a field of
         * their own.
         */
        public static app.di.component.AppComponent appOf(AppComponentImpl instance) {
            return instance.coreComponent;
        }

        /**
         * Static accessor for the module, used by VpnComponentImpl.workerClass().
         */
        public static d_2 moduleOf(AppComponentImpl instance) {
            return instance.appModule;
        }

        /**
         * Each inject(...) forwards to the injectMembers overload of the same declared type. Java
         * picks the overload from the static type, so callers must pass the exact declared type.
         */
        @Override
        public void injectPermissions(app.injection5.PermissionsViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize5(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.s3DownloadUtilsProvider = DoubleCheck.provider(ao.i_2.a(downloaderProvider, resourceHelperProvider));
            this.vpnLocationProvider = new VpnLocationProvider(coreComponent);
            // Not wrapped in DoubleCheck, so this component does not cache it. vpnManager,
            // appStartup and blockPagesCollector each resolve their own result from the factory.
            this.blockPagesUtilsProvider = ls.f_2.a(s3DownloadUtilsProvider, descriptionsUtilsProvider,
                    appPreferencesProvider, resourceHelperProvider, vpnLocationProvider, eventLoggerProvider);
            // Fills the vpnManager placeholder from initialize4. Every argument is read by value,
            // so blockPagesUtilsProvider must stay above this line, and urlScannerProvider and
            // completionNotifierProvider must stay in initialize4 or earlier.
            DelegateFactory.setDelegate(vpnManagerProvider, DoubleCheck.provider(js.c_2.a(appPreferencesProvider,
                    urlRulesProvider, vpnControllerProvider, urlReputationEventTrackerProvider,
                    inAppReviewManagerProvider, appSettingsProvider, completionNotifierProvider, contextProvider,
                    coreDaoProvider, urlScannerProvider, blockPagesUtilsProvider, enterpriseManagerProvider)));
            // Not scoped, and vpnSettings() also builds its own com.obvoza.vpn.f_2 per call. All
            // of them are built from the one scoped appPreferences instance.
            this.vpnSettingsProvider = js.l_2.a(appPreferencesProvider);
            this.vpnAnalyticsProvider = new CrashProvider(vpnDependencies);
            this.privateAccessVpnManagerProvider = DoubleCheck.provider(com.obvoza.vpn.sase.e_2.a(contextProvider,
                    vpnSettingsProvider, vpnManagerProvider, vpnAnalyticsProvider, appPreferencesProvider));
            // Fills the vpnUtils placeholder from initialize3. privateAccessVpnManagerProvider and
            // vpnSettingsProvider are read by value here, so they must be assigned above this
            // line. vpnManagerProvider and saseManagerProvider are DelegateFactory or scoped
            // objects that already exist.
            DelegateFactory.setDelegate(vpnUtilsProvider, DoubleCheck.provider(js.u_2.a(contextProvider,
                    vpnManagerProvider, vpnControllerProvider, urlReputationEventTrackerProvider,
                    appPreferencesProvider, deviceInfoProvider, appSettingsProvider, vpnSettingsProvider,
                    privateAccessVpnManagerProvider, broadcastManagerProvider, vpnWorkSchedulerProvider,
                    saseManagerProvider)));
            this.vpnStatusProvider = DoubleCheck.provider(ir.b_2.a(appPreferencesProvider, vpnUtilsProvider));
            // apiFactoryProvider is assigned inside the argument list, before serverApiProvider
            // receives it, so both share one scoped instance. magicApiEndpointHolderProvider,
            // apiEndpointsProvider and updateApiProvider in initialize10 read this field. It must
            // stay assigned no later than this step.
            this.serverApiProvider = DoubleCheck.provider(com.obvoza.server.apis.g_2.a(
                    this.apiFactoryProvider = DoubleCheck.provider(zy.c_2.a(contextProvider, deviceInfoProvider,
                            proxyProvider, tokenProvider, credentialsProvider, (Provider) eventLoggerProvider))));
            this.threatReportProvider = DoubleCheck.provider(ir.i_2.a(iabThreatProvider, serverApiProvider,
                    credentialsProvider, vpnStatusProvider));
            this.foregroundStateProvider = DoubleCheck.provider(app.di.ComponentFactory.create(foregroundObserverProvider));
            // eventsDatabaseProvider is assigned inline here. analyticsDaoProvider and
            // storageScanDaoProvider in initialize6 read it. This is one of three database
            // sources, with databaseProvider and coreDatabaseProvider. Which database a DAO uses
            // is fixed only by which of the three is passed to its factory.
            this.xdrPendingEventDaoProvider = DoubleCheck.provider(i0_2.a(appModule,
                    this.eventsDatabaseProvider = DoubleCheck.provider(bq.b_2.a(contextProvider))));
            this.gsonProvider = new GsonProvider(coreComponent);
            this.threatMetaProvider = new ThreatMetaProvider(coreComponent);
            this.xdrEventBuilderProvider = app.xdr.DeviceInfoFactory.create(appPreferencesProvider, locationStateProvider, threatMetaProvider,
                    enterpriseManagerProvider, workProfileStateProvider, vpnUtilsProvider, vpnManagerProvider,
                    telephonyManagerProvider, iabThreatProvider, taxonomyDaoProvider);
            this.appDaoProvider = new AppDaoProvider(coreComponent);
            this.appListDaoProvider = f_2.b(appModule, coreDatabaseProvider);
            // The raw (Provider) casts here and elsewhere hand over a provider whose declared type
            // differs from the parameter's. The compiler does not check these, so a wrong binding
            // fails only at runtime where the value is used.
            this.installedAppsProvider = DoubleCheck.provider(rw.k_2.a((Provider) appPreferencesProvider,
                    packageManagerProvider, (Provider) deviceInfoProvider, storageDaoProvider, appDaoProvider,
                    appListDaoProvider));
            this.extraHttpHeadersProvider = new HttpProvider2(coreComponent);
            this.xdrReporterProvider = DoubleCheck.provider(app.xdr.EventSenderFactory.create(appPreferencesProvider, workSchedulerProvider,
                    xdrPendingEventDaoProvider, gsonProvider, (Provider) deviceInfoProvider,
                    (Provider) networkClientProvider, wifiManagerProvider, xdrEventBuilderProvider,
                    packageManagerProvider, (Provider) installedAppsProvider, extraHttpHeadersProvider,
                    contextProvider, vpnControllerProvider));
            this.knoxLicenseManagerProvider = DoubleCheck.provider(x_2.a(appModule, contextProvider));
            this.enterpriseDeviceManagerProvider = DoubleCheck.provider(r_2.a(appModule, contextProvider));
        }

        public final WorkspaceProvider injectMembers(WorkspaceProvider provider) {
            hp.a_2.a(provider, registrationManagerProvider.get());
            hp.a_2.b(provider, appPreferencesProvider.get());
            return provider;
        }

        @Override
        public void injectDemoMode(app.onboarding3.DemoModeViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize6(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.scanConfigProvider = new ScanConfigProvider(coreComponent);
            this.knoxNotifierProvider = DoubleCheck.provider(ar.h_2.a(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            this.analyticsPropertiesProvider = oo.h_2.a(appPreferencesProvider, vpnManagerProvider,
                    vpnControllerProvider, threatMetaProvider);
            this.analyticsDaoProvider = DoubleCheck.provider(n_2.a(appModule, eventsDatabaseProvider));
            this.analyticsReporterProvider = oo.g_2.a(analyticsPropertiesProvider, gsonUtilsProvider,
                    analyticsDaoProvider, appPreferencesProvider);
            this.knoxManagerProvider = DoubleCheck.provider(ar.f_2.a(knoxLicenseManagerProvider,
                    enterpriseDeviceManagerProvider, devicePolicyManagerProvider, appSettingsProvider,
                    packageManagerProvider, contextProvider, appPreferencesProvider, scanConfigProvider,
                    (Provider) deviceInfoProvider, iabThreatProvider, knoxNotifierProvider,
                    analyticsReporterProvider));
            this.cleanupSchedulerProvider = DoubleCheck.provider(cq.b_2.a(workSchedulerProvider, cleanerProvider));
            this.threatManagerProvider = DoubleCheck.provider(ir.g_2.a(iabThreatProvider, urlfDaoProvider,
                    storageDaoProvider, (Provider) deviceInfoProvider, appPreferencesProvider, vpnStatusProvider,
                    threatNotifierProvider, threatReportProvider, foregroundStateProvider, historyRepositoryProvider,
                    xdrReporterProvider, knoxManagerProvider, urlScannerProvider, cleanupSchedulerProvider,
                    analyticsReporterProvider));
            this.cloudFileTrackerProvider = new CloudFileTrackerProvider(coreComponent);
            this.appManagerSchedulerProvider = co.c_2.a(workSchedulerProvider, appPreferencesProvider);
            this.appUploaderProvider = DoubleCheck.provider(co.b_2.a(appPreferencesProvider, tokenProvider,
                    appDaoProvider, proxyProvider, appManagerSchedulerProvider, deviceInfoProvider,
                    httpFetcherProvider, recordRepositoryProvider));
            this.installedAppDaoProvider = new InstalledAppDaoProvider(coreComponent);
            this.appScanManagerProvider = DoubleCheck.provider(gs.b_2.a((Provider) deviceInfoProvider,
                    policyManagerProvider, (Provider) threatManagerProvider, networkClientProvider,
                    packageManagerProvider, (Provider) installedAppsProvider, retryProvider, cloudFileTrackerProvider,
                    appUploaderProvider, installedAppDaoProvider));
            // storageScanDaoProvider is assigned inline and is scoped, built on
            // eventsDatabaseProvider. storageScanRepositoryProvider is not scoped, so this
            // component does not cache the repository, but every repository shares the one DAO.
            this.storageScanRepositoryProvider = ds.k_2.a(
                    this.storageScanDaoProvider = DoubleCheck.provider(g0_2.a(appModule, eventsDatabaseProvider)),
                    appPreferencesProvider, (Provider) networkClientProvider);
            this.appRiskProvider = DoubleCheck.provider(gs.d_2.a(deviceInfoProvider, policyManagerProvider,
                    (Provider) networkClientProvider, policyPreferencesProvider, (Provider) threatManagerProvider,
                    iabThreatProvider, storageScanRepositoryProvider));
            this.appScanCoordinatorProvider = DoubleCheck.provider(gs.f_2.a(storageScanSettingsProvider,
                    appScanManagerProvider, appRiskProvider));
            this.storageScanningSchedulerProvider = ds.l_2.a(workSchedulerProvider, cleanerProvider,
                    gsonUtilsProvider);
            this.fileScannerProvider = DoubleCheck.provider(es.b_2.a(contextProvider, storageScanSettingsProvider,
                    storageScanningSchedulerProvider, eventLoggerProvider));
            this.storageScanningManagerProvider = DoubleCheck.provider(ds.i_2.a(appScanCoordinatorProvider,
                    fileScannerProvider, appPreferencesProvider, policyPreferencesProvider,
                    storageScanningSchedulerProvider, storageScanSettingsProvider, deviceInfoProvider));
            this.handlerProvider = new HandlerProvider(coreComponent);
            this.networkProbeProvider = DoubleCheck.provider(rw.h_2.a((Provider) appPreferencesProvider,
                    handlerProvider));
            this.eventStoreProvider = new EventStoreProvider(coreComponent);
            this.deviceStatusProvider = DoubleCheck.provider(mq.g_2.a(appPreferencesProvider, urlfDaoProvider,
                    workSchedulerProvider, cleanerProvider));
            // Assigned at the end of initialize6 because mlYaraLoaderProvider reads it by value at
            // the start of initialize7.
            this.workerClassProvider = c0_2.a(appModule);
        }

        /**
         * Reads core D() and s() directly, the same sources as contextProvider and
         * storageDaoProvider. A new object is made per call.
         */
        public registration2.IntuneRegistrationManager registrationDetails() {
            return new registration2.IntuneRegistrationManager(Preconditions.checkNotNullFromComponent(coreComponent.context()),
                    Preconditions.checkNotNullFromComponent(coreComponent.s()), appPreferencesProvider.get());
        }

        @Override
        public void injectFirebaseMessaging(SBMFirebaseMessagingService service) {
            injectMembers(service);
        }

        public final void initialize7(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.mlYaraLoaderProvider = app.detection.PolicyDownloadSchedulerFactory.create(workSchedulerProvider, (Provider) appPreferencesProvider,
                    workerClassProvider);
            this.wifiCheckProvider = wifi.threat.ArpPoisonDetectorFactory.create(wifiManagerProvider, (Provider) deviceInfoProvider, prefsProvider,
                    (Provider) appPreferencesProvider, (Provider) networkClientProvider, gsonUtilsProvider);
            // networkChecksProvider is assigned inline and is not scoped. checkRunnerProvider,
            // also unscoped, therefore works on its own list, separate from the one
            // networkChecks() builds on each call.
            this.checkRunnerProvider = jx.c_2.a(this.networkChecksProvider = q_2.a(appModule,
                    (Provider) installedAppsProvider, wifiCheckProvider, vpnUtilsProvider));
            this.reportUploaderProvider = new ReportUploaderProvider(coreComponent);
            this.smsScannerProvider = DoubleCheck.provider(cs.d_2.a(contextProvider, iabThreatProvider,
                    threatManagerProvider, enterpriseManagerProvider));
            this.smsManagerProvider = DoubleCheck.provider(cs.b_2.a(contextProvider, deviceInfoProvider,
                    appPreferencesProvider, smsScannerProvider));
            this.apiManagerProvider = DoubleCheck.provider(app.device2.ServiceFactory.create(contextProvider, eventStoreProvider,
                    deviceStatusProvider, (Provider) deviceInfoProvider, mlYaraLoaderProvider, taxonomyDaoProvider,
                    checkRunnerProvider, iabThreatProvider, vpnLocationProvider, reportUploaderProvider,
                    workSchedulerProvider, appPreferencesProvider, keepAliveManagerProvider, threatNotifierProvider,
                    recordRepositoryProvider, vpnUtilsProvider, vpnControllerProvider, smsManagerProvider,
                    credentialsProvider, eventLoggerProvider));
            this.apiRequestBuilderProvider = mr.b_2.a(gsonUtilsProvider, tokenProvider, proxyProvider);
            this.linkApiProvider = DoubleCheck.provider(com.obvoza.server.apis.j_2.a(deviceInfoProvider,
                    proxyProvider, tokenProvider, networkProvider, appPreferencesProvider));
            this.policyApiProvider = DoubleCheck.provider(or.b_2.a(appPreferencesProvider, linkApiProvider));
            this.featureFlagsProvider = DoubleCheck.provider(is.k_2.a(coreDatabaseProvider));
            this.hmPolicyParserProvider = com.obvoza.policy.c_2.a(appPreferencesProvider, urlRulesProvider,
                    xdrReporterProvider, sessionStoreProvider, featureFlagsProvider, malwareDaoProvider,
                    policyStateDaoProvider);
            // policyDownloaderProvider, below, needs the app state. The app state binding filled
            // in initialize8 leads back to the downloader through pushRegistrationVerifier,
            // pushHandler, pushMessageHandler, policyUpdater and policyDownloader. The placeholder
            // breaks that loop. Until initialize8 runs, get() on it throws IllegalStateException.
            this.appStateProvider = new DelegateFactory<>();
            this.policyDownloaderProvider = DoubleCheck.provider(com.obvoza.policy.l_2.a(appPreferencesProvider,
                    s3DownloadUtilsProvider, (Provider) deviceInfoProvider, apiRequestBuilderProvider,
                    policyApiProvider, hmPolicyParserProvider, (Provider) appStateProvider, analyticsReporterProvider,
                    historyRepositoryProvider, keyStoreProvider, taxonomyDaoProvider));
            this.policyUpdaterProvider = DoubleCheck.provider(com.obvoza.policy.g_2.a(mlYaraLoaderProvider,
                    appPreferencesProvider, policyDownloaderProvider, policyApiProvider));
            this.logCollectorProvider = DoubleCheck.provider(hr.b_2.a(contextProvider, httpFetcherProvider,
                    scanConfigProvider, credentialsProvider, appPreferencesProvider));
            this.logUploaderProvider = DoubleCheck.provider(er.f_2.a(workSchedulerProvider, logCollectorProvider,
                    appPreferencesProvider));
            this.appListPushHandlerProvider = eo.d_2.a((Provider) installedAppsProvider, eventStoreProvider);
            this.vpnLocationHandlerProvider = DoubleCheck.provider(() -> new app.di.factory.ServerAttributesCheckupScheduler(vpnLocationProvider.get()));
            this.appUploadPushHandlerProvider = eo.b_2.a((Provider) installedAppsProvider, appUploaderProvider);
            this.deviceNotifierProvider = DoubleCheck.provider(fp.m_2.a(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            this.deviceHealthProvider = DoubleCheck.provider(mq.d_2.a(contextProvider, appPreferencesProvider,
                    deviceInfoProvider, vpnLocationProvider, apiManagerProvider, deviceNotifierProvider,
                    packageManagerProvider, networkProvider, recordRepositoryProvider, storageDaoProvider));
            this.vpnPushHandlerProvider = ps.b_2.a(vpnUtilsProvider, vpnManagerProvider);
            this.registrationNotifierProvider = DoubleCheck.provider(fp.e_2.a(contextProvider,
                    notificationHelperProvider, (Provider) eventLoggerProvider));
        }

        public device.knox.KnoxPermissionCollector knoxStatus() {
            return new device.knox.KnoxPermissionCollector(knoxManagerProvider.get());
        }

        @Override
        public void inject(dp.e_2 instance) {
            injectMembers(instance);
        }

        public final void initialize8(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Shared by pushHandlerProvider, just below, and hmsPushHandlerProvider in
            // initialize9. It must be assigned before both. The two push entry points then hand
            // messages to the same scoped handler.
            this.pushMessageHandlerProvider = DoubleCheck.provider(no.e_2.a(credentialsProvider,
                    (Provider) apiManagerProvider, policyUpdaterProvider, logUploaderProvider,
                    appListPushHandlerProvider, vpnLocationHandlerProvider, appUploadPushHandlerProvider,
                    deviceHealthProvider, detectionsProvider, registrationManagerProvider, vpnPushHandlerProvider,
                    registrationNotifierProvider));
            this.pushHandlerProvider = DoubleCheck.provider(no.a_2.a(appPreferencesProvider, credentialsProvider,
                    proxyProvider, networkProbeProvider, workSchedulerProvider, cleanerProvider,
                    pushMessageHandlerProvider));
            this.pushRegistrationVerifierProvider = DoubleCheck.provider(no.c_2.a(deviceInfoProvider,
                    pushHandlerProvider, workSchedulerProvider));
            this.crossProfileManagerProvider = DoubleCheck.provider(eq.m_2.a(appPreferencesProvider,
                    workSchedulerProvider, enterpriseManagerProvider, workProfileStateProvider, appSettingsProvider));
            this.localeChangeHandlerProvider = DoubleCheck.provider(ls.d_2.a(vpnLocationProvider,
                    appPreferencesProvider, vpnManagerProvider));
            this.playIntegrityProvider = iq.b_2.a(workSchedulerProvider, appPreferencesProvider);
            // Fills the app-state placeholder. It reads pushRegistrationVerifierProvider,
            // crossProfileManagerProvider, localeChangeHandlerProvider and playIntegrityProvider
            // by value, and all of them are assigned earlier in this step. This line therefore
            // cannot move above them.
            DelegateFactory.setDelegate(appStateProvider, DoubleCheck.provider(hs.b_2.a(recordRepositoryProvider,
                    foregroundObserverProvider, eventLoggerProvider, detectionsProvider, keepAliveManagerProvider,
                    appSettingsProvider, threatNotifierProvider, wifiSecurityCheckerProvider, deviceInfoProvider,
                    taxonomyDaoProvider, storageScanningManagerProvider, appPreferencesProvider,
                    pushRegistrationVerifierProvider, eventStoreProvider, vpnUtilsProvider, knoxManagerProvider,
                    historyRepositoryProvider, crossProfileManagerProvider, credentialsProvider, xdrReporterProvider,
                    vpnLocationProvider, mlYaraLoaderProvider, retryProvider, vpnLocationHandlerProvider,
                    reportUploaderProvider, smsManagerProvider, localeChangeHandlerProvider, playIntegrityProvider,
                    privateAccessVpnManagerProvider, saseManagerProvider)));
            this.primaryTrackerProvider = DoubleCheck.provider(w_2.a(appModule, contextProvider));
            this.secondaryTrackerProvider = DoubleCheck.provider(s_2.a(appModule, contextProvider));
            this.tertiaryTrackerProvider = DoubleCheck.provider(f0_2.a(appModule, contextProvider));
            this.trackerGroupProvider = DoubleCheck.provider(fr.c_2.a(contextProvider, primaryTrackerProvider,
                    secondaryTrackerProvider, tertiaryTrackerProvider));
            this.logTreeProvider = DoubleCheck.provider(er.l_2.a());
            this.crashLogTreeProvider = DoubleCheck.provider(er.j_2.a());
            this.appInitializerProvider = DoubleCheck.provider(kq.b_2.a());
            this.powerManagerProvider = m_2.a(appModule, contextProvider);
            this.activityManagerProvider = e_2.b(appModule, contextProvider);
            this.backgroundRestrictionsProvider = DoubleCheck.provider(jo.b_2.a(appPreferencesProvider,
                    powerManagerProvider, activityManagerProvider));
            this.timeProvider = new TimeProvider(coreComponent);
            this.onboardingStateProvider = DoubleCheck.provider(dq.b_2.a(s3DownloadUtilsProvider,
                    descriptionsUtilsProvider, appPreferencesProvider));
            this.onboardingManagerProvider = DoubleCheck.provider(dq.d_2.a(vpnLocationProvider,
                    appPreferencesProvider, onboardingStateProvider));
            this.vpnTunnelProvider = new VpnTunnelProvider(vpnDependencies);
            this.vpnQualityProvider = DoubleCheck.provider(nq.f_2.a(appPreferencesProvider));
            this.appStartupProvider = DoubleCheck.provider(hs.i_2.a(contextProvider, timeProvider,
                    deviceHealthProvider, appPreferencesProvider, inAppReviewManagerProvider, retryProvider,
                    workSchedulerProvider, policyUpdaterProvider, onboardingManagerProvider, registrationFlowProvider,
                    detectionsProvider, (Provider) installedAppsProvider, vpnTunnelProvider, networkEventDaoProvider,
                    featureFlagsProvider, blockPagesUtilsProvider, vpnQualityProvider));
            this.tipsSourceProvider = DoubleCheck.provider(gq.h_2.a(registrationManagerProvider, keyStoreProvider));
            this.tipsFilterProvider = DoubleCheck.provider(gq.f_2.a());
        }

        public app.injection5.KnoxPermission knoxStatusItem() {
            return new app.injection5.KnoxPermission(knoxManagerProvider.get());
        }

        @Override
        public void inject(gr.e1_2 instance) {
            injectMembers(instance);
        }

        public final void initialize9(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.tipsManagerProvider = DoubleCheck.provider(gq.d_2.a(tipsSourceProvider, tipsFilterProvider,
                    keyStoreProvider, deviceInfoProvider));
            this.registrationTextsProvider = DoubleCheck.provider(registration2.ResourcesFactory.create(
                    this.resourcesProvider = new ResourcesProvider(coreComponent), appPreferencesProvider));
            this.enterpriseStatusProvider = DoubleCheck.provider(eq.k_2.a(enterpriseManagerProvider,
                    tipsManagerProvider, workProfileStateProvider));
            this.registrationStateProvider = registration2.ReferrerParserFactory.create(appPreferencesProvider);
            this.registrationLinkProvider = DoubleCheck.provider(z_2.a(appModule, contextProvider,
                    registrationStateProvider));
            this.commonStatusProvider = DoubleCheck.provider(com.obvoza.common.utils.f_2.a(contextProvider,
                    appPreferencesProvider, deviceInfoProvider, vpnUtilsProvider, vpnManagerProvider,
                    backgroundRestrictionsProvider, enterpriseManagerProvider, locationStateProvider,
                    notificationHelperProvider, storageScanningManagerProvider));
            this.registrationEmailProvider = DoubleCheck.provider(registration2.ReferrerFactory.create(httpFetcherProvider, scanConfigProvider));
            this.restrictedHttpClientProvider = new RestrictedHttpClientProvider(coreComponent);
            this.logFormatterProvider = DoubleCheck.provider(app.log.ProcessOutputCollectorFactory.getInstance());
            this.appReportProvider = DoubleCheck.provider(bo.b_2.a((Provider) installedAppsProvider,
                    deviceInfoProvider, retryProvider, iabThreatProvider));
            this.threatStateProvider = DoubleCheck.provider(ir.d_2.a(iabThreatProvider));
            this.appLinksProvider = DoubleCheck.provider(is.m_2.a(contextProvider, packageManagerProvider,
                    storageDaoProvider));
            this.appDescriptionApiProvider = go.c_2.a(credentialsProvider, tokenProvider, proxyProvider);
            this.appScanNotifierProvider = DoubleCheck.provider(fp.g_2.a(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            this.appDescriptionsProvider = DoubleCheck.provider(go.e_2.a(contextProvider, appDescriptionApiProvider,
                    appScanNotifierProvider, appPreferencesProvider, policyStateDaoProvider,
                    descriptionsUtilsProvider, deviceInfoProvider, packageManagerProvider));
            this.appReportDescriptionsProvider = DoubleCheck.provider(ho.d_2.a(contextProvider));
            this.appsStatusCheckProvider = DoubleCheck.provider(app.factory2.ContextSettingsFactory.create(contextProvider, deviceInfoProvider,
                    policyManagerProvider, descriptionsUtilsProvider));
            this.policyStatusCheckProvider = DoubleCheck.provider(app.factory2.ContextPolicyFactory.create(contextProvider, policyManagerProvider));
            this.vpnStatusCheckProvider = DoubleCheck.provider(app.factory2.VpnPolicyFactory.create(contextProvider, deviceInfoProvider,
                    vpnManagerProvider, descriptionsUtilsProvider, (Provider) networkClientProvider,
                    enterpriseStatusProvider));
            this.settingsStatusCheckProvider = DoubleCheck.provider(app.factory2.PolicyHolderFactory.create(contextProvider, policyManagerProvider));
            this.smsStatusCheckProvider = DoubleCheck.provider(app.factory2.CryptoFactory.create(contextProvider, smsScannerProvider));
            this.storageStatusCheckProvider = DoubleCheck.provider(app.factory2.VpnComponentFactory.create(contextProvider, vpnManagerProvider,
                    storageDaoProvider, descriptionsUtilsProvider));
            this.statusChecksProvider = DoubleCheck.provider(app.factory2.ComponentsFactory.create(appsStatusCheckProvider,
                    policyStatusCheckProvider, vpnStatusCheckProvider, settingsStatusCheckProvider,
                    smsStatusCheckProvider, storageStatusCheckProvider));
            // Same inputs as pushHandlerProvider plus contextProvider, and the same
            // pushMessageHandlerProvider. Messages therefore reach one handler whichever push
            // service delivers them.
            this.hmsPushHandlerProvider = DoubleCheck.provider(no.b_2.a(contextProvider, appPreferencesProvider,
                    credentialsProvider, proxyProvider, networkProbeProvider, workSchedulerProvider, cleanerProvider,
                    pushMessageHandlerProvider));
        }

        public rx.d_2 locationCheck() {
            return new rx.d_2(appPreferencesProvider.get(), locationStateProvider.get(), deviceInfoProvider.get());
        }

        @Override
        public void inject(d1_2 instance) {
            injectMembers(instance);
        }

        public final kp.l_2 injectMembers(kp.l_2 instance) {
            kp.m_2.c(instance, appPreferencesProvider.get());
            kp.m_2.a(instance, Preconditions.checkNotNullFromComponent(coreComponent.z()));
            kp.m_2.b(instance, credentialsProvider.get());
            return instance;
        }

        public app.injection5.LocationPermissionResolver deviceStatusItem() {
            return new app.injection5.LocationPermissionResolver(appPreferencesProvider.get(), deviceInfoProvider.get());
        }

        @Override
        public void injectLocaleChanged(LocaleChangedReceiver receiver) {
            injectMembers(receiver);
        }

        public final lp.p_2 injectMembers(lp.p_2 instance) {
            lp.q_2.a(instance, appReportProvider.get());
            lp.q_2.d(instance, Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            lp.q_2.b(instance, appLinksProvider.get());
            lp.q_2.c(instance, Preconditions.checkNotNullFromComponent(coreComponent.O()));
            return instance;
        }

        public app.injection5.LocationServicePermissionResolver locationStatusItem() {
            return new app.injection5.LocationServicePermissionResolver(appPreferencesProvider.get(), locationStateProvider.get());
        }

        @Override
        public void inject(rs.t0_2 instance) {
            injectMembers(instance);
        }

        public final rs.q_2 injectMembers(rs.q_2 instance) {
            rs.r_2.a(instance, installedAppsProvider.get());
            rs.r_2.b(instance, Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            rs.r_2.c(instance, vpnUtilsProvider.get());
            return instance;
        }

        /**
         * Builds a new er.e_2 on every call. restrictedHttpClientProvider is handed over
         * unresolved, so that client is fetched only when er.e_2 asks for it. Every other argument
         * is resolved now, so the first call creates a large part of the scoped graph at once.
         */
        public er.e_2 logReport() {
            return new er.e_2(Preconditions.checkNotNullFromComponent(coreComponent.context()), restrictedHttpClientProvider,
                    logFormatterProvider.get(), tokenProvider.get(), deviceInfoProvider.get(),
                    apiManagerProvider.get(), resourceHelper(),
                    Preconditions.checkNotNullFromComponent(coreComponent.h()), vpnUtilsProvider.get(),
                    backgroundRestrictionsProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.A()),
                    commonStatusProvider.get(), recordRepository(), notificationHelper(),
                    registrationManagerProvider.get(), enterpriseManagerProvider.get(),
                    keepAliveManagerProvider.get(), vpnStateProvider.get(), storageScanningManagerProvider.get(),
                    wifiSecurityCheckerProvider.get(), appUploaderProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.k()), logCollectorProvider.get(),
                    appConfigProvider.get(), analyticsReporter(), knoxManagerProvider.get(), threatReport(),
                    appReportProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.T()),
                    appPreferencesProvider.get(), privateAccessVpnManagerProvider.get(),
                    Preconditions.checkNotNullFromComponent(vpnDependencies.getSessionChecker()), saseManagerProvider.get());
        }

        @Override
        public void inject(qp.q_2 instance) {
            injectMembers(instance);
        }

        public final io.h0_2 injectMembers(io.h0_2 instance) {
            io.i0_2.c(instance, appDescriptionsProvider.get());
            io.i0_2.d(instance, Preconditions.checkNotNullFromComponent(coreComponent.s()));
            io.i0_2.j(instance, featureFlagsProvider.get());
            io.i0_2.h(instance, appLinksProvider.get());
            io.i0_2.f(instance, descriptionsUtilsProvider.get());
            io.i0_2.i(instance, appPreferencesProvider.get());
            io.i0_2.b(instance, appReportDescriptionsProvider.get());
            io.i0_2.a(instance, appReportProvider.get());
            io.i0_2.e(instance, Preconditions.checkNotNullFromComponent(coreComponent.context()));
            io.i0_2.g(instance, inAppReviewManagerProvider.get());
            return instance;
        }

        public jr.a_2 threatReport() {
            return new jr.a_2(appPreferencesProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.O()));
        }

        @Override
        public void injectKnoxEvents(KnoxEventsReceiver receiver) {
            injectMembers(receiver);
        }

        /**
         * The dp.p_2.a step is also applied first for dp.d_2 and dp.e_2. It stays first here as
         * well.
         */
        public final dp.a_2 injectMembers(dp.a_2 instance) {
            dp.p_2.a(instance, descriptionsUtilsProvider.get());
            dp.b_2.b(instance, networkEventForwarderProvider.get());
            dp.b_2.a(instance, sessionStoreProvider.get());
            return instance;
        }

        /**
         * A new helper per call. The NotificationManager is scoped, so every helper wraps the same
         * manager.
         */
        public device.NotificationController notificationHelper() {
            return new device.NotificationController(Preconditions.checkNotNullFromComponent(coreComponent.context()),
                    notificationManagerProvider.get());
        }

        @Override
        public void injectCertificate(app.onboarding3.CertificateViewModel instance) {
            injectMembers(instance);
        }

        public final app.onboarding3.CertificateViewModel injectMembers(app.onboarding3.CertificateViewModel instance) {
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setVpnUtils(vpnUtilsProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            instance.setInstallTracker(Preconditions.checkNotNullFromComponent(coreComponent.P()));
            instance.setPackageManager(Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            return instance;
        }

        public jq.e_2 notificationCheck() {
            return new jq.e_2(appPreferencesProvider.get(), notificationHelper());
        }

        @Override
        public void inject(to.b_2 instance) {
            injectMembers(instance);
        }

        public final CertificatesFragment injectMembers(CertificatesFragment fragment) {
            return fragment;
        }

        public jq.f_2 vpnCheck() {
            return new jq.f_2(vpnUtilsProvider.get(), vpnManagerProvider.get(), vpnControllerProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.M()));
        }

        @Override
        public void inject(bs.c_2 instance) {
            injectMembers(instance);
        }

        public final app.onboarding3.DemoModeViewModel injectMembers(app.onboarding3.DemoModeViewModel instance) {
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            return instance;
        }

        /**
         * A new repository per call over the single scoped recordDao.
         */
        public lr.g_2 recordRepository() {
            return new lr.g_2(recordDaoProvider.get());
        }

        @Override
        public void inject(lp.p_2 instance) {
            injectMembers(instance);
        }

        /**
         * Resolves eighteen dependencies in one go, so the first injection creates threatManager,
         * storageScanningManager, knoxManager and much of the graph behind them. networkEventDao()
         * is fresh for each injected instance.
         */
        public final i1_2 injectMembers(i1_2 instance) {
            j1_2.h(instance, threatStateProvider.get());
            j1_2.l(instance, Preconditions.checkNotNullFromComponent(coreComponent.O()));
            j1_2.c(instance, statusChecksProvider.get());
            j1_2.q(instance, threatReportProvider.get());
            j1_2.m(instance, threatNotifierProvider.get());
            j1_2.p(instance, storageScanningManagerProvider.get());
            j1_2.o(instance, deviceInfoProvider.get());
            j1_2.f(instance, Preconditions.checkNotNullFromComponent(coreComponent.P()));
            j1_2.d(instance, enterpriseStatusProvider.get());
            j1_2.r(instance, vpnUtilsProvider.get());
            j1_2.n(instance, vpnManagerProvider.get());
            j1_2.i(instance, knoxManagerProvider.get());
            j1_2.b(instance, backgroundRestrictionsProvider.get());
            j1_2.a(instance, deviceHealthProvider.get());
            j1_2.g(instance, locationStateProvider.get());
            j1_2.j(instance, appRiskProvider.get());
            j1_2.k(instance, smsScannerProvider.get());
            j1_2.e(instance, networkEventDao());
            return instance;
        }

        public app.injection5.PostNotificationPermissionResolver deviceInfoItem() {
            return new app.injection5.PostNotificationPermissionResolver(deviceInfoProvider.get());
        }

        @Override
        public void inject(dp.d_2 instance) {
            injectMembers(instance);
        }

        public final app.history.HistoryListViewModel injectMembers(app.history.HistoryListViewModel instance) {
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setHistoryManager(historyRepositoryProvider.get());
            return instance;
        }

        /**
         * Rebuilds the whole list on every call. Most checks are new objects. smsCheckProvider and
         * the knox manager inside knoxStatus() are scoped and shared between lists. j0_2.a
         * receives the checks in the order written here.
         */
        public List<qx.c_2> deviceChecks() {
            return j0_2.a(appModule, contextCheck(), propertiesCheck(), deviceContextCheck(), buildPropertiesCheck(),
                    timedPropertiesCheck(), locationCheck(), deviceInfoCheck(), smsCheckProvider.get(),
                    devicePolicyCheck(), deviceCheck(), notificationCheck(), vpnCheck(), backgroundCheck(),
                    propertiesStateCheck(), vpnStateCheck(), knoxStatus(), devicePropertiesCheck(), networkCheck());
        }

        @Override
        public void injectCertificatesFragment(CertificatesFragment fragment) {
            injectMembers(fragment);
        }

        public final app.history.HistorySummaryViewModel injectMembers(app.history.HistorySummaryViewModel instance) {
            instance.setHistoryManager(historyRepositoryProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            instance.setTeManager(vpnStateProvider.get());
            instance.setAppContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            return instance;
        }

        public registration2.ReferrerParser registrationState() {
            return new registration2.ReferrerParser(appPreferencesProvider.get());
        }

        @Override
        public void injectNotificationListener(app.injection4.NotificationListenerViewModel instance) {
            injectMembers(instance);
        }

        public final KnoxDeviceAdminReceiver injectMembers(KnoxDeviceAdminReceiver receiver) {
            ar.b_2.a(receiver, knoxManagerProvider.get());
            return receiver;
        }

        /**
         * telephonyManagerProvider is passed unresolved, and its module binding is not scoped
         * here. The other arguments are resolved now. A new instance is made per call.
         */
        public registration2.DeviceIdentifiers registrationInfo() {
            return new registration2.DeviceIdentifiers(Preconditions.checkNotNullFromComponent(coreComponent.context()), deviceInfoProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.z()), telephonyManagerProvider,
                    Preconditions.checkNotNullFromComponent(coreComponent.h()));
        }

        @Override
        public void inject(pp.m_2 instance) {
            injectMembers(instance);
        }

        public final KnoxEventsReceiver injectMembers(KnoxEventsReceiver receiver) {
            ar.c_2.a(receiver, knoxManagerProvider.get());
            return receiver;
        }

        public jq.g_2 propertiesStateCheck() {
            return new jq.g_2(Preconditions.checkNotNullFromComponent(coreComponent.h()));
        }

        @Override
        public void injectMainViewModel(app.injection3.MainViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Resolves everything at once, including appStateProvider, so the app-state delegate from
         * initialize8 must be set. It always is once the constructor has returned.
         * appPreferencesProvider is read twice, for l and q, and because it is scoped both receive
         * the same object.
         */
        public final ObvozaApplication injectMembers(ObvozaApplication application) {
            ro.b_2.l(application, appPreferencesProvider.get());
            ro.b_2.k(application, Preconditions.checkNotNullFromComponent(coreComponent.k()));
            ro.b_2.a(application, appStateProvider.get());
            ro.b_2.h(application, Preconditions.checkNotNullFromComponent(coreComponent.L()));
            ro.b_2.e(application, trackerGroupProvider.get());
            ro.b_2.s(application, logTreeProvider.get());
            ro.b_2.o(application, crashLogTreeProvider.get());
            ro.b_2.f(application, firebaseAnalyticsProvider.get());
            ro.b_2.m(application, registrationManagerProvider.get());
            ro.b_2.r(application, appInitializerProvider.get());
            ro.b_2.c(application, backgroundRestrictionsProvider.get());
            ro.b_2.i(application, Preconditions.checkNotNullFromComponent(coreComponent.o()));
            ro.b_2.q(application, appPreferencesProvider.get());
            ro.b_2.b(application, appStartupProvider.get());
            ro.b_2.n(application, Preconditions.checkNotNullFromComponent(coreComponent.q()));
            ro.b_2.j(application, notificationHelper());
            ro.b_2.d(application, Preconditions.checkNotNullFromComponent(coreComponent.z()));
            ro.b_2.p(application, Preconditions.checkNotNullFromComponent(vpnDependencies.getSessionChecker()));
            ro.b_2.g(application, foregroundStateProvider.get());
            return application;
        }

        /**
         * A new reporter per call, with a fresh analyticsProperties(). The DAO and preferences are
         * the shared scoped ones. Core I() is the gsonUtilsProvider source, so the inputs match
         * analyticsReporterProvider's.
         */
        public com.obvoza.common.utils.analytics.a_2 analyticsReporter() {
            return new com.obvoza.common.utils.analytics.a_2(analyticsProperties(),
                    Preconditions.checkNotNullFromComponent(coreComponent.gsonUtils()), analyticsDaoProvider.get(),
                    appPreferencesProvider.get());
        }

        @Override
        public void injectSettingsFragment(SettingsFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * BaseActivity's trackerUtils step is shared with the MainActivity injector and runs first
         * in both.
         */
        public final LauncherActivity injectMembers(LauncherActivity activity) {
            activity.setTrackerUtils(eventLoggerProvider.get());
            activity.setSbmUtils(deviceInfoProvider.get());
            activity.setRegistrationManager(registrationManagerProvider.get());
            return activity;
        }

        /**
         * Core m() is the threatMetaProvider source, so this matches analyticsPropertiesProvider's
         * inputs. A new object is made per call.
         */
        public com.obvoza.common.utils.analytics.b_2 analyticsProperties() {
            return new com.obvoza.common.utils.analytics.b_2(appPreferencesProvider.get(), vpnManagerProvider.get(),
                    vpnControllerProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.m()));
        }

        @Override
        public void injectSmsReceiver(SmsReceiver receiver) {
            injectMembers(receiver);
        }

        public final TorbeTixReceiverActivity injectMembers(TorbeTixReceiverActivity activity) {
            br.c_2.a(activity, registrationManagerProvider.get());
            return activity;
        }

        public rx.e_2 buildPropertiesCheck() {
            return new rx.e_2(appPreferencesProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.h()));
        }

        @Override
        public void injectMainActivity(MainActivity activity) {
            injectMembers(activity);
        }

        public final c1_2 injectMembers(c1_2 instance) {
            // TorbeTixApi is made directly with new, not taken from the graph, so each
            // injection gets its own.
            cr.d1_2.b(instance, new TorbeTixApi());
            cr.d1_2.a(instance, descriptionsUtilsProvider.get());
            cr.d1_2.d(instance, vpnControllerProvider.get());
            cr.d1_2.c(instance, networkClientProvider.get());
            cr.d1_2.i(instance, urlRulesProvider.get());
            cr.d1_2.e(instance, Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            cr.d1_2.g(instance, linkApiProvider.get());
            cr.d1_2.h(instance, appPreferencesProvider.get());
            cr.d1_2.f(instance, analyticsReporter());
            return instance;
        }

        public rx.f_2 deviceContextCheck() {
            return new rx.f_2(Preconditions.checkNotNullFromComponent(coreComponent.context()), appPreferencesProvider.get());
        }

        @Override
        public void inject(op.p_2 instance) {
            injectMembers(instance);
        }

        public final dp.d_2 injectMembers(dp.d_2 instance) {
            dp.p_2.a(instance, descriptionsUtilsProvider.get());
            return instance;
        }

        public rx.g_2 timedPropertiesCheck() {
            return new rx.g_2(appPreferencesProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.h()),
                    Preconditions.checkNotNullFromComponent(coreComponent.U()));
        }

        @Override
        public void injectMainScreenFragment(MainScreenFragment fragment) {
            injectMembers(fragment);
        }

        public final LocaleChangedReceiver injectMembers(LocaleChangedReceiver receiver) {
            ip.a_2.f(receiver, appPreferencesProvider.get());
            ip.a_2.c(receiver, Preconditions.checkNotNullFromComponent(coreComponent.m()));
            ip.a_2.b(receiver, onboardingManagerProvider.get());
            ip.a_2.d(receiver, notificationHelper());
            ip.a_2.a(receiver, localeChangeHandlerProvider.get());
            ip.a_2.e(receiver, vpnManagerProvider.get());
            return receiver;
        }

        public app.injection5.SmsPermissionResolver commonStatusItem() {
            return new app.injection5.SmsPermissionResolver(appPreferencesProvider.get(), commonStatusProvider.get());
        }

        @Override
        public void injectLauncherActivity(LauncherActivity activity) {
            injectMembers(activity);
        }

        public final MainActivity injectMembers(MainActivity activity) {
            activity.setTrackerUtils(eventLoggerProvider.get());
            return activity;
        }

        public jq.h_2 deviceInfoCheck() {
            return new jq.h_2(appPreferencesProvider.get(), deviceInfoProvider.get());
        }

        @Override
        public void injectWhatsNew(whatsnew.WhatsNewViewModel instance) {
            injectMembers(instance);
        }

        public final MainScreenFragment injectMembers(MainScreenFragment fragment) {
            bp.q_2.e(fragment, networkClientProvider.get());
            bp.q_2.c(fragment, enterpriseStatusProvider.get());
            bp.q_2.f(fragment, appPreferencesProvider.get());
            bp.q_2.i(fragment, vpnUtilsProvider.get());
            bp.q_2.b(fragment, deviceHealthProvider.get());
            bp.q_2.d(fragment, inAppReviewManagerProvider.get());
            bp.q_2.h(fragment, eventLoggerProvider.get());
            bp.q_2.g(fragment, analyticsReporter());
            bp.q_2.a(fragment, Preconditions.checkNotNullFromComponent(coreComponent.context()));
            return fragment;
        }

        public app.injection5.StoragePermissionResolver storageStatusItem() {
            return new app.injection5.StoragePermissionResolver(storageScanningManagerProvider.get(), deviceInfoProvider.get());
        }

        /**
         * A null argument throws NullPointerException. Each call returns a new worker component,
         * but every worker injected through any of them shares this component's scoped objects.
         */
        @Override
        public app.work.WorkerInjector createSubcomponent(workers.WorkerHolder workerDependencies) {
            Preconditions.checkNotNull(workerDependencies);
            return new WorkerComponentImpl(appComponentImpl, workerDependencies);
        }

        public final d1_2 injectMembers(d1_2 instance) {
            f1_2.k(instance, registrationManagerProvider.get());
            f1_2.d(instance, threatStateProvider.get());
            f1_2.j(instance, appPreferencesProvider.get());
            f1_2.e(instance, apiManagerProvider.get());
            f1_2.m(instance, policyUpdaterProvider.get());
            f1_2.h(instance, vpnManagerProvider.get());
            f1_2.a(instance, Preconditions.checkNotNullFromComponent(coreComponent.d()));
            f1_2.b(instance, Preconditions.checkNotNullFromComponent(coreComponent.P()));
            f1_2.g(instance, networkClientProvider.get());
            f1_2.n(instance, deviceInfoProvider.get());
            f1_2.f(instance, Preconditions.checkNotNullFromComponent(coreComponent.O()));
            f1_2.o(instance, vpnStateProvider.get());
            f1_2.t(instance, Preconditions.checkNotNullFromComponent(coreComponent.u()));
            f1_2.p(instance, Preconditions.checkNotNullFromComponent(coreComponent.c()));
            f1_2.q(instance, eventLoggerProvider.get());
            f1_2.l(instance, analyticsReporter());
            f1_2.c(instance, historyRepositoryProvider.get());
            f1_2.s(instance, vpnUtilsProvider.get());
            f1_2.r(instance, vpnSettings());
            f1_2.i(instance, saseManagerProvider.get());
            return instance;
        }

        public jq.i_2 vpnStateCheck() {
            return new jq.i_2(vpnUtilsProvider.get(), vpnManagerProvider.get(), appPreferencesProvider.get());
        }

        @Override
        public void inject(bs.a_2 instance) {
            injectMembers(instance);
        }

        public final app.injection3.MainViewModel injectMembers(app.injection3.MainViewModel instance) {
            instance.setSasePrivateAccessVpnManager(privateAccessVpnManagerProvider.get());
            return instance;
        }

        public app.injection5.VpnPermissionResolver vpnStatusItem() {
            return new app.injection5.VpnPermissionResolver(vpnUtilsProvider.get(), vpnManagerProvider.get());
        }

        @Override
        public void injectOnBoarding(app.onboarding2.OnBoardingViewModel instance) {
            injectMembers(instance);
        }

        public rx.a_2 contextCheck() {
            return new rx.a_2(Preconditions.checkNotNullFromComponent(coreComponent.context()), appPreferencesProvider.get());
        }

        public final op.p_2 injectMembers(op.p_2 instance) {
            op.q_2.c(instance, threatStateProvider.get());
            op.q_2.d(instance, Preconditions.checkNotNullFromComponent(coreComponent.O()));
            op.q_2.a(instance, appReportProvider.get());
            op.q_2.g(instance, deviceInfoProvider.get());
            op.q_2.e(instance, networkClientProvider.get());
            op.q_2.b(instance, appLinksProvider.get());
            op.q_2.f(instance, appPreferencesProvider.get());
            return instance;
        }

        public com.obvoza.vpn.f_2 vpnSettings() {
            return new com.obvoza.vpn.f_2(appPreferencesProvider.get());
        }

        @Override
        public void inject(kp.l_2 instance) {
            injectMembers(instance);
        }

        /**
         * Reads core f(), y() and I(), the same sources as wifiManagerProvider, prefsProvider and
         * gsonUtilsProvider. Its arguments therefore match wifiCheckProvider's inputs in the same
         * order. A new instance is made per call.
         */
        public wifi.threat.ArpPoisonDetector wifiCheck() {
            return new wifi.threat.ArpPoisonDetector(Preconditions.checkNotNullFromComponent(coreComponent.wifiManager()), deviceInfoProvider.get(),
                    Preconditions.checkNotNullFromComponent(coreComponent.y()), appPreferencesProvider.get(),
                    networkClientProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.gsonUtils()));
        }

        public final pp.m_2 injectMembers(pp.m_2 instance) {
            pp.n_2.b(instance, threatStateProvider.get());
            pp.n_2.f(instance, appPreferencesProvider.get());
            pp.n_2.j(instance, vpnUtilsProvider.get());
            pp.n_2.c(instance, vpnManagerProvider.get());
            pp.n_2.d(instance, vpnControllerProvider.get());
            pp.n_2.a(instance, backgroundRestrictionsProvider.get());
            pp.n_2.e(instance, commonStatusProvider.get());
            pp.n_2.i(instance, storageScanningManagerProvider.get());
            pp.n_2.g(instance, Preconditions.checkNotNullFromComponent(coreComponent.q()));
            pp.n_2.h(instance, deviceInfoProvider.get());
            return instance;
        }

        /**
         * retryProvider is passed unresolved. Core C() is the same source detectionsProvider
         * reads. A new collector is made per call.
         */
        public app.s3.YaraRulesChore threatCollector() {
            return app.s3.YaraRulesChoreFactory.create(Preconditions.checkNotNullFromComponent(coreComponent.C()), appPreferencesProvider.get(),
                    retryProvider, apiManagerProvider.get());
        }

        @Override
        public void injectHistoryList(app.history.HistoryListViewModel instance) {
            injectMembers(instance);
        }

        public rx.b_2 devicePropertiesCheck() {
            return new rx.b_2(Preconditions.checkNotNullFromComponent(coreComponent.h()), appPreferencesProvider.get());
        }

        public final app.downloads.MyFilesViewModel injectMembers(app.downloads.MyFilesViewModel instance) {
            instance.setContext(Preconditions.checkNotNullFromComponent(coreComponent.context()));
            instance.setTeManager(vpnStateProvider.get());
            instance.setPackageManager(Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            return instance;
        }

        @Override
        public void injectKnoxDeviceAdmin(KnoxDeviceAdminReceiver receiver) {
            injectMembers(receiver);
        }

        public app.injection5.BatteryOptimizationPermission backgroundStatusItem() {
            return new app.injection5.BatteryOptimizationPermission(backgroundRestrictionsProvider.get());
        }

        public final qp.q_2 injectMembers(qp.q_2 instance) {
            qp.r_2.e(instance, deviceInfoProvider.get());
            qp.r_2.b(instance, networkClientProvider.get());
            qp.r_2.g(instance, vpnUtilsProvider.get());
            qp.r_2.c(instance, vpnManagerProvider.get());
            qp.r_2.d(instance, appPreferencesProvider.get());
            qp.r_2.f(instance, vpnSettings());
            qp.r_2.a(instance, threatStateProvider.get());
            return instance;
        }

        @Override
        public void injectHmsMessage(SBMHmsMessageService service) {
            injectMembers(service);
        }

        public jq.a_2 backgroundCheck() {
            return new jq.a_2(backgroundRestrictionsProvider.get());
        }

        public final NotificationBlockListener injectMembers(NotificationBlockListener listener) {
            uo.a_2.a(listener, notificationHelper());
            uo.a_2.b(listener, eventLoggerProvider.get());
            return listener;
        }

        /**
         * A new lightweight wrapper per call. It reads this component's scoped providers, so every
         * wrapper returns the same vpnConfig, vpnConfigStore and saseNotifier instances.
         */
        @Override
        public di.NetworkModule featureComponent() {
            return new NetworkModuleImpl(appComponentImpl);
        }

        /**
         * A new object per call from core D(), the same source cleanerProvider's contextProvider
         * reads.
         */
        public dz.g_2 cleaner() {
            return new dz.g_2(Preconditions.checkNotNullFromComponent(coreComponent.context()));
        }

        public final app.injection4.NotificationChannelViewModel injectMembers(app.injection4.NotificationChannelViewModel instance) {
            instance.setNotificationManagerProxy(notificationHelper());
            return instance;
        }

        @Override
        public void injectNotificationBlock(NotificationBlockListener listener) {
            injectMembers(listener);
        }

        public jx.b_2 checkRunner() {
            return new jx.b_2(networkChecks());
        }

        public final app.injection4.NotificationListenerViewModel injectMembers(app.injection4.NotificationListenerViewModel instance) {
            instance.setPermissionsUtils(commonStatusProvider.get());
            instance.setTrackerUtils(eventLoggerProvider.get());
            return instance;
        }

        @Override
        public void inject(rs.q_2 instance) {
            injectMembers(instance);
        }

        public jx.d_2 checkSummary() {
            return new jx.d_2(checkRunner());
        }

        public final app.onboarding2.OnBoardingViewModel injectMembers(app.onboarding2.OnBoardingViewModel instance) {
            instance.setPermissionsUtils(commonStatusProvider.get());
            instance.setAppManager(appStateProvider.get());
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            instance.setSbmTrackerUtils(eventLoggerProvider.get());
            return instance;
        }

        @Override
        public void injectTorbeTixActivity(TorbeTixReceiverActivity activity) {
            injectMembers(activity);
        }

        public jq.b_2 networkCheck() {
            return new jq.b_2(Preconditions.checkNotNullFromComponent(coreComponent.z()));
        }

        /**
         * Builds the seven status items fresh for each injection. The values they wrap are the
         * shared scoped ones.
         */
        public final app.injection5.PermissionsViewModel injectMembers(app.injection5.PermissionsViewModel instance) {
            instance.setVpnUtils(vpnUtilsProvider.get());
            instance.setOnpManager(vpnManagerProvider.get());
            instance.setPermissionsUtils(commonStatusProvider.get());
            instance.setPersistenceManager(appPreferencesProvider.get());
            instance.setSbmStatusProvider(backgroundRestrictionsProvider.get());
            instance.setGeoLocationUtils(locationStateProvider.get());
            instance.setSbmUtils(deviceInfoProvider.get());
            instance.setKnoxManager(knoxManagerProvider.get());
            instance.setPackageManager(Preconditions.checkNotNullFromComponent(coreComponent.packageManager()));
            instance.setLocationPermissionResolver(deviceStatusItem());
            instance.setLocationServiceResolver(locationStatusItem());
            instance.setStoragePermissionResolver(storageStatusItem());
            instance.setVpnPermissionResolver(vpnStatusItem());
            instance.setBackGroundActivityPermissionResolver(backgroundStatusItem());
            instance.setKnoxPermissionResolver(knoxStatusItem());
            instance.setPostNotificationPermissionResolver(deviceInfoItem());
            instance.setSmsPermissionResolver(commonStatusItem());
            return instance;
        }

        /**
         * A new wrapper per call; every wrapper returns the same scoped foreground observer.
         */
        @Override
        public lifecycle.LifecycleComponent lifecycleComponent() {
            return new ForegroundComponentImpl(appComponentImpl);
        }

        /**
         * Rebuilt on every call. threatCollector() and checkSummary() are new each time.
         * checkSummary() builds a fresh runner, a fresh network-check list and a fresh
         * wifiCheck(). The other collectors are scoped and shared.
         */
        public List<lx.a_2> collectors() {
            return p_2.a(appModule, threatCollector(), analyticsCollectorProvider.get(), vpnCollectorProvider.get(),
                    onboardingStateProvider.get(), locationCollectorProvider.get(), requestCollectorProvider.get(),
                    appUpdateCollectorProvider.get(), checkSummary(), blockPagesCollectorProvider.get());
        }

        public final ProblemDescriptionFragment injectMembers(ProblemDescriptionFragment fragment) {
            gr.d1_2.a(fragment, appPreferencesProvider.get());
            return fragment;
        }

        @Override
        public void inject(c1_2 instance) {
            injectMembers(instance);
        }

        /**
         * Built per call through q_2.c with a new wifiCheck(). The list behind checkRunnerProvider
         * comes from q_2.a instead, so the two are never the same list object.
         */
        public List<jx.a_2> networkChecks() {
            return q_2.c(appModule, installedAppsProvider.get(), wifiCheck(), vpnUtilsProvider.get());
        }

        public final gr.e1_2 injectMembers(gr.e1_2 instance) {
            gr.f1_2.b(instance, logReport());
            gr.f1_2.c(instance, networkClientProvider.get());
            gr.f1_2.a(instance, logCollectorProvider.get());
            return instance;
        }

        @Override
        public void injectWorkspaceProvider(WorkspaceProvider provider) {
            injectMembers(provider);
        }

        public rx.c_2 propertiesCheck() {
            return new rx.c_2(appPreferencesProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.h()));
        }

        public final dp.e_2 injectMembers(dp.e_2 instance) {
            dp.p_2.a(instance, descriptionsUtilsProvider.get());
            dp.f_2.a(instance, deviceInfoProvider.get());
            return instance;
        }

        @Override
        public void injectApplication(ObvozaApplication application) {
            injectMembers(application);
        }

        public jq.c_2 devicePolicyCheck() {
            return new jq.c_2(devicePolicyManager());
        }

        /**
         * registrationDetails, registrationInfo, registrationState, logReport, analyticsReporter
         * and gwRepository are built anew for each injection. logReport() alone resolves most of
         * the graph.
         */
        public final f4_2 injectMembers(f4_2 instance) {
            g4_2.k(instance, registrationManagerProvider.get());
            g4_2.p(instance, tipsManagerProvider.get());
            g4_2.a(instance, enterpriseManagerProvider.get());
            g4_2.o(instance, appPreferencesProvider.get());
            g4_2.e(instance, registrationDetails());
            g4_2.j(instance, registrationTextsProvider.get());
            g4_2.b(instance, enterpriseStatusProvider.get());
            g4_2.g(instance, registrationLinkProvider.get());
            g4_2.h(instance, commonStatusProvider.get());
            g4_2.l(instance, registrationInfo());
            g4_2.i(instance, registrationState());
            g4_2.c(instance, registrationEmailProvider.get());
            g4_2.f(instance, logReport());
            g4_2.n(instance, analyticsReporter());
            g4_2.d(instance, gwRepository());
            g4_2.m(instance, registrationFlowProvider.get());
            return instance;
        }

        @Override
        public void injectHistorySummary(app.history.HistorySummaryViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Reads core j() directly on every call, the same database source behind
         * coreDatabaseProvider and networkEventDaoProvider.
         */
        public mx.z_2 networkEventDao() {
            return h_2.b(appModule, Preconditions.checkNotNullFromComponent(coreComponent.j()));
        }

        /**
         * The Firebase service gets pushHandlerProvider. The other messaging service, injected
         * below, gets hmsPushHandlerProvider. Both are scoped, so repeated service instances reuse
         * the same handler.
         */
        public final SBMFirebaseMessagingService injectMembers(SBMFirebaseMessagingService service) {
            jp.a_2.a(service, pushHandlerProvider.get());
            return service;
        }

        @Override
        public void injectUploadAppsConsent(onboarding.upload_apps_consent.UploadAppsConsentViewModel instance) {
            injectMembers(instance);
        }

        /**
         * Asks module i_2 on every call, like the unscoped devicePolicyManagerProvider.
         */
        public DevicePolicyManager devicePolicyManager() {
            return i_2.b(appModule, Preconditions.checkNotNullFromComponent(coreComponent.context()));
        }

        /**
         * The counterpart of the Firebase service above, using the handler built in initialize9.
         */
        public final SBMHmsMessageService injectMembers(SBMHmsMessageService service) {
            service.setMessagingUtils(hmsPushHandlerProvider.get());
            return service;
        }

        @Override
        public void inject(f4_2 instance) {
            injectMembers(instance);
        }

        public jq.d_2 deviceCheck() {
            return new jq.d_2(deviceInfoProvider.get());
        }

        public final SettingsFragment injectMembers(SettingsFragment fragment) {
            fragment.setPersistenceManager(appPreferencesProvider.get());
            return fragment;
        }

        @Override
        public void injectSplitMainScreenFragment(SplitMainScreenFragment fragment) {
            injectMembers(fragment);
        }

        /**
         * Core e() is the source httpFetcherProvider reads. A new repository is made per call.
         */
        public GwRepository gwRepository() {
            return new GwRepository(gatewayApiProvider.get(), Preconditions.checkNotNullFromComponent(coreComponent.e()),
                    deviceInfoProvider.get());
        }

        public final bs.a_2 injectMembers(bs.a_2 instance) {
            bs.b_2.h(instance, vpnUtilsProvider.get());
            bs.b_2.d(instance, notificationHelper());
            bs.b_2.f(instance, commonStatusProvider.get());
            bs.b_2.g(instance, appPreferencesProvider.get());
            bs.b_2.a(instance, enterpriseStatusProvider.get());
            bs.b_2.c(instance, logReport());
            bs.b_2.b(instance, historyRepositoryProvider.get());
            bs.b_2.e(instance, vpnManagerProvider.get());
            return instance;
        }

        @Override
        public void injectMyFiles(app.downloads.MyFilesViewModel instance) {
            injectMembers(instance);
        }

        public is.c_2 resourceHelper() {
            return new is.c_2(Preconditions.checkNotNullFromComponent(coreComponent.context()));
        }

        public final SmsReceiver injectMembers(SmsReceiver receiver) {
            cs.l_2.a(receiver, smsHandlerProvider.get());
            return receiver;
        }

        @Override
        public void injectProblemDescriptionFragment(ProblemDescriptionFragment fragment) {
            injectMembers(fragment);
        }

        public final void initialize(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.contextProvider = new ContextProvider(coreComponent);
            this.sharedPreferencesProvider = new SharedPrefsProvider(coreComponent);
            this.keyStoreProvider = new KeyStoreProvider(coreComponent);
            this.cipherProvider = new CipherProvider(coreComponent);
            // Scoped: the first get() creates the preferences object under DoubleCheck's lock, and
            // every later get() returns that same object for the life of this component. Almost
            // every binding in the graph takes it, so it has to be assigned in the first step.
            this.appPreferencesProvider = DoubleCheck.provider(mo.c_2.a(contextProvider, sharedPreferencesProvider,
                    keyStoreProvider, cipherProvider));
            // The two inline assignments run innermost first: databaseProvider, then
            // recordDaoProvider, then recordRepositoryProvider. The repository is not wrapped in
            // DoubleCheck, so this component does not cache it. All repositories still share the
            // single scoped recordDao. vpnEventDaoProvider in initialize4 also uses
            // databaseProvider.
            this.recordRepositoryProvider = lr.h_2.a(this.recordDaoProvider = DoubleCheck.provider(b0_2.a(appModule,
                    this.databaseProvider = DoubleCheck.provider(bq.g_2.a(contextProvider)))));
            this.notificationManagerProvider = DoubleCheck.provider(a0_2.a(appModule, contextProvider));
            // Not scoped here. notificationHelper() also builds a fresh device.NotificationController per call. All
            // helpers share the single scoped NotificationManager from the line above.
            this.notificationHelperProvider = device.NotificationComponentFactory.create(contextProvider, notificationManagerProvider);
            this.httpConfigProvider = new HttpConfigProvider(coreComponent);
            this.enabledSetProvider = new EnabledSetProvider(coreComponent);
            this.httpHeadersProvider = new HttpHeadersProvider(coreComponent);
            this.httpClientProvider = new HttpClientProvider(coreComponent);
            this.httpFetcherProvider = new HttpProvider(coreComponent);
            this.wifiManagerProvider = new WifiManagerProvider(coreComponent);
            this.networkProvider = new NetworkProvider(coreComponent);
            this.prefsProvider = new PrefsProvider(coreComponent);
            this.connectivityManagerProvider = new ConnectivityManagerProvider(coreComponent);
            this.locationManagerProvider = k_2.a(appModule, contextProvider);
            this.locationStateProvider = DoubleCheck.provider(dz.j_2.a(contextProvider, locationManagerProvider,
                    (Provider) appPreferencesProvider));
            // coreDatabaseProvider is assigned inline. It re-asks the core component on every
            // get() and caches nothing here. policyStateDao, urlDao, descriptionsDao,
            // networkEventDao, appListDao and featureFlags are all built on it later.
            this.coreDaoProvider = g_2.b(appModule, this.coreDatabaseProvider = new CoreDatabaseProvider(coreComponent));
            this.clientSettingsProvider = new ClientSettingsProvider(coreComponent);
            this.recordInterceptorProvider = lo.f_2.a(recordRepositoryProvider);
        }

        public final SplitMainScreenFragment injectMembers(SplitMainScreenFragment fragment) {
            // Uses only the vpn dependencies' r(); none of this component's own bindings are
            // involved.
            bp.l0_2.a(fragment, Preconditions.checkNotNullFromComponent(vpnDependencies.r()));
            return fragment;
        }

        @Override
        public void inject(io.h0_2 instance) {
            injectMembers(instance);
        }

        public final void initialize10(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            this.smsNotifierProvider = DoubleCheck.provider(cs.f_2.a(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            // br.a_2.a() creates a fresh factory at this point rather than reading a field.
            this.smsHandlerProvider = DoubleCheck.provider(cs.k_2.a(br.a_2.a(), deviceInfoProvider,
                    policyManagerProvider, smsNotifierProvider, threatManagerProvider, commonUtilsProvider));
            // uiSettingsFactoryProvider is not scoped, so each direct get() may give a new object.
            // uiSettingsProvider wraps the same factory in DoubleCheck, so
            // VpnComponentImpl.uiSettings() always returns the first one. The raw cast skips the
            // generic check, so the produced object must also be a dz.k_2. A mismatch shows up
            // only as a ClassCastException where the value is used.
            this.uiSettingsProvider = DoubleCheck.provider((Provider) (this.uiSettingsFactoryProvider =
                    com.obvoza.common.utils.h_2.a((Provider) networkClientProvider, appDescriptionsProvider,
                            appPreferencesProvider, vpnUtilsProvider, workSchedulerProvider, cleanerProvider,
                            historyRepositoryProvider, xdrReporterProvider, knoxManagerProvider)));
            // Same pattern: vpnReportBuilderProvider is uncached, while vpnReportProvider memoizes
            // its first result for VpnComponentImpl.vpnReport(). The raw cast means the type is
            // checked only at the point of use.
            this.vpnReportProvider = DoubleCheck.provider((Provider) (this.vpnReportBuilderProvider =
                    kr.b_2.a(historyRepositoryProvider, vpnUtilsProvider, apiManagerProvider)));
            this.pushNotifierProvider = DoubleCheck.provider(fp.c_2.a(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            this.localVpnJobProvider = DoubleCheck.provider(lq.b_2.a(httpClientProvider, gsonUtilsProvider,
                    tokenProvider, credentialsProvider, networkProvider, workSchedulerProvider, contextProvider,
                    cleanerProvider, appPreferencesProvider));
            // Shares the scoped apiFactoryProvider assigned in initialize5.
            this.magicApiEndpointHolderProvider = DoubleCheck.provider(zy.i_2.a(apiFactoryProvider,
                    (Provider) eventLoggerProvider));
            // connectivityStateProvider re-reads core c() on every get().
            // connectivityMonitorProvider caches the first value, and zipHttpClientProvider and
            // VpnComponentImpl.connectivityMonitor() use the cached one. The raw cast means the
            // type is checked only at the point of use.
            this.connectivityMonitorProvider = DoubleCheck.provider((Provider) (this.connectivityStateProvider =
                    new ConnectivityStateProvider(coreComponent)));
            this.smsCheckProvider = DoubleCheck.provider(cs.h_2.a(appPreferencesProvider, commonStatusProvider));
            this.zipHttpClientProvider = DoubleCheck.provider(ko.i_2.a(connectivityMonitorProvider,
                    (Provider) deviceInfoProvider));
            this.analyticsCollectorProvider = DoubleCheck.provider(oo.j_2.a(analyticsPropertiesProvider,
                    analyticsDaoProvider, contextProvider, vpnControllerProvider, appPreferencesProvider,
                    tokenProvider, analyticsReporterProvider, proxyProvider));
            this.vpnCollectorProvider = DoubleCheck.provider(qs.b_2.a(vpnManagerProvider, vpnControllerProvider));
            this.apiEndpointsProvider = DoubleCheck.provider(zy.e_2.a(apiFactoryProvider));
            this.locationCollectorProvider = DoubleCheck.provider(app.di.factory.AgentConfigFactory.create(credentialsProvider, networkProvider,
                    policyManagerProvider, threatManagerProvider, apiEndpointsProvider));
            this.requestCollectorProvider = DoubleCheck.provider(nr.b_2.a(appPreferencesProvider,
                    apiRequestBuilderProvider));
            this.appUpdateManagerProvider = DoubleCheck.provider(o_2.a(appModule, contextProvider));
            this.updateApiProvider = DoubleCheck.provider(com.obvoza.server.apis.b_2.a(apiFactoryProvider));
            this.appUpdateCollectorProvider = DoubleCheck.provider(mq.b_2.a(appUpdateManagerProvider,
                    appPreferencesProvider, networkProvider, deviceInfoProvider, updateApiProvider,
                    deviceHealthProvider, credentialsProvider));
            this.blockPagesCollectorProvider = DoubleCheck.provider(ls.b_2.a(vpnManagerProvider,
                    blockPagesUtilsProvider));
            this.scanUploaderProvider = DoubleCheck.provider(app.detection.RemoteConfigFetcherFactory.create(tokenProvider, deviceInfoProvider,
                    proxyProvider));
            // vpnConfigFactoryProvider builds from cipherProvider on each get(). vpnConfigProvider
            // keeps the first result, so NetworkModuleImpl.vpnConfig() returns the same object
            // every time.
            this.vpnConfigProvider = DoubleCheck.provider((Provider) (this.vpnConfigFactoryProvider =
                    nq.b_2.a(cipherProvider)));
        }

        public final to.b_2 injectMembers(to.b_2 instance) {
            to.c_2.a(instance, threatStateProvider.get());
            to.c_2.b(instance, Preconditions.checkNotNullFromComponent(coreComponent.O()));
            return instance;
        }

        @Override
        public void injectNotificationChannel(app.injection4.NotificationChannelViewModel instance) {
            injectMembers(instance);
        }

        public final void initialize11(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Scoped. NetworkModuleImpl.vpnConfigStore() always returns this single instance.
            this.vpnConfigStoreProvider = DoubleCheck.provider(nq.d_2.a(contextProvider, keyStoreProvider,
                    cipherProvider));
            this.saseNotifierProvider = DoubleCheck.provider(com.obvoza.vpn.sase.i_2.a(contextProvider,
                    notificationHelperProvider, (Provider) eventLoggerProvider));
            this.summaryNotifierProvider = DoubleCheck.provider(app.providers.ProvidersFactory.create(notificationHelperProvider, contextProvider,
                    (Provider) eventLoggerProvider));
        }

        public final bs.c_2 injectMembers(bs.c_2 instance) {
            bs.d_2.c(instance, notificationHelper());
            bs.d_2.b(instance, historyRepositoryProvider.get());
            bs.d_2.d(instance, appPreferencesProvider.get());
            bs.d_2.a(instance, appStateProvider.get());
            return instance;
        }

        /**
         * A new wrapper per call; its getters read this component's providers, so scoped values
         * are shared.
         */
        @Override
        public dependencies.AppDependencies workComponent() {
            return new VpnComponentImpl(appComponentImpl);
        }

        public final void initialize2(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // One of two interceptor lists. This one holds lo.b_2.a() and the record interceptor.
            // It feeds networkClientProvider and VpnComponentImpl.interceptors().
            // apiInterceptorsProvider, below, adds the context interceptor and feeds only
            // apiHttpClientProvider. Both are scoped, so each list is built once.
            this.interceptorsProvider = DoubleCheck.provider(v_2.a(appModule, lo.b_2.a(), recordInterceptorProvider));
            this.networkClientProvider = DoubleCheck.provider(dx.h_2.a(httpHeadersProvider, httpClientProvider,
                    httpFetcherProvider, wifiManagerProvider, networkProvider, prefsProvider,
                    connectivityManagerProvider, locationStateProvider, coreDaoProvider, appPreferencesProvider,
                    clientSettingsProvider, interceptorsProvider));
            this.telephonyManagerProvider = h0_2.a(appModule, contextProvider);
            this.packageManagerProvider = new PackageManagerProvider(coreComponent);
            // Delegate factories are filled in later to break dependency cycles.
            this.deviceInfoProvider = new DelegateFactory<>();
            this.rogueApDetectorProvider = wifi.threat.RogueApDetectorFactory.create((Provider) appPreferencesProvider, locationStateProvider,
                    (Provider) networkClientProvider, wifiManagerProvider, (Provider) deviceInfoProvider);
            // Fills the deviceInfo placeholder in the same step that made it. From here on, every
            // binding built with deviceInfoProvider reaches the one scoped instance through the
            // same DelegateFactory object. setDelegate may run only once per placeholder; a second
            // call throws IllegalStateException.
            DelegateFactory.setDelegate(deviceInfoProvider, DoubleCheck.provider(ko.g_2.a(contextProvider,
                    connectivityManagerProvider, appPreferencesProvider, telephonyManagerProvider,
                    packageManagerProvider, networkProvider, (Provider) networkClientProvider, httpFetcherProvider,
                    rogueApDetectorProvider)));
            this.contextInterceptorProvider = lo.d_2.a(contextProvider);
            // Same base pieces as interceptorsProvider plus contextInterceptorProvider. Swapping
            // the two lists would change which clients send the context interceptor's data.
            this.apiInterceptorsProvider = DoubleCheck.provider(e0_2.a(appModule, lo.b_2.a(),
                    contextInterceptorProvider, recordInterceptorProvider));
            // The inline assignment keeps one scoped HTTP client shared by apiHttpClientProvider
            // and gatewayApiProvider. It is a different object from restrictedHttpClientProvider,
            // which has the same type app.mtp.PinnedHttpClient but comes from core n().
            this.gatewayApiProvider = DoubleCheck.provider(pr.f_2.a(this.apiHttpClientProvider = DoubleCheck.provider(
                    d0_2.a(appModule, httpConfigProvider, enabledSetProvider, (Provider) networkClientProvider,
                            (Provider) deviceInfoProvider, apiInterceptorsProvider))));
            this.credentialsProvider = DoubleCheck.provider(() -> new gateway.SettingsStore(appPreferencesProvider.get(),
                    keyStoreProvider.get(), recordRepositoryProvider.get()));
            this.devicePropertiesProvider = new DevicePropertiesProvider(coreComponent);
            this.registrationInfoProvider = registration2.DeviceIdentifiersFactory.create(contextProvider, deviceInfoProvider, networkProvider,
                    telephonyManagerProvider, devicePropertiesProvider);
            // Not scoped: each get() asks module j_2 again. firebaseAnalyticsProvider, below, is
            // scoped and always returns the first result.
            this.firebaseCrashlyticsProvider = j_2.a(appModule);
            this.firebaseAnalyticsProvider = DoubleCheck.provider(t_2.a(appModule, contextProvider));
            this.devicePolicyManagerProvider = i_2.a(appModule, contextProvider);
            this.workProfileStateProvider = DoubleCheck.provider(eq.i_2.a(contextProvider));
            this.enterpriseManagerProvider = DoubleCheck.provider(eq.d_2.a(contextProvider,
                    devicePolicyManagerProvider, workProfileStateProvider, appPreferencesProvider));
            // eventLoggerProvider, just below, needs the registration manager. The real binding,
            // set at the start of initialize3, needs eventLoggerProvider and
            // registrationFlowProvider, and registrationFlowProvider needs eventLoggerProvider
            // too. Until initialize3 runs, a get() on this placeholder throws
            // IllegalStateException.
            this.registrationManagerProvider = new DelegateFactory<>();
            // Receives the registration-manager placeholder unresolved. The
            // eventLogger/registrationManager cycle can only end if at least one side defers its
            // get() until after construction. Two constructors that each resolved the other at
            // once would never finish.
            this.eventLoggerProvider = DoubleCheck.provider(po.d_2.a(firebaseCrashlyticsProvider, credentialsProvider,
                    deviceInfoProvider, appPreferencesProvider, firebaseAnalyticsProvider, enterpriseManagerProvider,
                    (Provider) registrationManagerProvider, keyStoreProvider));
            this.appConfigProvider = DoubleCheck.provider(aq.b_2.a(appPreferencesProvider));
            this.resourceHelperProvider = is.d_2.a(contextProvider);
            this.registrationFlowProvider = DoubleCheck.provider(pr.j_2.a(gatewayApiProvider, networkProvider,
                    credentialsProvider, registrationInfoProvider, appPreferencesProvider, eventLoggerProvider,
                    enterpriseManagerProvider, appConfigProvider, deviceInfoProvider, resourceHelperProvider));
            // Assigned last in this step. Its first readers, keepAliveManagerProvider and
            // registrationManagerProvider's delegate, are in initialize3.
            this.workSchedulerProvider = new WorkSchedulerProvider(coreComponent);
        }

        public final rs.t0_2 injectMembers(rs.t0_2 instance) {
            u0_2.a(instance, appPreferencesProvider.get());
            u0_2.c(instance, vpnUtilsProvider.get());
            u0_2.b(instance, eventLoggerProvider.get());
            return instance;
        }

        @Override
        public void inject(dp.a_2 instance) {
            injectMembers(instance);
        }

        public final void initialize3(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Closes the cycle opened in initialize2. Factories built earlier hold this same
            // DelegateFactory object, so they see the binding without being rebuilt.
            // registrationFlowProvider and registrationInfoProvider must already be assigned,
            // because they are read here by value.
            DelegateFactory.setDelegate(registrationManagerProvider, DoubleCheck.provider(pr.h_2.a(
                    registrationFlowProvider, registrationInfoProvider, appPreferencesProvider,
                    enterpriseManagerProvider, workProfileStateProvider, eventLoggerProvider, workSchedulerProvider)));
            this.foregroundNotificationsProvider = DoubleCheck.provider(app.di.ContextFactory.create(contextProvider,
                    notificationHelperProvider, (Provider) eventLoggerProvider));
            this.foregroundObserverProvider = DoubleCheck.provider(k0_2.a(appModule, contextProvider,
                    notificationHelperProvider, registrationManagerProvider, foregroundNotificationsProvider));
            this.detectionsProvider = new DetectionProvider(coreComponent);
            this.timerProvider = new TimerProvider(coreComponent);
            this.keepAliveManagerProvider = DoubleCheck.provider(app.cache.CacheFactory.create(appPreferencesProvider,
                    workSchedulerProvider, timerProvider));
            this.appSettingsProvider = new AppSettingsProvider(coreComponent);
            this.iabThreatProvider = new IabThreatProvider(coreComponent);
            this.threatNotifierProvider = DoubleCheck.provider(fp.i_2.a(contextProvider, appPreferencesProvider,
                    iabThreatProvider, notificationHelperProvider, (Provider) eventLoggerProvider));
            this.wifiSecurityCheckerProvider = DoubleCheck.provider(wifi.threat.GatewayMitmDetectorFactory.create((Provider) appPreferencesProvider,
                    appSettingsProvider, (Provider) networkClientProvider, workSchedulerProvider,
                    deviceInfoProvider));
            this.taxonomyDaoProvider = new TaxonomyDaoProvider(coreComponent);
            this.storageScanSettingsProvider = ds.n_2.a(contextProvider);
            this.malwareDaoProvider = new MalwareDaoProvider(coreComponent);
            this.policyStateDaoProvider = l_2.a(appModule, coreDatabaseProvider);
            this.policyPreferencesProvider = DoubleCheck.provider(com.obvoza.policy.e_2.a(appPreferencesProvider));
            this.policyManagerProvider = DoubleCheck.provider(com.obvoza.policy.i_2.a(malwareDaoProvider,
                    policyStateDaoProvider, iabThreatProvider, deviceInfoProvider, policyPreferencesProvider));
            this.urlfDaoProvider = new UrlfDaoProvider(coreComponent);
            this.storageDaoProvider = new StorageDaoProvider(coreComponent);
            // Scoped. urlRulesProvider, hmPolicyParserProvider and the dp.a_2 injector all share
            // this one store.
            this.sessionStoreProvider = DoubleCheck.provider(oq.b_2.a());
            this.urlDaoProvider = m0_2.a(appModule, coreDatabaseProvider);
            this.saseSettingsProvider = com.obvoza.vpn.sase.k_2.a(appPreferencesProvider);
            this.urlRulesProvider = DoubleCheck.provider(js.k_2.a(appPreferencesProvider, sessionStoreProvider,
                    urlDaoProvider, policyStateDaoProvider, saseSettingsProvider, enterpriseManagerProvider));
            this.broadcastManagerProvider = y_2.a(appModule, contextProvider);
            // vpnControllerProvider, vpnConnectionProvider and historyRepositoryProvider in
            // initialize4 take vpnUtilsProvider. The vpnUtils binding in initialize5 takes
            // vpnControllerProvider back. The placeholder is filled in initialize5, after
            // vpnManagerProvider's own delegate.
            this.vpnUtilsProvider = new DelegateFactory<>();
            this.vpnNotifierProvider = DoubleCheck.provider(() -> new app.obdelix.ui.ThreatProtectionNotificationSender(
                    contextProvider.get(), notificationHelperProvider.get(), eventLoggerProvider.get()));
        }

        public final onboarding.upload_apps_consent.UploadAppsConsentViewModel injectMembers(onboarding.upload_apps_consent.UploadAppsConsentViewModel instance) {
            instance.setSbmPersistenceManager(appPreferencesProvider.get());
            return instance;
        }

        @Override
        public void inject(i1_2 instance) {
            injectMembers(instance);
        }

        public final void initialize4(d_2 appModule, app.di.component.AppComponent coreComponent, lifecycle.LifecycleDependency foregroundDependencies,
                di.AppInjector vpnDependencies) {
            // Bound to databaseProvider from initialize, not to eventsDatabaseProvider or the core
            // database.
            this.vpnEventDaoProvider = DoubleCheck.provider(u_2.a(appModule, databaseProvider));
            this.descriptionsDaoProvider = l0_2.a(appModule, coreDatabaseProvider);
            this.descriptionsUtilsProvider = DoubleCheck.provider(com.obvoza.policy.b_2.a(contextProvider,
                    appPreferencesProvider, descriptionsDaoProvider, malwareDaoProvider));
            this.historyRepositoryProvider = DoubleCheck.provider(pq.b_2.a(contextProvider, vpnEventDaoProvider,
                    vpnUtilsProvider, descriptionsUtilsProvider, workSchedulerProvider, appPreferencesProvider,
                    (Provider) deviceInfoProvider));
            this.vpnStateProvider = DoubleCheck.provider(() -> new app.obdelix.ui.ObdeLixHandler(vpnNotifierProvider.get(),
                    contextProvider.get(), deviceInfoProvider.get(), packageManagerProvider.get(),
                    historyRepositoryProvider.get(), appPreferencesProvider.get()));
            // saseManagerProvider, right below, needs vpnManagerProvider. The real vpnManager
            // binding needs inputs that exist only later: urlReputationEventTrackerProvider and
            // urlScannerProvider later in this step, and blockPagesUtilsProvider in initialize5.
            // It is filled at the top of initialize5.
            this.vpnManagerProvider = new DelegateFactory<>();
            this.saseManagerProvider = DoubleCheck.provider(com.obvoza.vpn.sase.c_2.a(appPreferencesProvider,
                    (Provider) vpnManagerProvider));
            this.vpnConnectionProvider = DoubleCheck.provider(js.b_2.a(vpnUtilsProvider, vpnStateProvider,
                    saseManagerProvider));
            this.vpnControllerProvider = DoubleCheck.provider(js.h_2.a(contextProvider, broadcastManagerProvider,
                    vpnUtilsProvider, vpnConnectionProvider, appPreferencesProvider));
            this.urlNotifierProvider = DoubleCheck.provider(fp.k_2.a(contextProvider, notificationHelperProvider,
                    (Provider) eventLoggerProvider));
            this.gsonUtilsProvider = new GsonUtilsProvider(coreComponent);
            this.cleanerProvider = dz.h_2.a(contextProvider);
            this.commonUtilsProvider = com.obvoza.common.utils.b_2.a(gsonUtilsProvider, workSchedulerProvider,
                    cleanerProvider);
            this.vpnWorkSchedulerProvider = DoubleCheck.provider(() -> new app.vpn.workers.VpnWorkScheduler(workSchedulerProvider.get()));
            this.networkEventDaoProvider = h_2.a(appModule, coreDatabaseProvider);
            // networkEventRecorderProvider is assigned inline, so the forwarder and
            // urlReputationEventTrackerProvider, below, share one scoped recorder.
            this.networkEventForwarderProvider = DoubleCheck.provider(os.c_2.a(
                    this.networkEventRecorderProvider = DoubleCheck.provider(js.e_2.a(networkProvider,
                            vpnWorkSchedulerProvider, networkEventDaoProvider)), commonUtilsProvider));
            this.urlReputationEventTrackerProvider = DoubleCheck.provider(ms.i_2.a(appPreferencesProvider,
                    vpnControllerProvider, urlRulesProvider, urlNotifierProvider, commonUtilsProvider,
                    descriptionsUtilsProvider, networkEventRecorderProvider, appSettingsProvider,
                    networkEventForwarderProvider));
            this.inAppReviewManagerProvider = DoubleCheck.provider(is.h_2.a(appPreferencesProvider));
            // Scoped, built from credentialsProvider. All token users share one instance.
            this.tokenProvider = DoubleCheck.provider(() -> new gateway.GatewayUrls(credentialsProvider.get()));
            this.proxyProvider = new ProxyProvider(coreComponent);
            this.completionNotifierProvider = is.b_2.a(credentialsProvider, tokenProvider, proxyProvider,
                    detectionsProvider, gsonUtilsProvider);
            this.retryProvider = new RetryProvider(coreComponent);
            this.urlScannerProvider = DoubleCheck.provider(ks.b_2.a(appPreferencesProvider, iabThreatProvider,
                    vpnControllerProvider, retryProvider));
            this.downloaderProvider = DoubleCheck.provider(ao.d_2.a((Provider) networkClientProvider));
        }

        public final whatsnew.WhatsNewViewModel injectMembers(whatsnew.WhatsNewViewModel instance) {
            instance.setSbmTrackerUtils(eventLoggerProvider.get());
            return instance;
        }

        /**
         * Each pass-through class here asks the core or vpn dependency again on every get() and
         * caches nothing. A null answer throws NullPointerException through
         * checkNotNullFromComponent instead of being handed on.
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

        public static final class KeyStoreProvider implements Provider<com.gallarix.core.common.utils.AES256Cipher> {
            public final app.di.component.AppComponent coreComponent;

            public KeyStoreProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public com.gallarix.core.common.utils.AES256Cipher get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.T());
            }
        }

        public static final class CipherProvider implements Provider<crypto.StringCipher> {
            public final app.di.component.AppComponent coreComponent;

            public CipherProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public crypto.StringCipher get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.X());
            }
        }

        /**
         * Same type as ClientSettingsProvider but a different source, K() rather than g(). This
         * one goes to apiHttpClientProvider; the other goes to networkClientProvider.
         */
        public static final class HttpConfigProvider implements Provider<okhttp3.OkHttpClient.Builder> {
            public final app.di.component.AppComponent coreComponent;

            public HttpConfigProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public okhttp3.OkHttpClient.Builder get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.K());
            }
        }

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
         * Same type as HttpProvider2 but read from W(). This one feeds networkClientProvider;
         * HttpProvider2 (B()) feeds xdrReporterProvider.
         */
        public static final class HttpHeadersProvider implements Provider<app.mtp.RetryingHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpHeadersProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.RetryingHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.W());
            }
        }

        public static final class HttpClientProvider implements Provider<app.mtp.InsecureHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpClientProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.InsecureHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.l());
            }
        }

        public static final class HttpProvider implements Provider<app.mtp.HttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.HttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.e());
            }
        }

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

        public static final class NetworkProvider implements Provider<dx.a_2> {
            public final app.di.component.AppComponent coreComponent;

            public NetworkProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public dx.a_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.z());
            }
        }

        public static final class PrefsProvider implements Provider<dz.d_2> {
            public final app.di.component.AppComponent coreComponent;

            public PrefsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public dz.d_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.y());
            }
        }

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

        public static final class CoreDatabaseProvider implements Provider<ox.a_2> {
            public final app.di.component.AppComponent coreComponent;

            public CoreDatabaseProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public ox.a_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.j());
            }
        }

        /**
         * Same type as HttpConfigProvider, read from g(). Only networkClientProvider receives it.
         */
        public static final class ClientSettingsProvider implements Provider<okhttp3.OkHttpClient.Builder> {
            public final app.di.component.AppComponent coreComponent;

            public ClientSettingsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public okhttp3.OkHttpClient.Builder get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.g());
            }
        }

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

        public static final class DevicePropertiesProvider implements Provider<px.a_2> {
            public final app.di.component.AppComponent coreComponent;

            public DevicePropertiesProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public px.a_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.h());
            }
        }

        public static final class WorkSchedulerProvider implements Provider<fx.e_2> {
            public final app.di.component.AppComponent coreComponent;

            public WorkSchedulerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public fx.e_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.A());
            }
        }

        public static final class DetectionProvider implements Provider<app.detection.OnDeviceDetectionService> {
            public final app.di.component.AppComponent coreComponent;

            public DetectionProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.OnDeviceDetectionService get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.C());
            }
        }

        public static final class TimerProvider implements Provider<patch.SecurityPatchComparator> {
            public final app.di.component.AppComponent coreComponent;

            public TimerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public patch.SecurityPatchComparator get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.U());
            }
        }

        public static final class AppSettingsProvider implements Provider<app.scheduling.DevicePropertiesScheduler> {
            public final app.di.component.AppComponent coreComponent;

            public AppSettingsProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.scheduling.DevicePropertiesScheduler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.P());
            }
        }

        public static final class IabThreatProvider implements Provider<iy.a_2> {
            public final app.di.component.AppComponent coreComponent;

            public IabThreatProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public iy.a_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.O());
            }
        }

        public static final class TaxonomyDaoProvider implements Provider<solleza.LogWriter> {
            public final app.di.component.AppComponent coreComponent;

            public TaxonomyDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public solleza.LogWriter get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.q());
            }
        }

        public static final class MalwareDaoProvider implements Provider<o1_2> {
            public final app.di.component.AppComponent coreComponent;

            public MalwareDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public o1_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.Q());
            }
        }

        public static final class UrlfDaoProvider implements Provider<mx.i0_2> {
            public final app.di.component.AppComponent coreComponent;

            public UrlfDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public mx.i0_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.M());
            }
        }

        public static final class StorageDaoProvider implements Provider<dz.b_2> {
            public final app.di.component.AppComponent coreComponent;

            public StorageDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public dz.b_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.s());
            }
        }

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

        public static final class ProxyProvider implements Provider<app.mtp.RequestExecutor> {
            public final app.di.component.AppComponent coreComponent;

            public ProxyProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.RequestExecutor get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.F());
            }
        }

        public static final class RetryProvider implements Provider<threatfactors.AppThreatFactorsUtils> {
            public final app.di.component.AppComponent coreComponent;

            public RetryProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public threatfactors.AppThreatFactorsUtils get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.J());
            }
        }

        public static final class VpnLocationProvider implements Provider<lx.c_2> {
            public final app.di.component.AppComponent coreComponent;

            public VpnLocationProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public lx.c_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.t());
            }
        }

        /**
         * Reads from the vpn dependencies, not the core component. logReport() and the application
         * injector read the same c() directly.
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

        public static final class ThreatMetaProvider implements Provider<dz.m_2> {
            public final app.di.component.AppComponent coreComponent;

            public ThreatMetaProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public dz.m_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.m());
            }
        }

        public static final class AppDaoProvider implements Provider<nx.a_2> {
            public final app.di.component.AppComponent coreComponent;

            public AppDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public nx.a_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.p());
            }
        }

        /**
         * Read from B(). The copy from W() is HttpHeadersProvider.
         */
        public static final class HttpProvider2 implements Provider<app.mtp.RetryingHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public HttpProvider2(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.RetryingHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.B());
            }
        }

        public static final class ScanConfigProvider implements Provider<app.detection.DetectionConfigKeys> {
            public final app.di.component.AppComponent coreComponent;

            public ScanConfigProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.DetectionConfigKeys get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.k());
            }
        }

        public static final class CloudFileTrackerProvider implements Provider<app.detection.ThreatFactorSyncer> {
            public final app.di.component.AppComponent coreComponent;

            public CloudFileTrackerProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.detection.ThreatFactorSyncer get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.r());
            }
        }

        public static final class InstalledAppDaoProvider implements Provider<w1_2> {
            public final app.di.component.AppComponent coreComponent;

            public InstalledAppDaoProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public w1_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.x());
            }
        }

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

        public static final class EventStoreProvider implements Provider<app.scan3.AppListScheduler> {
            public final app.di.component.AppComponent coreComponent;

            public EventStoreProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.scan3.AppListScheduler get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.d());
            }
        }

        public static final class ReportUploaderProvider implements Provider<ry.c_2> {
            public final app.di.component.AppComponent coreComponent;

            public ReportUploaderProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public ry.c_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.V());
            }
        }

        public static final class TimeProvider implements Provider<migration.PageCache> {
            public final app.di.component.AppComponent coreComponent;

            public TimeProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public migration.PageCache get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.o());
            }
        }

        /**
         * Also served by the vpn dependencies, through j().
         */
        public static final class VpnTunnelProvider implements Provider<pt.a_2> {
            public final di.AppInjector vpnDependencies;

            public VpnTunnelProvider(di.AppInjector vpnDependencies) {
                this.vpnDependencies = vpnDependencies;
            }

            @Override
            public pt.a_2 get() {
                return Preconditions.checkNotNullFromComponent(vpnDependencies.j());
            }
        }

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
         * Same type as the built apiHttpClientProvider, but a separate client taken straight from
         * core n().
         */
        public static final class RestrictedHttpClientProvider implements Provider<app.mtp.PinnedHttpClient> {
            public final app.di.component.AppComponent coreComponent;

            public RestrictedHttpClientProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public app.mtp.PinnedHttpClient get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.n());
            }
        }

        public static final class ConnectivityStateProvider implements Provider<bx.d_2> {
            public final app.di.component.AppComponent coreComponent;

            public ConnectivityStateProvider(app.di.component.AppComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public bx.d_2 get() {
                return Preconditions.checkNotNullFromComponent(coreComponent.c());
            }
        }
    }

    // Thin child component. Every worker is injected from the parent's providers, so workers share
    // the parent's scoped objects.
    public static final class WorkerComponentImpl implements app.work.WorkerInjector {
        public final WorkerComponentImpl workerComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        public WorkerComponentImpl(AppComponentImpl appComponentImpl, hy.b_2 workerDependencies) {
            this.appComponentImpl = appComponentImpl;
        }

        /**
         * Every worker injector starts by passing core G() through fx.b_2.a. RegistrationWorker
         * and SbmPolicyDownloadWorker use fx.a_2.a for that first step instead.
         */
        public final LogsUploaderWorker injectMembers(LogsUploaderWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            er.g_2.b(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).A()));
            // logReport() builds a new report object for each worker run.
            er.g_2.a(worker, appComponentImpl.logReport());
            return worker;
        }

        public final NetworkSecurityWorker injectMembers(NetworkSecurityWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setDeviceDetectedAttributeModelDao(appComponentImpl.networkEventDao());
            worker.setSbmPolicyUtils(appComponentImpl.policyManagerProvider.get());
            worker.setOnpNotificationHelper(appComponentImpl.urlNotifierProvider.get());
            worker.setSbmThreatsProcessor(appComponentImpl.threatManagerProvider.get());
            return worker;
        }

        public final PlayIntegrityWorker injectMembers(PlayIntegrityWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            iq.h_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).F()));
            iq.h_2.b(worker, appComponentImpl.tokenProvider.get());
            iq.h_2.c(worker, appComponentImpl.analyticsReporter());
            return worker;
        }

        public final ProfileUpdateWorker injectMembers(ProfileUpdateWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            eq.n_2.c(worker, appComponentImpl.tokenProvider.get());
            eq.n_2.d(worker, appComponentImpl.appPreferencesProvider.get());
            eq.n_2.b(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).F()));
            eq.n_2.a(worker, appComponentImpl.enterpriseManagerProvider.get());
            return worker;
        }

        public final PushRegistrationVerifierWorker injectMembers(PushRegistrationVerifierWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            no.d_2.a(worker, appComponentImpl.pushRegistrationVerifierProvider.get());
            return worker;
        }

        /**
         * One of the two worker injectors whose first step goes through fx.a_2.a rather than
         * fx.b_2.a.
         */
        public final RegistrationWorker injectMembers(RegistrationWorker worker) {
            fx.a_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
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

        public final SbmPolicyDownloadWorker injectMembers(SbmPolicyDownloadWorker worker) {
            fx.a_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            com.obvoza.policy.j_2.b(worker, appComponentImpl.policyDownloaderProvider.get());
            com.obvoza.policy.j_2.a(worker, appComponentImpl.analyticsReporter());
            return worker;
        }

        public final StorageScanningWorker injectMembers(StorageScanningWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            ds.o_2.c(worker, appComponentImpl.storageScanningManagerProvider.get());
            ds.o_2.b(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).I()));
            ds.o_2.a(worker, appComponentImpl.cleaner());
            return worker;
        }

        public final SummaryReportWorker injectMembers(SummaryReportWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setHistoryManager(appComponentImpl.historyRepositoryProvider.get());
            worker.setSummaryReportNotificationHelper(appComponentImpl.summaryNotifierProvider.get());
            return worker;
        }

        public final VpnActivationWorker injectMembers(VpnActivationWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setVpnUtils(appComponentImpl.vpnUtilsProvider.get());
            return worker;
        }

        public final VpnSuspensionAbuseWorker injectMembers(VpnSuspensionAbuseWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setVpnUtils(appComponentImpl.vpnUtilsProvider.get());
            worker.setSbmPersistenceManager(appComponentImpl.appPreferencesProvider.get());
            return worker;
        }

        public final XDRReportWorker injectMembers(XDRReportWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setXdrManager(appComponentImpl.xdrReporterProvider.get());
            return worker;
        }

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

        @Override
        public void injectAppListUploadWorker(AppListUploadWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectAeCrossProfileWorker(AeCrossProfileWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectApiRequestWorker(ApiRequestWorker worker) {
            injectMembers(worker);
        }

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

        @Override
        public void injectKeepAliveWorker(KeepAliveWorker worker) {
            injectMembers(worker);
        }

        @Override
        public void injectVpnSuspensionAbuseWorker(VpnSuspensionAbuseWorker worker) {
            injectMembers(worker);
        }

        public final AeCrossProfileWorker injectMembers(AeCrossProfileWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            hq.a_2.a(worker, appComponentImpl.crossProfileManagerProvider.get());
            return worker;
        }

        public final ApiRequestWorker injectMembers(ApiRequestWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.jsonCache = appComponentImpl.cleaner();
            worker.httpClient = Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).F());
            worker.urlBuilder = appComponentImpl.tokenProvider.get();
            return worker;
        }

        public final AppListUploadWorker injectMembers(AppListUploadWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            co.d_2.b(worker, appComponentImpl.cleaner());
            co.d_2.c(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).I()));
            co.d_2.f(worker, appComponentImpl.credentialsProvider.get());
            co.d_2.e(worker, appComponentImpl.tokenProvider.get());
            co.d_2.g(worker, appComponentImpl.appPreferencesProvider.get());
            co.d_2.d(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).F()));
            co.d_2.a(worker, appComponentImpl.appUploaderProvider.get());
            return worker;
        }

        public final AppUploadWorker injectMembers(AppUploadWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            co.e_2.e(worker, appComponentImpl.deviceInfoProvider.get());
            co.e_2.c(worker, appComponentImpl.networkClientProvider.get());
            co.e_2.b(worker, appComponentImpl.installedAppsProvider.get());
            co.e_2.d(worker, appComponentImpl.appPreferencesProvider.get());
            co.e_2.a(worker, appComponentImpl.appUploaderProvider.get());
            return worker;
        }

        public final AutoSuspendVpnWorker injectMembers(AutoSuspendVpnWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setVpnUtils(appComponentImpl.vpnUtilsProvider.get());
            worker.setNetworkUtils(appComponentImpl.networkClientProvider.get());
            return worker;
        }

        public final KeepAliveWorker injectMembers(KeepAliveWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            worker.setKeepAliveManager(appComponentImpl.keepAliveManagerProvider.get());
            worker.setGwEndpoints(appComponentImpl.tokenProvider.get());
            worker.setGwApiHandler(Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).F()));
            return worker;
        }

        public final LocalApkUploadWorker injectMembers(LocalApkUploadWorker worker) {
            fx.b_2.a(worker, Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).G()));
            fo.a_2.a(worker, appComponentImpl.appUploaderProvider.get());
            fo.a_2.b(worker, appComponentImpl.deviceInfoProvider.get());
            fo.a_2.c(worker, appComponentImpl.appScanCoordinatorProvider.get());
            return worker;
        }
    }

    // Each getter reads a scoped parent provider, so any number of wrappers agree on the same
    // objects.
    public static final class NetworkModuleImpl implements hv.f_2 {
        public final NetworkModuleImpl networkModuleImpl = this;
        public final AppComponentImpl appComponentImpl;

        public NetworkModuleImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        /**
         * Scoped in initialize10, so every call returns the same object.
         */
        @Override
        public qt.a_2 vpnConfig() {
            return appComponentImpl.vpnConfigProvider.get();
        }

        @Override
        public qt.b_2 vpnConfigStore() {
            return appComponentImpl.vpnConfigStoreProvider.get();
        }

        @Override
        public rv.a_2 saseNotifier() {
            return appComponentImpl.saseNotifierProvider.get();
        }
    }

    public static final class ForegroundComponentImpl implements lifecycle.LifecycleComponent {
        public final ForegroundComponentImpl foregroundComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        public ForegroundComponentImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        @Override
        public com.velrino.shared.lifecycle.foreground.ForegroundMonitor foregroundMonitor() {
            return appComponentImpl.foregroundObserverProvider.get();
        }
    }

    // Most getters forward to scoped providers. collectors(), deviceChecks(), networkChecks() and
    // workerClass() rebuild or re-ask on each call.
    public static final class VpnComponentImpl implements fy.a_2 {
        public final VpnComponentImpl vpnComponentImpl = this;
        public final AppComponentImpl appComponentImpl;

        public VpnComponentImpl(AppComponentImpl appComponentImpl) {
            this.appComponentImpl = appComponentImpl;
        }

        /**
         * Delegates to collectors(), so each call returns a newly built list.
         */
        @Override
        public List<lx.a_2> collectors() {
            return appComponentImpl.collectors();
        }

        @Override
        public ry.e_2 vpnReport() {
            return appComponentImpl.vpnReportProvider.get();
        }

        @Override
        public dx.e_2 networkClient() {
            return appComponentImpl.networkClientProvider.get();
        }

        /**
         * Delegates to deviceChecks(), so each call returns a newly built list.
         */
        @Override
        public List<qx.c_2> deviceChecks() {
            return appComponentImpl.deviceChecks();
        }

        @Override
        public iy.c_2 threatManager() {
            return appComponentImpl.threatManagerProvider.get();
        }

        @Override
        public app.settings2.DexEncryptionSource scanUploader() {
            return appComponentImpl.scanUploaderProvider.get();
        }

        @Override
        public dx.d_2 eventLogger() {
            return appComponentImpl.eventLoggerProvider.get();
        }

        /**
         * Delegates to networkChecks(), so each call returns a newly built list with a new wifi
         * check.
         */
        @Override
        public List<jx.a_2> networkChecks() {
            return appComponentImpl.networkChecks();
        }

        @Override
        public List<okhttp3.Interceptor> interceptors() {
            return appComponentImpl.interceptorsProvider.get();
        }

        /**
         * Asks module c0_2.c on every call rather than going through workerClassProvider.
         */
        @Override
        public Class<? extends androidx.work.ListenableWorker> workerClass() {
            return c0_2.c(AppComponentImpl.moduleOf(appComponentImpl));
        }

        @Override
        public app.api3.ThreatApi magicApiEndpointHolder() {
            return appComponentImpl.magicApiEndpointHolderProvider.get();
        }

        @Override
        public rw.i_2 pushNotifier() {
            return appComponentImpl.pushNotifierProvider.get();
        }

        @Override
        public wifi.threat.MitmDetector wifiSecurityChecker() {
            return appComponentImpl.wifiSecurityCheckerProvider.get();
        }

        @Override
        public app.mtp.ResponseParser zipHttpClient() {
            return appComponentImpl.zipHttpClientProvider.get();
        }

        /**
         * Read straight from core b() on every call; a null answer throws NullPointerException.
         */
        @Override
        public app.mtp.HttpExecutor gwConfig() {
            return Preconditions.checkNotNullFromComponent(AppComponentImpl.appOf(appComponentImpl).b());
        }

        @Override
        public devices.ConnectivityEvent apiManager() {
            return appComponentImpl.apiManagerProvider.get();
        }

        @Override
        public dz.o_2 policyManager() {
            return appComponentImpl.policyManagerProvider.get();
        }

        @Override
        public dz.l_2 featureFlags() {
            return appComponentImpl.featureFlagsProvider.get();
        }

        @Override
        public wifi.threat.ScanReporter localVpnJob() {
            return appComponentImpl.localVpnJobProvider.get();
        }

        @Override
        public dz.q_2 deviceInfo() {
            return appComponentImpl.deviceInfoProvider.get();
        }

        @Override
        public cx.b_2 connectivityMonitor() {
            return appComponentImpl.connectivityMonitorProvider.get();
        }

        @Override
        public rw.c_2 installedApps() {
            return appComponentImpl.installedAppsProvider.get();
        }

        @Override
        public dz.k_2 uiSettings() {
            return appComponentImpl.uiSettingsProvider.get();
        }

        @Override
        public app.api3.HttpRequestSender apiFactory() {
            return appComponentImpl.apiFactoryProvider.get();
        }

        @Override
        public bx.c_2 appPreferences() {
            return appComponentImpl.appPreferencesProvider.get();
        }
    }
}
