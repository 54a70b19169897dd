/*
 * Sets dependency fields on a MyAppsViewModel, one static setter per field, as an injector would.
 * Each method only assigns, with no null check. Method and field names differ, so check the body:
 * setListener stores the AppUtils in scanEngine.
 */
package myapps;

import app.core.AppUtils;
import app.detection.collect.NetworkMonitor;
import app.pipeline.AppScanManager;
import app.posture.risk.ThreatsRepository;
import app.prefs2.AppSettings;
import device.DeviceSupport;
import threat.store.ThreatManager;

public final class FieldInjector {
    public static void setConfig(MyAppsViewModel instance, AppScanManager config) {
        instance.appAnalysisUtils = config;
    }

    public static void setListener(MyAppsViewModel instance, AppUtils listener) {
        instance.scanEngine = listener;
    }

    public static void setSession(MyAppsViewModel instance, ThreatsRepository session) {
        instance.hmThreatsRepository = session;
    }

    /**
     * Stores the ThreatManager in malwareDetection.
     */
    public static void setDispatcher(MyAppsViewModel instance, ThreatManager dispatcher) {
        instance.malwareDetection = dispatcher;
    }

    public static void setStore(MyAppsViewModel instance, NetworkMonitor store) {
        instance.securityChecker = store;
    }

    /**
     * Stores the AppSettings in sbmPersistenceManager.
     */
    public static void setSettings(MyAppsViewModel instance, AppSettings settings) {
        instance.sbmPersistenceManager = settings;
    }

    /**
     * Stores the DeviceSupport in sbmUtils.
     */
    public static void setPreferences(MyAppsViewModel instance, DeviceSupport preferences) {
        instance.sbmUtils = preferences;
    }
}
