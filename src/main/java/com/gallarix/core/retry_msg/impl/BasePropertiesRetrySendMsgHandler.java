/*
 * Base for retry handlers that deal with device properties. findAddedRemovedProperties compares
 * the current properties with the stored DevicePropertyModel rows, saves what changed and returns
 * the events to report. reportProperties copies stored signature times onto those events, queues
 * them as a single JSON message of type GENERAL for the insert-properties URL, then flushes the
 * retry queue under the subclass tag. checkPolicy reads the stored properties again, checks each
 * one against its policy attribute item and passes every threat found to ThreatsProcessor in one
 * call. Subclasses supply handleMsg and getTag.
 */
package com.gallarix.core.retry_msg.impl;

import com.google.gson.Gson;
import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettings;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.server.LocalServerService;
import threat.BasicThreatModel;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.shared.model.ResendableDeviceProperty;

import sdk.engine.core.time.UtcTimeUtil;
import sdk.engine.core.dao.DevicePropertyDao;
import sdk.engine.core.properties.utils.PropertiesUtils;
import sdk.engine.core.threats.ThreatsProcessor;
import sdk.engine.core.retry.RetryManager;
import sdk.engine.core.retry.RetrySendMsgHandler;
import sdk.engine.core.retry.types.MsgType;
import sdk.engine.core.indicator.WorkingIndicatorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Send device properties.
 */

public abstract class BasePropertiesRetrySendMsgHandler implements RetrySendMsgHandler {

    /**
     * Sentinel value for a property that has disappeared. It is stored in place of the value, sent
     * as the event value and checked so a removal is recorded only once.
     */
    static final String DELETED = "<DELETED>";

    protected static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";

    protected static final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";

    protected static final String RO_PRODUCT_MODEL = "ro.product.model";

    protected static final String FROM_ANDROID_BUILD = "android.os.Build";

    /**
     * Keys exempt from deletion marking. When unchanged, they are resent once the resend interval
     * has passed.
     */
    static final Set<String> sPropsToValidate = new HashSet<String>(
            Arrays.asList(RO_BUILD_VERSION_RELEASE, RO_PRODUCT_MANUFACTURER, RO_PRODUCT_MODEL));

    protected final Utils utils;

    protected final PropertiesUtils propertiesUtils;

    protected final DevicePropertyDao devicePropertyDao;

    protected final WorkingIndicatorManager workingIndicatorManager;

    protected final PersistenceManager2 persistenceManager;

    protected final UtcTimeUtil utcTimeUtil;

    private final CommonUtils commonUtils;

    private final RetryManager retryManager;

    /**
     * Resolved through get() only when properties are reported, not at construction.
     */
    private final Provider<LocalServerService> localServerServiceProvider;

    private final IPolicyUtils policyUtils;

    private final ThreatsProcessor threatsProcessor;

    BasePropertiesRetrySendMsgHandler(Utils utils, UtcTimeUtil utcTimeUtil,
                                      PropertiesUtils propertiesUtils,
                                      DevicePropertyDao devicePropertyDao,
                                      WorkingIndicatorManager workingIndicatorManager,
                                      CommonUtils commonUtils,
                                      PersistenceManager2 persistenceManager,
                                      RetryManager retryManager,
                                      IPolicyUtils policyUtils,
                                      ThreatsProcessor threatsProcessor,
                                      Provider<LocalServerService> localServerServiceProvider) {
        this.utils = utils;
        this.utcTimeUtil = utcTimeUtil;
        this.propertiesUtils = propertiesUtils;
        this.devicePropertyDao = devicePropertyDao;
        this.workingIndicatorManager = workingIndicatorManager;
        this.commonUtils = commonUtils;
        this.persistenceManager = persistenceManager;
        this.retryManager = retryManager;
        this.policyUtils = policyUtils;
        this.threatsProcessor = threatsProcessor;
        this.localServerServiceProvider = localServerServiceProvider;
    }

