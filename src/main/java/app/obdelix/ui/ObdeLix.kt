/*
 * Wraps a DownloadInfo with an optional icon and three mutable action flags that the card UI reads
 * to build its menu. It can also produce random sample entries, each with a consistent status and
 * result and a time within the last day.
 */
package app.obdelix.ui

import android.text.format.DateUtils
import androidx.compose.ui.graphics.ImageBitmap
import app.policy.DownloadInfo
import app.policy.DownloadInfo.DownloadStatus
import app.policy.DownloadInfo.ThreatResult
import kotlin.random.Random

data class ObdeLix internal constructor(val downloadInfo: DownloadInfo,
                                           val icon: ImageBitmap?,
                                           var openable: Boolean = false,
                                           var savable: Boolean = false,
                                           var removable: Boolean = false) {
    /**
     * The card uses this both to decide whether a click opens the menu and whether the arrow is
     * shown.
     */
    internal fun hasAnyAction() = openable || savable || removable

    companion object {
        internal fun createSample(clickable: Boolean): ObdeLix {
            // A coin flip picks the scenario so status and result stay consistent: ready pairs
            // with a real result, and any earlier status pairs with not_ready.
            val isStatusAndResultDefault = Random.nextInt(2) == 0

            val status = if (isStatusAndResultDefault) {
                DownloadStatus.ready
            } else {
                // nextInt(ready.ordinal) draws an index below ready's, so only constants declared
                // before ready can be picked; this needs ready not to be the first constant, since
                // nextInt(0) throws.
                DownloadStatus.values()[Random.nextInt(DownloadStatus.ready.ordinal)]
            }

            val result = if (isStatusAndResultDefault) {
                // The lower bound of 1 skips the first ThreatResult constant.
                ThreatResult.values()[Random.nextInt(1, ThreatResult.values().size)]
            } else {
                ThreatResult.not_ready
            }

            val currentTimeMillis = System.currentTimeMillis()
            val yesterdayTime = currentTimeMillis - DateUtils.DAY_IN_MILLIS
            val download = DownloadInfo().apply {
                fileName = "File - $currentTimeMillis.pdf"
                this.status = status
                this.result = result
                // Picks a random instant from 24 hours ago up to, but not including, now.
                time = Random.nextLong(yesterdayTime, currentTimeMillis)
                url = "https://just.some.site/path?time=${System.nanoTime()}"
            }

            // clickable sets all three action flags together, so a sample has either the full menu
            // or none.
            return ObdeLix(download, null, clickable, clickable, clickable)
        }
    }
}
