/*
 * One app row in the analysis list; its label and version both return the app id, so each app's
 * list key is its id.
 */
package app.analysis2

import app.icons.AppSource

data class AppAnalysisItem(
    val appId: String,
    override val packageName: String,
    val appName: String,
    val analysisStatusIcon: Int?,
    val installer: String?,
    val showDivider: Boolean
) : AppAnalysisRow, AppSource{
    override val kind: String
        get() = "app"

    override val label: String
        get() = version
    override val version: String
        get() = appId


}
