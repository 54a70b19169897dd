/*
 * Turns detections about installed apps, detector attributes, local files and device attributes
 * into threat records. It looks up mitigation items in the inherited config store and application
 * policy items in policyLookup. Each builder gathers the mitigation's on and off client actions,
 * its risk level and the threat factors that triggered it, and returns null when no item or no
 * actions apply. Policies marked user_approval are kept apart: createEvent skips them while
 * findPackageNames collects their app IDs. evaluateFileThreat chains resolveLocalFileThreat,
 * localFileThreatTag and buildFileThreatInfo, letting a hash's black or white list tag override
 * the resolved factor.
 */
package com.obvoza.policy;

import com.gallarix.core.policy.enums.RiskLevel;
import com.gallarix.core.shared.model.DeviceDetectedAttributeInfo;
import com.gallarix.core.shared.model.LocalFileThreatInfo;
import com.gallarix.core.shared.model.PropertyInfo;

import app.config.ThreatProcessor;

import app.api2.ApplicationItemDao;
import app.api2.PolicyMitigationDao;

import app.log.AppLogger;
import app.log.LogCategory;

import app.policy2.Detector;
import app.policy2.MitigationItem;

import org.apache.commons.collections.CollectionUtils;

import device.DeviceSupport;

import detection.ApplicationItemModel;
import detection.DeviceDetectedAttribute;

import textutil.StringUtils;

import threat.AppInfo;
import threat.AppThreatFactors;
import threat.BasicThreatModel;
import threat.MalwareInfo;

import threat.store.ThreatManager;

import threat2.ArtifactType;
import threat2.ClientAction;
import threat2.ThreatListType;
import threat2.ThreatSubjectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses config (mitigation lookups by name), preferences (legacy threat check) and buildEvent, all
 * inherited from ThreatProcessor.
 */
public class AppPolicyEvaluator extends ThreatProcessor {
    /**
     * Finds application policy items by package name, app ID and certificate hashes, or by
     * artifact type and SHA.
     */
    public final ApplicationItemDao policyLookup;
    /**
     * Tells whether a detector name is a local file threat factor and resolves one local file
     * factor from a factor list.
     */
    public final LocalFileThreatFactorManager policyHelper;

    public AppPolicyEvaluator(PolicyMitigationDao config, ApplicationItemDao policyLookup, ThreatManager preferences, DeviceSupport compatibility, LocalFileThreatFactorManager policyHelper) {
        super(config, preferences, compatibility);
        this.policyLookup = policyLookup;
        this.policyHelper = policyHelper;
    }

    /**
     * Reports an app only when a policy item is found whose policy is not user_approval and whose
     * type check passes. BINARY needs the app ID to equal the item's SHA, APPLICATION_CERTIFICATE
     * needs one shared certificate hash, and APPLICATION needs the same package name plus a shared
     * hash. Any other type, or a failed check, yields null.
     */
    @Override
    public MalwareInfo createEvent(AppInfo app) {
        List<String> certificates = app.getFingerprintHashes();
        ApplicationItemModel policyItem = policyLookup.findApplicationItem(app.getPackageName(),
                app.getAppID(),
                certificates);
        // user_approval items go unreported here; findPackageNames is the method that picks them
        // out.
        if (policyItem != null && !policyItem.getPolicy().equals("user_approval")) {
            switch (policyItem.getPolicyType()) {
                case BINARY:
                    if (!app.getAppID().equals(policyItem.getSha())) {
                        return null;
                    }
                    break;
                case APPLICATION_CERTIFICATE:
                    // For example, app hashes [a, b] against item hashes [c, b] match on b, so the
                    // case breaks out to the report.
                    if (!this.containsAny(certificates, policyItem.getCertificates())) {
                        return null;
                    }
                    break;

                case APPLICATION:
                    if (!app.getPackageName().equals(policyItem.getPackageName())) {
                        return null;
                    }

                    if (!this.containsAny(certificates, policyItem.getCertificates())) {
                        return null;
                    }
                    break;

                default:
                    return null;

            }

            // report
            return buildUserApprovalThreat(app, policyItem);
        }
        return null;
    }

