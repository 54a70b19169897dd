/*
 * Declares what a notification helper offers: handling an app-list result, updating an
 * app-processing notification, showing default and full-report notifications, sending install
 * status and scanned file items, and naming notification channels to block.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.app_manager.AndroidAppsWrapper;
import threat.AppInfo;
import com.gallarix.core.model.policy.details.PolicyMitigationFileDetails;
import com.gallarix.core.shared.model.AppBasicInfo;

import java.util.List;
import java.util.Set;

public interface INotificationHelperUtil {

    void onAppListResult(List<AppInfo> appsInfoList, AndroidAppsWrapper appsWrapper);

    void updateAppProcessingNotification(boolean reset, AppBasicInfo appBasicInfo);

    void showDefaultNotification();

    void sendAppsInstallationStatus();

    void showFullAppReportNotificationIfNeeded(String agentId, boolean isDetectAfterPending);

    void sendFileScannedItems(List<PolicyMitigationFileDetails> apkListFullScan);

    Set<String> getNotificationChannelsToBlock();
}
