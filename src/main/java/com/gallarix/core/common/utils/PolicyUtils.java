/*
 * Turns a server policy into stored groups, mitigations, action parameters and application rules,
 * then matches apps and device attributes against that stored data to build threat models.
 * parseData and the public parsePolicy(Policy) fill the DAOs, and checkInPolicy,
 * checkThreatFactors and checkAttributeThreat read them back, so each match sees whatever those
 * DAOs hold at call time. Each match looks up a mitigation by threat name, takes its group and
 * that group's summary, and packs group, findings and show/remove alert actions into a MalwareInfo
 * or PropertyInfo. One static Gson with custom deserializers is shared by all instances for
 * decoding the JSON sections.
 */
package com.gallarix.core.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import threat.AppInfo;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.gson.PolicyActionParamJsonDeserializer;
import com.gallarix.core.gson.PolicyGroupItemJsonDeserializer;
import com.gallarix.core.gson.PolicyItemTypeJsonDeserializer;
import com.gallarix.core.gson.PolicyMitigationItemJsonDeserializer;
import com.gallarix.core.gson.RiskLevelJsonDeserializer;
import com.gallarix.core.gson.ThreatActionJsonDeserializer;
import com.gallarix.core.model.DeviceDetectedAttributeModel;
import com.gallarix.core.model.PolicyActionParamModel;
import com.gallarix.core.model.PolicyApplicationModel;
import com.gallarix.core.model.PolicyGroupModel;
import com.gallarix.core.model.PolicyMitigationModel;
import com.gallarix.core.model.policy.AttributeItem;
import com.gallarix.core.model.policy.Group;
import com.gallarix.core.model.policy.Mitigation;
import com.gallarix.core.model.policy.Policy;
import com.gallarix.core.model.policy.PolicyActionParam;
import com.gallarix.core.model.policy.PolicyApplicationItem;
import com.gallarix.core.model.policy.PolicyBinaryItem;
import com.gallarix.core.model.policy.PolicyGroupItem;
import com.gallarix.core.model.policy.PolicyItem;
import com.gallarix.core.model.policy.PolicyMitigationItem;
import com.gallarix.core.model.policy.PolicyNetworkCertificateItem;
import com.gallarix.core.model.policy.details.PolicyAppDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyDetailsFinding;
import com.gallarix.core.model.policy.details.PolicyDetailsMetadata;
import com.gallarix.core.model.policy.details.PolicyMitigationDetails;
import com.gallarix.core.policy.enums.PolicyItemType;
import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.policy.enums.ThreatAction;
import com.gallarix.core.policy.enums.ThreatType;
import com.gallarix.core.shared.model.AppThreatFactorsDetails;
import threat.BasicThreatModel;
import com.gallarix.core.shared.model.CertDetails;
import threat.MalwareInfo;
import com.gallarix.core.shared.model.PropertyInfo;

import sdk.core.data.dao.PolicyActionParamModelDao;
import sdk.core.data.dao.PolicyApplicationModelDao;
import sdk.core.data.dao.PolicyGroupModelDao;
import sdk.core.data.dao.PolicyMitigationModelDao;
import sdk.core.data.detection.MalwareDetection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * The DAO and helper fields are set once in the constructor; together with the static sGson they
 * are the only state the parsing and checking methods share.
 */
public class PolicyUtils implements IPolicyUtils {

    /**
     * Top-level keys that parseData looks for in the response; the five list keys (black_list,
     * white_list, user_approval, policy_violation, white_listed_certificate) are also passed as
     * the level that setPolicy stores on each parsed item.
     */
    public static final String JSON_BLACKLIST = "black_list";
    public static final String JSON_WHITELIST = "white_list";
    public static final String JSON_POLICY_VIOLATION = "policy_violation";
    public static final String JSON_USER_APPROVAL = "user_approval";
    public static final String JSON_GROUPS = "groups";
    public static final String JSON_MITIGATION = "mitigation";
    public static final String JSON_ACTION_PARAMS = "action_params";
    public static final String JSON_WHITE_LISTED_CERTIFICATE = "white_listed_certificate";
    PolicyGroupModelDao mPolicyGroupModelDao;
    PolicyApplicationModelDao mPolicyApplicationModelDao;
    PolicyActionParamModelDao mPolicyActionParamModelDao;
    protected PolicyMitigationModelDao mPolicyMitigationModelDao;
    BasicThreatUtils mBasicThreatUtils;
    protected GsonUtils mGsonUtils;
    /**
     * Consulted only by checkAttributeThreat, when no mitigation exists for an attribute's threat
     * factor.
     */
    protected MalwareDetection mMalwareDetection;
    /**
     * Instance helper used for the MITM property test, while the root test goes through the static
     * Utils.isRootProperty.
     */
    Utils utils;

