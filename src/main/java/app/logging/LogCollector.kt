/*
 * Gathers diagnostic output from many app components into files under the app's log directory,
 * then packs those files into a password-protected ZIP that is emailed, uploaded to the gateway,
 * or handed to the auto-upload manager. The public entry point, collectLogs, runs in a fixed
 * order: write the text dumps, remove earlier archives, build the archive, deliver it, then delete
 * the decrypted policy copies. Every ZIP in one instance uses the same random password, held in
 * logPassword. When the encrypt setting is on, that password is also encrypted with a bundled RSA
 * public key and shipped next to the inner ZIP inside a second ZIP.
 */
package app.logging

import app.di.analysis.SaseLogsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import archive.filter.ZipFileFilter
import app.di.core.AutoLogsUploader
import app.cache.KeepAliveScheduler
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.obvoza.common.utils.OnBoardingChecker
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.storage_scanning.StorageScanningManager
import com.obvoza.vpn.VpnUtils
import com.obvoza.vpn.sase.OnpSaseManager
import com.obvoza.vpn.sase.PrivateAccessVpnManager
import app.core.DeviceLanguage
import com.gallarix.core.common.utils.AES256Cipher
import app.detection.DetectionConfigKeys
import device.DeviceSupport
import device.NotificationController
import app.zaldefen.DeviceProperties
import devices.ConnectivityEvent
import app.exitinfo.AppExitReporter
import androidx.core.content.FileProvider
import gateway.GatewayUrls
import okhttp3.Response
import dagger.internal.Provider
import integration.IntegrationIdManager
import app.netutil.FileUtils.closeQuietly
import java.io.File
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.OutputStreamWriter
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.crypto.Cipher
import device.knox.KnoxManager
import app.log.LogCategory
import app.log.ProcessOutputCollector
import app.mtp.PinnedHttpClient
import melroren.PersistentEventLogger
import app.pipeline.AppScanManager
import app.prefs2.AppSettings.BooleanSettingKey.SHOULD_ENCRYPT_LOGS_PASSWORD
import app.prefs2.AppSettings
import ae.cytalor.DeviceManagementInfo
import app.registration.RegistrationManager
import app.riskstatus.RiskStatusReport
import app.obdelix.ui.ObdeLixHandler
import app.upload.AppUploadManager
import app.util.ZipEncryptor
import wifi.threat.MitmDetector
import work.WorkScheduler

/**
 * Threshold in bytes (1,048,576) that trimLogDirectory compares the summed archive sizes against.
 */
private const val LOG_DIR_MAX_SIZE = 1 * 1024 * 1024 // MB

private val zipFilter: ZipFileFilter = ZipFileFilter()
/**
 * Adapts zipFilter to the FilenameFilter overload of File.listFiles by passing each parent and
 * name to its accept method.
 */
private val fileFilter: FilenameFilter =
    FilenameFilter { parent, name ->
        zipFilter.accept(parent, name)
    }

private const val LOG_DIR_NAME = "harmony_logs"

