/*
 * Builds an indicator of device-wide flags (rooted, USB debugging, developer mode) from values
 * held by PersistenceManager2. The app argument is not used, so every app gets the same data at a
 * given moment.
 */
package com.gallarix.core.indicators.generator;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.RootDetectionState;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public final class DevicePropertiesIndicatorGenerator extends BasicIndicatorGenerator {
    public static final String NAME = "DEVICE_PROPERTIES";
    static final String PARAM_ROOTED = "rooted";
    static final String PARAM_USB_DEBUGGING = "usb_debugging";
    static final String PARAM_DEVELOPER_MODE = "developer_mode";

    private final PersistenceManager2 persistenceManager;

    @Inject
    public DevicePropertiesIndicatorGenerator(PersistenceManager2 persistenceManager) {
        this.persistenceManager = persistenceManager;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getData(AppBasicInfo app) {
        RootDetectionState rootDetectionState = persistenceManager.getRootDetectionState();
        // Both rooted states count as rooted; every other detection state, including null, reports
        // false.
        boolean isRooted = RootDetectionState.RootedNonCommunity == rootDetectionState || RootDetectionState.RootedCommunity == rootDetectionState;
        boolean isUsbDebugging = persistenceManager.isUsbDebuggingEnabled();
        boolean isDeveloperMode = persistenceManager.isDeveloperModeEnabled();
        // All three keys are always present, each with a Boolean value.
        Map<String, Object> map = new HashMap<>();
        map.put(PARAM_ROOTED, isRooted);
        map.put(PARAM_DEVELOPER_MODE, isDeveloperMode);
        map.put(PARAM_USB_DEBUGGING, isUsbDebugging);
        return map;
    }
}
