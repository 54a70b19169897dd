/*
 * Runs a root detection scan in background work while holding a class-wide lock, then reports the
 * device properties it found. executeWork reads the periodic flag that create stores, loads the
 * dex through dexLoader and, only if that succeeds, calls sendProperties. sendProperties fills a
 * list through collectAndSend and looks up stored properties with the same keys. For a periodic
 * scan it then keeps only the result of calculateChanges before sending. Start and stop events
 * bracket the whole scan.
 */
package com.gallarix.core.root;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.gallarix.common.scan.MountScanListener;
import com.gallarix.core.device.properties.BasePropertiesWorker;
import com.gallarix.core.device.properties.model.DeviceProperty;

import app.api2.PropertyDao;
import com.gallarix.core.model.DevicePropertyModel;
import app.settings2.EncryptedDexLoader;
import app.events2.EventDispatcher;
import javax.inject.Provider;
import app.log.AppLogger;
import app.log.LogCategory;
import wifi.threat.ScanReporter;
import solleza.LogWriter;
import solleza.RootDetector;
import org.apache.commons.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RootDetectionWorker extends BasePropertiesWorker {
    /**
     * Static, so every instance of this worker in the process shares it, and executeWork runs one
     * scan at a time.
     */
    public static final Object lock = new Object();

    @Inject
    public Provider<MountScanListener> libProvider;
    @Inject
    public RootDetector propertySender2;
    @Inject
    public LogWriter dexChecker;
    @Inject
    public EventDispatcher statusReporter;
    @Inject
    public PropertyDao propertyDao;
    @Inject
    public ScanReporter cleaner;
    @Inject
    public EncryptedDexLoader dexLoader;

    public RootDetectionWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        injectDependencies().inject(this);
    }

    /**
     * Start and stop are reported around the scan; the stop notification is sent even when an
     * exception is thrown in between.
     */
    public final void sendProperties(boolean isPeriodicScan) {
        statusReporter.notifyStart(EventDispatcher.EventType2.Root);
        try {
            List<DeviceProperty> deviceProperties = new ArrayList<>();
            collectAndSend(deviceProperties);

            List<String> haveToBeSent = new ArrayList<>();
            for (DeviceProperty property : deviceProperties) {
                haveToBeSent.add(property.getKey());
            }

            // Starts as an empty list, so a failed database lookup is only logged and the
            // comparison runs against no stored properties.
            List<DevicePropertyModel> existingProperties = new ArrayList<>();
            try {
                existingProperties = propertyDao.getManyByKeys(haveToBeSent);
            } catch (Exception e) {
                AppLogger.warnWithThrowable(LogCategory.ROOT_DETECTION, "Unable to select properties from DB", e);
            }

            // a periodic scan sends only changed properties, any other scan resends all of them
            if (isPeriodicScan) {
                deviceProperties = calculateChanges(deviceProperties, existingProperties);
            } else {
                AppLogger.error(LogCategory.ROOT_DETECTION, "force mode resending all props");
                calculateChanges(deviceProperties, existingProperties);
            }

            // An empty list skips sendNewProperties, for example when a periodic scan finds
            // nothing changed, but sendChangedProperties below still runs.
            if (CollectionUtils.isNotEmpty(deviceProperties)) {
                sendNewProperties(deviceProperties);
            } else {
                AppLogger.error(LogCategory.ROOT_DETECTION, "No new device properties added [R]");
            }

            sendChangedProperties(deviceProperties);
        } finally {
            statusReporter.notifyStop(EventDispatcher.EventType2.Root);
        }
    }

    public final void collectAndSend(List<DeviceProperty> deviceProperties) {
        // A null listener leaves the caller's list untouched, so sendProperties goes on with no
        // properties.
        MountScanListener scanListener = libProvider.get();
        if (scanListener == null) {
            AppLogger.warn(LogCategory.ROOT_DETECTION, "Lib or class R are not loaded yet");
            return;
        }
        LogCategory legacyCategory = LogCategory.LEGACY;

        propertySender2.runRootDetection(deviceProperties, scanListener);

        if (dexChecker.isEnabled()) {
            app.logging2.Logger.disable();
            cleaner.flush();
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result executeWork(Data inputData) {
        ListenableWorker.Result result;
        // The whole body runs under the static lock, so a second worker waits here until the first
        // finishes its scan.
        synchronized (lock) {
            LogCategory category = LogCategory.ROOT_DETECTION;
            boolean isPeriodicScan = inputData.getBoolean("is_periodic_scan", false);
            try {
                if (dexLoader.tryLoad()) {
                    sendProperties(isPeriodicScan);
                } else {
                    AppLogger.warn(category, "dex is not loaded");
                }
            } catch (Exception e) {
                AppLogger.debugWithThrowable(LogCategory.ROOT_DETECTION, "Got the following error when retry sending properties list message to server", e);
            }

            // Exceptions and a failed dex load are only logged, and the work still reports
            // success, so WorkManager never retries this worker.
            result = ListenableWorker.Result.success();
        }

        return result;
    }

    /**
     * Builds the input that executeWork reads under the same key; a missing key reads as false,
     * which resends every collected property.
     */
    public static Data create(boolean isPeriodicScan) {
        Data.Builder builder = new Data.Builder();
        builder.putBoolean("is_periodic_scan", isPeriodicScan);

        return builder.build();
    }

    @NonNull
    @Override
    public String getCacheId() {
        return "RootProps";
    }
}
