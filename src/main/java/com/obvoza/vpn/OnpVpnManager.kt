/*
 * Wraps the static UrlReputationSdk in an injectable object that the app uses to set up, start,
 * stop, configure and query the VPN-based URL filter. Most methods forward a single call to the
 * SDK. The companion's init registers the block page resources and records the outcome in
 * isBlockPageReady. callApiSync turns a broadcast-based SDK action into a blocking call, and
 * initialize builds on it, so both must run off the main thread. applyFilteringPolicy and
 * callApiSync lock the same instance monitor, so assembling a policy and waiting on an action
 * never overlap.
 */
package com.obvoza.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.net.VpnService
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.util.Pair
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.logging.debug
import app.logging.error
import app.logging.info
import app.logging.verbose
import app.logging.warning
import app.log.LogCategory
import app.prefs2.AppSettings
import app.obdelix.ui.FileProtectionExceptions
import app.obdelix.ui.ProtectionMode
import app.urlpolicy.UrlReputationEventForwarder
import threat.AppInfo
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.ZeroPhishingManager
import com.velrino.urlrsdk.model.Policy
import com.velrino.urlrsdk.model.UrlrStatistics
import com.velrino.urlrsdk.utils.ServerLogger
import com.obvoza.model.onp.UrlfNetworkSecurity
import notifications.NotificationChannelType
import status.VpnStatus
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

