package app.obdelix.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import app.policy.DownloadInfo
import app.policy.factory.HistoryReporter
import app.prefs2.AppSettings
import com.gallarix.core.policy.enums.RiskLevel
import com.google.gson.Gson
import com.obvoza.common.utils.IntentFactory
import com.obvoza.history.db.HistoryItemType
import com.velrino.urlrsdk.UrlReputationSdk
import device.DeviceSupport
import java.io.File

/**
 * Threat emulation's downloads: the files the file protection checks, as the engine reports them
 * (the SDK's events, the VPN service's download info) and the My Files screen lists them, and the
 * mode and rapid-delivery settings that decide how they may be opened.
 */
class ObdeLixHandler internal constructor(
    private val notificationSender: ThreatProtectionNotificationSender,
    private val context: Context,
    private val sbmUtils: DeviceSupport,
    private val packageManager: PackageManager,
    private val historyManager: HistoryReporter,
    private val sbmPersistenceManager: AppSettings,
) {
    private val downloads = MutableLiveData<List<DownloadInfo>>(emptyList())

    fun observeDownloads(): LiveData<List<DownloadInfo>> = downloads

    /** True when file protection runs in threat emulation mode. */
    fun isThreatEmulationMode(): Boolean =
        ProtectionMode.findByValue(sbmPersistenceManager.getString(AppSettings.StringSettingKey.FILE_PROTECTION_MODE)) ==
            ProtectionMode.THREAT_EMULATION

    /** With rapid delivery a file may be opened while it is still being checked. */
    fun isRapidDeliveryEnabled(): Boolean =
        sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.TE_RAPID_DELIVERY_ENABLED)

    /** Drops the download from the list, deletes its local copy and the VPN service's record of it. */
    fun removeDownload(id: String) {
        val current = downloads.value.orEmpty()
        current.filter { it.id == id }.forEach { File(it.localPath).delete() }
        downloads.postValue(current.filter { it.id != id })
        UrlReputationSdk.deleteDownloadInfo(id)
    }

    /** The engine began checking a download: it joins the list, and a notification says it is being scanned. */
    fun onDownloadStarted(id: String) {
        update(id)?.let { notificationSender.showFileScanningNotification(it.fileName) }
    }

    /**
     * The engine's check of the file ended: the verdict's notification (an allowed file opens from
     * it), and the history counts the file scanned, a blocked one also as a malicious file found.
     */
    fun onFileReady(id: String) {
        val download = update(id) ?: return
        historyManager.addItem(HistoryItemType.FILE_SCANNED, RiskLevel.UN, download.fileName)
        if (download.result == DownloadInfo.ThreatResult.blocked) {
            historyManager.addItem(HistoryItemType.MALICIOUS_FILE_FOUND, RiskLevel.HI, download.fileName)
            notificationSender.showFileBlockedNotification(download)
        } else {
            val uri = FileProvider.getUriForFile(context, context.packageName, File(download.localPath), download.fileName)
            notificationSender.showFileAllowedNotification(download, IntentFactory.viewFileIntent(uri, download.contentType))
        }
    }

    /** The download stopped before its check ended: the list shows its last state. */
    fun onDownloadStopped(id: String) {
        update(id)
    }

    /** Reads the download's info from the VPN service and lists it in place of its earlier state. */
    private fun update(id: String): DownloadInfo? {
        val download = UrlReputationSdk.getDownloadInfo(id)?.let { Gson().fromJson(it, DownloadInfo::class.java) } ?: return null
        downloads.value = downloads.value.orEmpty().filter { it.id != download.id } + download
        return download
    }

    /** One line a download, for the log report. */
    fun buildDebugReport(): String =
        downloads.value.orEmpty().joinToString("\n", prefix = "Threat emulation downloads: ${downloads.value.orEmpty().size}\n") {
            "${it.id} ${it.fileName} ${it.status} ${it.result} ${it.time} ${it.url}"
        }
}
