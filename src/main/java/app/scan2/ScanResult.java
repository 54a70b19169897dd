/*
 * Holds the outcome of one app scan: the full app list, the new, updated and removed subsets, and
 * an integer scan type. The shorter constructors fill all three subsets with empty lists, so
 * results built from them report no changes. Lists are stored as given and returned as the same
 * lists.
 */
package app.scan2;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import threat.AppInfo;

public final class ScanResult {
    public final int scanType;
    public final List<AppInfo> appList;
    public final List<AppInfo> newApps;
    public final List<AppInfo> updatedApps;
    public final List<AppInfo> removedApps;

    public ScanResult(AppInfo singleAppInfo) {
        // 2 is the single app scan type, see getScanTypeName()
        this(Collections.singletonList(singleAppInfo), 2);
    }

    public ScanResult(List<AppInfo> appList, int scanType) {
        // Collections.EMPTY_LIST is immutable, so adding to the subsets of such a result throws
        // UnsupportedOperationException.
        this(scanType, appList, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
    }

    public ScanResult(int scanType, List<AppInfo> appList, List<AppInfo> newApps,
                          List<AppInfo> updatedApps, List<AppInfo> removedApps) {
        this.scanType = scanType;
        this.appList = appList;
        this.newApps = newApps;
        this.updatedApps = updatedApps;
        this.removedApps = removedApps;
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    /**
     * Keys are getAppID values. If two apps share an ID, the later one in appList replaces the
     * earlier, and an empty list gives an empty map.
     */
    public Map<String, AppInfo> getAppsByPackage() {
        final Map<String, AppInfo> result = new HashMap<String, AppInfo>();
        for (AppInfo appinfo : appList) {
            result.put(appinfo.getAppID(), appinfo);
        }
        return result;
    }

    public List<AppInfo> getNewApps() {
        return newApps;
    }

    /**
     * Removed apps are not counted here, though hasChanges counts them. For example, a result with
     * only two removals gives 0 here while hasChanges returns true.
     */
    public int getChangeCount() {
        return newApps.size() + updatedApps.size();
    }

    public List<AppInfo> getRemovedApps() {
        return removedApps;
    }

    public int getScanType() {
        return scanType;
    }

    /**
     * The known types are 0, 1, 2 and -1; any other value is named UNKNOWN.
     */
    public String getScanTypeName() {
        switch (scanType) {
            case 0:
                return "FIRST_SCAN";
            case 1:
                return "FULL_SCAN";
            case 2:
                return "SINGLE_APP_SCAN";
            case -1:
                return "UNLABELED_SCAN";
            default:
                return "UNKNOWN";
        }
    }

    public String getSummary() {
        return String.format("scan-type: [%s], applist: [%s], new: [%s], updated: [%s], removed: [%s]",
                getScanTypeName(), appList.size(), newApps.size(), updatedApps.size(), removedApps.size());
    }

    public List<AppInfo> getUpdatedApps() {
        return updatedApps;
    }

    public boolean hasChanges() {
        return !newApps.isEmpty()
                || !updatedApps.isEmpty()
                || !removedApps.isEmpty();
    }
}
