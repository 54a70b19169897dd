/*
 * A background worker that scans installed apps for threats and publishes the results, choosing
 * the kind of scan from its input data. executeWork holds a process-wide lock and hands off to
 * processAppList, which takes one of four paths. These are the first full seed of user and system
 * apps, a rescan of one app by id, a scan for one package after a package broadcast, or a scan of
 * all apps. Every path, including failure, sends a stop notice to statusReporter after the start
 * notice. buildInputData writes the input keys that this worker reads.
 */
package com.gallarix.core.app_processor;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.scan2.AppListRepository;
import app.scan2.ScanResult;
import app.config.DetectionListener;
import app.config.DeviceChecks;
import app.events2.EventDispatcher;
import app.log.AppLogger;
import app.log.LogCategory;
import app.scan3.AppListScheduler;
import app.scan3.AppThreatScanner;
import app.events.SettingsStore;
import textutil.StringUtils;
import threat.AppInfo;

import com.gallarix.core.common.work.BaseCoreWorker;

import java.util.ArrayList;
import java.util.List;

public class AppListProcessorWorker extends BaseCoreWorker {

    /**
     * The lock is static, so all instances in this process share it and only one app-list run
     * executes at a time.
     */
    public static final Object LOCK = new Object();

    // component utils
    public SettingsStore settings;
    /**
     * These fields and settings are filled by injectDependencies().inject(this) in the
     * constructor, before any work method runs.
     */
    public AppThreatScanner appThreatScanner;
    public DetectionListener resultPublisher;
    public AppListRepository appRepository;
    public AppListScheduler syncScheduler;
    public EventDispatcher statusReporter;

    private static final String SERVICE_CALLER_KEY = "AppListProcessorWorker.service_caller";
    private static final String RECEIVER_PACKAGE_KEY = "AppListProcessorWorker.receiver_package";
    private static final String TRIGGER_ACTION_KEY = "AppListProcessorWorker.trigger_action";
    private static final String APP_ID_KEY = "AppListProcessorWorker.app_id";

    /**
     * Injection happens here so the public fields are set before executeWork can use them.
     */
    public AppListProcessorWorker(Context context, WorkerParameters params) {
        super(context, params);
        injectDependencies().inject(this);
    }

    @Override
    public ListenableWorker.Result executeWork(Data data) {
        // The worker reports success even when processing fails, because processAppList catches
        // and logs its own exceptions.
        synchronized (LOCK) {
            String caller = data.getString(SERVICE_CALLER_KEY);
            AppLogger.error(LogCategory.APP_LIST, "Handling app-list, called by: " + caller);
            processAppList(data);
            return ListenableWorker.Result.success();
        }
    }