    /**
     * Static Gson so that enum fields (ThreatAction, RiskLevel, PolicyItemType) and the
     * action-param, mitigation and group items are read through their custom deserializers instead
     * of Gson's default reflection; parseData and the private parsePolicy both decode with it.
     */
    private static Gson sGson = new GsonBuilder()
                                        .registerTypeAdapter(ThreatAction.class, new ThreatActionJsonDeserializer())
                                        .registerTypeAdapter(RiskLevel.class, new RiskLevelJsonDeserializer())
                                        .registerTypeAdapter(PolicyItemType.class, new PolicyItemTypeJsonDeserializer())
                                        .registerTypeAdapter(PolicyActionParam.class, new PolicyActionParamJsonDeserializer())
                                        .registerTypeAdapter(PolicyMitigationItem.class, new PolicyMitigationItemJsonDeserializer())
                                        .registerTypeAdapter(PolicyGroupItem.class, new PolicyGroupItemJsonDeserializer())
                                        .create();


    /**
     * Only stores its arguments, so no lookup or parsing happens until a method is called.
     */
    @Inject
    public PolicyUtils(PolicyActionParamModelDao mPolicyActionParamModelDao,
                       PolicyMitigationModelDao mPolicyMitigationModelDao,
                       PolicyApplicationModelDao mPolicyApplicationModelDao,
                       PolicyGroupModelDao mPolicyGroupModelDao,
                       GsonUtils mGsonUtils,
                       MalwareDetection malwareDetection,
                       BasicThreatUtils mBasicThreatUtils,
                       Utils utils) {
        this.mPolicyActionParamModelDao = mPolicyActionParamModelDao;
        this.mPolicyMitigationModelDao = mPolicyMitigationModelDao;
        this.mPolicyApplicationModelDao = mPolicyApplicationModelDao;
        this.mPolicyGroupModelDao = mPolicyGroupModelDao;
        this.mBasicThreatUtils = mBasicThreatUtils;
        this.mGsonUtils = mGsonUtils;
        this.mMalwareDetection = malwareDetection;
        this.utils = utils;
    }

    /**
     * Helper method for convert AppInfo -> MalwareInfo.
     *
     * @param appInfo the appInfo object
     * @return a basic appInfo as malware info.
     */
    protected MalwareInfo androidAppToMalwareInfo(AppInfo appInfo) {
        // The app ID doubles as the threat ID, the single APK location becomes a one-element path
        // list, and the timestamp is taken at conversion time.
        MalwareInfo app = new MalwareInfo();
        app.setThreatId(appInfo.getAppID());
        app.setPackageName(appInfo.getPackageName());
        app.setAppName(appInfo.getName());
        app.setTimestamp(System.currentTimeMillis());
        List<String> apkLoc = new ArrayList<>();
        apkLoc.add(appInfo.getApkLocation());
        app.setPaths(apkLoc);
        return app;
    }

