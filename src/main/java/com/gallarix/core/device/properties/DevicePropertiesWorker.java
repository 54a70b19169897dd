/*
 * WorkManager worker that gathers device properties, updates the property cache and reports what
 * to send. Its input comes from createWorkData. That input either names a cache file of
 * already-collected properties through properties_cache_id, or has no id. Without an id, the
 * properties are collected here from the PropertiesListener detectors plus one entry for each name
 * in detectorNames. executeWork holds a process-wide static lock and calls processProperties,
 * which takes the cached or the fresh path, compares through calculateChanges and reports through
 * the base class.
 */
package com.gallarix.core.device.properties;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.apache.commons.collections.CollectionUtils;

import com.google.gson.Gson;
import com.gallarix.core.device.properties.model.DeviceProperty;

import app.config.CacheFiles;

import device.props.PropertiesListener;

import app.events2.EventDispatcher;

import app.log.AppLogger;
import app.log.LogCategory;

import com.gallarix.core.model.DevicePropertyModel;

import app.security.DeviceRisk;
import app.security.NetworkThreat;
import app.security.RootIndicator;

import textutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties detection worker implementation.
 */
public class DevicePropertiesWorker extends BasePropertiesWorker {

    /**
     * RootIndicator names. calculateProperties fetches only cached rows with these keys, so any
     * other collected key has no cached match there and is stored as new. Cached rows with these
     * keys that were not collected are deleted.
     */
    public static final List<String> systemPropertyNames = new ArrayList<String>();
    /**
     * NetworkThreat names plus VpnServiceSuspendedAndroid; buildProperties emits one property for
     * each.
     */
    public static final List<String> detectorNames = new ArrayList<String>();
    /**
     * Static, so calls to executeWork from every instance in this process run one at a time.
     */
    public static final Object lock = new Object();

    public CacheFiles cacheStore;
    /**
     * Each listener appends its findings to the list handed to it in runDetections.
     */
    public List<PropertiesListener> detectors;
    public EventDispatcher behaviourMonitor;

