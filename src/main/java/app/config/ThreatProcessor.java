package app.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api2.PolicyMitigationDao;
import app.log.AppLogger;
import app.log.LogCategory;
import app.policy2.Detector;
import threat.AppInfo;
import threat.AppThreatFactors;
import threat.BasicThreatModel;
import threat.MalwareInfo;
import threat.store.ThreatManager;

/**
 * Base class for different threat processors for different types of attacks
 * This class is responsible for creating events / threats using the relevant threat factors that were found
 */
public abstract class ThreatProcessor {

    public final PolicyMitigationDao config;
    public final ThreatManager preferences;
    public final DeviceChecks deviceInfo;


    public ThreatProcessor(PolicyMitigationDao config, ThreatManager preferences, DeviceChecks deviceInfo) {
        this.config = config;
        this.preferences = preferences;
        this.deviceInfo = deviceInfo;
    }


    /**
     * Collect threat events and add them to <code>threats</code>
     *
     * @param suspects The set of threat factors found by the scanner
     * @param appInfoMap a map of device installed apps that our algorithm would like to use to encapsulate an event
     * @param threats The output threats vector to which new threat should be added
     * @param issuedByFastAnalysis Whether the provided factors were identified by the fast scanner
     */
    public void collectThreats(List<AppThreatFactors> suspects, Map<String, AppInfo> appInfoMap, List<BasicThreatModel> threats, boolean issuedByFastAnalysis) {

        // Suspects are matched to apps by hash; a suspect with no entry in appInfoMap is logged
        // and skipped.
        for (AppThreatFactors threat : suspects) {
            MalwareInfo malwareInfo = null;
            AppInfo appInfo = appInfoMap.get(threat.getHash());
            if(appInfo != null) {
                malwareInfo = createThreat(appInfo, threat);
            } else {
                AppLogger.warn(LogCategory.POLICY, "App is not existing in the given map, for "+ threat.getHash());
            }
            // createThreat may return null when no event fits. Only non-null results get the
            // fast-analysis flag and are appended, and entries already in threats are kept.
            if(malwareInfo != null) {
                malwareInfo.toString();
                malwareInfo.setDetectedByFastAnalysis(issuedByFastAnalysis);
                threats.add(malwareInfo);
            }
        }
    }


    /**
     * Create threat event that represents the given app and the threat factors that were found for it
     *
     * @return events representing the threat, or null if no suitable event could be found for the given factors
     */
    public abstract MalwareInfo createThreat(AppInfo appInfo, AppThreatFactors appThreatFactors);


    /**
     * Create event that represents the given app
     *
     * @return event representing the app
     */
    public MalwareInfo buildEvent(AppInfo appInfo) {
        String appBundleId = appInfo.getPackageName();
        String appHash= appInfo.getAppID();
        // The threat ID reuses the app ID, and the classifier stays null.
        String threatId = appHash;
        String malwareClassifier=null;
        MalwareInfo malwareInfo = new MalwareInfo(appBundleId, appInfo.getName(), appHash, malwareClassifier, false);
        malwareInfo.setThreatId(threatId);
        // Timestamped at build time, in milliseconds since the epoch.
        malwareInfo.setTimestamp(System.currentTimeMillis());
        return malwareInfo;
    }

    /**
     * Create event that represents the given app
     *
     * @return event representing the app
     */
    public abstract MalwareInfo createEvent(AppInfo appInfo);

    /**
     * Create Threat Findings
     *
     * @return threat model representing the finding
     */
    public abstract BasicThreatModel createFinding(Detector detector, String objectId, String hash, boolean shouldSuppress);

    /**
     * Find relevant package names in the given app map
     */
    public abstract Set<String> findPackageNames(Map<String, AppInfo> appInfoMap);

}
