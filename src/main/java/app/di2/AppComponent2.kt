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
import workers.WorkerHolder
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
import com.obvoza.components.receivers.LocaleChangedReceiver
import com.obvoza.components.services.SBMFirebaseMessagingService
import com.obvoza.huaweipush.SBMHmsMessageService
import com.obvoza.knox.KnoxDeviceAdminReceiver
import com.obvoza.knox.KnoxEventsReceiver
import com.obvoza.torbetix.bl.TorbeTixReceiverActivity
import com.obvoza.log.report_problem.ui.ProblemDescriptionFragment
import com.obvoza.settings.fragments.SettingsFragment
import com.obvoza.sms.SmsReceiver

/**
 * This is the app-level component contract. Activities, fragments, services, receivers, the
 * provider and the view models are created elsewhere and passed to an inject method. The component
 * never creates them.
 */
interface AppComponent2 {

    /**
     * The builder takes the three inputs build() needs: a feature dependency, the existing
     * AppComponent and a lifecycle dependency. Each setter returns the builder so calls can be
     * chained.
     */
    interface ComponentBuilder {
        fun build(): AppComponent2

        fun setFeatureDependency(component: AppInjector): ComponentBuilder

        fun setAppComponent(component: AppComponent): ComponentBuilder

        fun setLifecycleDependency(component: LifecycleDependency): ComponentBuilder
    }

    /**
     * DelegatingFeatureComponent reads this on every one of its calls.
     */
    fun featureComponent(): NetworkModule

    /**
     * LifecycleComponentDelegate reads this on every one of its calls.
     */
    fun lifecycleComponent(): LifecycleComponent

    fun workComponent(): AppDependencies

    /**
     * The application object receives its dependencies here rather than through a constructor.
     */
    fun injectApplication(application: ObvozaApplication)

    fun injectAppChooser(appChooserViewModel: AppChooserViewModel)

    fun injectSuspendVpn(suspendVpnViewModel: SuspendFeedbackViewModel)

    /**
     * The split main screen fragment and its view model have separate entry points.
     */
    fun injectSplitMainScreenFragment(splitMainScreenFragment: SplitMainScreenFragment)

    fun injectSplitMainScreen(splitMainScreenViewModel: SplitMainScreenViewModel)

    fun injectLauncherActivity(activity: LauncherActivity)

    fun injectWhatsNew(whatsNewViewModel: WhatsNewViewModel)

    fun injectAbout(aboutViewModel: AboutViewModel)

    fun injectPermissions(permissionsViewModel: PermissionsViewModel)

    fun injectRegistration(registrationViewModel: RegistrationViewModel)

    fun injectNotificationListener(notificationListenerViewModel: NotificationListenerViewModel)

    fun injectNotificationChannel(notificationChannelViewModel: NotificationChannelViewModel)

    fun injectSummaryReport(summaryReportViewModel: ReportSettingsViewModel)

    fun injectMainActivity(mainActivity: MainActivity)

    fun injectWorkspaceProvider(workspaceProvider: WorkspaceProvider)

    fun injectEventCenterViewModel(viewmodel: EventCenterViewModel)

    fun injectAttributeNorleVan(viewModel: AttributeNorleVanViewModel)

    fun injectPropertyThreatInfo(viewModel: PropertyThreatInfo)

    fun injectAppAnalysis(viewModel: AppAnalysisViewModel)

    fun injectLocalFileNorleVan(viewModel: LocalFileNorleVanViewModel)

    fun injectMainViewModel(viewModel: MainViewModel)

    fun injectMyNetwork(myNetworkViewModel: MyNetworkViewModel)

    fun injectMyDeviceViewModel(viewmodel: MyDeviceViewModel)

    fun injectAppReport(appReportViewModel: AppReportViewModel)

    fun injectProblemDescription(problemDescriptionViewModel: ProblemDescriptionViewModel)

    /**
     * The problem description fragment and its view model are injected separately.
     */
    fun injectProblemDescriptionFragment(problemDescriptionFragment: ProblemDescriptionFragment)

    /**
     * The two push message services each have their own entry point.
     */
    fun injectHmsMessage(sbmHmsMessageService: SBMHmsMessageService)

    fun injectDemoMode(demoModeViewModel: DemoModeViewModel)

    fun injectOnBoarding(onBoardingViewModel: OnBoardingViewModel)

    fun injectSettingsFragment(settingsFragment: SettingsFragment)

    fun injectFirebaseMessaging(sbmFirebaseMessagingService: SBMFirebaseMessagingService)

    fun injectMyApps(myAppsViewModel: MyAppsViewModel)

    fun injectMainScreen(mainScreenViewModel: MainScreenViewModel)

    fun injectMainScreenFragment(mainScreenFragment: MainScreenFragment)

    fun injectSettings(settingsViewModel: SettingsViewModel)

    /**
     * Unlike the inject methods, this takes a WorkerHolder and returns a WorkerInjector built with
     * that holder.
     */
    fun createSubcomponent(module: WorkerHolder): WorkerInjector

    fun injectLocaleChanged(localeChangedReceiver: LocaleChangedReceiver)

    fun injectNotificationBlock(service: NotificationBlockListener)

    /**
     * The two Knox receivers are injected through separate methods.
     */
    fun injectKnoxEvents(knoxEventsReceiver: KnoxEventsReceiver)

    fun injectKnoxDeviceAdmin(knoxDeviceAdminReceiver: KnoxDeviceAdminReceiver)

    fun injectUploadAppsConsent(uploadAppsConsentViewModel: UploadAppsConsentViewModel)

    fun injectSmsReceiver(smsReceiver: SmsReceiver)

    fun injectCertificate(certificateViewModel: CertificateViewModel)

    /**
     * The certificates fragment and CertificateViewModel are injected separately.
     */
    fun injectCertificatesFragment(certificatesFragment: CertificatesFragment)

    fun injectHistoryList(historyListViewModel: HistoryListViewModel)

    fun injectMyFiles(myFilesViewModel: MyFilesViewModel)

    fun injectTorbeTixViewModel(torbeTixViewModel: TorbeTixViewModel)

    /**
     * The link scanning activity and TorbeTixViewModel each have their own entry point.
     */
    fun injectTorbeTixActivity(torbeTixReceiverActivity: TorbeTixReceiverActivity)

    fun injectHistorySummary(historySummaryViewModel: HistorySummaryViewModel)
}
