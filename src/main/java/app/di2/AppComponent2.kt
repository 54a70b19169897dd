/*
 * Declares the application's dependency-graph interface. A ComponentBuilder takes three outside
 * dependencies and produces the graph with build(). The graph then offers nested components
 * through accessor methods, and DelegatingFeatureComponent and LifecycleComponentDelegate reach it
 * through ComponentHost on every call. Most members are inject methods, one for each activity,
 * fragment, service, receiver, provider or view model that gets its fields filled from the graph.
 */
package app.di2

import app.analysis2.AppAnalysisViewModel
import app.chooser.AppChooserViewModel
import app.chooser.SuspendFeedbackViewModel
import app.di.component.AppComponent
import app.downloads.MyFilesViewModel
import app.history.HistoryListViewModel
import app.history.HistorySummaryViewModel
import app.injection3.MainViewModel
import app.injection4.NotificationChannelViewModel
import app.injection4.NotificationListenerViewModel
import app.injection5.PermissionsViewModel
import app.torbetix.TorbeTixViewModel
import app.mainscreen.MainScreenViewModel
import app.mydevice.ui.MyDeviceViewModel
import app.network4.MyNetworkViewModel
import app.onboarding2.OnBoardingViewModel
import app.onboarding3.CertificateViewModel
import app.onboarding3.DemoModeViewModel
import app.settings.ReportSettingsViewModel
import app.settings.SettingsViewModel
import app.norlevan.AttributeNorleVanViewModel
import app.norlevan.LocalFileNorleVanViewModel
import app.norlevan.PropertyThreatInfo
import app.work.WorkerInjector
import about.AboutViewModel
import eventcenter.EventCenterViewModel
import app.dependencies.AppDependencies
import di.AppInjector
import di.NetworkModule
import work.WorkerHolder
import io.AppReportViewModel
import myapps.MyAppsViewModel
import onboarding.upload_apps_consent.UploadAppsConsentViewModel
import registration.ui.RegistrationViewModel
import report_problem.ui.ProblemDescriptionViewModel
import ui.malware.SplitMainScreenViewModel
import lifecycle.LifecycleComponent
import lifecycle.LifecycleDependency
import whatsnew.WhatsNewViewModel
import com.obvoza.components.ObvozaApplication
import com.obvoza.components.activities.LauncherActivity
import com.obvoza.components.activities.MainActivity
import com.obvoza.components.activities.notification.NotificationBlockListener
import com.obvoza.components.activities.onboarding.CertificatesFragment
import com.obvoza.components.fragments.MainScreenFragment
import com.obvoza.components.fragments.SplitMainScreenFragment
import com.obvoza.components.providers.WorkspaceProvider
import com.obvoza.components.receivers.BatteryStateReceiver
import com.obvoza.components.receivers.LocaleChangedReceiver
import com.obvoza.components.services.SBMFirebaseMessagingService
import com.obvoza.components.services.ForegroundService
import com.obvoza.components.services.AutoUpdateBackgroundService
import com.obvoza.huaweipush.SBMHmsMessageService
import com.obvoza.knox.KnoxDeviceAdminReceiver
import com.obvoza.knox.KnoxEventsReceiver
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity
import com.obvoza.log.report_problem.ui.ProblemDescriptionFragment
import com.obvoza.settings.fragments.SettingsFragment
import com.obvoza.sms.SmsReceiver

/**
 * Every inject overload has the same name, and Kotlin picks one by the argument's compile-time
 * type. A class that is not listed, including a subclass typed as itself, has no matching entry
 * point.
 */
interface AppComponent2 {

    /**
     * Each setter returns the builder, so the three dependencies can be chained before build() is
     * called.
     */
    interface ComponentBuilder {
        fun build(): AppComponent2

        /**
         * Takes an AppInjector as the feature dependency. This is separate from the NetworkModule
         * that featureComponent() returns.
         */
        fun setFeatureDependency(component: AppInjector): ComponentBuilder

        /**
         * Takes the existing AppComponent, which lets this graph sit on top of another component
         * instead of replacing it.
         */
        fun setAppComponent(component: AppComponent): ComponentBuilder

        fun setLifecycleDependency(component: LifecycleDependency): ComponentBuilder
    }

    /**
     * DelegatingFeatureComponent calls this on every forwarded method, so the NetworkModule it
     * returns supplies the string cipher, encryption migration and notification callback.
     */
    fun featureComponent(): NetworkModule

    /**
     * LifecycleComponentDelegate calls this each time it needs the foreground monitor.
     */
    fun lifecycleComponent(): LifecycleComponent