    /**
     * Builds a PropertyInfo finding for a detector attribute. A mitigation item found by the
     * detector's name supplies the on/off actions and risk level. Without one, the finding is kept
     * only if preferences already holds the attribute's threat ID; then both action lists stay
     * empty and the risk level is UN.
     */
    @Override
    public BasicThreatModel createFinding(Detector attribute, String messageThreadId, String messageAddress, boolean detectedOnServer) {
        if (attribute == null) {
            AppLogger.error(LogCategory.POLICY, "got null attribute");
            return null;
        }

        List<ClientAction> actionsOn = new ArrayList<>();
        List<ClientAction> actionsOff = new ArrayList<>();

        // first, look up the mitigation item for this detector
        detection.MitigationItem mitigation = config.findByName(attribute.name);
        // notLegacy is false only on the legacy path, which lets a legacy finding with no actions
        // pass the empty-lists check below.
        boolean notLegacy;
        if (mitigation == null) {
            // this might be legacy policy
            boolean legacy = preferences.hasThreat(attribute.threatId);
            notLegacy = !legacy;
            if (!legacy) {
                // no mitigation item and not legacy - ignore
                return null;
            }
        } else {
            MitigationItem item = new MitigationItem(mitigation);
            actionsOn = item.getActionsOn();
            actionsOff = item.getActionsOff();
            notLegacy = true;
        }

        // Only a non-legacy mitigation whose on and off lists are both empty is dropped; one
        // non-empty list is enough to report.
        if (actionsOn.size() == 0 && actionsOff.size() == 0 && notLegacy) {
            // both lists are empty
            return null;
        }

        BasicThreatModel threatInfo = new PropertyInfo(attribute.key, messageThreadId, messageAddress);
        threatInfo.setThreatId(attribute.threatId);
        threatInfo.setThreatOn(actionsOn);
        threatInfo.setThreatOff(actionsOff);
        threatInfo.setTimestamp(System.currentTimeMillis());
        threatInfo.setDetectedOnServer(detectedOnServer);
        threatInfo.setRiskLevel(mitigation == null ? RiskLevel.UN : mitigation.riskLevel);
        // The detector name is the only threat factor recorded, even when the mitigation item was
        // missing.
        threatInfo.setThreatFactors(Arrays.asList(attribute.name));
        return threatInfo;
    }

    /**
     * Merges every mitigation item that matches any of the app's threat factors. Actions are
     * unioned through sets, so duplicates across items collapse, and the risk level with the
     * lowest order wins. A threat is built only when both merged sets are non-empty; otherwise, or
     * when no item matches, null is returned.
     */
    @Override
    public MalwareInfo createThreat(AppInfo app, AppThreatFactors appFactors) {
        // analyze all threat factors that apply to this application
        String[] factors = appFactors.getThreatFactors();

        List<detection.MitigationItem> mitigations = config.findByNames(factors);
        if (CollectionUtils.isNotEmpty(mitigations)) {
            Set<ClientAction> setActionOn = new HashSet<ClientAction>();
            Set<ClientAction> setActionOff = new HashSet<ClientAction>();
            RiskLevel finalLevel = RiskLevel.UN;
            for (detection.MitigationItem mitigation : mitigations) {
                MitigationItem item = new MitigationItem(mitigation);
                setActionOn.addAll(item.getActionsOn());
                setActionOff.addAll(item.getActionsOff());

                // handle risk levels - take the highest one only
                if (finalLevel.getOrder() > mitigation.riskLevel.getOrder()) {
                    finalLevel = mitigation.riskLevel;  // OLD: R3 , NEW R2 --> choose R2 (lowest order)
                }
            }
            // Unlike createFinding, both sets must be non-empty here, so items that only carry on
            // actions yield no threat.
            if (setActionOn.size() > 0 && setActionOff.size() > 0) {
                // report
                MalwareInfo threat = buildEvent(app);
                // HashSet iteration order is unspecified, so the list order does not follow the
                // order of the mitigation items.
                List<ClientAction> lstActionOn = new ArrayList<ClientAction>(setActionOn);
                List<ClientAction> lstActionOff = new ArrayList<ClientAction>(setActionOff);
                threat.setThreatOn(lstActionOn);
                threat.setThreatOff(lstActionOff);
                // All of the app's factors are recorded, including ones that matched no mitigation
                // item.
                threat.setThreatFactors(Arrays.asList(factors));
                threat.setRiskLevel(finalLevel);
                return threat;
            }
        } else {
            app.getAppID();

            return null;
        }
        return null;
    }