class LogCollector(
    private val context: Context,
    private val httpClientProvider: Provider<PinnedHttpClient>,
    private val logcatCollector: ProcessOutputCollector,
    private val gatewayEndpoints: GatewayUrls,
    private val sbmUtils: DeviceSupport,
    private val localServerService: ConnectivityEvent,
    private val hmLocalizationUtils: DeviceLanguage,
    private val propertiesUtils: DeviceProperties,
    private val vpnUtils: VpnUtils,
    private val batteryUtils: AppExitReporter,
    private val workManagerAdapter: WorkScheduler,
    private val permissionsUtils: OnBoardingChecker,
    private val persistentEventsApi: PersistentEventLogger,
    private val notificationManagerProxy: NotificationController,
    private val registrationManager: RegistrationManager,
    private val appProfileManager: DeviceManagementInfo,
    private val keepAliveManager: KeepAliveScheduler,
    private val teManager: ObdeLixHandler,
    private val storageScanningManager: StorageScanningManager,
    private val wifiMitmManager: MitmDetector,
    private val apkUploadManager: AppUploadManager,
    private val oddSecretsApi: DetectionConfigKeys,
    private val autoLogsUploadManager: AutoLogsUploader,
    private val crossProductCoordinator: IntegrationIdManager,
    private val sbmAnalyticsEventManager: SBMAnalyticsRecorder,
    private val knoxManager: KnoxManager,
    private val malwareLogUtils: RiskStatusReport,
    private val appAnalysisUtils: AppScanManager,
    private val cryptor: AES256Cipher,
    private val sbmPersistenceManager: AppSettings,
    private val privateAccessVpnManager: PrivateAccessVpnManager,
    private val saseLogsManager: SaseLogsManager,
    private val onpSaseManager: OnpSaseManager
) {
    // Resolved once through the companion helper, so every collect and zip step reads and writes
    // the same directory.
    private val logDir: File = getLogDir(context)
    // Random 32-character hex password made once per instance, so the inner ZIP and its
    // RSA-encrypted copy in metadata.txt always match within one collection.
    private val logPassword = generateId()

    // Writes the process list as UTF-8 to processList.log; a failure is only logged, so one broken
    // source never stops the other steps.
    private fun collectProcessList() {
        logInfo(LogCategory.LOGS, "Collecting Active process list")

        var fos: OutputStreamWriter? = null
        try {
            val processListLog = logcatCollector.readProcessList()
            val file = File(logDir, "processList.log")
            fos = OutputStreamWriter(FileOutputStream(file), "UTF-8")
            fos.write(processListLog)
            fos.flush()
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to collect process list", e)
        } finally {
            closeQuietly(fos)
        }
    }

    private fun collectProperties() {
        logInfo(LogCategory.LOGS, "Collecting properties")

        var fos: OutputStreamWriter? = null
        try {
            val properies = propertiesUtils.dumpProperties()
            val file = File(logDir, "properties.log")
            fos = OutputStreamWriter(FileOutputStream(file), "UTF-8")
            fos.write(properies)
            fos.flush()
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to collect props list", e)
        } finally {
            closeQuietly(fos)
        }
    }

    // writeText uses UTF-8 by default and overwrites any earlier dump.
    private fun collectSaseSettings() {
        logInfo(LogCategory.LOGS, "Collecting SASE settings")
        try {
            val data = saseLogsManager.dumpConfig()
            val file = File(logDir, "sase.config_settings.log")
            file.writeText(data)
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to collect SASE settings", e)
        }
    }

    // Copying is delegated to vpnUtils with the log directory as the target; there is no catch
    // here, so an exception from copyOnpLogs would leave collectLogs before the archive is built.
    private fun collectOnpLogs() {
        logInfo(LogCategory.LOGS, "Collecting onp logs")
        vpnUtils.copyOnpLogs(logDir)
    }

    // Turns the encrypted VPN settings file into readable JSON: the file holds Base64 text that
    // cryptor decrypts, and Gson re-serializes it with indentation into connect.vpn_settings.log.
    // A missing .enc file simply means nothing is written.
    private fun collectVpnSettings() {
        logInfo(LogCategory.LOGS, "Collecting VPN settings")
        try {
            val file = File(logDir, "connect.vpn_settings.enc")
            if (!file.exists()) {
                return
            }

            val base64Content = file.readText()
            val decryptedContent = cryptor.decryptOrThrow(base64Content)

            val jsonElement: JsonElement = JsonParser.parseString(decryptedContent)
            val prettyPrintJson = GsonBuilder().setPrettyPrinting().create().toJson(jsonElement)

            val file2 = File(logDir, "connect.vpn_settings.log")
            file2.writeText(prettyPrintJson)
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to collect policy", e)
        }
    }

    // Zips every file ending in .log or db-dump.arc into a timestamped archive inside logDir and
    // returns it, or null when there is nothing to zip. ZIPs made earlier are never picked up,
    // because they don't end in .log.
    private fun zipRollingLogs(
        logDir: File,
        shouldEncryptLogsPass: Boolean
    ): File? {
        logDebug(LogCategory.LOGS, "prepareFiles started")

        val logsArchived = logDir.listFiles { _, name -> name.endsWith(".log") || name.endsWith("db-dump.arc") }

        if (logsArchived.isNullOrEmpty()) {
            logInfo(LogCategory.LOGS, "no rolling logs to upload - skipping")
            return null
        }
        // The name becomes the local time plus a fixed suffix, for example
        // 2024_03_05_14_07_09__HM-…zip; seconds precision means two calls within one second
        // produce the same name.
        val logFormatter = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
        val logFormat =
            "${logFormatter.format(Date())}__HM-6.0.13.11665-wei_ONP-6.0.12.0.zip"
        val logFile = File(logDir, logFormat)

        // Create ZIP file with the same password as used for encryption
        val passToEncrypt = if (shouldEncryptLogsPass) logPassword else oddSecretsApi.getLogsPassword()
        ZipEncryptor.zipFiles(logsArchived, logFile, passToEncrypt)

        logDebug(LogCategory.LOGS, "prepareFiles finished")
        return logFile
    }

    // Called only after a failed upload: it sums the lengths of all files accepted by fileFilter
    // and deletes all of them at once if the total passes LOG_DIR_MAX_SIZE. For example, three 400
    // KB archives give 1,228,800 bytes, which is more than 1,048,576, so all three are removed.
    private fun trimLogDirectory(logDir: File) {
        val logsArchived = logDir.listFiles(fileFilter)
        var size = 0
        for (f in logsArchived) {
            size += f.length().toInt()
        }
        if (size > LOG_DIR_MAX_SIZE) {
            logWarning(LogCategory.LOGS,
                String.format(
                    Locale.US,
                    "log directory exceeded max size %d and is now %d - deleting files",
                    LOG_DIR_MAX_SIZE, size
                )
            )
            for (f in logsArchived) f.delete()
        }
    }

    // The suppression is for the nested let below, whose implicit it hides the outer it.
    @Suppress("NAME_SHADOWING")
    fun collectLogs(
        sendMail: Boolean = false,
        uploadToGdm: Boolean = false,
        metadataForS3: String? = null
    ) {
        // Callers choose any mix of the three delivery channels; with all defaults the files are
        // still collected and archived but not sent anywhere.
        logInfo(LogCategory.LOGS, "Collecting logs [sendMail=$sendMail, uploadToGdm=$uploadToGdm, metadataForS3=$metadataForS3]")

        collectMetadata()
        collectPolicy()
        collectVpnSettings()
        collectSaseSettings()
        collectLogcat()
        collectProcessList()
        collectProperties()
        collectOnpLogs()
        collectOnpTeDownloads()
        // Old archives are deleted before the new one is built, so only the archive from this run
        // is left for delivery.
        deleteZipFiles()
        // Debug logging in the VPN layer is switched off before zipping, which stops further
        // writes to the files being archived.
        disableDebugLogs()
        val zippedFile = buildLogArchive()
        // A null archive, for example when no .log files exist, skips every delivery channel, but
        // the policy copies are still removed below.
        zippedFile?.let {
            if (sendMail) sendLogsByEmail(it)
            if (uploadToGdm) uploadLogs(it)
            metadataForS3?.let {
                autoLogsUploadManager.uploadLogs(metadataForS3, zippedFile)
            }
        }
        // Runs last because policy.log and connect.vpn_settings.log hold decrypted content that
        // must stay on disk until the archive has been built.
        deletePolicyFiles()
    }

    private fun collectLogcat() {
        logInfo(LogCategory.LOGS, "Collecting logcat")

        var fos: OutputStreamWriter? = null
        try {
            val logcatWarningsLog = logcatCollector.readLogCatWarnings()
            val file = File(logDir, "logcat.log")
            fos = OutputStreamWriter(FileOutputStream(file), "UTF-8")
            fos.write(logcatWarningsLog)
            fos.flush()
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to collect logcat", e)
        } finally {
            closeQuietly(fos)
        }
    }

    // Writes the header lines first, User-Agent, time-zone abbreviation, install dates and locale,
    // followed by one framed section for each FeatureArea from getMetadataSections.
    private fun collectMetadata() {
        logInfo(LogCategory.LOGS, "Collecting metadata")
        var fos: OutputStreamWriter? = null
        try {
            fos = OutputStreamWriter(
                FileOutputStream(File(logDir, "metadata.log")),
                "UTF-8"
            )
            fos.write("User-Agent: ${sbmUtils.getUserAgent()}\n")
            // Pattern z prints only the zone abbreviation of the current time, such as GMT or CET,
            // not an offset.
            fos.write("Time Diff: ${SimpleDateFormat("z", Locale.ROOT).format(Date())}\n")
            fos.write(getInstallInfo())
            fos.write("Locale: ${hmLocalizationUtils.getLanguageTag()}\n")
            for ((tag, data) in getMetadataSections()) {
                fos.writeSection(tag.prettyName, data)
            }


            fos.flush()
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to metadata", e)
        } finally {
            closeQuietly(fos)
        }
    }

    private fun collectOnpTeDownloads() {
        // The TE downloads report is written only while threat emulation mode is on; otherwise no
        // file is created.
        if (teManager.isThreatEmulationMode()) {
            logInfo(LogCategory.LOGS, "Collecting onp TE downloads info logs")
            try {
                File(logDir, "onp_te_downloads.log").run { writeText(teManager.buildDebugReport()) }
            } catch (e: Exception) {
                logException(LogCategory.LOGS, "Failed to write onp TE downloads", e)
            }
        }
    }

    // Works like collectVpnSettings: Base64 from policy.enc is decrypted, pretty-printed as JSON
    // and written to policy.log, which deletePolicyFiles removes after delivery.
    private fun collectPolicy() {
        logInfo(LogCategory.LOGS, "Collecting policy")
        try {
            val file = File(logDir, "policy.enc")
            if (!file.exists()) {
                return
            }

            val base64Content = file.readText()
            val decryptedContent = cryptor.decryptOrThrow(base64Content)

            val jsonElement: JsonElement = JsonParser.parseString(decryptedContent)
            val prettyPrintJson = GsonBuilder().setPrettyPrinting().create().toJson(jsonElement)

            val file2 = File(logDir, "policy.log")
            file2.writeText(prettyPrintJson)
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to collect policy", e)
        }
    }

    // The SHOULD_ENCRYPT_LOGS_PASSWORD setting selects the format: the RSA-wrapped report ZIP from
    // createReportZip, or a single ZIP protected with the password from oddSecretsApi.
    private fun buildLogArchive(): File? {
        val shouldEncrypt =
            sbmPersistenceManager.getBoolean(SHOULD_ENCRYPT_LOGS_PASSWORD)
        val zippedFile = if (shouldEncrypt) {
            // Build encrypted archive for reporting problem
            createReportZip(logDir)
        } else {
            // Build archive with rolling logs only
            zipRollingLogs(logDir,  false)
        }
        return  zippedFile
    }

    // Each entry calls a component's describe or report method right away, so building the map
    // gathers a live snapshot; mapOf keeps insertion order, so sections appear in metadata.log in
    // this order.
    private fun getMetadataSections(): Map<FeatureArea, String> = mapOf(
        FeatureArea.GENERAL to sbmPersistenceManager.getDebugInfo(),
        FeatureArea.APP_PROFILE to appProfileManager.describe(),
        FeatureArea.DASHBOARD_DATA to registrationManager.describeRegistration(),
        FeatureArea.KEEP_ALIVE to keepAliveManager.buildReport(),
        FeatureArea.ONP to vpnUtils.logData,
        FeatureArea.THREATS to malwareLogUtils.buildSummary(),
        FeatureArea.BACKGROUND_PROCESSING to batteryUtils.buildReport(),
        FeatureArea.PERMISSIONS to permissionsUtils.getPermissionsSummary(),
        FeatureArea.NOTIFICATION_CHANNELS to notificationManagerProxy.getDiagnostics(),
        FeatureArea.MITM to wifiMitmManager.describeState(),
        FeatureArea.STORAGE_SCANNING to storageScanningManager.getDebugInfo(),
        FeatureArea.APP_ANALYSIS to appAnalysisUtils.dumpAppStatuses(),
        FeatureArea.APK_UPLOAD to apkUploadManager.getUploadStatus(),
        FeatureArea.ANALYTICS to sbmAnalyticsEventManager.describeState(),
        FeatureArea.PERSISTENT_EVENTS to persistentEventsApi.describeEvents(),
        FeatureArea.WORK_MANAGER to workManagerAdapter.debugInfo,
        FeatureArea.CROSS_PRODUCT to crossProductCoordinator.describe,
        FeatureArea.KNOX to knoxManager.buildDebugReport(),
        FeatureArea.HN_SASE to privateAccessVpnManager.describeStatus(),
        FeatureArea.SASE to onpSaseManager.describe(),
    )

    /**
     * Creates a ZIP file containing:
     * - A text file with the logs password encrypted with the RSA public key
     * - logs ZIP file encrypted with that password
     *
     * @param logDir The directory containing log files to archive
     * @return The generated ZIP file or null if there are no logs to archive
     */
    private fun createReportZip(logDir: File): File? {
        // metadata.txt is deleted and created again so that nothing from an earlier run remains in
        // it.
        logDebug(LogCategory.LOGS, "Creating a ZIP file with encrypted key and logs files.")

        // Prepare key file and zip log files
        val keyFileName = "metadata.txt"
        val metadataFile =
            File(logDir, keyFileName).also { metadataFile ->
                metadataFile.delete()
                // The .txt extension keeps this key file out of the .log filter in zipRollingLogs,
                // so it is placed only in the outer ZIP.
                metadataFile.createNewFile()

                // Prepare the key file content
                metadataFile.writeText(generateEncryptedPassword())
            }
        // Prepare the encrypted file content
        val encryptedFile = zipRollingLogs(logDir, true)

        // With no logs, the method returns null even though metadata.txt has already been written.
        if (encryptedFile == null) {
            return null
        }

        // A random UUID name keeps the outer archive from colliding with the timestamped inner
        // archive in the same directory.
        val outputFileName = "${UUID.randomUUID()}.zip"
        val zipFile = File(logDir, outputFileName)

        val zipPassword = oddSecretsApi.getReportProblemsZipPassword()
        val filesToZip = arrayListOf(metadataFile, encryptedFile)
        // The outer ZIP holds only the key file and the inner ZIP, and it is protected by a second
        // password from oddSecretsApi.
        ZipEncryptor.writeZip(filesToZip, zipFile, zipPassword, false)
        logDebug(LogCategory.LOGS, "Encrypted ZIP file created successfully")

        return zipFile
    }


    // Deletes whatever ZipFileFilter accepts in logDir, the archives from earlier runs, and logs
    // when there was nothing to delete.
    private fun deleteZipFiles() {
        logDebug(LogCategory.LOGS, "deleteZipFiles started")

        val logsArchived = logDir.listFiles(zipFilter)

        if (logsArchived.isNullOrEmpty()) {
            logInfo(LogCategory.LOGS, "no zip files to delete - skipping")
        } else {
            for (f in logsArchived)
                f.delete()
            logDebug(LogCategory.LOGS, "All zip files were deleted")
        }
    }

    // Load the RSA public key bundled in the assets
    private fun generatePublicKey(): PublicKey? {
        // Any failure, such as an unreadable asset or a key that is not X.509-encoded RSA, is
        // logged and turned into null, which makes generateEncryptedPassword return an empty
        // result.
        return try {
            val fileName = "public_key.der"

            // AssetManager.list("") lists only the root of assets, so the key must sit at the top
            // level under this exact name.
            val assetFiles = context.assets.list("") ?: emptyArray()

            if (assetFiles.contains(fileName)) {
                // Read public key file from assets
                val inputStream = context.assets.open(fileName)

                val publicKeyBytes = inputStream.use { it.readBytes() }

                // Create public key from bytes
                val keyFactory = KeyFactory.getInstance("RSA")

                val keySpec = X509EncodedKeySpec(publicKeyBytes)
                keyFactory.generatePublic(keySpec)
            } else {
                logInfo(LogCategory.LOGS, "Public key file '$fileName' not found in assets")
                null
            }
        } catch (e: Exception) {
            logInfo(LogCategory.LOGS, "Error loading public key: ${e.message}")
            null
        }
    }

    // Encrypt password with public key
    private fun encryptWithPublicKey(password: String, publicKey: PublicKey): ByteArray {
        // RSA with OAEP and SHA-256 limits the plaintext to the key size minus 66 bytes, for a
        // 2048-bit key 190 bytes, and the 32-byte logPassword fits well within that.
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")

        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        return cipher.doFinal(password.toByteArray())
    }

    // Helper function to convert ByteArray to Base64 string
    private fun ByteArray.toBase64(): String {
        // Base64.DEFAULT inserts line breaks every 76 characters and adds a trailing newline, so
        // the text in metadata.txt spans several lines.
        return Base64.encodeToString(this, Base64.DEFAULT)
    }

    // Loads the key, encrypts logPassword and Base64-encodes the result; if no key can be loaded
    // it returns an empty string, so metadata.txt is left empty.
    private fun generateEncryptedPassword(): String {
        logInfo(LogCategory.LOGS, "Generate encrypted password for zip logs")
        // 1. Load public key from assets
        val publicKey = generatePublicKey()
        // 2. Encrypt with public key
        val encryptedPassword = publicKey?.let { encryptWithPublicKey(logPassword, it) }
        // 3. Return base64 encoded string
        return encryptedPassword?.toBase64() ?: ""
    }


    // Makes up to two upload attempts with the pinned client. A null response or any status other
    // than 200 counts as a failure, the thread then sleeps 10 seconds, including after the final
    // attempt, and the last exception is rethrown once the attempts run out.
    fun uploadZip(zipFile: File, url: String) {
        var response: Response? = null
        val pinnedHttpClient: PinnedHttpClient = httpClientProvider.get()

        logInfo(LogCategory.LOGS, "Starting upload")

        var e: Exception? = null
        var leftAttempts = 2
        var uploaded = false

        while (leftAttempts > 0 && !uploaded) {
            try {
                logDebug(LogCategory.LOGS, "uploading ${zipFile.name} to url $url")
                response = pinnedHttpClient.uploadFile(url, zipFile, zipFile.name, null)

                if (response == null) {
                    throw Exception("Unable to upload, response is null")
                }

                val restStatusCode = response.code
                if (restStatusCode != 200) {
                    // HTTP 410 first tells localServerService that the device was removed, then
                    // still fails the attempt like any other non-200 status.
                    if (restStatusCode == 410) {
                        localServerService.onDeviceRemoved()
                    }

                    // Read error payload from response body stream
                    val errorStream = response.body!!
                    val errorPayload = sbmUtils.readStream(errorStream.byteStream())

                    throw Exception("Unable to upload, bad http status code: $restStatusCode, the payload is $errorPayload")
                }

                logDebug(LogCategory.LOGS, "log ${zipFile.name} uploaded successfully, response: $restStatusCode")
                uploaded = true
                // Clearing e after a success means an error from an earlier attempt is not
                // rethrown once a later attempt succeeds.
                e = null

            } catch (ex: java.lang.Exception) {
                e = ex
                leftAttempts--
                Thread.sleep(10_000L)
            } finally {
                try {
                    // Each response is closed, success or failure, so a connection is not held
                    // across the retry delay.
                    response?.close()
                } catch (ex: java.lang.Exception) {
                    // Failing to close the connection is ignored
                }
            }
        }

        if (e != null) {
            throw e
        }
    }

    // Logs the library version and device model before uploading; any upload error is swallowed
    // here and handled by trimming the log directory.
    private fun uploadLogs(zippedFile: File) {
        try {
            val uploadUrl = gatewayEndpoints.uploadLogsUrl()

            val libraryVersion = sbmUtils.getVersion()
            logInfo(LogCategory.LOGS, "Library version $libraryVersion")
            logInfo(LogCategory.LOGS,"Running on ${Build.MODEL} ${Build.BOARD} ${Build.BRAND}, Android API ${Build.VERSION.SDK_INT}")
            uploadZip(zippedFile, uploadUrl)
            logInfo(LogCategory.LOGS, "Logs uploaded successfully")
        } catch (_: Exception) {
            trimLogDirectory(logDir)
        }
    }

    // Builds lines like Installed: 05/03/2024 14:07 and Updated: …, printing N/A when
    // lastUpdateTime is not positive; if the package lookup fails, a placeholder line is returned
    // instead of an exception.
    private fun getInstallInfo(): String {
        val sb = StringBuilder()
        try {
            val pm: PackageManager = context.packageManager
            val info: PackageInfo =
                pm.getPackageInfo(context.packageName, 0)
            val dateFormat: DateFormat =
                SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            sb.append("Installed: ").append(dateFormat.format(Date(info.firstInstallTime)))
                .append("\n")
            sb.append("Updated: ")
            if (info.lastUpdateTime > 0) {
                sb.append(dateFormat.format(Date(info.lastUpdateTime)))
            } else {
                sb.append("N/A")
            }
            sb.append("\n")
        } catch (ex: Exception) {
            logException(LogCategory.LOGS, "error getting install info", ex)
            sb.append("Install info is not available!\n")
        }
        return sb.toString()
    }

    // Frames each metadata block with a titled header and a separator line, so sections can be
    // told apart in metadata.log.
    private fun OutputStreamWriter.writeSection(title: String, content: String) {
        write("\n=== $title ===\n")
        write(content)
        write("\n====================\n")
    }

    private fun disableDebugLogs() {
        // The arguments false and 0 are passed to vpnUtils unchanged; this is the call collectLogs
        // relies on to stop debug logging before zipping.
        vpnUtils.toggleDebugLogs(false, 0)
    }

    // Deletes only the two decrypted plaintext outputs; the encrypted policy.enc and
    // connect.vpn_settings.enc are left in place.
    private fun deletePolicyFiles() {
        try {
            for (fileName in listOf("policy.log", "connect.vpn_settings.log")) {
                val file = File(logDir, fileName)
                if (file.exists()) {
                    file.delete()
                }
            }
        } catch (e: Exception) {
            logError(LogCategory.LOGS, "Unable to delete policy", e)
        }
    }


    private fun sendLogsByEmail(zippedFile: File) {
        try {
            logInfo(LogCategory.LOGS, "sending email with: ${zippedFile.name}")
            // The authority must match the FileProvider declared for this package, otherwise
            // getUriForFile throws and the catch below runs.
            val authority = "${context.applicationInfo.packageName}.fileprovider"
            logDebug(LogCategory.LOGS, "authority: $authority")
            val uriForFile =
                FileProvider.getUriForFile(context, authority, zippedFile)
            sbmUtils.sendLogs(uriForFile)
        } catch (e: java.lang.Exception) {
            logException(LogCategory.LOGS, "error in zip", e)
            // On failure sbmUtils.sendLogs is still called, with null instead of a URI.
            sbmUtils.sendLogs(null)
        }
    }

    /**
     * Generates an id
     *
     * @return A string with id.
     */
    private fun generateId(): String {
        // Removing the four hyphens from a 36-character UUID leaves 32 hex characters, for example
        // 3f2a…9c1d.
        val generatedId = UUID.randomUUID().toString()
        return generatedId.replace("-", "")
    }

    companion object {
        /**
         * Lives in the companion object so the log directory path, harmony_logs under the app's
         * files directory, can be computed without an instance; the logDir field is set from it.
         */
        fun getLogDir(context: Context) = File(context.filesDir, LOG_DIR_NAME)
    }
}
