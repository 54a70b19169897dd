/*
 * Daily task that downloads block pages through BlockPagesUtils, but only while network inspection
 * is enabled, and reports the outcome as a Boolean.
 */
package blocking

import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.block_pages.BlockPagesUtils
import dailytask.SuspendDailyTask
import app.log.AppLogger
import app.log.LogCategory

class BlockPageDownloadTask(
        private val onpManager: OnpManager,
        private val blockPagesUtils: BlockPagesUtils
) : SuspendDailyTask {

    /**
     * Returns true whenever the download call returns without throwing, even when it reports
     * nothing new; returns false when inspection is off or when an exception was caught and
     * logged.
     */
    override suspend fun runSuspend(): Boolean {
        var result = false

        if (onpManager.isNetworkInspectionEnabled()) {
            AppLogger.debug(LogCategory.BLOCK_PAGES, "Checking block pages for download")
            try {
                val downloaded = blockPagesUtils.downloadBlockPages()
                AppLogger.debug(LogCategory.BLOCK_PAGES, "new block pages downloaded: $downloaded")
                result = true
            } catch (e: Exception) {
                AppLogger.warnWithThrowable(LogCategory.BLOCK_PAGES, "block pages download error", e)
            }
        }

        return result
    }

    override fun getTag() = "BLOCK_PAGES_S3"
}
