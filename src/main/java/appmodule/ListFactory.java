/*
 * Builds the List of DailyTask by passing nine already-built tasks and helpers to
 * HistorySection.provideDailyTasks, and turns a null result into an immediate failure.
 */
package appmodule;

import app.cleanup.ClearDataJobHandler;
import app.s3.YaraRulesChore;
import analytics.AnalyticsReporter;
import onp2.CentralCaVerifier;
import app.descriptions.DescriptionsDownloadTask;
import app.di.factory.ServerAttributesTask;
import policy.PolicyMetaDataReporter;
import app.factories.AppVersionJob;
import blocking.BlockPageDownloadTask;
import dailytask.DailyTask;

import java.util.List;

public final class ListFactory {

  /**
   * Static and stateless: the caller supplies the HistorySection instance and every dependency.
   * Arguments pass straight through in this parameter order.
   */
  public static List<DailyTask> provideList(
      HistorySection instance, YaraRulesChore yaraRulesChore,
      AnalyticsReporter analyticsReporter, CentralCaVerifier centralCaVerifier,
      DescriptionsDownloadTask descriptionsDownloadTask,
      ServerAttributesTask serverAttributesTask,
      PolicyMetaDataReporter policyMetaDataReporter,
      AppVersionJob appVersionJob,
      ClearDataJobHandler clearDataJobHandler,
      BlockPageDownloadTask blockPageDownloadTask) {
    // checkNotNullFromProvides throws NullPointerException if provideDailyTasks returns null; an
    // empty list passes through unchanged.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDailyTasks(yaraRulesChore, analyticsReporter, centralCaVerifier, descriptionsDownloadTask, serverAttributesTask, policyMetaDataReporter, appVersionJob, clearDataJobHandler, blockPageDownloadTask));
  }
}
