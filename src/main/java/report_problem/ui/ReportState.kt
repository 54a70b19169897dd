/*
 * Lists report-sending states; every state except preparing counts as completed.
 */
package report_problem.ui

enum class ReportState {
    CONNECTIVITY_REQUIRED,
    PREPARING_REPORT,
    SENT_TO_CP,
    REPORT_IS_READY,
    FAILURE;

    val isCompleted: Boolean
        get() = this != PREPARING_REPORT
}