    /**
     * Checks the branches in a fixed order: an unfinished first seed, then an app id, then a
     * package name, and otherwise a full scan.
     */
    public final void processAppList(Data data) {
        String packageName = null;
        try {
            String appId = data.getString(APP_ID_KEY);
            packageName = data.getString(RECEIVER_PACKAGE_KEY);
            statusReporter.notifyStart(EventDispatcher.EventType2.AnalyzeApps);
            // Until the first seed finishes, every run seeds, whatever package or app id the input
            // carries.
            if (!settings.getBoolean(SettingsStore.BooleanKey.FIRST_SCAN_COMPLETED)) {
                seedInitialAppList();
                // The flag is set only after seeding returns, so a seed that throws leaves it
                // false and the next run seeds again.
                settings.putBoolean(SettingsStore.BooleanKey.FIRST_SCAN_COMPLETED, true);
            } else if (StringUtils.isNotEmpty(appId)) {
                // An app id takes precedence over a package name when both are present.
                handleThreatFactorChange(appId);
                statusReporter.notifyStop(EventDispatcher.EventType2.AnalyzeApps);
            } else {
                ScanResult scanResult;
                if (StringUtils.isNotEmpty(packageName)) {
                    String triggerAction = data.getString(TRIGGER_ACTION_KEY);
                    // Without a trigger action the package is handled as action "unknown". That
                    // matches neither removal nor addition, so it takes the plain rescan path.
                    if (StringUtils.isNotEmpty(triggerAction)) {
                        scanResult = handleSinglePackage(packageName, triggerAction);
                    } else {
                        scanResult = handleSinglePackage(packageName, "unknown");
                    }
                } else {
                    scanResult = collectAllApps();
                }
                // handleSinglePackage returns null when the package has no app info. Nothing is
                // published then, but the stop notice still follows.
                if (scanResult != null) {
                    AppLogger.error(LogCategory.APP_LIST, "app-list results: " + scanResult.getSummary());
                    resultPublisher.onEvent(scanResult);
                } else {
                    AppLogger.debug(LogCategory.APP_LIST, "app-list is null!!!");
                }
                statusReporter.notifyStop(EventDispatcher.EventType2.AnalyzeApps);
            }
            AppLogger.error(LogCategory.APP_LIST, "app-list handling is finished");
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "failed to process app list", e);
            statusReporter.notifyStop(EventDispatcher.EventType2.AnalyzeApps);
        }
    }

    /**
     * Creates a result through the repository with argument 1, passes it to scanApps, then returns
     * that same object.
     */
    public final ScanResult collectAllApps() {
        ScanResult result = appRepository.createResult(1);
        appThreatScanner.scanApps(result);
        return result;
    }

    /**
     * The action and package are published before anything else, so listeners hear of the event
     * even when no app info is found.
     */
    public final ScanResult handleSinglePackage(String targetPackage, String action) {
        AppLogger.error(LogCategory.APP_LIST, String.format("handleSingleApp: packageName: [%s], action: [%s]", targetPackage, action));
        resultPublisher.onDetection(action, targetPackage);
        // A removal skips the app-info lookup. The uninstall handler receives a fresh repository
        // result created with -1, and that result is also returned.
        if("android.intent.action.PACKAGE_REMOVED".equals(action)){
            ScanResult removedScanResult = appRepository.createResult(-1);
            appThreatScanner.onAppUninstalled(removedScanResult);
            return removedScanResult;
        }
        else{
            // Any other action, for example PACKAGE_REPLACED or "unknown", rescans this one app
            // when its info is found.
            AppInfo appInfo = appRepository.getAppInfo(targetPackage);
            if (appInfo != null) {
                ScanResult newAppResult = new ScanResult(appInfo);
                appThreatScanner.scanApps(newAppResult);
                // Only an addition reports a state change here, with false as the flag.
                // Threat-factor changes report true instead.
                if("android.intent.action.PACKAGE_ADDED".equals(action)){
                    resultPublisher.onStateChanged(appInfo.getAppID(), false);
                }
                // The value returned is a new repository result, not the newAppResult that was
                // just scanned.
                return appRepository.createResult(-1);
            } else {
                AppLogger.warn(LogCategory.APP_LIST, "no app info found for: " + targetPackage);
            }
        }
        return null;
    }

    public final void handleThreatFactorChange(String targetPackage) {
        AppLogger.error(LogCategory.APP_LIST, "handleThreatFactorChange for " + targetPackage);
        // Looks the app up by app id rather than by package name, unlike handleSinglePackage.
        AppInfo appInfo = appRepository.getAppInfoById(targetPackage);
        if (appInfo != null) {
            ScanResult updateAppInfoResult = new ScanResult(appInfo);
            appThreatScanner.scanApps(updateAppInfoResult);
        } else {
            AppLogger.warn(LogCategory.APP_LIST, "handleThreatFactorChange: Can't find for TF_CHANGE app: " + targetPackage);
        }

        // This is reported even when no app info was found, so listeners are told of every
        // threat-factor change.
        resultPublisher.onStateChanged(targetPackage, true);
    }

    /**
     * User apps are scanned and the stop notice sent before system apps, so in a non-debug build
     * the system-app scan runs after statusReporter has been told to stop.
     */
    public final void seedInitialAppList() {
        List<ApplicationInfo> appInfoList = appRepository.getUserApplications();
        List<AppInfo> userAppInfoList = appRepository.toAppInfoList(appInfoList);

        ScanResult scanResultUser = new ScanResult(userAppInfoList, -1);
        appThreatScanner.scanApps(scanResultUser);
        // The list is copied so that adding system apps below leaves userAppInfoList, which was
        // passed to scanResultUser, unchanged.
        List<AppInfo> finalAppInfoList = new ArrayList<>(userAppInfoList);
        statusReporter.notifyStop(EventDispatcher.EventType2.AnalyzeApps);

        // In a debug build the published result lists user apps only.
        if(DeviceChecks.isDebugBuild()) {
            // Skip system apps here and schedule a separate scan
            syncScheduler.scheduleOneTimeScan("AppListProcessorWorker");
        }
        else {
            List<ApplicationInfo> systemAppInfoList = appRepository.getSystemApplications();
            List<AppInfo> systemApps = appRepository.toAppInfoList(systemAppInfoList);

            ScanResult scanResultSystem = new ScanResult(systemApps, -1);

            appThreatScanner.scanApps(scanResultSystem);
            finalAppInfoList.addAll(systemApps);
        }

        // The combined list is published once with 0 as the second argument, while each partial
        // scan used -1.
        ScanResult finalScanResult = new ScanResult(finalAppInfoList, 0);
        resultPublisher.onEvent(finalScanResult);
    }

    /**
     * callerService is always stored, and each other value is added only when it is non-null. A
     * missing key reads back as null through Data.getString.
     */
    public static Data buildInputData(String callerService, String packageName, String triggerActionType, String threatAppId) {
        Data.Builder builder = new Data.Builder()
                .putString(SERVICE_CALLER_KEY, callerService);

        if (packageName != null) {
            builder.putString(RECEIVER_PACKAGE_KEY, packageName);
        }
        if (triggerActionType != null) {
            builder.putString(TRIGGER_ACTION_KEY, triggerActionType);
        }
        if (threatAppId != null) {
            builder.putString(APP_ID_KEY, threatAppId);
        }
        return builder.build();
    }

}
