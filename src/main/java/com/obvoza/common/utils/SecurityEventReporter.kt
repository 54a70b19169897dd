/*
 * Turns security detections into JSON events and queues them for upload to the server. These
 * include VPN mitigations, download actions, network security blocks, port scans, malicious SMS
 * and zero-phishing hits. Each public report method builds a Gson JsonObject or JsonArray, turns
 * it into a string and hands it with an event type name to sendEvent. sendEvent wraps both in an
 * EventPayload, serializes that again and enqueues a one-time ApiRequestWorker job for the
 * REPORT_ALERT endpoint that runs once a network is connected. Apart from reportApprovedDownload
 * and reportDownloadAction, which delegate to reportDownloadPrevention, each report method catches
 * and logs its own exceptions, so building or scheduling failures never reach the caller.
 */
package com.obvoza.common.utils

import com.velrino.urlrsdk.manager.URLFInfo
import com.velrino.urlrsdk.model.UrlrStatistics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.obvoza.vpn.DownloadPreventionData
import com.gallarix.core.gson.GsonUtils
import com.gallarix.core.server.ApiRequestWorker
import app.config.CacheFiles
import events.EventPayload
import gateway.GatewayUrls
import app.onp.handlers.EventAction
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logVerbose
import work.WorkScheduler
import androidx.work.NetworkType
import androidx.work.ExistingWorkPolicy
import androidx.work.Constraints