    /**
     * Returns app IDs, not package names, for apps whose policy item is user_approval. Any
     * exception during the scan is logged and the IDs gathered so far are returned, so a failure
     * gives a partial or empty set instead of propagating.
     */
    @Override
    public Set<String> findPackageNames(Map<String, AppInfo> appMap) {
        Set<String> set = new HashSet<>();
        AppLogger.error(LogCategory.APP_LIST,
                String.format("Checking %s applications for User Approval", appMap.size()));
        try {
            // Copies the values first, so the loop walks a snapshot rather than the map's live
            // values view.
            List<AppInfo> list = new ArrayList<>(appMap.values());
            for (AppInfo app : list) {
                List<String> certificates = app.getFingerprintHashes();
                ApplicationItemModel policyItem = policyLookup.findApplicationItem(app.getPackageName(),
                        app.getAppID(),
                        certificates);
                if (policyItem != null && policyItem.getPolicy().equals("user_approval")) {
                    set.add(app.getAppID());
                }
            }
            AppLogger.error(LogCategory.APP_LIST, String.format("Found %s user approval apps", set.size()));
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "Error while checking user approval apps: " + e.getMessage(), e);
        }

        return set;
    }

    /**
     * Returns true at the first string of left that right also contains; an empty left gives
     * false. Each contains call scans right, so cost grows with the product of the two sizes.
     */
    public final boolean containsAny(List<String> left, List<String> right) {
        for (String val : left) {
            if (right.contains(val)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps this hash's LOCAL_FILE policy item to a factor tag: black_list gives TF_LOCAL_FILE_BL
     * and white_list gives TF_LOCAL_FILE_WL. A missing item, an empty policy or any other policy
     * gives null.
     */
    public String localFileThreatTag(String sha256) {
        ApplicationItemModel appItem = policyLookup.findByPolicyTypeAndSha(ArtifactType.LOCAL_FILE, sha256);

        if (appItem != null) {
            String name = appItem.getPolicy();
            if (StringUtils.isNotEmpty(name)) {
                if ("black_list".equals(name)) {
                    return "TF_LOCAL_FILE_BL";
                } else if ("white_list".equals(name)) {
                    return "TF_LOCAL_FILE_WL";
                }
            }
        }

        return null;
    }


    /**
     * Builds a file threat from the mitigation item named by detectorName, or returns null when no
     * such item exists. An item lacking on or off actions is still used when policyHelper counts
     * detectorName as a local file factor, so such a threat can carry an empty action list.
     */
    public final MalwareInfo buildFileThreatInfo(AppInfo app, String detectorName) {
        detection.MitigationItem mitigation = config.findByName(detectorName);
        if (mitigation == null) {
            app.getAppID();

            return null;
        }

        MitigationItem item = new MitigationItem(mitigation);
        if (!(CollectionUtils.isNotEmpty(item.getActionsOn()) && CollectionUtils.isNotEmpty(item.getActionsOff()))) {
            if (!policyHelper.isLocalFileThreatFactor(detectorName)) {
                return null;
            }
        }

        MalwareInfo threat = buildEvent(app);
        threat.setThreatOn(item.getActionsOn());
        threat.setThreatOff(item.getActionsOff());
        threat.setThreatFactors(Arrays.asList(detectorName));
        // The risk level comes from the wrapped MitigationItem, not straight from the mitigation
        // as in createThreat.
        threat.setRiskLevel(item.getRiskLevel());
        return threat;
    }

    /**
     * Applies the same lookup and action rule as buildFileThreatInfo, but reads the MitigationItem
     * fields directly and builds a LocalFileThreatInfo for one file. The threat factors hold only
     * the non-null ids among veriphoneId and cloudProgramId, so two nulls give an empty list;
     * threatName itself is not added.
     */
    public LocalFileThreatInfo createLocalFileThreatInfo(String id, String threatName, String veriphoneId, String cloudProgramId,
                                                         String fileSHA, String filePath, String extra) {

        detection.MitigationItem mitigation = config.findByName(threatName);
        if (mitigation == null) {
            return null;
        }
        MitigationItem item = new MitigationItem(mitigation);

        if (!(CollectionUtils.isNotEmpty(item.mActionsOn) && CollectionUtils.isNotEmpty(item.mActionsOff))) {
            if (!policyHelper.isLocalFileThreatFactor(threatName)) {
                return null;
            }
        }

        List<String> threatFactors = new ArrayList<>();
        if (veriphoneId != null)
            threatFactors.add(veriphoneId);
        if (cloudProgramId != null)
            threatFactors.add(cloudProgramId);
        LocalFileThreatInfo localFileThreatInfo = new LocalFileThreatInfo(id,
                item.mActionsOn,
                item.mActionsOff, System.currentTimeMillis(),
                null,
                item.mRiskLevel,
                fileSHA, filePath, extra);
        localFileThreatInfo.setThreatFactors(threatFactors);
        return localFileThreatInfo;
    }

    /**
     * Applies createThreat's merge rule to a device attribute's factors: union of actions,
     * lowest-order risk level, and a result only when both sets are non-empty. The record is
     * always marked as not detected on the server and keeps the attribute's own factor list.
     */
    public DeviceDetectedAttributeInfo createDeviceDetectedInfo(DeviceDetectedAttribute deviceDetectedAttribute) {
        if (deviceDetectedAttribute == null) {
            AppLogger.error(LogCategory.POLICY, "got null attribute");
            return null;
        }

        List<String> factors = deviceDetectedAttribute.threatFactors;
        // findByNames takes an array, so the list is copied into one of the same size.
        String[] factorsArray = factors.toArray(new String[factors.size()]);
        List<detection.MitigationItem> mitigations = config.findByNames(factorsArray);
        if (CollectionUtils.isNotEmpty(mitigations)) {
            Set<ClientAction> setActionOn = new HashSet<>();
            Set<ClientAction> setActionOff = new HashSet<>();
            RiskLevel finalLevel = RiskLevel.UN;
            for (detection.MitigationItem mitigation : mitigations) {
                MitigationItem item = new MitigationItem(mitigation);
                setActionOn.addAll(item.getActionsOn());
                setActionOff.addAll(item.getActionsOff());

                // handle risk levels - take the highest one only
                if (finalLevel.getOrder() > mitigation.riskLevel.getOrder()) {
                    finalLevel = mitigation.riskLevel;  // OLD: R3 , NEW R2 --> choose R2 (lowest order)
                }
            }
            if (setActionOn.size() > 0 && setActionOff.size() > 0) {
                // report
                List<ClientAction> lstActionOn = new ArrayList<>(setActionOn);
                List<ClientAction> lstActionOff = new ArrayList<>(setActionOff);
                DeviceDetectedAttributeInfo info = new DeviceDetectedAttributeInfo(deviceDetectedAttribute.type,
                        deviceDetectedAttribute.value,
                        deviceDetectedAttribute.msgThreadId,
                        deviceDetectedAttribute.attributeId,
                        deviceDetectedAttribute.msgAddress);
                info.setThreatId(deviceDetectedAttribute.threatId);
                info.setThreatOn(lstActionOn);
                info.setThreatOff(lstActionOff);
                info.setTimestamp(System.currentTimeMillis());
                info.setDetectedOnServer(false);
                info.setThreatFactors(factors);
                info.setRiskLevel(finalLevel);
                return info;
            }
        } else {
            deviceDetectedAttribute.toString();

            return null;

        }
        return null;
    }

    /**
     * Resolves a local file factor from the app's factors, then lets the hash's list tag replace
     * it. For example, resolved factor X with tag TF_LOCAL_FILE_BL evaluates TF_LOCAL_FILE_BL, and
     * the final factors become [X, TF_LOCAL_FILE_BL, then every app factor]. When both are empty,
     * nothing is evaluated and null is returned.
     */
    public MalwareInfo evaluateFileThreat(AppInfo app, AppThreatFactors appFactors) {
        // First - resolve the local file threat from the threat factors
        String resolvedThreatFactor = policyHelper.resolveLocalFileThreat(appFactors.getThreatFactors());
        String activeThreatFactor = resolvedThreatFactor;

        // Now check if this hash is whitelisted or blacklisted, as this is overriding the threat factors list
        String localFileThreatTag = localFileThreatTag(app.getAppID());
        if (StringUtils.isNotEmpty(localFileThreatTag)) {
            activeThreatFactor = localFileThreatTag;
        }

        // now see if we need to actually do anything about this threat, by extracting all action items
        if (StringUtils.isNotEmpty(activeThreatFactor)) {
            MalwareInfo threat = buildFileThreatInfo(app, activeThreatFactor);
            if (threat != null) {
                // we should respond, with more threat factors inserted
                List<String> threatFactors = new ArrayList<>();

                // first, Local File threat
                CollectionUtils.addIgnoreNull(threatFactors, resolvedThreatFactor);

                // then, the white/black list tag of this hash
                CollectionUtils.addIgnoreNull(threatFactors, localFileThreatTag);

                // then, all other threat factors
                String[] all = appFactors.getThreatFactors();
                // There is no deduplication, so the resolved factor appears twice when it is also
                // among the app's factors.
                for (String factor : all) {
                    threatFactors.add(factor);
                }

                // addIgnoreNull dropped a null resolved factor or tag, and this list replaces the
                // single-factor list that buildFileThreatInfo set.
                threat.setThreatFactors(threatFactors);
            }

            // This is null when the active factor has no mitigation item or fails the action rule
            // in buildFileThreatInfo.
            return threat;
        }

        // nothing to do here
        return null;
    }

    /**
     * Classifies by threat factors. An APPLICATION threat is BLACK_LIST when it has black_list,
     * else CATEGORY when it has LEGIT and any factor starting with TF_APP_CATEGORY. A LOCAL_FILE
     * or APK threat is BLACK_LIST when it has TF_LOCAL_FILE_BL. Every other case, an empty factor
     * list included, gives THREAT.
     */
    public ThreatListType classifyThreat(BasicThreatModel appInfo) {
        List<String> threatFactors = appInfo.getThreatFactors();
        if (CollectionUtils.isNotEmpty(threatFactors)) {
            ThreatSubjectType type = appInfo.getThreatType();
            if (ThreatSubjectType.APPLICATION.equals(type)) {
                // black_list is checked first, so a list holding both black_list and LEGIT is
                // BLACK_LIST.
                if (threatFactors.contains("black_list")) {
                    return ThreatListType.BLACK_LIST;
                } else if (threatFactors.contains("LEGIT")) {
                    // search for a category factor
                    for (String factor : threatFactors) {
                        if (factor.startsWith("TF_APP_CATEGORY")) {
                            return ThreatListType.CATEGORY;
                        }
                    }
                }
            } else if (ThreatSubjectType.LOCAL_FILE.equals(type) || ThreatSubjectType.APK.equals(appInfo.getThreatType())) {
                if (threatFactors.contains("TF_LOCAL_FILE_BL")) {
                    return ThreatListType.BLACK_LIST;
                }
            }
        }

        return ThreatListType.THREAT;
    }


    /**
     * Builds a threat whose only factor is the policy name, with actions and risk level taken from
     * the mitigation item of that same name.
     */
    public MalwareInfo buildUserApprovalThreat(AppInfo app, ApplicationItemModel policyItem) {
        MalwareInfo threat = buildEvent(app);
        detection.MitigationItem mitigation = config.findByName(policyItem.getPolicy());
        MitigationItem item = new MitigationItem(mitigation);
        threat.setThreatFactors(Arrays.asList(policyItem.getPolicy()));
        threat.setThreatOn(item.getActionsOn());

        threat.setThreatOff(item.getActionsOff());

        threat.setRiskLevel(mitigation.riskLevel);

        return threat;
    }

}
