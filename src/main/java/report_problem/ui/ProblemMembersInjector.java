/*
 * Sets dependencies on an existing ProblemDescriptionViewModel, one static method per field, for
 * the AutoLogsUploader, the LogCollector and the NetworkMonitor. Each method writes a different
 * field, so the three can run in any order.
 */
package report_problem.ui;

import app.detection.collect.NetworkMonitor;
import app.di.core.AutoLogsUploader;
import app.logging.LogCollector;

public final class ProblemMembersInjector {
  public static void injectState(ProblemDescriptionViewModel instance,
      AutoLogsUploader autoLogsUploadManager) {
    instance.autoLogsUploadManager = autoLogsUploadManager;
  }

  public static void injectScanner(ProblemDescriptionViewModel instance,
      LogCollector logsManager) {
    instance.logsManager = logsManager;
  }

  public static void injectData(ProblemDescriptionViewModel instance, NetworkMonitor networkUtils) {
    instance.networkUtils = networkUtils;
  }
}