class OnpVpnManager(
    private val context: Context,
    private val localBroadcastManager: LocalBroadcastManager,
    private val vpnUtilsProvider: dagger.Lazy<VpnUtils>,
    private val onpEventsDispatcherProvider: dagger.Lazy<UrlReputationEventForwarder>,
    private val sbmPersistenceManager: AppSettings,
) {
    companion object {
        /**
         * Stores the count only when success is true; on failure the result stays null. The latch
         * is counted down in both cases, so getReputationStats wakes at once instead of waiting
         * out its full timeout.
         */
        private fun onReputationStatsResult(result: Ref.ObjectRef<Int?>, latch: CountDownLatch, success: Boolean, eventsCount: Int): Unit {
            debug(LogCategory.DATALAKE, "Gnp reputation stats result [success=$success, eventsCount=$eventsCount]")

            if (success) {
                result.element = eventsCount
            }
            latch.countDown()
        }

        private fun onRootCaResetResult(it: Intent?) {
            info(LogCategory.ONP_SSL_INSPECTION, "Root CA reset success")
        }

        /**
         * Resolves the product name from its resource and builds the icon from productIconRes,
         * then hands every page resource id to the SDK. The SDK's return value becomes
         * isBlockPageReady, so a later call overwrites the flag with its own outcome.
         */
        fun init(
            context: Context,
            block_page_html_id: Int,
            badssl_page_html_id: Int,
            block_download_html_id: Int,
            block_zero_phishing_id: Int,
            te_block_id: Int,
            te_fail_id: Int,
            te_progress_id: Int,
            te_approved_id: Int,
            productNameRes: Int,
            productIconRes: Int,
        ): Boolean {
            val productName = context.getString(productNameRes)
            isBlockPageReady = UrlReputationSdk.init(
                context,
                block_page_html_id,
                badssl_page_html_id,
                block_download_html_id,
                block_zero_phishing_id,
                te_block_id,
                te_fail_id,
                te_progress_id,
                te_approved_id,
                productName,
                ZeroPhishingManager.ZPIconFromResource(context, productIconRes),
            )
            return isBlockPageReady
        }

        /**
         * True once init has registered the block pages with the SDK.
         */
        var isBlockPageReady: Boolean = false
            private set

        /**
         * Asks the SDK on every read; the value is not cached.
         */
        val isServiceProcess: Boolean
            get() = UrlReputationSdk.isServiceProcess()
    }

    fun setCustomerId(customerID: String?) = UrlReputationSdk.setCustomerID(customerID)

    fun setFileLoggerEnabled(isEnabled: Boolean) = UrlReputationSdk.setFileLoggerEnable(isEnabled)

    /**
     * Fills the caller's builder in place and neither builds nor applies the policy, so the caller
     * must still call build. A non-positive TTL or cache age, and a null category or domain list,
     * only log a warning and leave the builder's earlier value untouched.
     */
    @Synchronized
    fun applyFilteringPolicy(
        policy: Policy?,
        builder: Policy.Builder,
        networkInspection: UrlfNetworkSecurity,
        allowedResponseTtl: Int,
        reputationCacheMaxAge: Long,
        downloadPreventionMode: Policy.DownloadPreventionMode,
        fileProtectionMode: ProtectionMode,
        fileProtectionExceptions: FileProtectionExceptions,
        isSSLProtectionEnabled: Boolean,
        isZeroPhishing: Boolean,
        sslWhiteListCertificates: HashSet<String>,
        isPortScanning: Boolean,
        sasePolicyJson: JSONObject?,
        saseAuthData: Pair<String, String>?
    ) {
        info(LogCategory.ONP_CONFIG, "setFilteringPolicy: $networkInspection")
        if (allowedResponseTtl > 0) {
            builder.setAllowedResponseTtl(allowedResponseTtl)
        } else {
            warning(
                LogCategory.ONP_CONFIG,
                "Bad allowedResponseTtl: $allowedResponseTtl"
            )
        }
        if (reputationCacheMaxAge > 0) {
            // The setting is in hours and the builder takes milliseconds, so 24 becomes
            // 86,400,000.
            builder.setReputationCacheMaxAge(TimeUnit.HOURS.toMillis(reputationCacheMaxAge))
        } else {
            warning(LogCategory.ONP_CONFIG, "Bad reputationCacheMaxAge: $reputationCacheMaxAge")
        }
        if (networkInspection.getBlockCategories() != null) {
            builder.setBlockCategories(networkInspection.getBlockCategories())
        } else {
            warning(LogCategory.ONP_CONFIG, "DisabledCategories is NULL!!!")
        }
        if (networkInspection.getDomainBlackList() != null) {
            builder.setDomainBlackList(networkInspection.getDomainBlackList())
        } else {
            warning(LogCategory.ONP_CONFIG, "DomainBlackList is NULL!!!")
        }
        if (networkInspection.getDomainWhiteList() != null) {
            builder.setDomainWhiteList(networkInspection.getDomainWhiteList())
        } else {
            warning(LogCategory.ONP_CONFIG, "DomainWhiteList is NULL!!!")
        }
        val dpBuilder: Policy.DownloadPreventionPolicy.Builder
        if (policy != null) {
            // When a current policy exists, its download prevention settings are the starting
            // point, so fields not set below keep their old values; with no policy, the builder
            // starts from its own defaults.
            dpBuilder = Policy.DownloadPreventionPolicy.Builder(policy.getDownloadPrevention())
        } else {
            dpBuilder = Policy.DownloadPreventionPolicy.Builder()
        }

        builder.setDownloadPreventionPolicy(
            dpBuilder.setMode(downloadPreventionMode)
                .setWhitelist(networkInspection.getDownloadPrevention().whitelist.toSet())
                .setBlacklist(networkInspection.getDownloadPrevention().blacklist.toSet())
                .build(),
        )

        val sslPolicyBuilder: Policy.SslPolicy.Builder = if (policy != null) {
            Policy.SslPolicy.Builder(policy.getSslPolicy())
        } else {
            Policy.SslPolicy.Builder()
        }
        builder.setSslPolicy(
            sslPolicyBuilder.setEnabled(isSSLProtectionEnabled)
                .setWhiteListCertificates(sslWhiteListCertificates)
                .build(),
        )
        // Zero-phishing and port scanning are set on every call, unlike the lists above, which are
        // skipped when null.
        builder.setZeroPhishing(isZeroPhishing)
            .setPortScanning(isPortScanning)

        builder.setFileProtectionPolicy(fileProtectionMode.policy)
            .setFileProtectionBlacklist(fileProtectionExceptions.blacklist)
            .setFileProtectionWhitelist(fileProtectionExceptions.whitelist)

        // SASE policy and auth data are set only when supplied; null leaves whatever the builder
        // already held.
        if (sasePolicyJson != null) {
            builder.setSasePolicy(sasePolicyJson)
        }
        if (saseAuthData != null) {
            builder.setSaseAuthData(saseAuthData.first, saseAuthData.second)
        }
    }

    /**
     * Null or empty input is logged and skipped. Any exception thrown while handing the string to
     * the SDK is logged and not rethrown.
     */
    fun setCustomMetricsJson(jsonOptions: String?) {
        try {
            if (jsonOptions == null || jsonOptions.length == 0) {
                warning(LogCategory.ONP_CONFIG, "Got empty/null string instead of json")
            } else {
                UrlReputationSdk.setCustomMetricsJSONString(jsonOptions)
            }
        } catch (e: Exception) {
            error(LogCategory.ONP_CONFIG, "Error to set json options: ", e)
        }
    }

    /**
     * Called first in initialize, so the notification override is in place before the Init action
     * runs. It uses a fixed notification id and the background services channel.
     */
    fun overrideNotificationIds() {
        val notificationId = 1346
        val channelId = NotificationChannelType.BACKGROUND_SERVICES.channelId
        info(
            LogCategory.ONP_CONFIG,
            "Overriding VPN notification ids [notificationId=$notificationId, channelId=$channelId]",
        )

        UrlReputationSdk.setupVPNForegroundNotification(notificationId, channelId)
    }

    /**
     * Reads tenant, tenant id, tenant name and device id from settings and passes them
     * positionally, so the argument order must match the SDK's parameter order. XDR is then
     * switched on or off from its own boolean setting.
     */
    fun setCloudInfraInfo() {
        val tenantId = sbmPersistenceManager.getString(AppSettings.StringSettingKey.CLOUD_INFRA_TENANT_ID)
        UrlReputationSdk.setCloudInfraInfo(
            sbmPersistenceManager.getString(AppSettings.StringSettingKey.CLOUD_INFRA_TENANT),
            tenantId,
            sbmPersistenceManager.getString(AppSettings.StringSettingKey.CLOUD_INFRA_TENANT_NAME),
            sbmPersistenceManager.getString(AppSettings.StringSettingKey.DASHBOARD_DEVICE_ID),
        )
        UrlReputationSdk.enableXDR(sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.XDR_ENABLED))
    }

    fun startOnp(): UrlReputationSdk.StartResult {
        val startResult = UrlReputationSdk.startWithResult(context)
        info(LogCategory.ONP_CONFIG, "Starting onp finished with result ${startResult.label}")
        return startResult
    }

    fun stopOnp(): Boolean {
        return UrlReputationSdk.stop()
    }

    fun clearAppExclusions() = UrlReputationSdk.appExclusionsClear()

    /**
     * Strings are resolved through this manager's context at call time, so the SDK receives
     * whatever language that context gives at that moment.
     */
    fun updateLocalizations() {
        UrlReputationSdk.setLocalizations(OnpCategory.buildStringsJson(context).toString())
        info(LogCategory.ONP_CONFIG, "localized categories updated")
    }

    /**
     * Only the URL's host reaches the SDK. A URL with no host makes the non-null assertion throw;
     * that error, like any other failure here, is logged and not passed to the caller.
     */
    fun allowUserDownload(url: String, packageName: String) {
        try {
            val host = Uri.parse(url).host!!
            UrlReputationSdk.userAllowedDownload(host, packageName)
        } catch (t: Throwable) {
            error(LogCategory.ONP_DOWNLOAD_PROTECTION, "Failed letting user allow-download-file", t)
        }
    }

    fun addAppExclusion(packageName: String): Boolean {
        return UrlReputationSdk.appExclusionsAdd(packageName)
    }

    fun clearActionHistoryBefore(systemTime: Long) {
        UrlReputationSdk.clearActionHistoryBefore(systemTime)
    }

    fun clearReputationCache() {
        UrlReputationSdk.clearReputationCache()
    }

    fun enableSafeDns() {
        UrlReputationSdk.setSafeDns(true)
    }

    // Runs the API and blocks until its result broadcast arrives or the API's timeout passes.
    @Throws(InterruptedException::class, TimeoutException::class)
    fun callApiSync(onpApi: VpnAction): VpnAction.ActionResult? {
        // Checked before taking the lock, so a main-thread caller fails at once with
        // IllegalStateException instead of blocking the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("forceSyncApi must not be used on main thread")
        }
        verbose(LogCategory.ONP_EVENTS, "Waiting for lock for api: ${onpApi.action}")
        // Only one thread at a time can register, execute and wait; other callers queue here until
        // it finishes.
        synchronized(this) {
            verbose(LogCategory.ONP_EVENTS, "acquiring lock for api: ${onpApi.action}")
            val latch = CountDownLatch(1)
            val result = Ref.ObjectRef<VpnAction.ActionResult?>()

            // The receiver writes into the shared result holder and counts the latch down once it
            // has a parsed result.
            val onpResultReceiver = OnpResultReceiver(onpApi, result, latch)
            try {
                // Registering before execute means a result broadcast sent while execute is still
                // running is not missed.
                localBroadcastManager.registerReceiver(
                    onpResultReceiver,
                    IntentFilter(onpApi.action),
                )
                onpApi.execute()
                // The wait is bounded by the action's own timeout in seconds. With a timeout of
                // 30, the thread waits up to 30 s and then throws TimeoutException.
                if (!latch.await(onpApi.timeout, TimeUnit.SECONDS)) {
                    throw TimeoutException("Timeout for ONP api, waited for ${onpApi.timeout} seconds for action ${onpApi.action}")
                }
            } finally {
                // Unregistering in finally removes the receiver even after a timeout or interrupt,
                // so a late broadcast cannot write into this call's result.
                localBroadcastManager.unregisterReceiver(onpResultReceiver)
            }
            verbose(LogCategory.ONP_EVENTS, "Releasing lock for api: ${onpApi.action}")

            // On a normal return this is the parsed result, because the receiver sets it before
            // counting down.
            return result.element
        }
    }

    fun getActionHistory(statsID: Long): UrlrStatistics {
        return UrlrStatistics.fromId(statsID)
    }

    fun getInspectionsCountAfter(systemTime: Long): Long {
        return UrlReputationSdk.getInspectionsCountAfter(systemTime)
    }

    /**
     * Returns null while the status is Not_Initialized or Not_Ready.
     */
    fun getCertificateInstallIntent(context: Context): Intent? {
        if (isNotInitialized()) {
            return null
        }
        return UrlReputationSdk.getCertificateInstallIntent(context)
    }

    /**
     * While the status is not initialized, this returns without calling the SDK, so the callback
     * is never invoked.
     */
    fun getCertificateInstallIntentAsync(
        context: Context,
        callback: UrlReputationSdk.CertificateIntentCallback,
    ) {
        if (isNotInitialized()) {
            return
        }
        return UrlReputationSdk.getCertificateInstallIntentAsync(context, callback)
    }

    fun getLogDir2(context: Context): String {
        return UrlReputationSdk.getLogDir(context)
    }

    /**
     * The block runs on the calling thread and must count the latch down and set the flag itself.
     * The boolean from the wait is ignored, so a timeout and a block that never set the flag both
     * return false.
     */
    fun runWithLatch(timeoutInSeconds: Long, block: (CountDownLatch, AtomicBoolean) -> Unit): Boolean {
        val success = AtomicBoolean(false)
        val latch = CountDownLatch(1)
        block(latch, success)
        latch.await(timeoutInSeconds, TimeUnit.SECONDS)
        return success.get()
    }

    /**
     * Blocks the caller for up to 10 seconds. Returns null on failure or timeout; a callback
     * arriving after the timeout writes into a holder that nothing reads anymore.
     */
    fun getReputationStats(analyticsMetadata: String, filePath: String): Int? {
        val result = Ref.ObjectRef<Int?>()
        val latch = CountDownLatch(1)

        UrlReputationSdk.getReputationStats(analyticsMetadata, filePath) { success, eventsCount ->
            onReputationStatsResult(result, latch, success, eventsCount)
        }

        latch.await(10, TimeUnit.SECONDS)
        return result.element
    }

    /**
     * Returns null while the SDK is not initialized.
     */
    fun needInstallCa(): UrlReputationSdk.CaInstallInfo? {
        if (isNotInitialized()) {
            return null
        }
        return UrlReputationSdk.needInstallCA()
    }

    fun getStatus(): VpnStatus.Status {
        return UrlReputationSdk.getStatus().status
    }

    /**
     * Waits through callApiSync, so it must run off the main thread and passes on that method's
     * interrupt and timeout exceptions. Customer id and product key are passed as null.
     */
    @Throws(InterruptedException::class, TimeoutException::class)
    fun initialize(): Boolean {
        overrideNotificationIds()
        // This stored setting becomes the Init action's suppressionTimePerDomain, widened to Long.
        val portScanningThrottleIntervalSeconds = sbmPersistenceManager.getInt(AppSettings.IntSettingKey.URLF_SUPPRESSION_TIME_PER_DOMAIN)
        val action = VpnAction.Init(
            context = context,
            customerID = null,
            productKey = null,
            clientHandler = onpEventsDispatcherProvider.get(),
            logListener = vpnUtilsProvider.get(),
            suppressionTimePerDomain = portScanningThrottleIntervalSeconds.toLong(),
        )
        // Any result other than Init makes this cast throw instead of returning false.
        val actionResult = callApiSync(action) as VpnAction.ActionResult.Init
        return actionResult.success
    }

    /**
     * Every status other than Not_Initialized and Not_Ready counts as initialized, including
     * Filtering.
     */
    fun isInitialized(): Boolean {
        val status = getStatus()
        return status != VpnStatus.Status.Not_Initialized && status != VpnStatus.Status.Not_Ready
    }

    fun isNotInitialized(): Boolean = !isInitialized()

    /**
     * True when the VPN profile is installed: the platform asks for no further consent to start it.
     */
    fun isVpnInstalled(): Boolean = VpnService.prepare(UrlReputationSdk.getContext()) == null

    /**
     * True only for Filtering; other initialized states return false.
     */
    fun isFiltering(): Boolean {
        return getStatus() == VpnStatus.Status.Filtering
    }

    /**
     * The completion callback only writes a success log line.
     */
    fun resetRootCa(context: Context) {
        UrlReputationSdk.resetRootCA(context, null) {
            onRootCaResetResult(it)
        }
    }

    /**
     * Goes through ServerLogger rather than UrlReputationSdk, so it does not depend on the SDK's
     * status checks in this class.
     */
    fun sendFalsePositive(domain: String, statsID: Long) {
        ServerLogger.sendFalsePositive(domain, statsID)
    }

    /**
     * Each app becomes a (packageName, appID) pair in list order; duplicates are kept. The log
     * reports the input size, which equals the number of pairs sent.
     */
    fun updateAppList(appList: List<AppInfo>) {
        val pairList = appList.map { appInfo ->
            Pair(appInfo.packageName, appInfo.appID)
        }

        val applications = pairList.toList()
        info(LogCategory.ONP_CONFIG, "Updating ONP with new applist, size: ${appList.size}")

        UrlReputationSdk.setApplicationsSHA256(applications)
    }

    /**
     * Receives broadcasts for one action during one callApiSync call and shares that call's result
     * holder and latch.
     */
    class OnpResultReceiver(
        private val onpApi: VpnAction,
        private val result: Ref.ObjectRef<VpnAction.ActionResult?>,
        private val latch: CountDownLatch,
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Compares the action again and tolerates a null intent, so only a matching broadcast
            // is parsed.
            if (intent?.action == onpApi.action) {
                try {
                    val parsedResult = onpApi.parseResult(intent)
                    // A null parse, or one that throws, leaves the latch alone, so the caller
                    // keeps waiting for another broadcast or for its timeout.
                    if (parsedResult != null) {
                        result.element = parsedResult
                        latch.countDown()
                    }
                } catch (e: Exception) {
                    warning(LogCategory.ONP_EVENTS, "Failed to parse result: ${e.message}")
                }
            }
        }
    }
}