    /**
     * Builds a PropertyInfo for a device attribute whose threat factor maps to a mitigation group,
     * and returns null for a null attribute or when no group is found. Example: a root attribute
     * whose threatFactor has a mitigation in group G gives root metadata, groups {G: summary of
     * G}, one finding (G, [threatFactor]) and risk UN.
     */
    @Override
    public BasicThreatModel checkAttributeThreat(AttributeItem attr,
                                                 String value,
                                                 String extraData,
                                                 boolean detectedOnServer) {
        com.gallarix.core.model.policy.details.PolicyMitigationDetails mitigationDetails;
        String matchedGroup = "";
        BasicThreatModel ret = null;
        if (attr == null) {
            Logger2.info("got null attribute");
            return null;
        }

        // Construct metadata object
        Map<String, String> groupsMap = new HashMap<>();
        String threatType;
        // Root properties are tested first, so an attribute that is both root and MITM is classed
        // as root; anything else falls back to device_settings.
        if (Utils.isRootProperty(attr.name)) {
            threatType = "root";
        } else if(utils.isMITMProperty(attr.name)) {
            threatType = "network";
        } else {
            threatType = "device_settings";
        }

        PolicyDetailsMetadata detailsMetadata = new PolicyDetailsMetadata(threatType);
        List<PolicyDetailsFinding> detailsFindingsList = new ArrayList<>();
        // The findings list is passed in empty and only gets its entry once a group has been
        // matched below.
        mitigationDetails = new PolicyMitigationDetails(detailsMetadata, detailsFindingsList);

        // The attribute's threat factor is the lookup key; a null result means the stored policy
        // has no mitigation for it.
        PolicyMitigationModel mitigation = mPolicyMitigationModelDao.findByThreat(attr.threatFactor);
        if (mitigation == null) {
            Logger2.debug("no mitigation for:", attr.threatFactor);

            if (!mMalwareDetection.isMalicious(attr.sha)) {
                return null;
            }

        } else {
            PolicyMitigationItem mitigationMatched = new PolicyMitigationItem(mitigation);

            matchedGroup = mitigationMatched.getGroup();

            PolicyGroupModel policyGroupObject = mPolicyGroupModelDao.findByGroup(matchedGroup);
            PolicyGroupItem policyGroup = new PolicyGroupItem(policyGroupObject);
            String groupDesc = policyGroup.getSummary();

            groupsMap.put(matchedGroup, groupDesc);
        }

        // An empty group name ends the check with null, whether the mitigation was missing or its
        // group came back empty.
        if (TextUtils.isEmpty(matchedGroup)) {
            Logger2.debug("no mitigation actions for:", attr.threatFactor);

            return null;
        }

        // Arrays.asList gives a fixed-size list holding the one threat factor, and the same list
        // is used both for the finding and for setThreatFactors.
        List<String> matchedThreats = Arrays.asList(attr.threatFactor);
        detailsFindingsList.add(new PolicyDetailsFinding(matchedGroup, matchedThreats));

        List<ThreatAction> actionsOn = new ArrayList<>();
        actionsOn.add(ThreatAction.SHOW_MALWARE_ALERT);

        List<ThreatAction> actionsOff = new ArrayList<>();
        actionsOff.add(ThreatAction.REMOVE_MALWARE_ALERT);

        // attr.sha becomes the threat ID; no mitigation risk level is read here, so risk is set to
        // UN, and title and description are empty.
        PropertyInfo property = new PropertyInfo();
        property.setKey(attr.name);
        property.setValue(value);
        property.setThreatId(attr.sha);
        property.setThreatOn(actionsOn);
        property.setThreatOff(actionsOff);
        property.setTimestamp(System.currentTimeMillis());
        property.setDetectedOnServer(detectedOnServer);
        property.setRiskLevel(RiskLevel.UN.name());
        property.setExtra(extraData);
        property.setDescription("");
        property.setTitle("");
        property.setThreatFactors(matchedThreats);
        property.setGroups(groupsMap);
        property.setDetails(mitigationDetails);
        ret = property;

        return ret;
    }

    /**
     * Appends a MalwareInfo for each app that matches a stored application rule. The return value
     * reflects the whole models list, so a list that already had entries gives true even when no
     * app matched.
     */
    @Override
    public boolean checkInPolicy(List<AppInfo> apps, List<BasicThreatModel> models) {
        for (AppInfo app : apps) {
            MalwareInfo dbjson = checkInPolicySingleApp(app);
            if (dbjson != null) {
                Logger2.debug("Threat found in policy:", dbjson);
                models.add(dbjson);
            }
        }
        return models.size() > 0;
    }