    /**
     * Copies the stored signature time onto an event only when the key is stored and the event
     * value is non-null and equals the stored value. Example: stored "k" = "1" and event "k" = "1"
     * copies the time, while event "k" = "2" does not. A DELETED event matches a row already
     * marked DELETED. Events are changed in place.
     */
    private void updateSignatureTime(final List<DeviceProperty> properties) {

        Map<String, DevicePropertyModel> currentPropertyList = new HashMap<String, DevicePropertyModel>();
        for (final DevicePropertyModel devicePropertyModel : devicePropertyDao.getAllProperties()) {
            currentPropertyList.put(devicePropertyModel.key, devicePropertyModel);
        }

        Map<String, DeviceProperty> backOffPropertyList = new HashMap<String, DeviceProperty>();

        for (final DeviceProperty deviceProperty : properties) {
            backOffPropertyList.put(deviceProperty.getKey(), deviceProperty);
        }

        Set<String> propertyIDs = backOffPropertyList.keySet();
        for (String propertyID : propertyIDs) {
            if (currentPropertyList.containsKey(propertyID) && backOffPropertyList.get(propertyID).getValue() != null &&
                    backOffPropertyList.get(propertyID).getValue().equals(currentPropertyList.get(propertyID).value)) {
                final DevicePropertyModel devicePropertyModel = currentPropertyList.get(propertyID);
                final DeviceProperty backOffDeviceProp = backOffPropertyList.get(propertyID);
                backOffDeviceProp.setLastSigTime(devicePropertyModel.getLastSigTime());
            }
        }
    }

    @Override
    public abstract boolean handleMsg(RetryMsg retryMsg) throws ServerDownException, ServerNoResponseException;

    /**
     * Looks each stored property up by its threatId. Properties with no attribute item are
     * skipped. processThreats is called even when the list is empty.
     */
    void checkPolicy() {
        List<BasicThreatModel> threatFoundList = new ArrayList<BasicThreatModel>();

        List<DevicePropertyModel> allPropertiesList = devicePropertyDao.getAllProperties();
        Logger2.trace("checking properties policy. Count:", allPropertiesList.size());

        for (DevicePropertyModel propertyModel : allPropertiesList) {

            AttributeItem attributeItem = propertiesUtils.getAttributeItem(propertyModel.threatId);

            if (attributeItem != null) {
                BasicThreatModel threatModel = policyUtils.checkAttributeThreat(attributeItem,
                        propertyModel.value, propertyModel.extra,
                        false
                );

                if (threatModel != null) {
                    threatFoundList.add(threatModel);
                    Logger2.trace("threatFound:", threatModel);
                }
            }
        }

        threatsProcessor.processThreats(threatFoundList, false);
    }