@Suppress("TooManyFunctions")
class SecurityEventReporter(
    private val gsonUtils: GsonUtils,
    private val workManagerAdapter: WorkScheduler,
    private val cacheUtils: CacheFiles,
) {

    companion object

    /**
     * Adds PackageName and AppId (the app's SHA-256) only when non-empty, so events with no app
     * context omit these keys instead of carrying empty values.
     */
    private fun JsonObject.addPackageFields(statistics: UrlrStatistics) {
        if (!statistics.packageName.isNullOrEmpty()) {
            addProperty("PackageName", statistics.packageName)
        }
        if (!statistics.appSha256.isNullOrEmpty()) {
            addProperty("AppId", statistics.appSha256)
        }
    }

    public fun reportVpnMitigation(address: String, statistics: UrlrStatistics) {
        try {
            val event = JsonObject().apply {
                addProperty("address", address)
                addPackageFields(statistics)
            }
            sendEvent("VPN_MITIGATION", event.toString())
        } catch (e: Exception) {
            logError(LogCategory.ONP_EVENTS, "Can't send an category blocked event", e)
        }
    }

    /**
     * The stored appId is passed through as the file hash, and the action is always APPROVED.
     */
    public fun reportApprovedDownload(threatFactor: String, data: DownloadPreventionData) {
        reportDownloadPrevention(threatFactor, data.url, data.filename, data.packageName, data.appId, EventAction.APPROVED)
    }

    public fun reportDownloadAction(threatFactor: String, url: String, filename: String, statistics: UrlrStatistics, action: EventAction) {
        // For a blocked application download, the app's SHA-256 becomes the file hash; for any
        // other block reason, extraInfo2 is used.
        val hash = if (statistics.reason == UrlrStatistics.BlockReason.ApplicationDownloadBlocked) statistics.appSha256 else statistics.extraInfo2
        reportDownloadPrevention(threatFactor, url, filename, statistics.packageName, hash, action)
    }

    private fun reportDownloadPrevention(threatFactor: String, url: String, filename: String, packageName: String?, fileHash: String?, action: EventAction) {
        try {
            val event = JsonObject().apply {
                addProperty("threat_factor", threatFactor)
                addProperty("location", url)
                // file_type is everything after the first dot: "report.tar.gz" gives "tar.gz".
                // With no dot, indexOf returns -1, so the substring starts at 0 and file_type is
                // the whole name.
                addProperty("file_type", filename.substring(filename.indexOf('.') + 1))
                addProperty("file_name", filename)
                addProperty("action", action.value)
                // A null packageName or fileHash leaves the key out, but an empty string is still
                // added, unlike in addPackageFields.
                packageName?.let {
                    addProperty("PackageName", it)
                }
                fileHash?.let {
                    addProperty("file_hash", it)
                }
            }
            sendEvent("DOWNLOAD_PREVENTION", event.toString())
        } catch (e: Exception) {
            logError(LogCategory.ONP_EVENTS, "Can't send a download prevented event", e)
        }
    }

    public fun reportNetworkSecurity(threatFactors: List<String>, domain: String, statistics: UrlrStatistics, action: EventAction) {
        try {
            val tfs = JsonArray()
            threatFactors.forEach { tfs.add(it) }

            val event = JsonObject().apply {
                add("ThreatFactors", tfs)
                addProperty("Domain", domain)
                addProperty("action", action.value)
                // The reputation source is added only for DisabledCategory blocks: "IOC
                // Management" when the IOC list decided, otherwise "ThreatCloud".
                if (UrlrStatistics.BlockReason.DisabledCategory == statistics.reason) {
                    addProperty("Reputation source", if (URLFInfo.ListSource.IOC == statistics.decider) "IOC Management" else "ThreatCloud")
                }
                addPackageFields(statistics)
            }
            sendEvent("NETWORK_SECURITY", event.toString())
        } catch (e: Exception) {
            logError(LogCategory.ONP_EVENTS, "Can't send an category blocked event", e)
        }
    }

    /**
     * Sends one array event holding one object per port, all sharing a timestamp taken once before
     * the loop; an empty ports list still sends an empty array.
     */
    public fun reportPortScanning(threatFactor: String, ports: List<String>, ip: String?, deviceName: String?) {
        try {
            val events = JsonArray()
            val timestamp = System.currentTimeMillis()

            ports.forEach {
                val event = JsonObject().apply {
                    addProperty("Port", it)
                    addProperty("ThreatFactor", threatFactor)
                    addProperty("Timestamp", timestamp)
                    if (!ip.isNullOrEmpty()) {
                        addProperty("IP", ip)
                    }
                    if (!deviceName.isNullOrEmpty()) {
                        addProperty("DeviceName", deviceName)
                    }
                }
                events.add(event)
            }
            sendEvent("PORT_SCANNING_DETECTED", events.toString())
        } catch (e: Exception) {
            logError(LogCategory.ONP_EVENTS, "Can't send an port scanning event", e)
        }
    }

    public fun reportMaliciousSms(sender: String, timestamp: Long, urlsArray: Array<String>) {
        try {
            // The timestamp comes from the caller rather than the current time, and sender and
            // URLs also go to the verbose log.
            logVerbose(LogCategory.MALICIOUS_SMS, "Reporting Malicious SMS [sender=$sender, timestamp=$timestamp, urls=${urlsArray.contentToString()} ]")
            val urls = JsonArray()
            urlsArray.forEach {
                urls.add(it)
            }

            val event = JsonObject().apply {
                add("Urls", urls)
                // The threat factor is fixed here rather than passed in by the caller.
                addProperty("ThreatFactor", "MALICIOUS_URL_SMS")
                addProperty("Timestamp", timestamp)
                addProperty("Sender", sender)
            }

            sendEvent("SMS_PHISHING", event.toString())
        } catch (e: Exception) {
            logError(LogCategory.MALICIOUS_SMS, "Failed to report Malicious SMS", e)
        }
    }

    public fun reportZeroPhishing(tf: String, url: String, mockedUrl: String, statistics: UrlrStatistics) {
        try {
            val event = JsonObject().apply {
                addProperty("ThreatFactor", tf)
                addProperty("Url", url)
                addProperty("MockedUrl", mockedUrl)
                addPackageFields(statistics)
            }

            // Like port scanning, this event is sent as an array, here holding a single object,
            // while the other reports send a bare object.
            val eventsJson = JsonArray()
            eventsJson.add(event)

            sendEvent("ZERO_PHISHING", eventsJson.toString())
        } catch (e: Exception) {
            logError(LogCategory.ONP_EVENTS, "Can't send an zero phishing event", e)
        }
    }

    private fun sendEvent(eventType: String, eventJson: String) {

        EventPayload(eventType, eventJson).apply {
            // The event JSON is already a string, so it ends up as an escaped string field inside
            // the serialized payload.
            val monitoringEventPayload = gsonUtils.toJson(this)
            logInfo(LogCategory.ONP_EVENTS, "Reporting event: $eventType json: $monitoringEventPayload")
            // The CONNECTED constraint holds the worker back until any network is available.
            val request = workManagerAdapter.newOneTimeRequestBuilder(ApiRequestWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(ApiRequestWorker.createInputData(cacheUtils, GatewayUrls.Endpoint.REPORT_ALERT.path, monitoringEventPayload))
                    .build()
            // With APPEND_OR_REPLACE, WorkManager queues the request after pending work under the
            // same unique name. If that work had failed or been cancelled, it starts a fresh
            // chain, so one failed upload does not block later events.
            workManagerAdapter.scheduleOneTimeWork(request, ExistingWorkPolicy.APPEND_OR_REPLACE)
        }
    }
}
