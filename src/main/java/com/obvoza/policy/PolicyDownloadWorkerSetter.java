/*
 * Injects a policy downloader and an analytics recorder into an SbmPolicyDownloadWorker by
 * assigning its fields directly, with one static setter for each.
 */
package com.obvoza.policy;

import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder;

public final class PolicyDownloadWorkerSetter {
  public static void setDownloader(SbmPolicyDownloadWorker instance, SbmPolicyDownloader sbmPolicyDownloader) {
     instance.sbmPolicyDownloader = sbmPolicyDownloader;
  }

  public static void setAnalytics(SbmPolicyDownloadWorker instance,
      SBMAnalyticsRecorder sbmAnalyticsEventManager) {
     instance.sbmAnalyticsEventManager = sbmAnalyticsEventManager;
  }
}
