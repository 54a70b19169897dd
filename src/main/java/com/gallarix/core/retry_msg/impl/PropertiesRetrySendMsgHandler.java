/*
 * Works out which device properties to report when a properties retry message arrives. handleMsg
 * passes the message to processProperties. That method either diffs a JSON property list carried
 * in the message against stored rows, or runs every PropertyDetector, adds the special-property
 * defaults, and diffs or filters the result by a force mode read from requestType. A non-empty
 * result is reported and the report time saved, then checkPolicy runs and the Behaviour working
 * indicator is stopped. The networkScan flag set along the way changes getTag and decides whether
 * the Network indicator is stopped too.
 */
package com.gallarix.core.retry_msg.impl;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.shared.model.ResendableDeviceProperty;

import app.modules.core.time.UtcTimeUtil;
import app.modules.core.dao.DevicePropertyDao;
import app.modules.core.properties.utils.PropertiesUtils;
import app.modules.core.properties.detectors.PropertyDetector;
import app.modules.core.threats.ThreatsProcessor;
import app.modules.core.retry.RetryManager;
import app.modules.core.indicator.WorkingIndicatorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class PropertiesRetrySendMsgHandler extends BasePropertiesRetrySendMsgHandler {

    /**
     * Holds the name of every SpecialProperties value plus VpnServiceSuspendedAndroid;
     * getNotifiedProp turns each into one property for every detection run.
     */
    static final List<String> sPropsDefaults = new ArrayList<>();
    private static final String TAG = "ZaldeFen";
    /**
     * Holds "ROOTED" followed by every RootIndicator name. In the default mode only stored rows
     * with these keys are loaded for the diff.
     */
    private static final List<String> sRootKeys = new ArrayList<>();

    static {
        for (PropertiesConsts.SpecialProperties specialProperty : PropertiesConsts.SpecialProperties.values()) {
            sPropsDefaults.add(specialProperty.name());
        }
        sPropsDefaults.add(PropertiesConsts.DeviceIssueAndroid.VpnServiceSuspendedAndroid.name());
        sRootKeys.add("ROOTED");
        for (PropertiesConsts.RootIndicator indicator : PropertiesConsts.RootIndicator.values()) {
            sRootKeys.add(indicator.name());
        }
    }

    private final List<PropertyDetector> propertyDetectorList;
    /**
     * Reset at the start of each processed message; while true, getTag returns "NetworkProps".
     */
    private boolean networkScan = false;

    @Inject
    public PropertiesRetrySendMsgHandler(Utils utils,
                                         UtcTimeUtil utcTimeUtil,
                                         PropertiesUtils propertiesUtils,
                                         DevicePropertyDao devicePropertyDao,
                                         RetryManager retryManager,
                                         IPolicyUtils policyUtil,
                                         ThreatsProcessor threatsProcessor,
                                         WorkingIndicatorManager workingIndicatorManager,
                                         CommonUtils commonUtils,
                                         PersistenceManager2 persistenceManager,
                                         Provider<LocalServerService> localServerServiceProvider,
                                         List<PropertyDetector> propertyDetectorList) {
        super(utils, utcTimeUtil, propertiesUtils, devicePropertyDao, workingIndicatorManager, commonUtils,
                persistenceManager, retryManager, policyUtil, threatsProcessor, localServerServiceProvider);

        this.propertyDetectorList = propertyDetectorList;
    }

    /**
     * For each default key, takes the stored value, or "false" when no row exists, and lets a
     * non-null vpnList entry replace it. With the empty map passed from
     * getNewDeviceProperties(int), nothing is replaced.
     */
    private List<DeviceProperty> getNotifiedProp(Map<String, String> vpnList) {
        List<DeviceProperty> newDeviceNotifiedProperties = new ArrayList<>();
        for (String currentPropDefaultStr : sPropsDefaults) {
            DevicePropertyModel itemInDB = this.devicePropertyDao.findByKey(currentPropDefaultStr);
            String value = itemInDB == null ? "false" : itemInDB.value;
            String vpnValue = vpnList.get(currentPropDefaultStr);
            if (vpnValue != null) {
                value = vpnList.get(currentPropDefaultStr);
            }
            newDeviceNotifiedProperties.add(new DeviceProperty(currentPropDefaultStr, value, null));
        }

        return newDeviceNotifiedProperties;
    }

    private void processProperties(RetryMsg payload) {
        Logger2.info("processing properties - start");

        // Cleared first so a type-3 flag from the previous message does not carry into this
        // message's tag or indicator stop.
        networkScan = false;

        long startTime = System.currentTimeMillis();

        this.workingIndicatorManager.start(WorkingIndicatorManager.Type.Behaviour,
                "Analyzing device properties");
        try {

        List<DeviceProperty> newProps;

        // With a non-empty payload the message itself lists the properties. requestType then only
        // decides networkScan, and forceType goes no further.
        if (payload.payload != null && !payload.payload.isEmpty()) {
            if (StringUtils.isNotEmpty(payload.requestType)) {
                int forceType = 0;
                try {
                    forceType = Integer.parseInt(payload.requestType);
                    if (forceType == 3) {
                        networkScan = true;
                    }
                } catch (Exception e) {
                    Logger2.logException("Error parsing requestType", e);
                }
            }
            newProps = getNewDeviceProperties(payload.payload);
        } else {
            // Without a payload, requestType picks the mode: "1" sends all, "2" sends resendable
            // properties only, and "3" sets networkScan and falls back to mode 0. A missing or
            // unparsable value stays at 0, the default root-key diff. For example, "3" gives
            // networkScan true and forceType 0.
            int forceType = 0;
            if (StringUtils.isNotEmpty(payload.requestType)) {
                try {
                    forceType = Integer.parseInt(payload.requestType);
                    if (forceType == 3) {
                        networkScan = true;
                        forceType = 0;
                    }
                } catch (Exception e) {
                    Logger2.logException("Error parsing force type, scanning in regular mode", e);
                }
            }
            newProps = getNewDeviceProperties(forceType);
        }

        // Null and empty lists both skip reporting, so the last report time moves only when
        // something was sent.
        if (CollectionUtils.isNotEmpty(newProps)) {
            reportProperties(newProps);
            this.persistenceManager.setLastReportTime(System.currentTimeMillis());
            Logger2.info("new properties found");
        } else {
            Logger2.debug("No new device properties added [G]");
        }

        // The stop calls below run however this ends; an exception then makes handleMsg return
        // false.
        checkPolicy();
        } finally {
        this.workingIndicatorManager.stop(WorkingIndicatorManager.Type.Behaviour);

        if (networkScan) {
            this.workingIndicatorManager.stop(WorkingIndicatorManager.Type.Network);
        }
        }

        // These lines run only when no exception escaped. The time measured includes detection,
        // reporting and checkPolicy.
        Logger2.info("processing properties - end");
        long nTime = System.currentTimeMillis() - startTime;
        Logger2.debug(String.format("processing properties - end, time: %s", nTime));
    }

    // Runs all property detectors and marks the build properties as resendable
    protected List<DeviceProperty> getDeviceProp() {
        long startTime = System.currentTimeMillis();
        final Set<String> foundOnDevice = new HashSet<>();
        final List<DeviceProperty> detectedProperties = new ArrayList<>();

        Logger2.info("start running properties detectors: " + this.propertyDetectorList.size());
        // Every detector appends to the same detectedProperties list, in the order of
        // propertyDetectorList.
        for(PropertyDetector propertyDetector : this.propertyDetectorList) {
            Logger2.info("running detection: [ " + propertyDetector.getName() + " ]");
            propertyDetector.detect(detectedProperties);
        }

        List<DeviceProperty> resultList = new ArrayList<>();

        for(DeviceProperty property : detectedProperties) {
            String key = property.getKey();

            // Drops properties with a null or empty key.
            if(!StringUtils.isNotEmpty(key)) {
                continue;
            }

            // The three build keys are rewrapped as ResendableDeviceProperty, which mode 2 picks
            // out. They are also recorded in foundOnDevice, so validatePropertiesExistence adds
            // only the ones no detector reported.
            if (key.equals("ro.build.version.release") ||
                    key.equals("ro.product.manufacturer") ||
                    key.equals("ro.product.model")) {
                foundOnDevice.add(key);
                resultList.add(new ResendableDeviceProperty(key, property.getValue(), null));
            } else {
                resultList.add(property);
            }
        }
        validatePropertiesExistence(resultList, foundOnDevice);

        long nTime = System.currentTimeMillis() - startTime;
        Logger2.debug(String.format("properties took %s", nTime));

        return resultList;
    }

    /**
     * Parses payload as a JSON list of DeviceProperty; a null result counts as an empty list. It
     * then loads the stored rows for those keys and returns findAddedRemovedProperties of the two.
     * If the lookup throws, the diff runs against an empty stored list.
     */
    @SuppressWarnings("unchecked")
    protected List<DeviceProperty> getNewDeviceProperties(String payload) {
        List<DeviceProperty> forcedProperties =
                this.utils.loadByTypeFromData(new TypeToken<List<DeviceProperty>>() {
                }, payload);
        if (forcedProperties == null) {
            forcedProperties = new ArrayList<>();
        }

        List<String> propertiesKeys = new ArrayList<>();
        for (DeviceProperty p : forcedProperties) {
            propertiesKeys.add(p.getKey());
        }

        List<DevicePropertyModel> currentProperties = new ArrayList<>();

        try {
            currentProperties = this.devicePropertyDao.findByKeys(propertiesKeys);
        } catch (Exception e) {
            Logger2.logException("Unable to select properties from DB", e);
        }

        return findAddedRemovedProperties(forcedProperties, currentProperties);
    }

    /**
     * The result depends on the last processed message: "NetworkProps" after requestType 3,
     * otherwise TAG, until the next message resets the flag.
     */
    @Override
    public String getTag() {
        return (networkScan ? "NetworkProps" : TAG);
    }

    /**
     * Returns false only when processProperties throws, for example from reportProperties or
     * checkPolicy; by then the indicators have already been stopped.
     */
    @Override
    public boolean handleMsg(RetryMsg msg) {
        Logger2.debug("handleMsg start");
        try {
            processProperties(msg);
            return true;
        } catch (Exception e) {
            Logger2.logError("Got the following error when retry sending properties list message to server", e);
            return false;
        }
    }

    /**
     * For each key in sPropsToValidate that no detector found, adds a fallback read from
     * android.os.Build. Only the three build keys have fallbacks; any other key is just logged as
     * an error. Fallbacks are plain DeviceProperty objects, so mode 2 does not resend them.
     */
    @SuppressWarnings("unchecked")
    void validatePropertiesExistence(List<DeviceProperty> resultList, final Set<String> foundOnDevice) {
        for (String key : sPropsToValidate) {
            if (!foundOnDevice.contains(key)) {
                Logger2.info(String.format("Adding missing property: %s", key));
                DeviceProperty p = null;
                if (key.equals("ro.build.version.release")) {
                    p = new DeviceProperty("ro.build.version.release", Build.VERSION.RELEASE, "android.os.Build");
                } else if (key.equals("ro.product.manufacturer")) {
                    p = new DeviceProperty("ro.product.manufacturer", Build.MANUFACTURER, "android.os.Build");
                } else if (key.equals("ro.product.model")) {
                    p = new DeviceProperty("ro.product.model", Build.MODEL, "android.os.Build");
                }
                if (p != null) {
                    Logger2.debugObject("Adding property:", p);
                    resultList.add(p);
                } else {
                    Logger2.error(String.format("ERROR IN PROPS VALIDATION [ %s ]", key));
                }
            }
        }
    }

    /**
     * Builds the full list, detector results first and special-property defaults after, then picks
     * what to report by forceType. Any exception is logged, and whatever newProperties holds at
     * that point is returned.
     */
    protected List<DeviceProperty> getNewDeviceProperties(int forceType) {
        long startTimeMillis = System.currentTimeMillis();
        Logger2.info("Start calculating new properties, mode: " + forceType);
        List<DeviceProperty> newProperties = new ArrayList<>();
        try {
            List<DeviceProperty> vpnAlertList = getNotifiedProp(new HashMap<String, String>());
            List<DeviceProperty> allDetectedProperties = getDeviceProp();
            allDetectedProperties.addAll(vpnAlertList);
            List<DevicePropertyModel> persistedPropertiesModel = new ArrayList<>();
            // Mode 1 returns everything detected without filtering it against stored values.
            if (forceType == 1) {
                Logger2.info("We are in force all mode, we will send all device properties without filtering");
                newProperties = allDetectedProperties;
                findAddedRemovedProperties(allDetectedProperties, this.devicePropertyDao.findAll());
            } else if (forceType == 2) {
                Logger2.info("We are in force resendable mode");
                for (DeviceProperty prop : allDetectedProperties) {
                    if (prop instanceof ResendableDeviceProperty) {
                        newProperties.add(prop);
                        Logger2.debugObject("Resending prop:", prop);
                    }
                }
            } else {
                // Default mode loads only stored rows whose keys are in sRootKeys. If that query
                // throws, the diff runs against an empty list.
                try {
                    persistedPropertiesModel = this.devicePropertyDao.findRootProperties(sRootKeys);
                } catch (Exception e) {
                    Logger2.logException("Unable to select properties from DB", e);
                }
                newProperties = findAddedRemovedProperties(allDetectedProperties, persistedPropertiesModel);
            }
        } catch (Exception e) {
            Logger2.logException("Unable to process properties", e);
        }

        long nTimeMillis = System.currentTimeMillis() - startTimeMillis;
        Logger2.debug(String.format("All properties took %s", nTimeMillis));
        return newProperties;
    }
}