    /**
     * Returns the AppDependencies used by the work side of the app. This is separate from the
     * worker subcomponent that createSubcomponent builds.
     */
    fun workComponent(): AppDependencies

    /**
     * Returns the push-token handler directly, without needing an inject target. The return type
     * is written in full rather than imported.
     */
    fun hmsPushTokenHandler(): com.obvoza.common.push.BasePushTokenHandler

    /**
     * Fills the application object itself. Every other inject target receives its dependencies
     * through its own overload below.
     */
    fun inject(application: ObvozaApplication)

    fun inject(appChooserViewModel: AppChooserViewModel)

    fun inject(suspendVpnViewModel: SuspendFeedbackViewModel)

    fun inject(splitMainScreenFragment: SplitMainScreenFragment)

    fun inject(splitMainScreenViewModel: SplitMainScreenViewModel)

    fun inject(activity: LauncherActivity)

    fun inject(whatsNewViewModel: WhatsNewViewModel)

    fun inject(aboutViewModel: AboutViewModel)

    fun inject(permissionsViewModel: PermissionsViewModel)

    fun inject(registrationViewModel: RegistrationViewModel)

    fun inject(notificationListenerViewModel: NotificationListenerViewModel)

    fun inject(notificationChannelViewModel: NotificationChannelViewModel)

    fun inject(summaryReportViewModel: ReportSettingsViewModel)

    fun inject(mainActivity: MainActivity)

    fun inject(workspaceProvider: WorkspaceProvider)

    fun inject(viewmodel: EventCenterViewModel)

    fun inject(viewModel: AttributeNorleVanViewModel)

    fun inject(viewModel: PropertyThreatInfo)

    fun inject(viewModel: AppAnalysisViewModel)

    fun inject(viewModel: LocalFileNorleVanViewModel)

    fun inject(viewModel: MainViewModel)

    fun inject(myNetworkViewModel: MyNetworkViewModel)

    fun inject(viewmodel: MyDeviceViewModel)

    fun inject(appReportViewModel: AppReportViewModel)

    fun inject(problemDescriptionViewModel: ProblemDescriptionViewModel)

    fun inject(problemDescriptionFragment: ProblemDescriptionFragment)

    fun inject(sbmHmsMessageService: SBMHmsMessageService)

    fun inject(demoModeViewModel: DemoModeViewModel)

    fun inject(onBoardingViewModel: OnBoardingViewModel)

    fun inject(settingsFragment: SettingsFragment)

    fun inject(sbmFirebaseMessagingService: SBMFirebaseMessagingService)

    fun inject(foregroundService: ForegroundService)

    fun inject(autoUpdateBackgroundService: AutoUpdateBackgroundService)

    fun inject(myAppsViewModel: MyAppsViewModel)

    fun inject(mainScreenViewModel: MainScreenViewModel)

    fun inject(mainScreenFragment: MainScreenFragment)

    fun inject(settingsViewModel: SettingsViewModel)

    /**
     * Unlike the other accessors, this one takes an argument: the WorkerInjector it returns is
     * built from the WorkerHolder that is passed in.
     */
    fun createSubcomponent(module: WorkerHolder): WorkerInjector

    fun inject(localeChangedReceiver: LocaleChangedReceiver)

    fun inject(batteryStateReceiver: BatteryStateReceiver)

    fun inject(service: NotificationBlockListener)

    fun inject(knoxEventsReceiver: KnoxEventsReceiver)

    fun inject(knoxDeviceAdminReceiver: KnoxDeviceAdminReceiver)

    fun inject(uploadAppsConsentViewModel: UploadAppsConsentViewModel)

    fun inject(smsReceiver: SmsReceiver)

    /**
     * The receiver type is written in full, like the push-token handler above, rather than
     * imported.
     */
    fun inject(pushyReceiver: com.obvoza.common.push.PushyReceiver)

    fun inject(certificateViewModel: CertificateViewModel)

    fun inject(certificatesFragment: CertificatesFragment)

    fun inject(historyListViewModel: HistoryListViewModel)

    fun inject(myFilesViewModel: MyFilesViewModel)

    fun inject(torbeTixViewModel: TorbeTixViewModel)

    /**
     * The link scanning activity and TorbeTixViewModel each have their own entry point.
     */
    fun inject(torbeTixReceiverActivity: TorbeTixReceiverActivity)

    /**
     * Like the other history and file view models, this one gets its dependencies only through its
     * own overload.
     */
    fun inject(historySummaryViewModel: HistorySummaryViewModel)
}
