/*
 * Closed set of registration dialogs, where only errors carry data.
 */
package registration

sealed class DialogState {
    /**
     * Retry is allowed unless canRetry is passed as false.
     */
    data class ErrorInfo(
        val title: String,
        val message: String,
        val canRetry: Boolean = true,
    ) : DialogState()

    data object RegionSelector : DialogState()
    data object RegisterByWorkProfile : DialogState()

    data object ConsentPageDeclined : DialogState()
}
