/*
 * Uploads stored analytics data to the gateway as a daily task. When analytics is enabled, run
 * first drains the event table in batches, posting each batch as one JSON request and deleting
 * those rows afterwards. It then asks OnpVpnManager to write reputation stats to a JSON file in
 * filesDir and posts that file to the same analytics events URL. One Gson instance built in run is
 * passed to every helper. Each upload step catches its own exceptions and returns false, so a
 * failed event upload does not stop the ONP upload, and run returns true only when both succeed.
 */
package analytics

import android.content.Context
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.mtp.HttpRequest
import app.mtp.RequestExecutor
import app.prefs2.AppSettings
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.obvoza.common.utils.analytics.AnalyticsMetadataFactory
import com.obvoza.common.utils.analytics.PostAnalyticsRequest
import com.obvoza.common.utils.analytics.SBMAnalyticsDbItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.vpn.OnpVpnManager
import gateway.GatewayUrls
import java.io.File
import javax.inject.Inject
import dailytask.DailyTask

class AnalyticsReporter @Inject constructor(
    private val analyticsHelper: AnalyticsMetadataFactory,
    private val sbmAnalyticsDao: SbmAnalyticsDao,
    private val context: Context,
    private val onpSdkAdapter: OnpVpnManager,
    private val sbmPersistenceManager: AppSettings,
    private val gwEndpoints: GatewayUrls,
    private val sbmAnalyticsEventManager: SBMAnalyticsRecorder,
    private val gwApiHandler: RequestExecutor) : DailyTask {
    companion object {
        /**
         * Upper bound on rows read per getEvents call, and so per POST; the whole table is still
         * sent in one run, split into requests of at most 50 events.
         */
        private const val BATCH_SIZE: Int = 50
    }

    override fun run(): Boolean {
        // Only a false value skips the work, and the skipped run is still reported as successful
        // by returning true.
        if (sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.CLIENT_ANALYTICS_ENABLED) == false) {
            return true
        }

        // initiate the gson for this task
        val gson = Gson()

        // first upload all analytics events
        val analyticsEventsSuccess = sendAnalyticsEvents(gson)

        // then upload all onp events
        val onpEventsSuccess = sendOnpEvents(gson)

        return analyticsEventsSuccess && onpEventsSuccess
    }

    override fun getTag(): String {
        return "ANALYTICS"
    }

    /**
     * Returns the file only when the adapter reported a positive event count and the file exists;
     * a null count is logged as a packing failure, and a zero count or missing file as nothing to
     * report, both giving null so sendOnpEvents skips the upload.
     */
    private fun createOnpReport(gson: Gson): File? {
        // The same fixed path in filesDir is used on every run.
        val outputFile = File(context.filesDir, "onp_reputation_stats_report.json")
        val eventsSize = writeOnpStats(gson, outputFile.absolutePath)
        val fileExists = outputFile.exists()
        if (eventsSize == null) {
            logWarning(LogCategory.DATALAKE, "Failed to pack ONP Reputation Stats report file [fileExists=$fileExists]")
            return null
        }
        if (eventsSize > 0 && fileExists) {
            logInfo(LogCategory.DATALAKE, "ONP Reputation Stats report file with $eventsSize events written successfully")
            return outputFile
        }

        logInfo(LogCategory.DATALAKE, "No ONP events to report")
        return null
    }

    /**
     * Serialises the metadata from analyticsHelper to JSON and passes it with the target path to
     * the adapter; createOnpReport reads the Int? result as the event count, with null meaning
     * failure.
     */
    private fun writeOnpStats(gson: Gson, absolutePath: String): Int? {
        val metadata = gson.toJson(analyticsHelper.createMetadata())
        return onpSdkAdapter.getReputationStats(metadata, absolutePath)
    }


    /**
     * Each stored event string is parsed back into a JSON element, so the request body nests the
     * events as JSON values instead of escaped strings.
     */
    private fun postAnalyticsEvents(gson: Gson, events: List<SBMAnalyticsDbItem>) {
        val jsonEvents = events.map {
            JsonParser.parseString(it.event)
        }
        val report = PostAnalyticsRequest(jsonEvents)
        logInfo(LogCategory.DATALAKE, "Sending ${events.size} analytics events")
        val request = HttpRequest.RequestBuilder()
            .url(gwEndpoints.analyticsEventsUrl())
            .acceptJson()
            .post(gson.toJson(report))
            .build()
        // The response is only logged; the caller deletes the batch whenever this call returns
        // without an exception.
        val responseAsString = gwApiHandler.fetchString(request)
        logInfo(LogCategory.DATALAKE, "Response after sending ${events.size} analytics events: $responseAsString")
    }

    private fun sendAnalyticsEvents(gson: Gson): Boolean {
        try {
            // Runs before size() and the first getEvents, so anything it stores is counted and
            // read in this same run.
            sbmAnalyticsEventManager.addWeeklyReportItem()

            val totalSize = sbmAnalyticsDao.size()
            // totalSize is only logged; the loop below stops on an empty batch, not on this count.
            logInfo(LogCategory.DATALAKE, "Starting sending analytics events [totalSize=$totalSize]")
            // upload all events until the queue is empty

            val events = mutableListOf<SBMAnalyticsDbItem>()

            events.addAll(sbmAnalyticsDao.getEvents(BATCH_SIZE))
            while (events.isNotEmpty()) {
                postAnalyticsEvents(gson, events)
                // Rows are deleted only after postAnalyticsEvents returns, so an exception during
                // the POST leaves the batch in the table for the next run. Example: 120 rows give
                // batches of 50, 50 and 20, then an empty read ends the loop.
                sbmAnalyticsDao.delete(events)

                // clear the list and fill it with the next batch
                events.clear()
                System.gc()
                events.addAll(sbmAnalyticsDao.getEvents(BATCH_SIZE))
            }
        } catch (e: Exception) {
            logError(LogCategory.DATALAKE, "Failed to send analytics events to server", e)
            return false
        }
        return true
    }

    private fun sendOnpEvents(gson: Gson): Boolean {
        try {
            logInfo(LogCategory.DATALAKE, "Fetching ONP events")
            val onpFile = createOnpReport(gson)
            if (onpFile != null) {
                logInfo(LogCategory.DATALAKE, "Sending ONP events")
                val request = HttpRequest.RequestBuilder()
                    .url(gwEndpoints.analyticsEventsUrl())
                    .acceptJson()
                    .postFile(onpFile)
                    .build()
                val onpResponse = gwApiHandler.fetchString(request)
                logInfo(LogCategory.DATALAKE, "ONP events sent [response=$onpResponse]")
                // The report file is removed only after a POST that returned without throwing; on
                // an exception it stays in filesDir.
                onpFile.delete()
            }
        } catch (e: Exception) {
            logError(LogCategory.DATALAKE, "Failed to send onp events to server", e)
            return false
        }
        return true
    }
}
