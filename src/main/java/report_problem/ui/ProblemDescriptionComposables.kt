/*
 * Supplies the text labels of the problem report screen as reusable composable lambdas and runs a
 * simulated submit flow around a shared report state. renderSubmitFlow remembers a nullable
 * ReportState, hands its current value to problemDescriptionContent with the registration
 * category, and wires two callbacks to it. A logs request goes through launchSubmit, which writes
 * PREPARING_REPORT, waits three seconds and then writes the final state; completion writes null
 * back through clearState. Every state write passes through updateState and writeState in that
 * order down to the MutableState.
 */
package report_problem.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.obvoza.log.report_problem.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.resources2.StringResourceIds

/**
 * Each lambda is created once with the object, so every read of a property returns the same
 * instance.
 */
internal object ProblemDescriptionComposables {
    val missingSrTitleLambda: @Composable () -> Unit = {
        renderMissingSrTitle()
    }

    val srNumberLambda: @Composable () -> Unit = {
        renderSrNumber()
    }

    val emailLambda: @Composable () -> Unit = {
        renderEmail()
    }

    val descriptionLambda: @Composable () -> Unit = {
        renderDescription()
    }

    /**
     * The RowScope receiver lets this and the other row lambdas be passed where the content of a
     * row, such as a button body, is expected.
     */
    val submitLabelLambda: @Composable RowScope.() -> Unit = {
        renderSubmitButton()
    }

    val reportSubmitLambda: @Composable RowScope.() -> Unit = {
        renderReportSubmitButton()
    }

    val cancelButtonLambda: @Composable RowScope.() -> Unit = {
        renderCancelButton()
    }

    val missingSrDescriptionLambda: @Composable () -> Unit = {
        renderMissingSrDescription()
    }

    val shareWithOthersLambda: @Composable () -> Unit = {
        renderShareWithOthers()
    }

    val sendToCpLambda: @Composable () -> Unit = {
        renderSendToCp()
    }

    val cancelActionLambda: @Composable () -> Unit = {
        renderCancelLabelButton()
    }

    val okButtonLambda: @Composable RowScope.() -> Unit = {
        renderOkButton()
    }

    val reportSubmitFlowLambda: @Composable () -> Unit = {
        renderSubmitFlow()
    }

    /**
     * Reading the value inside composition makes the calling composable recompose when the state
     * changes.
     */
    private fun readState(reportState: MutableState<ReportState?>) = reportState.value

    private fun writeState(reportState: MutableState<ReportState?>, value: ReportState?) {
        reportState.value = value
    }

    private fun updateState(reportState: MutableState<ReportState?>, value: ReportState?) {
        writeState(reportState, value)
    }

    /**
     * Null means no report state at all, which is also the state the flow starts in.
     */
    private fun clearState(reportState: MutableState<ReportState?>) {
        updateState(reportState, null)
    }

    // Shows the preparing state for three seconds, then the final state.
    private fun launchSubmit(
        scope: CoroutineScope,
        reportState: MutableState<ReportState?>,
        isReady: Boolean,
        @Suppress("UNUSED_PARAMETER") firstValue: String,
        @Suppress("UNUSED_PARAMETER") secondValue: String,
        @Suppress("UNUSED_PARAMETER") thirdValue: String,
    ) {
        // The coroutine belongs to the caller's scope; with the remembered scope from
        // renderSubmitFlow it is cancelled when that composable leaves, and the final state is
        // then never written.
        scope.launch {
            updateState(reportState, ReportState.PREPARING_REPORT)
            // Only the wait moves to the IO dispatcher; both state writes stay on the scope's own
            // dispatcher.
            withContext(Dispatchers.IO) {
                delay(3_000)
            }
            // For example, isReady true gives PREPARING_REPORT now and REPORT_IS_READY after 3000
            // ms; false gives SENT_TO_CP instead.
            updateState(reportState, if (isReady) ReportState.REPORT_IS_READY else ReportState.SENT_TO_CP)
        }
    }

    @Composable
    private fun renderMissingSrTitle() {
        Text(
            text = stringResource(StringResourceIds.report_problem_missing_sr_title),
            style = MaterialTheme.typography.titleMedium,
        )
    }

    @Composable
    private fun renderSrNumber() {
        Text(
            text = stringResource(StringResourceIds.report_problem_sr_number),
        )
    }

    @Composable
    private fun renderEmail() {
        Text(
            text = stringResource(StringResourceIds.report_problem_email),
        )
    }

    @Composable
    private fun renderMissingSrDescription() {
        Text(
            text = stringResource(StringResourceIds.report_problem_missing_sr_description),
            textAlign = TextAlign.Center,
        )
    }

    @Composable
    private fun renderDescription() {
        Text(
            text = stringResource(StringResourceIds.report_problem_description),
        )
    }

    @Composable
    private fun renderSubmitButton() {
        Text(
            text = stringResource(StringResourceIds.submit),
        )
    }

    @Composable
    private fun renderReportSubmitButton() {
        Text(
            text = stringResource(StringResourceIds.report_problem_submit),
        )
    }

    @Composable
    private fun renderCancelButton() {
        // Shows the same cancel string as renderCancelLabelButton.
        Text(
            text = stringResource(StringResourceIds.cancel),
        )
    }

    @Composable
    private fun renderShareWithOthers() {
        Text(
            text = stringResource(StringResourceIds.report_problem_share_with_others),
        )
    }

    @Composable
    private fun renderSendToCp() {
        Text(
            text = stringResource(StringResourceIds.report_problem_send_to_cp),
        )
    }

    @Composable
    private fun renderCancelLabelButton() {
        Text(
            text = stringResource(StringResourceIds.cancel),
        )
    }

    @Composable
    private fun renderOkButton() {
        Text(
            text = stringResource(StringResourceIds.ok),
        )
    }

    @Composable
    private fun renderSubmitFlow() {
        // Kept across recompositions and starting at null; it is recreated only if this composable
        // leaves and re-enters composition.
        val reportState = remember {
            mutableStateOf<ReportState?>(null)
        }
        val scope = rememberCoroutineScope()
        // The first callback argument decides isReady and the other three are shifted one place
        // into launchSubmit; each request starts its own coroutine, so overlapping requests write
        // in turn and the last write wins.
        problemDescriptionContent(
            category = Category.REGISTRATION,
            sendState = readState(reportState),
            onComplete = {
                clearState(reportState)
            },
            onLogsRequest = { firstValue, secondValue, thirdValue, fourthValue ->
                launchSubmit(
                    scope = scope,
                    reportState = reportState,
                    isReady = firstValue,
                    firstValue = secondValue,
                    secondValue = thirdValue,
                    thirdValue = fourthValue,
                )
            },
        )
    }
}
