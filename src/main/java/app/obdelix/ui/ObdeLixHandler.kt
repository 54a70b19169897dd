package app.obdelix.ui

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.policy.DownloadInfo
import app.policy.factory.HistoryReporter
import app.prefs2.AppSettings
import device.DeviceSupport
import java.io.File

/**
 * Threat emulation's downloads: the files the file protection checks, as the My Files screen
 * lists them, and the mode and rapid-delivery settings that decide how they may be opened.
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

    /** Drops the download from the list and deletes its local copy. */
    fun removeDownload(id: String) {
        val current = downloads.value.orEmpty()
        current.filter { it.id == id }.forEach { File(it.localPath).delete() }
        downloads.postValue(current.filter { it.id != id })
    }

    /** One line a download, for the log report. */
    fun buildDebugReport(): String =
        downloads.value.orEmpty().joinToString("\n", prefix = "Threat emulation downloads: ${downloads.value.orEmpty().size}\n") {
            "${it.id} ${it.fileName} ${it.status} ${it.result} ${it.time} ${it.url}"
        }
}