    /**
     * Looks up a rule by package name and app ID. A rule with no sha matches when the package
     * names are equal and any of the app's SHA-1 certificate thumbprints is in the rule's
     * certificates; a rule with a sha matches only when it equals the app ID. The first matching
     * fingerprint ends the loop, so each app yields at most one result.
     */
    @Override
    public MalwareInfo checkInPolicySingleApp(AppInfo pkg) {
        MalwareInfo ret = null;
        PolicyApplicationModel searchRes = mPolicyApplicationModelDao.findByPackageAndAppId(pkg.getPackageName(),
                pkg.getAppID());
        if (searchRes != null) {
            // Without a sha the rule identifies the app by its signing certificates instead of by
            // hash.
            if (searchRes.sha == null) {
                String pkgName = pkg.getPackageName();
                if (pkgName.equals(searchRes.packageName)) {
                    for (CertDetails sig : pkg.getFingerprints()) {
                        if (searchRes.certificates.contains(sig.getSha1Thumbprint())) {
                            ret = policyAppToSignature(pkg, searchRes);
                            break;
                        }

                    }
                }

            } else if (pkg.getAppID().equals(searchRes.sha)) {
                ret = policyAppToSignature(pkg, searchRes);
            }

        }
        return ret;

    }

    /**
     * Each details entry's hash is the key into appsInfoMap; entries with no app are logged and
     * skipped. Matches are tagged with the fast-analysis flag before being appended, and as in
     * checkInPolicy the result is true whenever the output list is non-empty afterwards, earlier
     * entries included.
     */
    @Override
    public boolean checkThreatFactors(List<AppThreatFactorsDetails> threatsDetails,
                                      Map<String, AppInfo> appsInfoMap, List<BasicThreatModel> threatModelsList,
                                      boolean detectedByMaliciousFastAnalysis) {

        for (AppThreatFactorsDetails norleVan : threatsDetails) {
            AppInfo app = appsInfoMap.get(norleVan.getHash());

            MalwareInfo json = null;
            if (app != null) {
                json = checkThreatFactorsSingleApp(app, norleVan);
            } else {
                Logger2.warn("App is not existing in the given map, for " + norleVan.getHash());
            }

            if (json != null) {
                Logger2.debug("Threat found:", json);
                json.setDetectedByFastAnalysis(detectedByMaliciousFastAnalysis);
                threatModelsList.add(json);
            }
        }

        return threatModelsList.size() > 0;
    }

    /**
     * Always logs a warning and returns null, so device-detected attributes never produce a threat
     * here.
     */
    @Override
    public BasicThreatModel checkThreatFactorsForDeviceDetectedAttribute(DeviceDetectedAttributeModel fromDB) {
        Logger2.warn("DDA IS NOT SUPPORTED");
        return null;
    }


