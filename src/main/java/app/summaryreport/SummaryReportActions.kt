/*
 * Seven no-argument callbacks that return nothing, which an implementer supplies as a set.
 */
package app.summaryreport

interface SummaryReportActions {
    fun onRefresh()
    fun onSelect()
    fun onClose()
    fun onRetry()
    fun onOpen()
    fun onShare()
    fun onDismiss()
}
