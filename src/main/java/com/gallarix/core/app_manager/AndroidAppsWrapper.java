/*
 * Serializable holder for an app inventory snapshot: either one installed app, or a full app list
 * with optional new, updated and removed subsets, plus aggregated and new-install flags. Each
 * constructor fills only its own fields, so the rest stay null, except appList, which starts as an
 * empty LinkedList.
 */
package com.gallarix.core.app_manager;

import java.io.Serializable;

import threat.AppInfo;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AndroidAppsWrapper implements Serializable {

    private List<AppInfo> appList = new LinkedList<>();
    private AppInfo installedApp;
    private ArrayList<AppInfo> newApps;
    private ArrayList<AppInfo> removedApps;
    private ArrayList<AppInfo> updatedApps;
    private boolean isAggregated;
    private boolean isNewInstall = false;

    public AndroidAppsWrapper(AppInfo installedApp) {
        this.installedApp = installedApp;
    }

    public AndroidAppsWrapper(List<AppInfo> appList) {
        this.appList = appList;
    }

    public AndroidAppsWrapper(List<AppInfo> appList, ArrayList<AppInfo> newApps, ArrayList<AppInfo> updatedApps, ArrayList<AppInfo> removedApps) {
        this.appList = appList;
        this.newApps = newApps;
        this.removedApps = removedApps;
        this.updatedApps = updatedApps;
    }

    public List<AppInfo> getAppList() {
        // A null list, whether passed to a constructor or to setAppList, is replaced here by an
        // empty LinkedList, so this getter never returns null.
        if (appList == null) {
            appList = new LinkedList<>();
        }
        return appList;
    }

    public AppInfo getInstalledApp() {
        return installedApp;
    }

    /**
     * The new, removed and updated getters return null unless the four-argument constructor
     * supplied the lists.
     */
    public ArrayList<AppInfo> getNewApps() {
        return newApps;
    }

    public ArrayList<AppInfo> getRemovedApps() {
        return removedApps;
    }

    public ArrayList<AppInfo> getUpdatedApps() {
        return updatedApps;
    }

    public boolean isAggregated() {
        return isAggregated;
    }

    public boolean isNewInstall() {
        return isNewInstall;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }

    public void setAggregated(boolean usageStatsSent) {
        this.isAggregated = usageStatsSent;
    }

    public void setNewInstall(boolean newInstall) {
        isNewInstall = newInstall;
    }
}
