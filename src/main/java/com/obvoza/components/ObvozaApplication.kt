/*
 * Sets up the app process. attachBaseContext builds three dependency components and hands them to
 * their holders. onCreate then injects the fields below, starts logging and the one-time setup
 * steps, and chooses one of three paths: restart handling with component start-up, waiting for
 * onboarding, or zero-touch registration. Processes for which shouldSkipInit is true skip all of
 * this, and the check runs in both callbacks. In those processes the injected fields stay unset,
 * and reading any of them would throw UninitializedPropertyAccessException.
 */
package com.obvoza.components

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import app.di.analysis.SaseLogsManager
import app.detection.collect.DeviceInfoProvider
import com.velrino.odd.OnDeviceDetection
import com.google.firebase.analytics.FirebaseAnalytics
import com.obvoza.components.receivers.AppWakeReceiver
import com.obvoza.vpn.VpnUtils
import com.gallarix.common.json.AppConfig
import di.AppComponent
import di.AppContainer
import di.AppModule
import app.di.component.AppComponents
import app.detection.DetectionConfigKeys
import device.NotificationController
import app.di2.DelegatingFeatureComponent
import appmodule.AppDependenciesDelegate
import app.di2.LifecycleComponentDelegate
import app.exitinfo.AppExitReporter
import factories.FileLogger
import app.detection.inject.AndroidServicesModule
import app.detection.inject.CoreComponentHolder
import lifecycle.LifecycleComponentBuilder
import lifecycle.LifecycleComponentRegistry
import app.log.LogCategory
import app.logging2.Logger as DefaultLogger
import app.logging.LogsLogAdapter
import app.logging.ProductLogAdapter
import app.logging.log
import migration.PageCache
import app.di.ForegroundLifecycleObserver
import app.prefs2.AppSettings
import push.PushRegistrationVerifier
import app.registration.RegistrationManager
import app.restart.AppRestartManager
import app.restart.ComponentsManager
import solleza.LogWriter
import security.provider.SecurityProviderInstallCallback
import app.events.SettingsStore
import logging.Logger
import java.util.Date
import javax.inject.Inject

open class ObvozaApplication : BaseApplication() {

    companion object

    /**
     * Every field below is filled only by the inject call at the start of initAppComponents, so
     * attachBaseContext and initSdks run before it and must not read them.
     */
    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var oddSecretsApi: DetectionConfigKeys

    @Inject
    lateinit var appManager: ComponentsManager

    @Inject
    lateinit var appConfig: AppConfig

    @Inject
    lateinit var fileLogger: FileLogger

    @Inject
    lateinit var sharedLoggerCallback: LogsLogAdapter

    @Inject
    lateinit var saseLoggerCallback: ProductLogAdapter

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var securityProviderChecker: SecurityProviderInstallCallback

    @Inject
    lateinit var batteryOptimizerUtils: AppExitReporter

    @Inject
    lateinit var migrationManager: PageCache

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var appUpdateManager: AppRestartManager

    @Inject
    lateinit var rootDetectionManager: LogWriter

    @Inject
    lateinit var notificationManagerProxy: NotificationController

    @Inject
    lateinit var commonUtils: DeviceInfoProvider

    @Inject
    lateinit var saseLogsManager: SaseLogsManager

