/*
 * Section header row, keyed by its app type rather than its displayed title.
 */
package app.analysis2

import com.obvoza.components.ui.main.bottom.apps.AppType

data class AppAnalysisHeader(
    val title: String,
    val type: AppType
) : AppAnalysisRow {
    override val kind: String
        get() = "header"

    override val label: String
        get() = type.toString()
}
