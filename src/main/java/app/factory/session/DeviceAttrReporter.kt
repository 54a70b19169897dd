/*
 * Turns changes to a threat list into device-attribute reports and queues them for upload.
 * reportThreats sends APK and local-file changes down separate but parallel paths, and ignores
 * every other type. Each path builds one report per item and tags it INSERTED, UPDATED or REMOVED.
 * Each report holds a key taken from the file path and a URL-encoded JSON description of the file;
 * local-file reports can also embed extra JSON. A non-empty batch is serialized with Gson and
 * handed to the scheduler as one ApiRequestWorker request that requires a connected network.
 */
package app.factory.session

import android.util.Pair
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.config.CacheFiles
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import com.google.gson.Gson
import com.obvoza.dda.DeviceAttrReport
import com.gallarix.core.server.ApiRequestWorker
import com.gallarix.core.shared.model.LocalFileThreatInfo
import gateway.GatewayUrls
import org.json.JSONObject
import threat2.ThreatSubjectType
import threat.BasicThreatModel
import threat.MalwareInfo
import work.WorkScheduler
import java.io.File
import java.net.URLEncoder

/**
 * Handles reporting DeviceDetectedAttr events to the server
 */

class DeviceAttrReporter(workManagerAdapter: WorkScheduler, cacheUtils: CacheFiles) {

    private val workManager = workManagerAdapter
    private val cacheUtils = cacheUtils

    /**
     * Builds a JSON object holding the key, the file's last path segment, the full path and an
     * optional extraData object, then URL-encodes its text as UTF-8. For example, "/sdcard/a.apk"
     * gives fileName "a.apk". File(filePath).name only splits the string and never reads the disk.
     */
    fun encodeFileInfo(key: String, filePath: String, onpData: JSONObject? = null): String {
        // Build file item
        val jsonItem = JSONObject()
        val file = File(filePath)
        jsonItem.put("key", key)
        jsonItem.put("fileName", file.name)
        jsonItem.put("filePath", filePath)
        // add optional extra data
        if (onpData != null) {
            jsonItem.put("extraData", onpData)
        }
        return URLEncoder.encode(jsonItem.toString(), "UTF-8")
    }

    /**
     * Returns {"onpData": parsed} only when the input is non-empty and parses as a JSON object.
     * Null or empty input returns null without logging, and malformed JSON is logged and also
     * returns null.
     */
    fun wrapOnpData(onpData: String?): JSONObject? {
        try {
            if (!onpData.isNullOrEmpty()) {
                val jsonOnpData = JSONObject()
                jsonOnpData.put("onpData", JSONObject(onpData))
                return jsonOnpData
            }
        } catch (ex: Exception) {
            logError(LogCategory.ONP_REPORTS, "error getting onp data", ex)
        }
        return null
    }

    fun reportThreats(threatType: ThreatSubjectType,
                      threatsAdded: List<BasicThreatModel>,
                      threatsUpdated: List<Pair<BasicThreatModel, BasicThreatModel>>,
                      threatsRemoved: List<BasicThreatModel>) {
        // Any subject type other than APK and LOCAL_FILE produces no report and only logs.
        when (threatType) {
            ThreatSubjectType.APK -> reportApkThreats(threatsAdded, threatsUpdated, threatsRemoved)
            ThreatSubjectType.LOCAL_FILE -> reportFileThreats(threatsAdded, threatsUpdated, threatsRemoved)
            else -> logDebug(LogCategory.THREATS, "No attributes for type [${threatType}]")
        }
    }

