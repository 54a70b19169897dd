/*
 * Sets dependencies on an already constructed MyDeviceViewModel through static methods, each
 * writing one distinct field directly. Because no two methods touch the same field, call order
 * does not matter. A field stays unset until its method runs, and passing null stores null without
 * any check.
 */
package app.mydevice.ui;

import app.exitinfo.AppExitReporter;

import app.posture.risk.ThreatsRepository;

import app.prefs2.AppSettings;

import com.obvoza.common.utils.OnBoardingChecker;

import com.obvoza.storage_scanning.StorageScanningManager;

import com.obvoza.vpn.OnpManager;

import com.obvoza.vpn.OnpVpnManager;

import com.obvoza.vpn.VpnUtils;

import device.DeviceSupport;

import solleza.LogWriter;

public final class VpnMembersInjector {

    /**
     * Parameter and field names differ from their types throughout, and only the field written
     * decides the target; here an AppExitReporter goes into batteryOptimizerUtils.
     */
    public static void injectConfig(MyDeviceViewModel client, AppExitReporter config) {
        client.batteryOptimizerUtils = config;
    }

    public static void injectClient(MyDeviceViewModel state, ThreatsRepository analytics) {
        state.hmThreatsRepository = analytics;
    }

    public static void injectFilter(MyDeviceViewModel handler, OnpManager filter) {
        handler.onpManager = filter;
    }

    public static void injectRouter(MyDeviceViewModel reporter, OnpVpnManager router) {
        reporter.onpSdkAdapter = router;
    }

    public static void injectUtils(MyDeviceViewModel supportTicketFactory, OnBoardingChecker utils) {
        supportTicketFactory.permissionsUtils = utils;
    }

    public static void injectDetector(MyDeviceViewModel configBloc, AppSettings detector) {
        configBloc.persistenceManager = detector;
    }

    public static void injectSession(MyDeviceViewModel configBloc, LogWriter session) {
        configBloc.rootDetectionManager = session;
    }

    /**
     * Calling any injector twice replaces the earlier value; here the DeviceSupport object becomes
     * sbmUtils.
     */
    public static void injectHandler(MyDeviceViewModel TrackSync, DeviceSupport handler) {
        TrackSync.sbmUtils = handler;
    }

    public static void injectScanner(MyDeviceViewModel SubscriptionAutomation, StorageScanningManager scanner) {
        SubscriptionAutomation.storageScanningManager = scanner;
    }

    public static void injectStorage(MyDeviceViewModel calendarManager, VpnUtils storage) {
        calendarManager.vpnUtils = storage;
    }
}
