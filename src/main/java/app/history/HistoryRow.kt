/*
 * Sealed history row type. Content pairs a stored model with display text, and its isFirst and
 * isLast flags stay mutable after creation.
 */
package app.history

import com.obvoza.history.db.HistoryItemModel

sealed class HistoryRow {
    data class Content(
        val model: HistoryItemModel,
        val title: String,
        val date: String,
        var isFirst: Boolean = false,
        var isLast: Boolean = false,
        val appId: String? = null,
        val packageName: String? = null,
        val dayTitle: String
    ) : HistoryRow()
}