    /**
     * Fetches the mitigations for all of the app's threat factors in one query, then groups their
     * names by mitigation group. Example: mitigations A and B in group G1 and C in G2 give groups
     * {G1, G2} with their summaries and findings (G1, [A, B]) and (G2, [C]). Returns null when no
     * mitigation is found.
     */
    @Override
    public MalwareInfo checkThreatFactorsSingleApp(AppInfo app, AppThreatFactorsDetails norleVan) {
        MalwareInfo malware = null;
        String[] threatFactors = norleVan.getThreatFactors();
        List<PolicyMitigationModel> mitigationList = mPolicyMitigationModelDao.findByThreatFactors(threatFactors);
        if (CollectionUtils.isNotEmpty(mitigationList)) {

            // Construct metadata object
            Map<String, String> groupsMap = new HashMap<>();
            Map<String, List<String>> findingsListPerGroup = new HashMap<>();

            PolicyAppDetailsMetadata detailsMetadata = new PolicyAppDetailsMetadata(app.getName(),
                    app.getPackageName(),
                    app.getAppID(),
                    app.getApkLocation());

            List<PolicyDetailsFinding> detailsFindingsList = new ArrayList<>();
            PolicyMitigationDetails mitigationDetails =  new PolicyMitigationDetails(detailsMetadata, detailsFindingsList);

            // findingsListPerGroup holds all the threat-factors from the same group
            RiskLevel riskLevel = RiskLevel.UN;

            for (PolicyMitigationModel mitigation : mitigationList) {

                PolicyMitigationItem mitigationMatched = new PolicyMitigationItem(mitigation);

                String matchedGroup = mitigationMatched.getGroup();

                PolicyGroupModel policyGroupObject = mPolicyGroupModelDao.findByGroup(matchedGroup);
                PolicyGroupItem policyGroup = new PolicyGroupItem(policyGroupObject);
                String groupDesc = policyGroup.getSummary();

                groupsMap.put(matchedGroup, groupDesc);

                List<String> matchedThreats;
                // A group seen before reuses its list, so the names of several mitigations in one
                // group collect under a single finding.
                if (findingsListPerGroup.containsKey(matchedGroup)) {
                    matchedThreats = findingsListPerGroup.get(matchedGroup);
                } else {
                    matchedThreats = new ArrayList<>();
                    findingsListPerGroup.put(matchedGroup, matchedThreats);
                }
                matchedThreats.add(mitigation.name);
            }

            if (findingsListPerGroup.size() > 0) {
                // Findings follow HashMap key order, not the order of mitigationList.
                for (String matchedGroup : findingsListPerGroup.keySet()) {
                    List<String> matchedThreats = findingsListPerGroup.get(matchedGroup);
                    detailsFindingsList.add(new PolicyDetailsFinding(matchedGroup, matchedThreats));
                }
            }

            // groupsMap gains a key on every loop pass, so it is non-empty whenever mitigationList
            // was, and only then is the MalwareInfo built.
            if (groupsMap.size() > 0) {
                malware = androidAppToMalwareInfo(app);

                // Add alert actions
                ArrayList<ThreatAction> actionsOn = new ArrayList<>();
                ArrayList<ThreatAction> actionsOff = new ArrayList<>();
                actionsOn.add(ThreatAction.SHOW_MALWARE_ALERT);
                actionsOff.add(ThreatAction.REMOVE_MALWARE_ALERT);

                malware.setThreatOn(actionsOn);
                malware.setThreatOff(actionsOff);
                malware.setDescription("");

                // Records every requested threat factor, including those that matched no
                // mitigation.
                malware.setThreatFactors(Arrays.asList(threatFactors));

                // Add groups
                malware.setRiskLevel(riskLevel.name());
                malware.setGroups(groupsMap);

                // Add details
                malware.setDetails(mitigationDetails);
            }

        } else {
            Logger2.debug("can't find mitigations for:", app);
        }
        return malware;

    }

