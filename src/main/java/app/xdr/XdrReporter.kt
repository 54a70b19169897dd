/*
 * Queues XDR events as JSON rows in a pending-event table and uploads them later in one batch. App
 * changes and threat additions, updates and removals go through the event factory and
 * enqueueEvent, which drops everything while the stored XDR_ENABLED flag is false.
 * applyConfiguration writes remote settings into secure preferences and records a flag change in
 * the change set. onSettingsChanged then schedules or cancels the periodic XDRReportWorker job.
 * runIngestion gets a cached or fresh token, fetches a signed URL, PUTs the newline-joined events,
 * and deletes them only after the upload returns; it can also upload an ONP report file written by
 * the SDK.
 */
package app.xdr

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.util.Pair
import androidx.annotation.VisibleForTesting
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import app.logging.logDebug
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarning
import app.log.LogCategory
import app.wellaren.PackageAction
import app.wellaren.ThreatCategory
import app.events.SecurePreferences
import app.prefs2.AppSettings.BooleanSettingKey.XDR_ENABLED
import app.prefs2.AppSettings.BooleanSettingKey.XDR_REPORT_ONLY_ON_WIFI
import app.prefs2.AppSettings.BooleanSettingKey.XDR_REPORT_ONLY_WHEN_CHARGING
import app.prefs2.AppSettings.BooleanSettingKey.XDR_REPORT_ONP
import app.prefs2.AppSettings.LongSettingKey.XDR_REPORT_INTERVAL
import app.prefs2.AppSettings.LongSettingKey.XDR_TOKEN_EXPIRATION_TIME
import app.prefs2.AppSettings.StringSettingKey.XDR_ACCESS_KEY
import app.prefs2.AppSettings.StringSettingKey.XDR_CLIENT_ID
import app.prefs2.AppSettings.StringSettingKey.XDR_CLOUDINFRA_HOST
import app.prefs2.AppSettings.StringSettingKey.XDR_DATATUBE_APP_ID
import app.prefs2.AppSettings.StringSettingKey.XDR_DATATUBE_HOST
import app.prefs2.AppSettings.StringSettingKey.XDR_DATATUBE_REGION
import app.prefs2.AppSettings.StringSettingKey.XDR_LATEST_TOKEN
import app.detection.collect.NetworkMonitor
import app.config.DeviceChecks
import app.scan2.AppListRepository
import app.mtp.HttpRequest
import app.mtp.RetryingHttpClient
import com.velrino.urlrsdk.UrlReputationSdk
import com.google.gson.Gson
import com.obvoza.vpn.OnpVpnManager
import com.obvoza.xdr.events.EventTrigger
import com.obvoza.xdr.events.EventType
import com.obvoza.xdr.events.XDREvent
import com.obvoza.xdr.model.XDRPendingEvent
import com.obvoza.xdr.model.XDRPendingEventDao
import com.obvoza.xdr.network.AuthenticateApp
import com.obvoza.xdr.network.SignedUrlResponse
import com.obvoza.xdr.work.XDRReportWorker
import threat.BasicThreatModel
import work.WorkScheduler
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.thread

/**
 * Holds no mutable fields of its own. All persistent state is in sbmPersistenceManager (flag,
 * settings, cached token and expiry) and in XDRPendingEventDao (queued events), so several callers
 * see the same state.
 */