    /**
     * Returns one event for each new, changed or removed property, plus the unchanged validated
     * keys when resending is due. Every new or changed row is saved in one batch at the end. A
     * null stored list counts as empty, so every current property is then reported as new. If two
     * current properties share a key, only the later one is compared.
     */
    List<DeviceProperty> findAddedRemovedProperties(List<DeviceProperty> currentPropertyList, List<DevicePropertyModel> devicePropertyModelList) {
        List<DevicePropertyModel> modifiedPropertyList = new ArrayList<DevicePropertyModel>();
        List<DeviceProperty> eventList = new ArrayList<DeviceProperty>();

        //see if we need to send resendable props
        final long lastSendTime = persistenceManager.getLastSendTime();
        final long interval = System.currentTimeMillis() - lastSendTime;
        // Resending is due once the elapsed time reaches the stored interval. Example: last send
        // at 1000 and now 61000 gives 60000, which is due when the interval is 60000.
        final boolean sendResendableProps = interval >= persistenceManager.getResendInterval();
        Logger2.debug(String.format("send resendable props: %s current interval: %s",
                sendResendableProps, interval));

        //transform the current props and the stored props to hash maps to compare easily
        Map<String, DeviceProperty> currentProperties = new HashMap<String, DeviceProperty>();
        for (final DeviceProperty deviceProperty : currentPropertyList) {
            currentProperties.put(deviceProperty.getKey(), deviceProperty);
        }

        Map<String, DevicePropertyModel> storedProperties = new HashMap<String, DevicePropertyModel>();
        if (devicePropertyModelList != null) {
            for (final DevicePropertyModel devicePropertyModel : devicePropertyModelList) {
                storedProperties.put(devicePropertyModel.key, devicePropertyModel);
            }
        }

        //find new and updated values
        for (String key : currentProperties.keySet()) {
            // Each key has its own try block, so a failure on one key is logged and the rest are
            // still compared.
            try {
                DeviceProperty currentProp = currentProperties.get(key);

                if (!storedProperties.containsKey(key)) {
                    final String newPropVal = currentProp.getValue();
                    final String newPropExtra = currentProp.getExtra();

                    // threatId is SHA-256 of the key with the value appended. Example: key "a"
                    // with value "b" hashes "ab". A null value is appended as the text "null" by
                    // Java string concatenation.
                    String threadId = commonUtils.sha256(key + currentProp.getValue());

                    modifiedPropertyList.add(new DevicePropertyModel(key, newPropVal, newPropExtra, threadId, currentProp.getEventTimestamp()));

                    eventList.add(currentProp);

                    Logger2.trace("prop new:", currentProp);
                } else if (!StringUtils.equals(storedProperties.get(key).value, currentProp.getValue())) {
                    final DevicePropertyModel devicePropertyModel = storedProperties.get(key);

                    devicePropertyModel.value = currentProp.getValue();
                    devicePropertyModel.threatId = commonUtils.sha256(devicePropertyModel.key + devicePropertyModel.value);
                    devicePropertyModel.extra = currentProp.getExtra();
                    devicePropertyModel.setEventTimestamp(currentProp.getEventTimestamp());

                    modifiedPropertyList.add(devicePropertyModel);

                    eventList.add(currentProp);

                    Logger2.debug("prop update: " + currentProp.toString());
                } else if (sendResendableProps && sPropsToValidate.contains(key)) {
                    ResendableDeviceProperty deviceProperty = new ResendableDeviceProperty(currentProp);
                    eventList.add(deviceProperty);

                    Logger2.trace("prop resending:", deviceProperty);
                }
            } catch (Exception e) {
                Logger2.error("Got the following error when calculating added properties. for key: " + key, e);
            }
        }

        //find removed values
        for (final String key : storedProperties.keySet()) {
            try {
                // Validated keys are never marked deleted, even when the device no longer reports
                // them.
                if (!sPropsToValidate.contains(key) && !currentProperties.containsKey(key)) {
                    // A row already holding DELETED is skipped, so each removal gives one event
                    // and one save, not one on every run.
                    if (!StringUtils.equals(storedProperties.get(key).value, DELETED)) { // sign only once
                        Logger2.trace("marking as deleted:", key);

                        final DevicePropertyModel devicePropertyModel = storedProperties.get(key);
                        devicePropertyModel.value = DELETED;
                        devicePropertyModel.threatId = commonUtils.sha256(devicePropertyModel.key + devicePropertyModel.value);

                        modifiedPropertyList.add(devicePropertyModel);

                        // The removal event carries DELETED as its value and a null extra.
                        eventList.add(new DeviceProperty(key, DELETED, null));
                    }
                }
            } catch (Exception e) {
                Logger2.error("Got the following error when calculating deleted properties. for key: " + key, e);
            }
        }


        // The DAO is called only when at least one row was added, changed or marked deleted.
        if (CollectionUtils.isNotEmpty(modifiedPropertyList)) {
            devicePropertyDao.saveProperties(modifiedPropertyList);
        }

        return eventList;
    }

    /**
     * Returns at once when Utils.isSDKLibrary() is true, before anything is changed or queued. An
     * empty list is still queued, as "[]".
     */
    void reportProperties(List<DeviceProperty> eventList) {
        if (Utils.isSDKLibrary()) {
            return;
        }

        updateSignatureTime(eventList);

        int size = eventList.size();

        Logger2.debug(String.format("sending properties. count: [%s] from: %s", size, getTag()));

        String subjectUrl = VPNSettings.URL_INSERT_PROPERTIES;

        String json = (new Gson()).toJson(eventList);
        String reqType = AjaxUtils.HttpMethod.Post.name();

        // A single header with no '$', so GeneralRetrySendMsgHandler's split on '$' leaves it as
        // one entry.
        String headers = "Content-Type:application/json";

        String retryType = MsgType.GENERAL.name();
        int retryCount = 1;
        int duration = 3;
        // The retry count is 1. The expiration comes from utcTimeUtil.computeExpiration with 3 as
        // its argument.
        RetryMsg msg = new RetryMsg(subjectUrl, retryType, reqType, json, headers, retryCount, utcTimeUtil.computeExpiration(duration));

        retryManager.addMessage(msg);

        // The message is added before the flush, so the flush under this tag can include it.
        retryManager.flushByTag(getTag());

        localServerServiceProvider.get().logEvent(
                "REPORTING_" + getTag(),
                "count: " + size);
    }

    /**
     * Tag used in the debug log, in flushByTag and in the "REPORTING_" event name.
     */
    public abstract String getTag();
}