    @Inject
    lateinit var hmProcessLifecycleObserver: ForegroundLifecycleObserver

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Skipped processes return here, so initSdks never builds components in them.
        if (shouldSkipInit()) {
            return
        }
        // Formats the current date once on API 27 before the SDKs are set up
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            Date().toString()
        }
        initSdks()
    }

    fun initSaseLogging() {
        // When isLoggingDisabled is true, none of the three log sinks below is attached.
        if (rootDetectionManager.isLoggingDisabled()) {
            return
        }
        DefaultLogger.addListeners(fileLogger)
        Logger.setDelegate(this.sharedLoggerCallback)
        saseLogsManager.initialize(this.saseLoggerCallback)
    }

    fun prepareStartup() {
    }

    /**
     * Builds the three components in order and registers each with its holder before
     * initComponents receives all three. It is open, so a subclass can replace this wiring.
     * attachBaseContext calls it before onCreate, so the components exist by the time
     * initAppComponents injects from appComponent.
     */
    open fun initSdks() {
        val appComponent = AppComponents.builder()
            .setDependencies(AppDependenciesDelegate(this))
            .setAppModule(AndroidServicesModule(this))
            .build()

        CoreComponentHolder.setCoreComponent(appComponent)

        val component = LifecycleComponentBuilder.builder()
            .lifecycleComponentDelegate(LifecycleComponentDelegate(this))
            .build()
        LifecycleComponentRegistry.setComponent(component)

        val appComponent2 = AppComponent.builder()
            .setNetworkModule(DelegatingFeatureComponent(this))
            .setAppModule(AppModule(this))
            .build()
        AppContainer.setComponent(appComponent2)
        initComponents(appComponent, component, appComponent2)
    }

    override fun onCreate() {
        super.onCreate()
        prepareStartup()

        if (shouldSkipInit()) {
            // Only the block-page case does extra work here; the isolated-detection and
            // push-verification cases return with nothing done.
            if (VpnUtils.isBlockPageReady()) {
                notifyProcessStarted()
            }
            return
        }
        this.initAppComponents()
        log(LogCategory.APPLICATION, "Creating application")
        // A registered app with onboarding pending returns before restart handling and component
        // start-up. A registered app otherwise runs handleRestart, then initializeComponents. An
        // unregistered app starts zero-touch registration instead.
        if (this.registrationManager.isRegistered()) {
            if (this.registrationManager.shouldShowOnboarding()) {
                log(LogCategory.APPLICATION, "skipping activation, on boarding needed")
                return
            }
            this.appUpdateManager.handleRestart()
            this.appManager.initializeComponents()
            return
        }
        this.registrationManager.startZeroTouchRegistration()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        log(LogCategory.APPLICATION, "on low memory")
    }

    open fun initAppComponents() {
        // Injection must come first, since every step below reads a lateinit field that this call
        // fills.
        this.appComponent.inject(this)
        initSaseLogging()
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        this.oddSecretsApi.validateAll()
        this.securityProviderChecker.installProvider(this)
        this.batteryOptimizerUtils.logLastExitInfo()
        this.notificationManagerProxy.updateNotificationChannels()
        // Migration runs only when isFirstRun is true.
        if (this.registrationManager.isFirstRun()) {
            this.migrationManager.migrate()
        }
        setAppVersion()
        this.hmProcessLifecycleObserver.startObserving()
    }

    fun setAppVersion() {
        val key = AppSettings.StringSettingKey.APP_VERSION
        // Writes the version only when none is stored, so the first stored value is kept. A null
        // or empty entry gets commonUtils.version plus a history entry; an existing value is left
        // as it is and nothing is appended.
        if (this.sbmPersistenceManager.getString(key).isNullOrEmpty()) {
            log(LogCategory.APPLICATION, "setting new app version")
            this.sbmPersistenceManager.putString(
                key,
                this.commonUtils.version
            )

            this.sbmPersistenceManager.appendAppVersionToHistory()
        }
    }

    fun shouldSkipInit(): Boolean {
        // True when any one of the three checks holds, and this same result decides both
        // attachBaseContext and onCreate.
        return VpnUtils.isBlockPageReady() || OnDeviceDetection.isIsolatedOddProcess() || PushRegistrationVerifier.isActive()
    }

    fun notifyProcessStarted() {
        val applicationContext = this.applicationContext
        VpnUtils.registerBlockPages(applicationContext)
        // Setting the component to AppWakeReceiver makes the broadcast explicit, so only that
        // receiver in this package gets the action.
        val intent = Intent("onp_process_started")
        val componentName = ComponentName(this, AppWakeReceiver::class.java)
        intent.component = componentName
        this.sendBroadcast(intent)
    }
}
