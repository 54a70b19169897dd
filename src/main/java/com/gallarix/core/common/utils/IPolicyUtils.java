/*
 * Declares policy checks that compare apps, app threat-factor details and detected device
 * attributes against a policy and produce threat results. It also declares loading a policy object
 * or raw JSON data.
 */
package com.gallarix.core.common.utils;

import com.google.gson.JsonObject;
import threat.AppInfo;
import com.gallarix.core.model.DeviceDetectedAttributeModel;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.model.policy.Policy;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import threat.BasicThreatModel;
import threat.MalwareInfo;

import java.util.List;
import java.util.Map;

public interface IPolicyUtils {


    /**
     * The list-based checks take a list of detected threats along with the inputs and return a
     * boolean.
     */
    boolean checkThreatFactors(List<AppThreatFactorsDetails> appsDetails,
                               Map<String, AppInfo> appInfoMap,
                               List<BasicThreatModel> detectedThreats,
                               boolean calledFromUserResponse);

    boolean checkInPolicy(List<AppInfo> appsInfo, List<BasicThreatModel> detectedThreats);

    BasicThreatModel checkThreatFactorsForDeviceDetectedAttribute(DeviceDetectedAttributeModel detectedAttr);

    void parsePolicy(Policy policy);

    BasicThreatModel checkAttributeThreat(AttributeItem attributeItem,
                                          String value,
                                          String nameValue,
                                          boolean isCustomPolicy);

    /**
     * The single-app variants take one AppInfo and return a MalwareInfo instead of working on
     * lists.
     */
    MalwareInfo checkThreatFactorsSingleApp(AppInfo simpleAppInfo, AppThreatFactorsDetails appDetails);

    MalwareInfo checkInPolicySingleApp(AppInfo simpleAppInfo);

    void parseData(JsonObject jsonData);
}
