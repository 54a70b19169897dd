/*
 * Reconciles a batch of scan results for one threat type with the threats already stored through
 * ThreatManager, and reports what was added, replaced and removed. Each on*Results entry point,
 * synchronized on the processor, funnels into processResults. That method first stores every new
 * result, then loads prior records via getOldThreats, then decides for each old record whether it
 * is gone, replaced or only updated. Presence checks consult the file system, PackageInspector or
 * PropertyDao by type, while subclasses supply change details, tracking and the notification
 * hooks.
 */
package threat.store;

import android.util.Pair;

import app.api2.PropertyDao;
import app.config.DeviceChecks;
import app.config.PackageInspector;
import app.events.SettingsStore;

import com.gallarix.core.shared.model.LocalFileThreatInfo;

import app.log.AppLogger;
import app.log.LogCategory;

import threat.BasicThreatModel;
import threat.MalwareInfo;

import threat2.ThreatSubjectType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ThreatResultProcessor {

    public final ThreatManager threatManager;

    public final PropertyDao propertyChecker;

    public final PackageInspector localStore;

    public final DeviceChecks threatConfig;

    public final SettingsStore preferences;

    public ThreatResultProcessor(ThreatManager threatManager, PropertyDao propertyChecker, PackageInspector localStore, DeviceChecks threatConfig, SettingsStore preferences) {
        this.threatManager = threatManager;
        this.propertyChecker = propertyChecker;
        this.localStore = localStore;
        this.threatConfig = threatConfig;
        this.preferences = preferences;
    }

    /**
     * Consulted last by hasThreatChanged; returning true makes processResults remove and re-add
     * the threat.
     */
    public abstract boolean hasTypeSpecificChange(BasicThreatModel oldThreat, BasicThreatModel newThreat);

    /**
     * Used by hasChanged only when risk levels match; true leads to an in-place update that is not
     * reported through onThreatsChanged.
     */
    public abstract boolean hasExtraChange(BasicThreatModel oldThreat, BasicThreatModel newThreat);

    /**
     * Called at most once per processResults run, and only when one of the three lists is
     * non-empty; each updated pair holds the old record first and the new one second.
     */
    public abstract void onThreatsChanged(ThreatSubjectType threatType, List<BasicThreatModel> newThreats, List<Pair<BasicThreatModel, BasicThreatModel>> updatedThreats, List<BasicThreatModel> removedThreats);

    /**
     * Called whenever the input list is non-empty, even when no result was new, in which case the
     * list passed is empty.
     */
    public abstract void onThreatsDetected(ThreatSubjectType threatType, List<BasicThreatModel> newThreats);

    /**
     * Null equals only null; otherwise element counts must match regardless of order. Example: [a,
     * b, b] and [b, a, b] are equal, while [a, b] and [a, b, b] are not.
     */
    public <T> boolean sameFactors(List<T> factors1, List<T> factors2) {
        if (factors1 == null) {
            if (factors2 == null) {
                return true;
            } else {
                return false;
            }
        } else if (factors2 == null) {
            return false;
        }

        return org.apache.commons.collections.CollectionUtils.isEqualCollection(factors1, factors2);
    }

    public void processResults(List<BasicThreatModel> newThreats, ThreatSubjectType threatType, boolean fromServer, boolean fullScan, String threatName) {
        List<BasicThreatModel> added = new ArrayList<>();
        List<Pair<BasicThreatModel, BasicThreatModel>> updated = new ArrayList<>();
        List<BasicThreatModel> removed = new ArrayList<>();

        // Keyed by threat id; if two results share an id, the later one is kept and is the one
        // compared with old records.
        Map<String, BasicThreatModel> newThreatsMap = new HashMap<>();

        AppLogger.error(LogCategory.THREATS, String.format("start processing threats [%s], size: [%s], full scan: [%s], from server: [%s]", threatType, newThreats.size(), fullScan, fromServer));

        if (org.apache.commons.collections.CollectionUtils.isNotEmpty(newThreats)) {
            for (BasicThreatModel newThreat : newThreats) {
                newThreatsMap.put(newThreat.getThreatId(), newThreat);

                // trackThreat runs for every result before it is stored, whether or not addThreat
                // reports it as new.
                trackThreat(newThreat);

                if (threatManager.addThreat(newThreat)) {
                    added.add(newThreat);
                    AppLogger.warn(LogCategory.THREATS, "found new threat: " + newThreat.toLogString());
                }
            }

            onThreatsDetected(threatType, added);
        }

        // Read after the adds above, so on a full scan this can include records stored in this
        // same call; those find their own entry in newThreatsMap and are compared against it.
        List<BasicThreatModel> oldList = getOldThreats(threatType, threatName, newThreatsMap, fullScan, fromServer);

        AppLogger.error(LogCategory.THREATS, "Comparing threats (" + threatType + ") " + "new list [" + newThreats.size() + "] to old list [" + oldList.size() + "]");

        for (BasicThreatModel oldThreat : oldList) {
            BasicThreatModel newThreat = newThreatsMap.get(oldThreat.getThreatId());

            // A record judged gone is removed and reported even when a result with the same id
            // exists, for example an APK whose file no longer exists.
            if (!isThreatStillPresent(oldThreat, newThreat)) {
                threatManager.removeThreat(oldThreat.getThreatId());
                removed.add(oldThreat);
                AppLogger.error(LogCategory.THREATS, "Threat not exist anymore: " + oldThreat.getThreatId());
            } else {
                // newThreat is null here only for a PROPERTY threat not detected on the server
                // that PropertyDao still finds; such records are left untouched.
                if (newThreat != null) {
                    // A changed threat is replaced by remove, track, then add, and counts as
                    // updated only if addThreat reports the new record as newly stored.
                    if (hasThreatChanged(oldThreat, newThreat)) {
                        String threatId = oldThreat.getThreatId();
                        AppLogger.error(LogCategory.THREATS, "Threat is changed, removing old: " + threatId);
                        threatManager.removeThreat(threatId);
                        trackThreat(newThreat);
                        if (threatManager.addThreat(newThreat)) {
                            updated.add(new Pair<>(oldThreat, newThreat));
                        }
                    } else if (hasChanged(oldThreat, newThreat)) {
                        // The new record takes the old active flag, so a threat made inactive
                        // stays inactive after a minor change.
                        newThreat.setActive(oldThreat.isActive());
                        threatManager.updateThreat(newThreat);
                    }
                }
            }
        }

        if (added.size() > 0 || updated.size() > 0 || removed.size() > 0) {
            AppLogger.error(LogCategory.THREATS, String.format("threat list changed new: [%s], updated: [%s], removed: [%s]", added.size(), updated.size(), removed.size()));

            onThreatsChanged(threatType, added, updated, removed);
        } else {
            AppLogger.error(LogCategory.THREATS, "no changes in threat list");
        }
    }

    /**
     * Added threats come first, then the new side of each update pair, each in input order.
     */
    public List<BasicThreatModel> mergeUpdatedThreats(List<BasicThreatModel> added, List<Pair<BasicThreatModel, BasicThreatModel>> updated) {
        List<BasicThreatModel> result = new ArrayList<>(added);

        for (Pair<BasicThreatModel, BasicThreatModel> updatedPair : updated) {
            result.add(updatedPair.second);
        }

        return result;
    }

    /**
     * Entry points differ only in the type and flags they pass: local scans use fromServer false,
     * attributes also pass threatName so full scans look up by name, and properties always run as
     * a full scan.
     */
    public synchronized void onApkScanResults(List<BasicThreatModel> results, boolean fullAnalysis) {
        AppLogger.error(LogCategory.THREATS, "onApkFilesResults start (" + results.size() + " results, " + "full scan:" + fullAnalysis + ")");

        processResults(results, ThreatSubjectType.APK, false, fullAnalysis, null);
    }

    public synchronized void onApplicationResults(List<BasicThreatModel> newThreats, boolean fullAnalysis) {
        AppLogger.error(LogCategory.THREATS, "onApplicationsResults start, full scan: " + fullAnalysis);

        processResults(newThreats, ThreatSubjectType.APPLICATION, false, fullAnalysis, null);
    }

    public synchronized void onAttributesResults(List<BasicThreatModel> results, String threatName, boolean fullAnalysis) {
        AppLogger.error(LogCategory.THREATS, "onAttributesResults start: " + threatName);

        processResults(results, ThreatSubjectType.DEVICE_DETECTED_ATTRIBUTE, false, fullAnalysis, threatName);
    }

    public synchronized void onLocalFileResults(List<BasicThreatModel> results, boolean fullAnalysis) {
        AppLogger.error(LogCategory.THREATS, "onLocalFilesResults start (" + results.size() + " results, " + "full scan:" + fullAnalysis + ")");

        processResults(results, ThreatSubjectType.LOCAL_FILE, false, fullAnalysis, null);
    }

    public synchronized void onPropertyResults(String propertyName, List<BasicThreatModel> results, boolean fromServer) {
        AppLogger.error(LogCategory.THREATS, "onPropertiesResults start: " + propertyName);

        processResults(results, ThreatSubjectType.PROPERTY, fromServer, true, null);
    }

    /**
     * A full scan returns all stored records of the type and origin, or, when threatName is set,
     * what the store returns for that name alone. A partial scan with no results returns an empty
     * list, so nothing can be removed. APPLICATION and APK partial scans look up by package name,
     * which requires every result to be MalwareInfo; other types look up by id and origin.
     * Example: two APK results from one package give a single key.
     */
    public final List<BasicThreatModel> getOldThreats(ThreatSubjectType threatSubjectType, String threatName, Map<String, BasicThreatModel> newThreats, boolean isFullScan, boolean fromServer) {
        List<BasicThreatModel> oldThreats = new ArrayList<>();

        if (isFullScan) {
            if (threatName == null) {
                oldThreats = threatManager.getThreatsByType(threatSubjectType, fromServer);
            } else {
                oldThreats = threatManager.getThreatsByName(threatName);
            }
        } else if (newThreats.size() > 0) {
            if (threatSubjectType.equals(ThreatSubjectType.APPLICATION) || threatSubjectType.equals(ThreatSubjectType.APK)) {
                Set<String> packageNames = new HashSet<>();
                for (BasicThreatModel newThreat : newThreats.values()) {
                    packageNames.add(((MalwareInfo) newThreat).getPackageName());
                }
                oldThreats = threatManager.getThreatsByTypeAndKeys(threatSubjectType, packageNames);
            } else {
                oldThreats = threatManager.getThreatsByTypeAndIds(threatSubjectType, newThreats.keySet(), fromServer);
            }
        }

        return oldThreats;
    }

    public abstract void trackThreat(BasicThreatModel newThreat);

    public final boolean hasChanged(BasicThreatModel oldThreat, BasicThreatModel newThreat) {
        boolean changed = false;

        // A risk level difference decides at once; hasExtraChange runs only when the levels are
        // equal.
        if (oldThreat.getRiskLevel() != newThreat.getRiskLevel()) {
            AppLogger.error(LogCategory.THREATS, String.format("Risk Level has changed from %s to %s", oldThreat.getRiskLevel(), newThreat.getRiskLevel()));
            return true;
        } else {
            changed = hasExtraChange(oldThreat, newThreat);
        }

        return changed;
    }

    /**
     * Checks run in order: factors, server detection, the fast-analysis flag for APPLICATION and
     * APK, then the subclass hook, and the first difference wins. An id or type mismatch throws
     * inside the try and, like any other exception including a failed MalwareInfo cast, is logged
     * and yields false.
     */
    public final boolean hasThreatChanged(BasicThreatModel oldThreat, BasicThreatModel newThreat) {
        try {
            final String threatId = newThreat.getThreatId();
            final ThreatSubjectType threatType = newThreat.getThreatType();

            if (!oldThreat.getThreatId().equals(threatId)) {
                String msg = String.format("different ids [%s] [%s]", oldThreat.getThreatId(), threatId);
                throw new IllegalArgumentException(msg);
            }

            if (!oldThreat.getThreatType().equals(threatType)) {
                String msg = String.format("different types [%s] [%s]", oldThreat.getThreatType(), threatType);
                throw new IllegalArgumentException(msg);
            }

            if (!sameFactors(oldThreat.getThreatFactors(), newThreat.getThreatFactors())) {
                AppLogger.error(LogCategory.THREATS, "threat change, threat factors, " + threatId);
                return true;
            }

            if (oldThreat.isDetectedOnServer() != newThreat.isDetectedOnServer()) {
                AppLogger.warn(LogCategory.THREATS, "threat change, isDetectedOnServer, " + threatId);
                return true;
            }

            if (ThreatSubjectType.APPLICATION.equals(threatType) || ThreatSubjectType.APK.equals(threatType)) {
                MalwareInfo oldMalware = (MalwareInfo) oldThreat;
                MalwareInfo newMalware = (MalwareInfo) newThreat;

                if (oldMalware.isDetectedByFastAnalysis() != newMalware.isDetectedByFastAnalysis()) {
                    AppLogger.error(LogCategory.THREATS, "threat change, isDetectedByFastAnalysis, " + threatId);
                    return true;
                }
            }

            return hasTypeSpecificChange(oldThreat, newThreat);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Error in threat comparison", e);
        }

        return false;
    }

    /**
     * If StringUtils.isEmpty holds for both values they count as equal; if it holds for just one, as
     * different; otherwise equals decides.
     */
    public boolean isValueChanged(String value1, String value2) {
        // Example: null and "x" give true, "x" and "X" give true, and null and null give false.
        if (org.apache.commons.lang3.StringUtils.isEmpty(value1) && org.apache.commons.lang3.StringUtils.isEmpty(value2)) {
            return false;
        }

        if (org.apache.commons.lang3.StringUtils.isEmpty(value1) || org.apache.commons.lang3.StringUtils.isEmpty(value2)) {
            return true;
        }

        return !value1.equals(value2);
    }

    /**
     * The path must be non-null, since File's constructor throws NullPointerException for null.
     */
    public final boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * For MalwareInfo, APK needs a new result and an existing file at path, and other types need a
     * new result and a package that PackageInspector reports installed. Otherwise, a PROPERTY not
     * detected on the server depends only on PropertyDao and can stay without a new result,
     * LOCAL_FILE needs a new result and an existing file, and anything else needs just a new
     * result.
     */
    public final boolean isThreatStillPresent(BasicThreatModel oldThreat, BasicThreatModel newThreat) {
        boolean stillThere = false;

        if (oldThreat instanceof MalwareInfo) {
            MalwareInfo malwareInfo = (MalwareInfo) oldThreat;
            if (oldThreat.getThreatType() == ThreatSubjectType.APK) {
                stillThere = newThreat != null && fileExists(malwareInfo.path);
            } else {
                stillThere = newThreat != null && localStore.isInstalled(malwareInfo.getPackageName());
            }

            oldThreat.isApproved();
            oldThreat.getThreatId();
        } else {
            if (oldThreat.getThreatType().equals(ThreatSubjectType.PROPERTY) && !oldThreat.isDetectedOnServer()) {
                stillThere = propertyChecker.exists(oldThreat.getThreatId());
            } else {
                if (oldThreat.getThreatType().equals(ThreatSubjectType.LOCAL_FILE)) {
                    LocalFileThreatInfo localFileThreatInfo = (LocalFileThreatInfo) oldThreat;
                    stillThere = newThreat != null && fileExists(localFileThreatInfo.getPath());
                } else {
                    stillThere = (newThreat != null);
                }
            }
        }

        return stillThere;
    }
}
