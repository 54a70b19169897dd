/*
 * Runs a root-detection pass as a retry-message handler: handleMsg calls process, which shows a
 * working indicator, lets the detector fill a list of device properties, loads stored rows with
 * the same keys, reports the result of findAddedRemovedProperties when it is non-empty, and then
 * calls checkPolicy. The detection helper is fetched from a Provider on every pass, so a pass with
 * no helper runs on an empty list. An exception escaping the pass makes handleMsg return false.
 */
package com.gallarix.core.retry_msg.impl;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.IPolicyUtils;
import com.gallarix.core.common.utils.IRootDetection;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.server.LocalServerService;
import com.gallarix.core.device.properties.model.DeviceProperty;

import sdk.engine.core.time.UtcTimeUtil;
import sdk.engine.core.dao.DevicePropertyDao;
import sdk.engine.core.properties.utils.PropertiesUtils;
import sdk.engine.core.detection.root.RootDetector;
import sdk.engine.core.threats.ThreatsProcessor;
import sdk.engine.core.retry.RetryManager;
import sdk.engine.core.indicator.WorkingIndicatorManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.collections.CollectionUtils;

/**
 * The DAO, the indicator manager and the compare, report and policy steps all come from the base
 * class; this class adds the detection pass and the handleMsg wrapper.
 */
public class RootDetectionRetryHandler extends BasePropertiesRetrySendMsgHandler {

	private static final String TAG = "RootProps";

	/**
	 * Resolved in every runRootDetection call, not at construction, so each pass uses whatever the
	 * provider returns at that moment.
	 */
	private final Provider<IRootDetection> rootDetectionHelper;
	private final RootDetector rootDetector;

	@Inject
	public RootDetectionRetryHandler(Utils utils,
							  UtcTimeUtil utcTimeUtil,
							  PropertiesUtils propertiesUtils,
							  DevicePropertyDao devicePropertyDao,
							  RetryManager retryManager,
							  IPolicyUtils policyUtils,
							  ThreatsProcessor threatsProcessor,
							  WorkingIndicatorManager workingIndicatorManager,
							  CommonUtils commonUtils,
							  PersistenceManager2 pm,
							  Provider<LocalServerService> localServerServiceProvider,
							  Provider<IRootDetection> rootDetectionHelper,
                              RootDetector rootDetector) {

		// The base constructor takes these in a different order from this constructor
		// (retryManager comes after pm), so keep both lists matched when adding a dependency.
		super(utils, utcTimeUtil, propertiesUtils, devicePropertyDao, workingIndicatorManager, commonUtils, pm, retryManager,
			policyUtils, threatsProcessor, localServerServiceProvider);

		this.rootDetectionHelper = rootDetectionHelper;
		this.rootDetector = rootDetector;
	}

	private void process() {

		// The matching stop call at the end runs however process ends.
		workingIndicatorManager.start(WorkingIndicatorManager.Type.Root,"Detecting Root");
		try {

		// Filled in place by rootDetector.detect; it stays empty when no helper is available.
		List<DeviceProperty> newlySelectedDeviceProperties = new ArrayList<>();

        runRootDetection(newlySelectedDeviceProperties);

		List<String> propertyNamesList = new ArrayList<>();
		for (DeviceProperty prop : newlySelectedDeviceProperties) {
			propertyNamesList.add(prop.getKey());
		}
		// Starts as an empty list so a failed lookup below still leaves a non-null list to compare
		// against.
		List<DevicePropertyModel> currentDeviceProperties = new ArrayList<>();

		try {
			currentDeviceProperties = devicePropertyDao.findByKeys(propertyNamesList);
		} catch (Exception e) {
			Logger2.exception("Unable to select properties from DB", e);
		}

		List<DeviceProperty> diffDeviceProperties = findAddedRemovedProperties(
			newlySelectedDeviceProperties, currentDeviceProperties);

		// A null or empty diff both take the logging branch.
		if (!CollectionUtils.isNotEmpty(diffDeviceProperties)) {
			Logger2.info("No new device properties added [R]");
		} else {
			reportProperties(diffDeviceProperties);
		}

		// Runs whether or not anything was reported.
		checkPolicy();

		} finally {
			workingIndicatorManager.stop(WorkingIndicatorManager.Type.Root);
		}
    }

    private void runRootDetection(List<DeviceProperty> newlySelectedDeviceProperties) {
        IRootDetection rootDetection = rootDetectionHelper.get();

        // A null helper skips only detection; the query, comparison and policy check still run
        // with the empty list.
        if (null == rootDetection) {
            Logger2.warn("Lib or class R are not loaded yet");
        } else {
            Logger2.debug("Lib and class R are loaded");
            rootDetector.detect(newlySelectedDeviceProperties, rootDetection);
        }
    }

    @Override
	public boolean handleMsg(RetryMsg msg) {
		Logger2.debug("handleMsg start");
		try {
			process();
		} catch (Exception e) {
			Logger2.error("Got the following error when retry sending properties list message to server", e);
			return false;
		}

		return true;
	}

	@Override
	public String getTag() {
		return TAG;
	}
}
