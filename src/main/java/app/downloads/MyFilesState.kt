/*
 * Immutable UI state: the filtered, sorted download items the screen shows.
 */
package app.downloads

import app.obdelix.ui.ObdeLix

data class MyFilesState(
    val downloads: List<ObdeLix> = emptyList()
)
