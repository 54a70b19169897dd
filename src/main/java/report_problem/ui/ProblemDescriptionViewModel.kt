/*
 * Backs the problem report screen. requestLogs checks the input on a background coroutine, then
 * collects logs either for mail sharing or for upload with metadata, publishing progress and
 * outcome through uiState. The steps run in order: SR validation, connectivity check,
 * PREPARING_REPORT, log collection, then REPORT_IS_READY or SENT_TO_CP. A failing step sets its
 * own state before throwing. requestLogs catches and logs the error, so the returned Job still
 * completes normally.
 */
package report_problem.ui

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.detection.collect.NetworkMonitor
import app.di.core.AutoLogsUploader
import app.log.LogCategory
import app.logging.LogCollector
import app.logging.logError
import app.logging.logInfo
import app.theme2.getComponentFromViewModel
import com.obvoza.log.report_problem.Category
import com.obvoza.log.report_problem.UserReport
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class ProblemDescriptionViewModel(
  application: Application,
) : AndroidViewModel(application) {

  @Inject lateinit var logsManager: LogCollector
  @Inject lateinit var networkUtils: NetworkMonitor
  @Inject lateinit var autoLogsUploadManager: AutoLogsUploader

  /**
   * Field injection runs at construction, so the lateinit dependencies are set before any request
   * uses them.
   */
  init {
    getComponentFromViewModel(this).inject(this)
  }

  /**
   * Null means no report has been requested yet.
   */
  private val _uiState: MutableState<ReportState?> = mutableStateOf(null)

  public val uiState: State<ReportState?>
    get() = _uiState

  public fun requestLogs(
    shareWithOthers: Boolean,
    category: Category,
    srNumber: String,
    email: String,
    description: String,
  ): Job {
    // Dispatchers.Default keeps log collection off the main thread, so state updates are written
    // from a background thread.
    return viewModelScope.launch(Dispatchers.Default) {
      try {
        validateSrNumberOf(shareWithOthers, category, srNumber)
        verifyConnectivity(shareWithOthers)

        logInfo(LogCategory.LOGS, "Preparing report [shareWithOthers=$shareWithOthers, " +
            "category=$category, " +
            "srNumber=$srNumber]")

        val logsReport: UserReport =
            UserReport(category, description, srNumber, email)
        _uiState.value = ReportState.PREPARING_REPORT
        uploadLogs(shareWithOthers, logsReport)
        // For example, shareWithOthers = true ends in REPORT_IS_READY, while false, meaning the
        // logs were sent to S3, ends in SENT_TO_CP.
        _uiState.value =
            if (shareWithOthers) ReportState.REPORT_IS_READY else ReportState.SENT_TO_CP
        logInfo(LogCategory.LOGS, "Report complete")
      } catch (e: Exception) {
        logError(LogCategory.LOGS, "Failed to update logs", e)
      }
    }
  }

  private fun verifyConnectivity(shareWithOthers: Boolean) {
    // Only the upload path, where shareWithOthers is false, needs the network; sharing skips this
    // check.
    if (!shareWithOthers && !networkUtils.isConnected()) {
      _uiState.value = ReportState.CONNECTIVITY_REQUIRED
      throw IllegalStateException("Connectivity is required to upload logs to s3")
    }
  }

  private fun uploadLogs(shareWithOthers: Boolean, logsReport: UserReport) {
    try {
      if (shareWithOthers) {
        // The sharing path returns early without building the metadata JSON.
        logsManager.collectLogs(sendMail = true)
        return
      }

      val metadataJson = autoLogsUploadManager.buildMetadataJson(logsReport)
      logsManager.collectLogs(metadataForS3 = metadataJson)
    } catch (e: Exception) {
      // Any collection failure becomes FAILURE and is rethrown as a RuntimeException, which
      // requestLogs catches and logs.
      _uiState.value = ReportState.FAILURE
      throw RuntimeException("Connectivity is required to upload logs to s3")
    }
  }

  private fun validateSrNumberOf(
    shareWithOthers: Boolean,
    category: Category,
    srNumber: String,
  ) {
    if (shareWithOthers) {
      return
    }

    // For example, a category with srRequired and an SR number of "" fails here, but " " passes,
    // because isEmpty checks only the length.
    if (category.srRequired && srNumber.isEmpty()) {
      _uiState.value = ReportState.FAILURE
      throw IllegalArgumentException("Cannot open ticket for category $category without SR number")
    }
  }
}