    /**
     * Collects per-action parameter maps for both the on and off actions, keyed by action name;
     * actions with no stored entry or an empty map are left out. Example: on [A] and off [B],
     * where only A has params, gives {A: params of A}. An action in both lists is looked up twice
     * and put under the same key.
     */
    protected Map<String, Map<String, String>> getParams(List<ThreatAction> actionsOn, List<ThreatAction> actionsOff) {
        List<ThreatAction> allActions = new ArrayList<>();
        allActions.addAll(actionsOn);
        allActions.addAll(actionsOff);

        Map<String, Map<String, String>> paramsMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(allActions)) {
            for (ThreatAction action : allActions) {
                PolicyActionParamModel param = mPolicyActionParamModelDao.findByAction(action.name());
                if (param != null && MapUtils.isNotEmpty(param.actionParams)) {
                    Map<String, String> params = param.actionParams;
                    paramsMap.put(action.name(), params);
                }
            }
        }
        return paramsMap;

    }

    /**
     * Reads each known section of the response if present. action_params, groups and mitigation
     * are decoded by sGson and handed straight to their DAOs; the five list sections go through
     * the private parsePolicy, which splits entries into application or binary rules and network
     * certificates. All rules go to the application DAO in one insertAll, even when no list
     * section was present, and each certificate becomes a NETWORK_CERTIFICATE threat model.
     */
    @Override
    public void parseData(JsonObject response) {
        ArrayList<PolicyItem> genericPolicyItems = new ArrayList<>();
        ArrayList<PolicyNetworkCertificateItem> networkCerts = new ArrayList<>();

        JsonElement blackList, whiteList, userApproval, policyViolation;
        if (response.has(JSON_ACTION_PARAMS)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds a
            // list of PolicyActionParam instead of plain maps.
            Type type = new TypeToken<ArrayList<PolicyActionParam>>(){}.getType();
            List<PolicyActionParam> actionParamsItemList = sGson.fromJson(
                    response.get(JSON_ACTION_PARAMS),
                    type);
            mPolicyActionParamModelDao.insertAll(actionParamsItemList);
        }

        if (response.has(JSON_GROUPS)) {
            Type type = new TypeToken<ArrayList<PolicyGroupItem>>(){}.getType();
            List<PolicyGroupItem> groupItems = sGson.fromJson(
                    response.get(JSON_GROUPS),
                    type);
            mPolicyGroupModelDao.insertAll(groupItems);
        }

        if (response.has(JSON_MITIGATION)) {
            Type type = new TypeToken<ArrayList<PolicyMitigationItem>>(){}.getType();
            List<PolicyMitigationItem> mitigationItemList = sGson.fromJson(
                    response.get(JSON_MITIGATION),
                    type);
            mPolicyMitigationModelDao.insertAll(mitigationItemList);
        }

        // Each list is parsed with its own key as the level, and all of them append to the same
        // two lists, so later sections add to earlier ones instead of replacing them.
        if (response.has(JSON_BLACKLIST)) {
            blackList = response.get(JSON_BLACKLIST);
            parsePolicy(JSON_BLACKLIST, blackList, genericPolicyItems, networkCerts);
        }

        if (response.has(JSON_WHITELIST)) {
            whiteList = response.get(JSON_WHITELIST);
            parsePolicy(JSON_WHITELIST, whiteList, genericPolicyItems, networkCerts);
        }

        if (response.has(JSON_USER_APPROVAL)) {
            userApproval = response.get(JSON_USER_APPROVAL);
            parsePolicy(JSON_USER_APPROVAL, userApproval, genericPolicyItems, networkCerts);
        }

        if (response.has(JSON_POLICY_VIOLATION)) {
            policyViolation = response.get(JSON_POLICY_VIOLATION);
            parsePolicy(JSON_POLICY_VIOLATION, policyViolation, genericPolicyItems, networkCerts);
        }

        if (response.has(JSON_WHITE_LISTED_CERTIFICATE)) {
            JsonElement certificateOverrides = response.get(JSON_WHITE_LISTED_CERTIFICATE);
            parsePolicy(JSON_WHITE_LISTED_CERTIFICATE, certificateOverrides, genericPolicyItems, networkCerts);
        }

        mPolicyApplicationModelDao.insertAll(genericPolicyItems);

        ArrayList<BasicThreatModel> certThreatModels = new ArrayList<>();
        // The certificate ID becomes the threat ID, with empty on and off action lists and a
        // timestamp taken for each item.
        for (PolicyNetworkCertificateItem item : networkCerts) {
            BasicThreatModel model = mBasicThreatUtils.createThreatModel(item.getId(), ThreatType.NETWORK_CERTIFICATE,
                    new ArrayList<ThreatAction>(), new ArrayList<ThreatAction>(), System.currentTimeMillis(), "", null);
            Logger2.debug("Certs:", item);

            certThreatModels.add(model);

        }
        // Called even when no certificate was parsed, in which case it receives an empty list.
        mBasicThreatUtils.updateAllNetworkCertificates(certThreatModels);

    }

    /**
     * Takes an already decoded Policy instead of JSON and stores only its groups (name and
     * summary) and mitigations (threat and group); application rules, action parameters and
     * certificates are not touched. Groups are inserted before mitigations.
     */
    @Override
    public void parsePolicy(Policy policy) {
        List<Group> groups = policy.getGroups();
        ArrayList<PolicyGroupItem> policyGroupItems = new ArrayList<>();
        for (Group group : groups) {
            policyGroupItems.add(new PolicyGroupItem(group.getGroup(), group.getSummary()));
        }
        mPolicyGroupModelDao.insertAll(policyGroupItems);

        List<Mitigation> mitigations = policy.getMitigations();
        ArrayList<PolicyMitigationItem> policyMitigationItems = new ArrayList<>();
        for (Mitigation mitigation : mitigations) {
            policyMitigationItems.add(new PolicyMitigationItem(mitigation.getThreat(), mitigation.getGroup()));
        }
        mPolicyMitigationModelDao.insertAll(policyMitigationItems);
    }

    /**
     * Turns a matched application rule into a MalwareInfo. The rule's policy value, upper-cased,
     * is the mitigation key (a policy value black_list looks up BLACK_LIST); with no mitigation
     * the method returns null. Unlike checkThreatFactorsSingleApp, it fills action parameters from
     * the mitigation's own actions and takes the mitigation's risk level, falling back to UN when
     * that is null.
     */
    protected MalwareInfo policyAppToSignature(AppInfo appInfo,
                                               PolicyApplicationModel searchRes) {
        Logger2.debug("MITIGATION COUNT:", mPolicyMitigationModelDao.count());
        MalwareInfo ret;
        ret = androidAppToMalwareInfo(appInfo);
        PolicyMitigationModel mitigation = mPolicyMitigationModelDao.findByThreat(searchRes.policy.toUpperCase());
        if (mitigation == null) {
            Logger2.debug("no mitigation for:", searchRes.policy);
            return null;
        }
        PolicyMitigationItem mitigationMatched = new PolicyMitigationItem(mitigation);
        String matchingGroup = mitigationMatched.getGroup();

        PolicyGroupModel policyGroupObject = mPolicyGroupModelDao.findByGroup(matchingGroup);
        PolicyGroupItem policyGroup = new PolicyGroupItem(policyGroupObject);
        String groupDesc = policyGroup.getSummary();

        Map<String, String> groupsMap = new HashMap<>();
        groupsMap.put(matchingGroup, groupDesc);
        ret.setGroups(groupsMap);

        PolicyAppDetailsMetadata detailsMetadata = new PolicyAppDetailsMetadata(appInfo.getName(),
                appInfo.getPackageName(),
                appInfo.getAppID(),
                appInfo.getApkLocation());

        List<PolicyDetailsFinding> detailsFindingsList = new ArrayList<>();
        PolicyMitigationDetails mitigationDetails =  new PolicyMitigationDetails(detailsMetadata, detailsFindingsList);

        List<String> matchedThreats = new ArrayList<>();
        matchedThreats.add(mitigation.name);
        detailsFindingsList.add(new PolicyDetailsFinding(matchingGroup, matchedThreats));

        ret.setDetails(mitigationDetails);

        ArrayList<ThreatAction> actionsOn = new ArrayList<>();
        ArrayList<ThreatAction> actionsOff = new ArrayList<>();
        actionsOn.add(ThreatAction.SHOW_MALWARE_ALERT);
        actionsOff.add(ThreatAction.REMOVE_MALWARE_ALERT);
        ret.setThreatOn(actionsOn);
        ret.setThreatOff(actionsOff);
        // The alert actions set just above are fixed, but parameters are looked up for the
        // mitigation's own on and off actions.
        ret.setActionsParameters(getParams(mitigationMatched.getActionsOn(), mitigationMatched.getActionsOff()));
        ret.setRiskLevel(mitigation.riskLevel == null ? RiskLevel.UN.name() : mitigation.riskLevel.name());

        return ret;
    }

    /**
     * Expects element to be a JSON array whose entries each carry a string type field;
     * getAsJsonArray throws for any other shape. Application and binary entries go to
     * genericPolicyItems and network certificates to networkCerts, each tagged with level, while
     * profile and other types are only logged.
     */
    private void parsePolicy(String level, JsonElement element,
                             List<PolicyItem> genericPolicyItems, List<PolicyNetworkCertificateItem> networkCerts) {
        Iterator bl = element.getAsJsonArray().iterator();
        while (bl.hasNext()) {
            JsonElement e = (JsonElement) bl.next();
            PolicyItemType itemType = PolicyItemType.fromJsonName(e.getAsJsonObject().get("type").getAsString());
            switch (itemType) {
                case APPLICATION: {
                    PolicyApplicationItem item = sGson.fromJson(e, PolicyApplicationItem.class);
                    item.setPolicy(level);
                    genericPolicyItems.add(item);
                }
                break;

                case BINARY: {
                    PolicyBinaryItem item = sGson.fromJson(e, PolicyBinaryItem.class);
                    item.setPolicy(level);
                    genericPolicyItems.add(item);
                }
                break;

                case NETWORK_CERTIFICATE: {
                    PolicyNetworkCertificateItem item = sGson.fromJson(e, PolicyNetworkCertificateItem.class);
                    item.setPolicy(level);
                    networkCerts.add(item);
                }
                break;

                case PROFILE: {
                    Logger2.debug("Not supporting profile");
                }
                break;

                default: {
                    Logger2.warn("Got unsupported policy item");
                }
                break;
            }
        }
    }
}
