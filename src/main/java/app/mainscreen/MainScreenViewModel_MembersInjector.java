/*
 * Sets the dependency fields of a MainScreenViewModel that already exists, with one static method
 * per field. Each method writes its argument straight into the matching field of the view model,
 * so those fields must be reachable from package app.mainscreen. There is no combined method, no
 * return value and no required call order, and a field whose method is not called keeps whatever
 * value it had.
 */
package app.mainscreen;

import app.detection.collect.AnalyticsTracker;
import app.detection.collect.NetworkMonitor;
import app.device2.DeviceManager;
import app.events.BackoffPreferences;
import app.events2.EventDispatcher;
import app.policy.factory.HistoryReporter;
import app.posture.risk.ThreatsRepository;
import app.prefs2.AppSettings;
import app.registration.RegistrationManager;
import app.scan3.AppListScheduler;
import app.scheduling.DevicePropertiesScheduler;
import app.obdelix.ui.ObdeLixHandler;
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;
import com.obvoza.policy.SBMPolicyManager;
import com.obvoza.vpn.OnpManager;
import com.obvoza.vpn.VpnSuspensionManager;
import com.obvoza.vpn.VpnUtils;
import com.obvoza.vpn.sase.OnpSaseManager;
import device.DeviceSupport;
import threat.store.ThreatManager;

/**
 * Holds no state of its own. All twenty methods are static and act only on the view model passed
 * in, so several view models can be filled in with the same class.
 */
public final class MainScreenViewModel_MembersInjector {


    /**
     * No null check is made on either argument. A null view model throws NullPointerException on
     * the assignment, while a null dependency is stored as is. Calling twice keeps only the second
     * value.
     */
    public static void injectAppProcessorManager(MainScreenViewModel mainScreenViewModel, AppListScheduler appListScheduler) {
        mainScreenViewModel.appProcessorManager = appListScheduler;
    }

    public static void injectDeviceInfoManager(MainScreenViewModel mainScreenViewModel, DevicePropertiesScheduler userEnrichmentManager) {
        mainScreenViewModel.deviceInfoManager = userEnrichmentManager;
    }

    public static void injectHistoryManager(MainScreenViewModel mainScreenViewModel, HistoryReporter auditManager) {
        mainScreenViewModel.historyManager = auditManager;
    }

    public static void injectHmThreatsRepository(MainScreenViewModel mainScreenViewModel, ThreatsRepository threatsStore) {
        mainScreenViewModel.hmThreatsRepository = threatsStore;
    }

    public static void injectLocalServerService(MainScreenViewModel mainScreenViewModel, DeviceManager deviceInfoModel) {
        mainScreenViewModel.localServerService = deviceInfoModel;
    }

    public static void injectMalwareDetection(MainScreenViewModel mainScreenViewModel, ThreatManager threatManager) {
        mainScreenViewModel.malwareDetection = threatManager;
    }

    /**
     * The parameter type, NetworkMonitor, decides which field this fills, networkUtils. Each of
     * the twenty methods declares a different parameter type, so the type alone identifies the
     * target field.
     */
    public static void injectNetworkUtils(MainScreenViewModel mainScreenViewModel, NetworkMonitor hnsRegistration) {
        mainScreenViewModel.networkUtils = hnsRegistration;
    }

    public static void injectOnpManager(MainScreenViewModel mainScreenViewModel, OnpManager onpManager) {
        mainScreenViewModel.onpManager = onpManager;
    }

    public static void injectOnpSaseManager(MainScreenViewModel mainScreenViewModel, OnpSaseManager onpSaseManager) {
        mainScreenViewModel.onpSaseManager = onpSaseManager;
    }

    /**
     * The AppSettings object goes into the field persistenceManager. timeOutPersistenceManager
     * takes a separate BackoffPreferences object, so the two fields are filled by different
     * methods.
     */
    public static void injectPersistenceManager(MainScreenViewModel mainScreenViewModel, AppSettings persistenceManager) {
        mainScreenViewModel.persistenceManager = persistenceManager;
    }

    public static void injectRegistrationManager(MainScreenViewModel mainScreenViewModel, RegistrationManager registrationManager) {
        mainScreenViewModel.registrationManager = registrationManager;
    }

    public static void injectSbmAnalytics(MainScreenViewModel mainScreenViewModel, SBMAnalyticsRecorder sBMAnalytics) {
        mainScreenViewModel.sbmAnalytics = sBMAnalytics;
    }


    public static void injectSbmPolicyManager(MainScreenViewModel mainScreenViewModel, SBMPolicyManager policyManager) {
        mainScreenViewModel.sbmPolicyManager = policyManager;
    }

    public static void injectSbmUtils(MainScreenViewModel mainScreenViewModel, DeviceSupport sbmUtils) {
        mainScreenViewModel.sbmUtils = sbmUtils;
    }

    public static void injectTeManager(MainScreenViewModel mainScreenViewModel, ObdeLixHandler tEManager) {
        mainScreenViewModel.teManager = tEManager;
    }

    public static void injectTimeOutPersistenceManager(MainScreenViewModel mainScreenViewModel, BackoffPreferences timeOutPersistenceManager) {
        mainScreenViewModel.timeOutPersistenceManager = timeOutPersistenceManager;
    }

    public static void injectTrackerUtils(MainScreenViewModel mainScreenViewModel, AnalyticsTracker trackerUtils) {
        mainScreenViewModel.trackerUtils = trackerUtils;
    }

    public static void injectVpnSuspendUtils(MainScreenViewModel mainScreenViewModel, VpnSuspensionManager vpnSuspensionManager) {
        mainScreenViewModel.vpnSuspendUtils = vpnSuspensionManager;
    }

    public static void injectVpnUtils(MainScreenViewModel mainScreenViewModel, VpnUtils vpnUtils) {
        mainScreenViewModel.vpnUtils = vpnUtils;
    }

    /**
     * Last of the twenty setters. A new dependency on the view model needs its own method here in
     * the same one-line form, since nothing else in this class touches the view model's fields.
     */
    public static void injectWorkingIndicatorManager(MainScreenViewModel mainScreenViewModel, EventDispatcher eventDispatcher) {
        mainScreenViewModel.workingIndicatorManager = eventDispatcher;
    }
}