@Singleton
class XdrReporter @Inject constructor(
    private val sbmPersistenceManager: SecurePreferences,
    private val workManagerAdapter: WorkScheduler,
    private val XDRPendingEventDao: XDRPendingEventDao,
    private val gson: Gson,
    private val utils: DeviceChecks,
    private val networkUtils: NetworkMonitor,
    private val wifiManager: WifiManager,
    private val xdrEventFactory: XdrEventFactory,
    private val packageManager: PackageManager,
    private val appList: AppListRepository,
    private val httpClient: RetryingHttpClient,
    private val context: Context,
    private val onpSdkAdapter: OnpVpnManager
) {

    @Suppress("ComplexMethod", "TooGenericExceptionCaught")
    @VisibleForTesting
    fun applyConfiguration(configuration: Map<String, String>, changeSet: MutableSet<String>) {
        try {
            val xdrEnabled = configuration["xdr_enabled"].toBoolean()
            if (xdrEnabled) {
                mapOf(
                    "mobileevents_client_id" to XDR_CLIENT_ID,
                    "mobileevents_access_key" to XDR_ACCESS_KEY,
                    "datatube_region" to XDR_DATATUBE_REGION,
                    "datatube_app_id" to XDR_DATATUBE_APP_ID,
                    "datatube_host" to XDR_DATATUBE_HOST,
                    "cloudinfra_host" to XDR_CLOUDINFRA_HOST
                ).forEach { (remoteKey, localKey) ->
                    sbmPersistenceManager.putString(localKey, configuration[remoteKey])
                }
            }

            // This must run before putBoolean below, so that it compares against the previous
            // stored value. For example, stored false with config "TRUE" adds XDR_ENABLED.key,
            // which onSettingsChanged then acts on.
            val isXDRFlagChanged = sbmPersistenceManager.getBoolean(XDR_ENABLED) != xdrEnabled
            if (isXDRFlagChanged) {
                changeSet.add(XDR_ENABLED.key)
            }

            sbmPersistenceManager.putBoolean(XDR_ENABLED, xdrEnabled)
            UrlReputationSdk.enableXDR(xdrEnabled)
        } catch (e: Exception) {
            // If anything above throws, the flag is forced off both in preferences and in the SDK.
            // Later enqueueEvent and runIngestion calls then stop.
            logError(LogCategory.XDR, "Error parsing xdr", e)
            sbmPersistenceManager.putBoolean(XDR_ENABLED, false)
            UrlReputationSdk.enableXDR(false)
        }
    }

    @VisibleForTesting
    fun uploadReport(signedUrl: SignedUrlResponse, content: String) {
        // Builds a PUT to the pre-signed URL. The content type comes from the signed URL response,
        // and the BlockBlob header is the one Azure Blob Storage requires to create a block blob.
        // The HTTP response is not inspected here.
        val requestBuilder = HttpRequest.RequestBuilder()
            .url(signedUrl.url)
            .addHeader("Content-Type", signedUrl.contentType)
            .addHeader("x-ms-blob-type", "BlockBlob")

        // The encoding header is added only when the signed URL response names one.
        signedUrl.contentEncoding?.let { encoding ->
            requestBuilder.addHeader("content-encoding", encoding)
        }

        val request = requestBuilder.put(content).build()
        httpClient(request)
    }

    @Suppress("MaxLineLength")
    fun reportAppChange(timestamp: Long, appAction: PackageAction, packageName: String) {
        logInfo(LogCategory.XDR, "Reporting app change event [timestamp=$timestamp, appAction=$appAction, packageName=$packageName]")

        try {
            val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A null app record is turned into an exception. It is not the caught
            // NameNotFoundException, so it leaves this method.
            val appInfo = appList.getAndroidApp(applicationInfo) ?: throw NullPointerException("Failed to fetch android app")

            // The system check comes first, so a system package that also counts as a Play Store
            // app is reported as "System".
            val installationSource = when {
                utils.isSystemPackage(packageName) -> "System"
                utils.isFromPlayStore(appInfo) -> "Store"
                else -> "Unknown"
            }
            // The factory may return null, and then nothing is queued.
            val event = xdrEventFactory.createAppChangeEvent(
                appActionTime = timestamp, appAction = appAction, appId = appInfo.appID,
                appPackageName = packageName, appVersion = appInfo.version, appCertificates = appInfo.fingerprints,
                appInstallationSource = installationSource
            ) ?: return
            enqueueEvent(event)
        } catch (e: PackageManager.NameNotFoundException) {
            // The package is not visible to this app, so only its name is reported
            check(appAction != PackageAction.INSTALLED && appAction != PackageAction.UPGRADED) {
                "App not installed, but app action is installed or upgraded"
            }
            val event = xdrEventFactory.createAppChangeEvent(timestamp, appAction, appPackageName = packageName)
                ?: return

            enqueueEvent(event)
        }
    }

    /**
     * One protection-status event per threat. The attack vector comes from
     * ThreatCategory.categorize with the device checks. A null result from the factory is skipped.
     */
    private fun reportThreatChange(timestamp: Long, action: EventTrigger, threat: BasicThreatModel, oldRisk: String?, currentRisk: String?) {
        xdrEventFactory.createProtectionStatusEvent(
            protectionTimestamp = timestamp,
            eventTrigger = action,
            eventDetails = threat,
            threatFactors = threat.getThreatFactors(),
            attackVector = ThreatCategory.categorize(threat, utils),
            oldRiskLevel = oldRisk,
            newRiskLevel = currentRisk
        )?.let {
            enqueueEvent(it)
        }
    }

    fun reportThreatChanges(threatsAdded: List<BasicThreatModel>, threatsUpdated: List<Pair<BasicThreatModel, BasicThreatModel>>, threatsRemoved: List<BasicThreatModel>) {
        // With all three lists empty, nothing is logged or queued.
        if (threatsAdded.isEmpty() && threatsUpdated.isEmpty() && threatsRemoved.isEmpty()) {
            // Threat report is empty. Not reporting to XDR
            return
        }
        logInfo(
            LogCategory.XDR, "Reporting [added=${threatsAdded.size}, updated=${threatsUpdated.size}, removed=${threatsRemoved.size}]"
        )
        // Integer division gives whole seconds, so 12_345 ms becomes 12. Every event in this batch
        // shares this one timestamp.
        val currentTimeSeconds = System.currentTimeMillis() / MILLISECONDS_IN_SECOND

        threatsAdded.forEach {
            // "UN" fills the risk side that does not exist. New threats go from "UN" to their
            // level, and removed ones go from their level to "UN". A null riskLevel is passed as
            // null.
            reportThreatChange(currentTimeSeconds, EventTrigger.ADDED, it, "UN", it.riskLevel?.name)
        }

        threatsUpdated.forEach {
            // Pair.first is the old model and Pair.second the new one. An update from HIGH to LOW
            // reports old "HIGH" and new "LOW", with the new model as the event details.
            reportThreatChange(currentTimeSeconds, EventTrigger.UPDATED, it.second, it.first.riskLevel?.name, it.second.riskLevel?.name)
        }

        threatsRemoved.forEach {
            reportThreatChange(currentTimeSeconds, EventTrigger.REMOVED, it, it.riskLevel?.name, "UN")
        }
    }

    /**
     * Each event becomes one row holding its Gson JSON. The insert runs on the calling thread.
     * Nothing is stored while the flag is off, so events from that time are never uploaded.
     */
    fun enqueueEvent(event: XDREvent) {
        if (!isXdrEnabled()) {
            return
        }

        logInfo(LogCategory.XDR, "Adding xdr event")
        val pendingEvent = XDRPendingEvent(event = gson.toJson(event))
        XDRPendingEventDao.insert(pendingEvent)
        logInfo(LogCategory.XDR, "Adding xdr event completed")
    }

    @VisibleForTesting
    fun cancelPeriodicJob() {
        logInfo(LogCategory.XDR, "Canceling xdr report periodic job")
        // Cancels by worker class, which undoes the job scheduled in schedulePeriodicReport.
        workManagerAdapter.cancelWork(XDRReportWorker::class.java)
    }

    /**
     * Plain string joining, so the host should not end in a slash. Host h gives h/auth/external.
     */
    fun buildAuthUrl(cloudInfraAddress: String) = "$cloudInfraAddress/auth/external"

    private fun bearerHeader(token: String) = "Bearer $token"

    private fun buildSignedUrlEndpoint(dataTubeHost: String) = "$dataTubeHost/datatube/v1/signedurl/plain-json"

    @VisibleForTesting
    fun fetchSignedUrl(token: String): SignedUrlResponse {
        val dataTubeHost = sbmPersistenceManager.getString(XDR_DATATUBE_HOST)
        require(!dataTubeHost.isNullOrEmpty()) { "no DataTube host in XDR configuration" }

        logInfo(LogCategory.XDR, "Fetching DataTube signed URL for ingestion")
        val request = HttpRequest.RequestBuilder()
            .url(buildSignedUrlEndpoint(dataTubeHost))
            .acceptJson()
            .addHeader("Authorization", bearerHeader(token))
            .get()
            .build()
        val rawResponse = httpClient(request).body!!.string()
        logDebug(LogCategory.XDR, "Signed URL raw response received")
        val signedUrl = gson.fromJson(rawResponse, SignedUrlResponse::class.java)
        logDebug(LogCategory.XDR, "Signed URL response parsed")
        return signedUrl
    }

    @Suppress("NestedBlockDepth")
    private fun getAuthToken(): String {
        with(sbmPersistenceManager) {
            var latestToken = getString(XDR_LATEST_TOKEN)
            var tokenExpirationTime = getLong(XDR_TOKEN_EXPIRATION_TIME)
            val currentTime = System.currentTimeMillis()
            val isLatestTokenValid = latestToken != null &&
                (currentTime < tokenExpirationTime)
            if (isLatestTokenValid) {
                logInfo(LogCategory.XDR, "Cached token exists and up to date [currentTime=$currentTime, expirationTime=$tokenExpirationTime]")
            } else {
                val clientId = sbmPersistenceManager.getString(XDR_CLIENT_ID)
                val accessKey = sbmPersistenceManager.getString(XDR_ACCESS_KEY)
                val cloudInfraHost = sbmPersistenceManager.getString(XDR_CLOUDINFRA_HOST)

                require(
                    !clientId.isNullOrEmpty() && !accessKey.isNullOrEmpty() && !cloudInfraHost.isNullOrEmpty()
                ) {
                    "Missing client id or access key or cloud infra host for xdr report"
                }

                logInfo(LogCategory.XDR, "Generating new token")
                val authRequest = AuthenticateApp.Request(clientId, accessKey)
                val reqJson = gson.toJson(authRequest)
                logDebug(LogCategory.XDR, "Authenticating tenant")

                val request = HttpRequest.RequestBuilder()
                    .url(buildAuthUrl(cloudInfraAddress = cloudInfraHost))
                    .acceptJson()
                    .post(reqJson)
                    .build()
                val rawResponse = httpClient(request).body!!.string()
                logDebug(LogCategory.XDR, "Authenticating tenant response received")
                val tokenResponse = gson.fromJson(rawResponse, AuthenticateApp.Response::class.java)

                // The expiry is shortened by TOKEN_EXPIRATION_GAP seconds so that a token is
                // replaced just before the server rejects it. expiresIn 3600 gives now + 3,595,000
                // ms.
                tokenExpirationTime = System.currentTimeMillis() +
                    TimeUnit.SECONDS.toMillis(tokenResponse.data.expiresIn - TOKEN_EXPIRATION_GAP)
                latestToken = tokenResponse.data.token

                // The token and the expiry are stored together, so the next call within that
                // window skips the network.
                putString(XDR_LATEST_TOKEN, latestToken)
                putLong(XDR_TOKEN_EXPIRATION_TIME, tokenExpirationTime)

                logDebug(LogCategory.XDR, "New token updated, expires: ${tokenResponse.data.expires}")
            }

            // In the cached branch the earlier null check makes this non-null. In the fresh branch
            // it depends on the response carrying a token.
            return latestToken!!
        }
    }

    // Requests the SDK's XDR info for filePath and waits for its callback result
    fun scanFile(filePath: String, timeoutInSeconds: Long) = onpSdkAdapter.runWithLatch(timeoutInSeconds) { countDownLatch, value ->
        UrlReputationSdk.getXDRInfo(filePath) {
            // The result is set before the latch is counted down. CountDownLatch ordering then
            // guarantees the waiting side sees it once await returns.
            value.set(it)
            countDownLatch.countDown()
        }
    }

    /**
     * The steps run in order: flag check, token, pending events, then optionally the ONP report.
     * Exceptions from the token or the event upload propagate, and the ONP step is skipped in that
     * case. If the flag is off, the periodic job cancels itself.
     */
    fun runIngestion() {
        val xdrEnabled = sbmPersistenceManager.getBoolean(XDR_ENABLED)
        val reportOnp = sbmPersistenceManager.getBoolean(XDR_REPORT_ONP)
        logInfo(
            LogCategory.XDR,
            "XDR data ingestion started, acquiring db lock [xdrEnabled=$xdrEnabled, reportOnp=$reportOnp]"
        )

        if (!xdrEnabled) {
            logInfo(LogCategory.XDR, "XDR feature disabled, canceling periodic job")
            cancelPeriodicJob()
            return
        }

        // One token is reused for both uploads. Each upload fetches its own signed URL.
        val authToken = getAuthToken()

        uploadPendingEvents(authToken)

        if (reportOnp) {
            uploadOnpReport(authToken)
        }

        logInfo(LogCategory.XDR, "XDR data ingestion complete")
    }

    private fun uploadOnpReport(authToken: String) {
        // The SDK is asked to write its report to this path in the app's files directory. The
        // upload happens only if the wait, limited to XDR_ONP_REPORT_TIMEOUT_IN_SECONDS, returns
        // true and the file exists.
        val reportFile = File(context.filesDir, "onp_xdr_report.json")

        val success = scanFile(reportFile.absolutePath, XDR_ONP_REPORT_TIMEOUT_IN_SECONDS)
        val fileExists = reportFile.exists()
        if (success && fileExists) {
            logInfo(LogCategory.XDR, "ONP XDR report file written successfully")
            val content = reportFile.readText()
            val signedUrl = fetchSignedUrl(authToken)
            uploadReport(signedUrl, content)
            // The file is deleted only after uploadReport returns, so a failed upload keeps it for
            // the next run, where it is overwritten or resent.
            reportFile.delete()
        } else {
            logWarning(
                LogCategory.XDR, "Failed to pack ONP XDR report file [success=$success, fileExists=$fileExists]",
            )
        }
    }

    private fun uploadPendingEvents(authToken: String) {
        // Each row's event is one JSON string, so the content is one JSON object per line.
        var reports = XDRPendingEventDao.selectAll()
        logInfo(LogCategory.XDR, "sbm xdr data ingestion started [${reports.size} reports]")

        // Without pending events a location event is uploaded instead
        val content = if (reports.isEmpty()) {
            // An empty queue still produces an upload, carrying a location event stamped in
            // seconds.
            gson.toJson(xdrEventFactory.createXdrEvent(EventType.LOCATION, System.currentTimeMillis() / MILLISECONDS_IN_SECOND))
        } else {
            reports.joinToString(separator = "\n", transform = { it.event })
        }
        val signedUrl = fetchSignedUrl(authToken)
        uploadReport(signedUrl, content)

        if (reports.isNotEmpty()) {
            // Deletes exactly the rows read above, after the upload. Events inserted during the
            // upload stay queued for the next run, and a thrown upload leaves every row in place.
            XDRPendingEventDao.delete(*reports.toTypedArray())
        }

        logInfo(LogCategory.XDR, "sbm xdr data ingestion completed")
    }

    @VisibleForTesting
    fun onSettingsChanged(changeSet: Set<String>) {
        if (changeSet.contains(XDR_ENABLED.key)) {
            if (sbmPersistenceManager.getBoolean(XDR_ENABLED)) {
                schedulePeriodicReport(changeSet)
            } else {
                cancelPeriodicJob()
            }
        }
    }

    fun isXdrEnabled(): Boolean {
        return sbmPersistenceManager.getBoolean(XDR_ENABLED)
    }

    fun reportAppChangeInBackground(appAction: PackageAction, packageName: String) {
        // The flag is checked here before a thread is started, and again in enqueueEvent.
        if (!isXdrEnabled()) {
            return
        }

        // Each call starts a new thread. The timestamp is taken inside it, in seconds. Every
        // exception, including the IllegalStateException and the NullPointerException from
        // reportAppChange, is caught and logged, so nothing reaches the caller.
        thread(name = "XDRReportAppChangeThread") {
            try {
                logInfo(LogCategory.XDR, "Adding app change event [appAction=$appAction, packageName=$packageName]")
                reportAppChange(System.currentTimeMillis() / MILLISECONDS_IN_SECOND, appAction, packageName)
            } catch (e: Exception) {
                logError(LogCategory.XDR, "Failed to process app change event", e)
            }
        }
    }

    private fun schedulePeriodicReport(changeSet: Set<String>) {
        val reportOnlyOnWifi = sbmPersistenceManager.getBoolean(XDR_REPORT_ONLY_ON_WIFI)
        val reportOnlyWhenCharging = sbmPersistenceManager.getBoolean(XDR_REPORT_ONLY_WHEN_CHARGING)
        val reportInterval = sbmPersistenceManager.getLong(XDR_REPORT_INTERVAL)
        logInfo(
            LogCategory.XDR, "Scheduling periodic report of xdr events [onlyOnWiFi=$reportOnlyOnWifi, " +
                "onlyWhenCharging=$reportOnlyWhenCharging, interval=$reportInterval, changeSet=$changeSet]"
        )

        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(if (reportOnlyOnWifi) NetworkType.UNMETERED else NetworkType.CONNECTED)
            .setRequiresCharging(reportOnlyWhenCharging)
            .build()

        // If any of the three job settings changed, UPDATE replaces the existing job's settings.
        // Otherwise KEEP leaves an already scheduled job as it is, so re-enabling without setting
        // changes does not restart its period.
        val isJobConfigurationChanged = changeSet.contains(XDR_REPORT_ONLY_ON_WIFI.key) ||
            changeSet.contains(XDR_REPORT_ONLY_WHEN_CHARGING.key) ||
            changeSet.contains(XDR_REPORT_INTERVAL.key)

        val request: PeriodicWorkRequest = workManagerAdapter
            .newPeriodicRequestBuilder(XDRReportWorker::class.java, reportInterval)
            .setConstraints(constraints).build()

        workManagerAdapter.schedulePeriodicWork(
            request,
            if (isJobConfigurationChanged) ExistingPeriodicWorkPolicy.UPDATE else ExistingPeriodicWorkPolicy.KEEP
        )
    }

    companion object {
        /**
         * TOKEN_EXPIRATION_GAP is in seconds, as used with TimeUnit.SECONDS in getAuthToken. The
         * ONP timeout is also in seconds, and MILLISECONDS_IN_SECOND turns millisecond clocks into
         * second timestamps.
         */
        const val MILLISECONDS_IN_SECOND = 1000
        const val TOKEN_EXPIRATION_GAP = 5
        const val XDR_ONP_REPORT_TIMEOUT_IN_SECONDS = 10L
    }
}
