package devices;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

import app.cleanup.ClearDataJobRunner;
import app.config.DeviceChecks;
import app.detection.PolicyDownloadScheduler;
import app.events.SettingsStore;
import app.factories.VersionCacheWorker;
import app.log.AppLogger;
import app.log.LogCategory;
import app.prefs2.AppSettings;
import app.scan3.AppListScheduler;
import dailytask.DailyTasksScheduler;
import network.AlertDispatcher;
import solleza.LogWriter;
import threat.store.ThreatManager;
import work.WorkScheduler;

/**
 * The device's life with the management server: listeners hear each reported event, and when the
 * server removes the device its services stop, its data is cleared and it counts as unregistered
 * again (FIRST_RUN), which the main screen shows as removed.
 */
public abstract class BaseDeviceManager implements ConnectivityEvent {

    protected final Context mContext;
    protected final DeviceChecks mUtils;
    private final AppSettings persistence;
    private final AppListScheduler appListScheduler;
    private final VersionCacheWorker devicePropertiesScheduler;
    private final PolicyDownloadScheduler policyDownloadScheduler;
    private final LogWriter rootDetectionManager;
    private final ClearDataJobRunner clearDataManager;
    private final ThreatManager malwareDetection;
    private final WorkScheduler workScheduler;
    private final Set<DeviceEventListener> listeners = new HashSet<>();

    protected BaseDeviceManager(Context context, AppSettings persistence, AppListScheduler appListScheduler,
                                VersionCacheWorker devicePropertiesScheduler, DeviceChecks utils,
                                PolicyDownloadScheduler policyDownloadScheduler, LogWriter rootDetectionManager,
                                ClearDataJobRunner clearDataManager, ThreatManager malwareDetection,
                                DailyTasksScheduler dailyTasksScheduler, Provider<AlertDispatcher> connectivityMonitor,
                                WorkScheduler workScheduler) {
        mContext = context;
        mUtils = utils;
        this.persistence = persistence;
        this.appListScheduler = appListScheduler;
        this.devicePropertiesScheduler = devicePropertiesScheduler;
        this.policyDownloadScheduler = policyDownloadScheduler;
        this.rootDetectionManager = rootDetectionManager;
        this.clearDataManager = clearDataManager;
        this.malwareDetection = malwareDetection;
        this.workScheduler = workScheduler;
    }

    public void registerListener(DeviceEventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(DeviceEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** A listener that throws is logged; the others are still told. */
    public void reportEvent(ConnectivityEventType event) {
        Set<DeviceEventListener> copy;
        synchronized (listeners) {
            copy = new HashSet<>(listeners);
        }
        for (DeviceEventListener listener : copy) {
            try {
                listener.onDeviceEvent(event);
            } catch (Exception e) {
                AppLogger.warnWithThrowable(LogCategory.APPLICATION, "Failed to invoke listener", e);
            }
        }
    }

    /** Runs once per registration: a device that already counts as unregistered is left alone. */
    @Override
    public synchronized void onDeviceRemoved() {
        if (persistence.getBoolean(SettingsStore.BooleanKey.FIRST_RUN)) {
            return;
        }
        AppLogger.error(LogCategory.APPLICATION, "Device removed, stopping services");
        stopServices();
        clearData();
        persistence.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, true);
        reportEvent(ConnectivityEventType.DEVICE_REMOVED);
    }

    protected void stopServices() {
        mUtils.stopAllServices();
        appListScheduler.unregisterReceiver();
        devicePropertiesScheduler.stop();
        policyDownloadScheduler.cancelAll();
        rootDetectionManager.stop();
        workScheduler.cancelAllWork();
    }

    protected void clearData() {
        clearDataManager.runAll();
        devicePropertiesScheduler.clear();
        malwareDetection.clearThreats();
    }
}
