/*
 * Shared base for workers that compare freshly collected device properties against a cached copy
 * and report the results. calculateChanges matches the collected list against cached rows by key.
 * It writes new and changed values back through propertyCacheDao, deletes cached keys that are no
 * longer reported, and returns only the new or changed items. A subclass then passes that list to
 * sendNewProperties, which hands it to the reporter unchanged, and to sendChangedProperties, which
 * reloads the cached rows for those keys and turns each into a threat finding. The cache write
 * must come first, so that the reload sees the current values.
 */
package com.gallarix.core.device.properties;

import android.content.Context;

import androidx.work.WorkerParameters;

import org.apache.commons.collections.CollectionUtils;

import com.gallarix.core.common.work.BaseCoreWorker;
import com.gallarix.core.device.properties.model.DeviceProperty;

import app.config.ThreatProcessor;

import app.api2.PropertyDao;

import app.detection.collect.DeviceInfoProvider;

import app.zaldefen.DeviceProperties;

import app.log.AppLogger;
import app.log.LogCategory;

import app.policy2.Detector;

import com.gallarix.core.model.DevicePropertyModel;

import wifi.threat.ScanReporter;

import app.events.SettingsStore;

import textutil.StringUtils;

import threat.BasicThreatModel;

import threat.store.ThreatResultProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BasePropertiesWorker extends BaseCoreWorker {

    /**
     * None of these seven fields is assigned in this class; they must be set before any method
     * below runs, and none is checked for null.
     */
    public PropertyDao propertyCacheDao;
    public SettingsStore propertyEntryReader;
    public ThreatProcessor propertyEntryFactory;
    public DeviceProperties propertyDetector;
    public ThreatResultProcessor propertySender;
    public ScanReporter propertyReporter;
    public DeviceInfoProvider propertyHasher;

    public BasePropertiesWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Identifier passed with both outgoing reports, reportItems and onPropertyResults.
     */
    public abstract String getCacheId();

    public void sendNewProperties(List<DeviceProperty> propertiesToSend) {
        propertyReporter.reportItems(propertiesToSend, getCacheId());

    }

    /**
     * Returns one key per property in list order, keeping duplicates and null keys; the result is
     * used to query the cache for the same items.
     */
    public final List<String> extractKeys(List<DeviceProperty> properties) {
        List<String> result = new ArrayList<String>();

        for (DeviceProperty prop : properties) {
            result.add(prop.getKey());
        }

        return result;
    }

    /**
     * Looks up the cached row for each key and maps its threatId to a Detector through
     * propertyDetector. It builds a finding from the row's value and extra, and skips rows with no
     * Detector or no finding. The list is sent even when empty, so an empty input still produces
     * an onPropertyResults call.
     */
    public void sendChangedProperties(List<DeviceProperty> propertiesToSend) {

        List<String> keys = extractKeys(propertiesToSend);

        List<BasicThreatModel> changeList = new ArrayList<BasicThreatModel>();
        // Reads the stored rows rather than the passed objects, so the values written by
        // calculateChanges must already be in the cache.
        List<DevicePropertyModel> detectedRisks = propertyCacheDao.getManyByKeys(keys);
        LogCategory category = LogCategory.LEGACY;
        detectedRisks.size();
        Iterator<DevicePropertyModel> iterator = detectedRisks.iterator();

        while (iterator.hasNext()) {
            DevicePropertyModel riskDetectedItem = iterator.next();
            String threatId = riskDetectedItem.threatId;
            Detector entry = propertyDetector.findEntry(threatId);
            if (entry != null) {

                BasicThreatModel propObj = propertyEntryFactory.createFinding(entry, riskDetectedItem.value, riskDetectedItem.extra, false);
                if (propObj != null) {
                    changeList.add(propObj);
                    LogCategory category2 = LogCategory.LEGACY;
                    propObj.toString();
                }
            }
        }
        propertySender.onPropertyResults(getCacheId(), changeList, false);

    }


    /**
     * Both inputs are keyed into maps, so a repeated key keeps its last item. Example: collected
     * {A=true, B=x}, cached {A=false, C=1}. A is changed, and its update keeps recordId and
     * lastSigTime. B is new, C is deleted, and the result holds A and B in hash-map order. A null
     * cached list makes every collected item new. Deleted keys are never part of the result.
     */
    public List<DeviceProperty> calculateChanges(List<DeviceProperty> properties,
                                                 List<DevicePropertyModel> devicePropertiesFromDB) {
        List<DeviceProperty> deviceProperties = properties;
        List<DevicePropertyModel> propsToAdd = new ArrayList<>();
        List<DeviceProperty> changedProps = new ArrayList<>();
        Map<String, DeviceProperty> detectedPropertyItemsMap = new HashMap<String, DeviceProperty>();
        for (DeviceProperty detectedPropertyItem : deviceProperties) {
            detectedPropertyItemsMap.put(detectedPropertyItem.getKey(), detectedPropertyItem);
        }
        Map<String, DevicePropertyModel> propertyItemsFromDBMap = new HashMap<String, DevicePropertyModel>();
        if (devicePropertiesFromDB != null) {
            for (DevicePropertyModel propertyItem : devicePropertiesFromDB) {
                propertyItemsFromDBMap.put(propertyItem.key, propertyItem);
            }
        }

        for (Map.Entry<String, DeviceProperty> entry : detectedPropertyItemsMap.entrySet()) {
            String key = entry.getKey();
            try {
                DeviceProperty propertyItem = entry.getValue();
                DevicePropertyModel propertyItemFromDB = propertyItemsFromDBMap.get(key);
                if (propertyItemFromDB == null) {
                    // A new row gets a hash of the key concatenated with the value, plus the
                    // item's event timestamp.
                    propsToAdd.add(new DevicePropertyModel(key, propertyItem.getValue(),
                            propertyItem.getExtra(), propertyHasher.sha256_hex(key + propertyItem.getValue()), propertyItem.getEventTimestamp()));
                    changedProps.add(propertyItem);
                    AppLogger.error(LogCategory.PROPERTIES, "adding new prop:" + propertyItem);

                } else {
                    // Equal values leave the row untouched and keep the item out of the result, so
                    // unchanged properties are not re-sent on a periodic scan.
                    if (!StringUtils.areEqual(propertyItemFromDB.value, propertyItem.getValue())) {

                        // this is an update

                        propsToAdd.add(new DevicePropertyModel(propertyItemFromDB.recordId, propertyHasher.sha256_hex(propertyItemFromDB.key + propertyItem.getValue()), propertyItemFromDB.key,
                                propertyItem.getValue(),
                                propertyItem.getExtra(),
                                propertyItemFromDB.lastSigTime, Long.valueOf(propertyItem.getEventTimestamp())));
                        changedProps.add(propertyItem);
                        AppLogger.error(LogCategory.PROPERTIES, "prop update: " + propertyItem);
                    }
                }
            } catch (Exception e) {
                // A failing key is logged and skipped; the remaining keys are still processed.
                AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Got the following error when calculating added properties. for key: " + key, e);
            }
        }
        for (Map.Entry<String, DevicePropertyModel> entry : propertyItemsFromDBMap.entrySet()) {
            String key = entry.getKey();
            try {
                DeviceProperty propertyItem = detectedPropertyItemsMap.get(key);
                if (propertyItem == null) {
                    // Each deletion goes to the DAO at once, while inserts and updates are
                    // collected and written in one batch below.
                    propertyCacheDao.deleteByKey(key);
                    AppLogger.error(LogCategory.PROPERTIES, "deleting prop: " + key);
                }
            } catch (Exception e) {
                AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Got the following error when calculating deleted properties. for key: " + key, e);
            }
        }
        // The batch mixes new rows and updates; the updates carry the existing recordId.
        if (CollectionUtils.isNotEmpty(propsToAdd)) {
            propertyCacheDao.insertAll(propsToAdd);
        }
        return changedProps;
    }
}