    fun reportApkThreats(added: List<BasicThreatModel>,
                         updated: List<Pair<BasicThreatModel, BasicThreatModel>>,
                         removed: List<BasicThreatModel>) {
        logDebug(LogCategory.STORAGE, "reportApk new: ${added.size}, update: ${updated.size}, delete: ${removed.size}")
        val reports = mutableListOf<DeviceAttrReport>()
        for (i in added) {
            // The cast throws if the list holds a model that is not MalwareInfo, so the whole
            // batch fails before anything is submitted.
            reports.add(buildApkReport(i as MalwareInfo, "INSERTED"))
        }
        for (i in updated) {
            // Only the new state (the pair's second) is reported, and the earlier state is
            // discarded.
            reports.add(buildApkReport(i.second as MalwareInfo, "UPDATED"))
        }
        for (i in removed) {
            reports.add(buildApkReport(i as MalwareInfo, "REMOVED"))
        }
        // When all three lists are empty, no work is scheduled.
        if (reports.isNotEmpty()) {
            logInfo(LogCategory.STORAGE, "reporting apks new: ${added.size}, update: ${updated.size}, delete: ${removed.size}")
            submitAttrReports(reports)
        }
    }

    fun reportFileThreats(added: List<BasicThreatModel>,
                          updated: List<Pair<BasicThreatModel, BasicThreatModel>>,
                          removed: List<BasicThreatModel>) {
        logDebug(LogCategory.STORAGE, "reportFiles new: ${added.size}, update: ${updated.size}, delete: ${removed.size}")
        val reports = mutableListOf<DeviceAttrReport>()
        for (i in added) {
            // The cast throws if the list holds a model that is not LocalFileThreatInfo, so the
            // whole batch fails before anything is submitted.
            reports.add(buildFileReport(i as LocalFileThreatInfo, "INSERTED"))
        }
        for (i in updated) {
            reports.add(buildFileReport(i.second as LocalFileThreatInfo, "UPDATED"))
        }
        for (i in removed) {
            reports.add(buildFileReport(i as LocalFileThreatInfo, "REMOVED"))
        }
        if (reports.isNotEmpty()) {
            logInfo(LogCategory.STORAGE, "reporting files new: ${added.size}, update: ${updated.size}, delete: ${removed.size}")
            submitAttrReports(reports)
        }
    }

    private fun submitAttrReports(reports: MutableList<DeviceAttrReport>) {
        // All reports from one call go into a single JSON array, so they are sent as one request.
        val jsonItems = Gson().toJson(reports)
        val oneTimeBuilder = workManager.newOneTimeRequestBuilder(ApiRequestWorker::class.java)
        // The work does not run until a network connection is available.
        oneTimeBuilder.setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        val data = ApiRequestWorker.createInputData(cacheUtils, GatewayUrls.Endpoint.INSERT_DEVICE_DETECTED_ATTR.path, jsonItems)

        oneTimeBuilder.setInputData(data)
        val oneTimeWorkRequest = oneTimeBuilder.build()
        workManager.scheduleOneTimeWork(oneTimeWorkRequest, ExistingWorkPolicy.APPEND_OR_REPLACE)
    }

    private fun buildApkReport(item: MalwareInfo, opName: String): DeviceAttrReport {
        val path = item.path
        val status = opName
        // Throws if the model has no path. The model's hash becomes the JSON "key", which is
        // separate from the report key below.
        val encodedFileInfo = encodeFileInfo(item.hash, path!!)
        // Uses the path's String.hashCode as decimal text, so one path yields the same key for
        // insert, update and remove. For example, "a" gives "97". Distinct paths can collide.
        val key = path.hashCode().toString()
        val ts = item.timestamp
        val attrType = "FILE"
        val attrValue = item.threatFactors
        return DeviceAttrReport(key, encodedFileInfo, ts, attrType, status, attrValue)
    }

    private fun buildFileReport(item: LocalFileThreatInfo, opName: String): DeviceAttrReport {
        val path = item.path
        val status = opName
        // Extra data that is missing or not valid JSON is simply left out of the file info, and
        // the report is still built.
        val onpData = wrapOnpData(item.extra)
        val encodedFileInfo = encodeFileInfo(item.hash, path!!, onpData)
        val key = path.hashCode().toString()
        val ts = item.timestamp
        val attrType = "FILE"
        val attrValue = item.threatFactors
        return DeviceAttrReport(key, encodedFileInfo, ts, attrType, status, attrValue)
    }

    companion object
}