    public DevicePropertiesWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        injectDependencies().inject(this);
    }

    /**
     * Serializes the items to a JSON array, stores it under the ZaldeFen cache directory and
     * passes the returned file name as properties_cache_id. With zero items no id is written, so
     * the worker collects the properties itself.
     */
    public static Data createWorkData(CacheFiles cacheStore, boolean isPeriodicScan, DeviceProperty... detectedPropertyItems) {

        Data.Builder dataBuilder = new Data.Builder();
        if (detectedPropertyItems.length > 0) {
            Gson gson = new Gson();
            String deviceProperties = gson.toJson(detectedPropertyItems);
            String cacheFileName = cacheStore.createCacheFile("ZaldeFen", deviceProperties);
            dataBuilder.putString("properties_cache_id", cacheFileName);
        }
        dataBuilder.putBoolean("is_periodic_scan", isPeriodicScan);
        return dataBuilder.build();

    }

    static {
        for (NetworkThreat risk : NetworkThreat.values()) {
            detectorNames.add(risk.name());
        }
        detectorNames.add(DeviceRisk.VpnServiceSuspendedAndroid.name());

        for (RootIndicator risk : RootIndicator.values()) {
            systemPropertyNames.add(risk.name());
        }
    }

    /**
     * Every detector writes into one shared list. Items whose key is null or empty are dropped,
     * because the comparison and the cache are keyed by it.
     */
    public List<DeviceProperty> runDetections() {
        long startTime = System.currentTimeMillis();
        List<DeviceProperty> allDetectedPropertyItems = new ArrayList<DeviceProperty>();

        AppLogger.error(LogCategory.PROPERTIES, "start running properties detections");
        for (PropertiesListener detector : detectors) {
            detector.onItemsReceived(allDetectedPropertyItems);

        }

        List<DeviceProperty> filteredDetectedPropertyItems = new ArrayList<>();
        for (DeviceProperty prop : allDetectedPropertyItems) {
            if (StringUtils.isNotEmpty(prop.getKey()))
                filteredDetectedPropertyItems.add(prop);
        }
        LogCategory category = LogCategory.LEGACY;
        System.currentTimeMillis();

        return filteredDetectedPropertyItems;

    }

    /**
     * Load properties cache items from the cache directory and return the ones that changed,
     * or null if they could not be processed.
     */
    public List<DeviceProperty> loadCachedProperties(String propertiesCacheId) {
        List<DeviceProperty> deviceProperties = null;
        try {
            String propertiesCacheItems = cacheStore.readCacheFile("ZaldeFen", propertiesCacheId);
            // Parses the JSON array written by createWorkData; Arrays.asList gives a fixed-size
            // list, which calculateChanges only reads.
            deviceProperties = Arrays.asList(new Gson().fromJson(propertiesCacheItems, DeviceProperty[].class));
            List<String> propKeys = new ArrayList<String>();
            for (DeviceProperty deviceProperty : deviceProperties) {
                propKeys.add(deviceProperty.getKey());
            }

            List<DevicePropertyModel> devicePropertiesFromDB = propertyCacheDao.getManyByKeys(propKeys);

            // cleanup the properties from the cache directory
            cacheStore.deleteCacheFile("ZaldeFen", propertiesCacheId);
            // The cache file is already deleted at this point. Any exception in this block returns
            // null, and processProperties treats null as an empty list.
            deviceProperties = calculateChanges(deviceProperties, devicePropertiesFromDB);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "error while processing properties", e);
            return null;
        }
        return deviceProperties;
    }

    /**
     * Get the device properties: on a periodic scan only the changed ones,
     * otherwise all of them.
     */
    public List<DeviceProperty> calculateProperties(boolean isPeriodicScan) {
        long startTime = System.currentTimeMillis();

        AppLogger.error(LogCategory.PROPERTIES, "Start calculating new properties [isPeriodicScan=" + isPeriodicScan + "]");

        List<DeviceProperty> propertiesToSend = new ArrayList<DeviceProperty>();


        try {
            // This map stays empty, so buildProperties takes each value from the cache or falls
            // back to "false".
            Map<String, String> detectedRisks = new HashMap<String, String>();

            List<DeviceProperty> detectedPropertyItems = buildProperties(detectedRisks);

            // running the detectors
            List<DeviceProperty> detectedRiskItems = runDetections();

            // Detector results come first, then the detectorNames entries. A key present in both
            // keeps the later entry, because calculateChanges builds its map in this order.
            detectedRiskItems.addAll(detectedPropertyItems);
            List<DevicePropertyModel> devicePropertiesFromDB = propertyCacheDao.getAllByKeys(systemPropertyNames);
            // A periodic scan sends only new or changed items. A forced scan sends everything
            // collected, but it still runs the comparison so the cache stays current.
            if (isPeriodicScan) {
                // calculate what have changed by comparing the cache db
                propertiesToSend = calculateChanges(detectedRiskItems, devicePropertiesFromDB);
            } else {
                AppLogger.error(LogCategory.PROPERTIES, "force mode resending all props");

                propertiesToSend = detectedRiskItems;
                calculateChanges(detectedRiskItems, devicePropertiesFromDB);

            }


        } catch (Exception e) {
            // On failure the method returns whatever propertiesToSend held: the empty list, unless
            // the forced path had already assigned it.
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Unable to process properties", e);
        }

        LogCategory category = LogCategory.LEGACY;
        System.currentTimeMillis();

        return propertiesToSend;
    }

    /**
     * Builds one property per detectorNames entry. A non-null value in detectedRisks wins, then
     * the cached value, then "false". Example: a cached row {value=true} with no map entry gives
     * value true. Each property gets a fresh event timestamp and a null extra.
     */
    public final List<DeviceProperty> buildProperties(Map<String, String> detectedRisks) {
        List<DeviceProperty> detectedPropertyItems = new ArrayList<>();
        for (String item : detectorNames) {
            DevicePropertyModel riskItem = propertyCacheDao.getByKey(item);
            String value = "false";
            if (riskItem != null) {
                value = riskItem.value;
            }
            if (detectedRisks.get(item) != null) {
                value = detectedRisks.get(item);
            }
            detectedPropertyItems.add(new DeviceProperty(item, value, null));
        }
        return detectedPropertyItems;
    }

    /**
     * notifyStart and notifyStop bracket the whole run, and the finally block sends the stop even
     * if collection or reporting throws. Exceptions are not caught here, so they reach
     * executeWork.
     */
    public void processProperties(String propertiesCacheId, boolean isPeriodicScan) {
        AppLogger.error(LogCategory.PROPERTIES, "processing properties - start [propertiesCacheId=" + propertiesCacheId + ", isPeriodicScan=" + isPeriodicScan + "]");
        long startTime = System.currentTimeMillis();
        behaviourMonitor.notifyStart(EventDispatcher.EventType2.Behaviour);
        try {
            List<DeviceProperty> propertiesToSend;

            // An empty or missing id means no collected properties were handed in, so they are
            // gathered now.
            if (propertiesCacheId == null || propertiesCacheId.isEmpty()) {
                propertiesToSend = calculateProperties(isPeriodicScan);
            } else {
                propertiesToSend = loadCachedProperties(propertiesCacheId);
            }
            if (propertiesToSend == null) {
                propertiesToSend = new ArrayList<DeviceProperty>();
            }
            // sendNewProperties is skipped for an empty list, but sendChangedProperties still runs
            // and reports an empty finding list.
            if (CollectionUtils.isNotEmpty(propertiesToSend)) {
                sendNewProperties(propertiesToSend);
                AppLogger.error(LogCategory.PROPERTIES, "new properties found");
            }
            // changed props
            sendChangedProperties(propertiesToSend);

        } finally {
            behaviourMonitor.notifyStop(EventDispatcher.EventType2.Behaviour);
        }

        AppLogger.error(LogCategory.PROPERTIES, "processing properties - end");

        long endTime = System.currentTimeMillis();

    }

    /**
     * is_periodic_scan defaults to true, so input without the flag sends only changes. An
     * exception from processProperties returns retry while getRunAttemptCount is 0, 1 or 2. From
     * the fourth attempt on it returns success, which ends the work without further retries.
     */
    @Override
    public ListenableWorker.Result executeWork(Data inputData) {
        ListenableWorker.Result result;
        synchronized (lock) {
            LogCategory category = LogCategory.LEGACY;
            String propertiesCacheId = inputData.getString("properties_cache_id");
            boolean isPeriodicScan = inputData.getBoolean("is_periodic_scan", true);
            try {
                processProperties(propertiesCacheId, isPeriodicScan);
                result = ListenableWorker.Result.success();
            } catch (Exception e) {

                AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Got the following error when retry sending properties list message to server", e);
                result = getRunAttemptCount() < 3 ? ListenableWorker.Result.retry() : ListenableWorker.Result.success();
            }
        }
        return result;
    }

    @Override
    public String getCacheId() {
        // This must match the "ZaldeFen" directory used by createWorkData and
        // loadCachedProperties.
        return "ZaldeFen";
    }
}
