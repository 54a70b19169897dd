/*
 * Keeps detected threats in a ThreatStore and gives filtered views of them for display and scan
 * processing. Store reads and writes go through methods synchronized on the instance, while the
 * listener set is guarded by a separate lock object, so addListener does not wait for store calls.
 * The filtering methods read the full list under the monitor, then check each threat's visibility,
 * optionally against the PackageManager or the file system, along with its active, removed and
 * approved flags. removeThreat also bumps a removed-apps counter in SettingsStore when the
 * consumed threat type is an application.
 */
package threat.store;

import android.content.pm.PackageManager;

import app.config.DeviceChecks;
import app.config.ThreatStore;
import app.events.SettingsStore;

import app.log.AppLogger;
import app.log.LogCategory;

import threat.BasicThreatModel;
import threat.MalwareInfo;

import threat2.ThreatSubjectType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ThreatManager {

    public final SettingsStore preferences;

    public final DeviceChecks threatConfig;

    public final ThreatStore threatDao;

    public final PackageManager packageManager;

    /**
     * Guards only the listeners set; it is separate from the instance monitor used by the
     * synchronized methods.
     */
    public final Object lock = new Object();

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and notification order is not
     * defined.
     */
    public final Set<ThreatListener> listeners = new HashSet<>();

    public interface ThreatListener {

        void onChanged();
    }

    public ThreatManager(final SettingsStore preferences, final DeviceChecks threatConfig, final ThreatStore threatDao, final PackageManager packageManager) {
        this.preferences = preferences;
        this.threatConfig = threatConfig;
        this.threatDao = threatDao;
        this.packageManager = packageManager;
    }

    /**
     * Returns the store's updateThreat result, where true means newly stored; any exception is
     * logged and reported as false, just like a duplicate.
     */
    public synchronized boolean addThreat(BasicThreatModel threat) {
        boolean augmentRemovedApps = false;

        try {
            augmentRemovedApps = threatDao.updateThreat(threat);

            String threatId = threat.getThreatId();
            if (augmentRemovedApps) {
                AppLogger.error(LogCategory.THREATS, "New threat added: " + threatId);
            } else {
                AppLogger.error(LogCategory.THREATS, "Threat already exists, skipping adding " + threatId);
            }

        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Could not add malware to malware list", exception);
            return false;
        }

        return augmentRemovedApps;
    }

    public void addListener(ThreatListener listener) {
        synchronized (lock) {
            java.util.Objects.requireNonNull(listener, "listener");
            listeners.add(listener);
        }
    }

    /**
     * Returns false for an unknown id, when shouldApprove() is false, or when the store throws;
     * otherwise the model is marked inactive before deleteThreat, and that call's result is
     * returned.
     */
    public synchronized boolean approveThreat(String threatId) {
        boolean augmentRemovedApps = false;
        try {
            BasicThreatModel malwareInfo = threatDao.getThreat(threatId);
            if (malwareInfo != null) {
                if (malwareInfo.shouldApprove()) {
                    malwareInfo.setActive(false);
                    augmentRemovedApps = threatDao.deleteThreat(malwareInfo);

                } else {
                    AppLogger.warn(LogCategory.THREATS, "Threat already approved: " + threatId);
                }
            }
        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Could not remove approve threat", exception);
        }
        return augmentRemovedApps;
    }

    /**
     * Same filter as getFilteredThreats, but over a caller-supplied list, with fileExist deciding
     * whether package or file existence is checked.
     */
    public List<BasicThreatModel> filterList(List<BasicThreatModel> ignoredThreats, boolean fileExist) {

        List<BasicThreatModel> list = new ArrayList<>();

        for (BasicThreatModel threat : ignoredThreats) {
            if (isThreatVisible(fileExist, threat)) {
                if (threat.isActive() && !threat.isRemoved()) {
                    list.add(threat);
                }
            }
        }

        return list;
    }

    /**
     * Passes false, so no PackageManager or file checks run; only the active and removed flags
     * filter.
     */
    public ArrayList<BasicThreatModel> getThreats() {
        return getFilteredThreats(false);
    }

    /**
     * Only the store read runs under the monitor; the per-threat checks, which query the
     * PackageManager or the file system when afterScan is true, run outside it.
     */
    public ArrayList<BasicThreatModel> getFilteredThreats(boolean afterScan) {
        ArrayList<BasicThreatModel> filteredList = new ArrayList<>();
        List<BasicThreatModel> detectedThreats = getAllThreats();

        for (BasicThreatModel threat : detectedThreats) {
            if (isThreatVisible(afterScan, threat)) {
                if (threat.isActive() && !threat.isRemoved()) {
                    filteredList.add(threat);
                }
            }
        }

        return filteredList;
    }

    /**
     * Ignores the active and removed flags; once a threat is visible, approval alone decides.
     */
    public List<BasicThreatModel> getApprovedThreats(boolean decompileUpdateAndDelete) {
        List<BasicThreatModel> approvedList = new ArrayList<>();
        List<BasicThreatModel> threats = getAllThreats();

        for (BasicThreatModel threat : threats) {
            if (isThreatVisible(decompileUpdateAndDelete, threat)) {
                if (threat.isApproved()) {
                    approvedList.add(threat);
                }
            }
        }

        return approvedList;
    }

    public synchronized List<BasicThreatModel> getThreatsByName(final String threatName) {
        return threatDao.getDeviceDetectedAttributes(threatName);
    }

    public ArrayList<BasicThreatModel> getDisplayableThreats() {
        ArrayList<BasicThreatModel> filteredList = new ArrayList<>();

        for (BasicThreatModel threat : getAllThreats()) {
            if (isThreatVisible(true, threat)) {
                if (threat.isActive() && !threat.isRemoved()) {
                    // && binds tighter than ||, so a threat passes if shouldDisplay() is true, or
                    // if it needs approval and is not yet approved. Example: shouldDisplay false,
                    // shouldApprove true, isApproved false gives true; with isApproved true it
                    // gives false.
                    if (threat.shouldDisplay() || threat.shouldApprove() && !threat.isApproved()) {
                        filteredList.add(threat);
                    }
                }
            }
        }

        return filteredList;
    }

    /**
     * Entries are joined by newlines with none after the last; an empty store yields just the
     * header and its newline.
     */
    public String getThreatsLog() {
        StringBuilder sb = new StringBuilder();
        sb.append("Threats:\n");

        List<BasicThreatModel> allThreats = getAllThreats();
        for (int i = 0; i < allThreats.size(); i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(allThreats.get(i).toLogString());
        }

        return sb.toString();
    }

    public synchronized List<BasicThreatModel> getAllThreats() {
        return threatDao.getAllThreats();
    }

    public synchronized List<BasicThreatModel> getThreatsByType(final ThreatSubjectType threatType, final boolean isServerData) {
        return threatDao.getThreatsFor(threatType.name(), isServerData);
    }

    public synchronized BasicThreatModel getThreat(final String threatId) {
        return threatDao.getThreat(threatId);
    }

    public synchronized List<BasicThreatModel> getThreatsByTypeAndIds(final ThreatSubjectType threatType, Collection<String> threatIds, boolean fromServer) {
        return threatDao.queryThreats(threatType.name(), threatIds, fromServer);
    }

    public List<BasicThreatModel> getThreatsByTypeAndKeys(ThreatSubjectType threatType, Collection<String> threatIds) {
        return threatDao.findThreats(threatType.name(), threatIds);
    }

    /**
     * With the flag false, or for threats that are not MalwareInfo, always returns true. For
     * APPLICATION it asks the PackageManager for the package and returns false on
     * NameNotFoundException; for other MalwareInfo types a null path counts as visible, and a set
     * path only if the file exists. Example: an APK record whose file was deleted gives false.
     */
    public final boolean isThreatVisible(boolean decompileUpdateAndDelete, BasicThreatModel threat) {
        if (decompileUpdateAndDelete && threat instanceof MalwareInfo) {
            MalwareInfo malwareInfo = (MalwareInfo) threat;
            if (malwareInfo.getThreatType() == ThreatSubjectType.APPLICATION) {
                try {
                    packageManager.getApplicationInfo(malwareInfo.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException exception) {
                    malwareInfo.toString();
                    return false;
                }
            } else {
                if (malwareInfo.path != null) {
                    return new File(malwareInfo.path).exists();
                }
            }
        }
        return true;
    }

    public synchronized boolean hasThreat(String threatId) {
        return threatDao.getThreat(threatId) != null;
    }

    /**
     * The first list holds unapproved threats and the second approved ones; removed or invisible
     * threats are in neither. An approved visible threat always lands in the second list, even
     * when inactive; an unapproved one needs shouldDisplay() plus either active or
     * shouldApprove(). Example: unapproved, shouldDisplay true, inactive, shouldApprove false goes
     * nowhere.
     */
    public androidx.core.util.Pair<List<BasicThreatModel>, List<BasicThreatModel>> splitThreats(List<BasicThreatModel> threats) {
        List<BasicThreatModel> regThreat = new ArrayList<>();
        List<BasicThreatModel> approvedThreat = new ArrayList<>();

        for (BasicThreatModel threat : threats) {
            if (!threat.isRemoved()) {
                if (isThreatVisible(true, threat)) {
                    boolean isApproved = threat.isApproved();
                    if (threat.shouldDisplay() || isApproved) {
                        if (isApproved) {
                            approvedThreat.add(threat);
                        } else if (threat.isActive() || threat.shouldApprove()) {
                            regThreat.add(threat);
                        }
                    }
                }
            }
        }
        return new androidx.core.util.Pair<>(regThreat, approvedThreat);
    }

    /**
     * Logs when the store reports that the id exists; store errors are logged, not thrown.
     */
    public synchronized void markThreatRemoved(String threatId) {
        try {
            if (threatDao.exists(threatId)) {
                AppLogger.error(LogCategory.THREATS, "Threat marked as removed: " + threatId);
            }
        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Could not remove malware to detected malwares", exception);
        }
    }

    /**
     * Errors from clear() are logged, not thrown.
     */
    public void clearThreats() {
        try {
            AppLogger.error(LogCategory.THREATS, "Malwares clear data - remove all threats");
            threatDao.clear();
        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Could not clear malware data", exception);
        }
    }

    /**
     * consumeThreatType yields the stored type name, and a null or empty result counts nothing.
     * Only APPLICATION raises MALWARE_APPS_REMOVED_COUNT by reading, adding one and writing, e.g.
     * 4 becomes 5. The monitor keeps that sequence from interleaving with other synchronized calls
     * on this manager.
     */
    public synchronized void removeThreat(String threatId) {
        try {
            final String threatType = threatDao.consumeThreatType(threatId);
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(threatType)) {
                if (ThreatSubjectType.APPLICATION.name().equals(threatType)) {
                    final int totalUninstalled = preferences.getInt(SettingsStore.CounterKey.MALWARE_APPS_REMOVED_COUNT) + 1;
                    preferences.putInt(SettingsStore.CounterKey.MALWARE_APPS_REMOVED_COUNT, totalUninstalled);
                }
            }
        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.THREATS, "Could not remove malware", exception);
        }
    }

    /**
     * Returns the result of the store's deleteThreat, which also picks the log message; any
     * exception gives false.
     */
    public synchronized boolean updateThreat(BasicThreatModel threat) {
        boolean augmentRemovedApps = false;
        try {
            augmentRemovedApps = threatDao.deleteThreat(threat);
            if (augmentRemovedApps) {
                AppLogger.error(LogCategory.THREATS, "Updating malware: " + threat.getThreatId());
                threat.toString();
            } else {
                AppLogger.warn(LogCategory.THREATS, "Couldn't update malware: " + threat.getThreatId());
            }
        } catch (Exception e) {
            AppLogger.debug(LogCategory.THREATS, "Failed to updateDetectedMalware " + e);
            return false;
        }

        return augmentRemovedApps;
    }

    /**
     * Listeners run on the caller's thread while lock is held, so addListener on another thread
     * waits until all of them return; an exception from one listener is swallowed so the rest
     * still run.
     */
    public void notifyListeners() {
        synchronized (lock) {
            for (ThreatListener listener : listeners) {
                try {
                    listener.onChanged();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
