/*
 * Holds the Compose lambdas and toast-only event handlers for a link-scanning demo screen.
 * contentLambda remembers a state holder that starts with only a URL. A LaunchedEffect waits three
 * seconds, then replaces that state with a copy carrying the result icon, texts, categories and
 * labelled extra details. Each composition passes the current value to Content, along with two
 * callbacks remembered per Context. The report callback writes to the same holder to disable
 * reporting, so the screen updates on the next recomposition, while the button content lambdas
 * only render localized strings.
 */
package app.torbetix

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.composables.StatusCircleState
import app.res.ColorIds
import app.resources2.StringResourceIds
import com.obvoza.torbetix.model.Category
import kotlinx.coroutines.delay

/**
 * Container for Compose lambdas used by TorbeTixFragment.
 */
internal object TorbeTixFragmentComposables {

    /**
     * Only shows a short toast naming the URL; nothing is actually opened.
     */
    private fun openUrl(ctx: Context, url: String) {
        // Simulate open link action
        Toast.makeText(ctx, "Opening URL: $url", Toast.LENGTH_SHORT).show()
    }

    /**
     * Takes the MutableState holder rather than a plain value so the write reaches the state the
     * screen reads and triggers recomposition; copy keeps every other field unchanged.
     */
    private fun reportFalsePositive(ctx: Context, url: String, uiState: MutableState<TorbeTixState>) {
        // Simulate report action
        uiState.value = uiState.value.copy(reportEnabled = false)
        // The toast follows the state write; the report button shows as disabled on the next
        // recomposition.
        Toast.makeText(ctx, "Reporting false positive for URL: $url", Toast.LENGTH_SHORT).show()
    }

    /**
     * The RowScope receiver lets this lambda be passed directly as a button's row content; it
     * holds no state and only resolves the localized label.
     */
    val openLinkButtonContent: @Composable (RowScope.() -> Unit) =
        /**
         * Compose content for the Open Link button.
         */
        {
            Text(
                text = stringResource(StringResourceIds.link_scanning_open_link_button_text),
            )
        }

    val reportButtonContent: @Composable (RowScope.() -> Unit) =
        /**
         * Compose content for the Report button.
         */
        {
            Text(
                text = stringResource(StringResourceIds.link_scanning_report_button),
            )
        }

    /**
     * Content receives the plain state value, while the callbacks are remembered with ctx as key,
     * so they are rebuilt only when the Context changes.
     */
    val contentLambda: @Composable (() -> Unit) =
        /**
         * Sample Link Scanning screen that switches to a safe result after three seconds.
         */
        {
            val uiStateHolder = remember {
                // remember keeps this holder across recompositions; without it every recomposition
                // would start again from the URL-only state and drop the delayed result.
                mutableStateOf(
                    TorbeTixState(
                        url = "https://ynet.co.il",
                    )
                )
            }
            var uiStateVar by uiStateHolder

            LaunchedEffect(null) {
                // With a constant key the effect starts once when this content enters composition,
                // and it is cancelled if the content leaves before the 3000 ms delay ends, in
                // which case the update below never runs.
                delay(3000)
                // Copies the current state so the url carries over, and sets reportEnabled back to
                // true, so a report tap made during the first three seconds is replaced by this
                // update.
                uiStateVar = uiStateVar.copy(
                    statusCircleMode = StatusCircleState.Status.Icon(
                        icon = Icons.Filled.CheckCircle,
                        color = ColorIds.safe
                    ),
                    scanText = app.resources2.StringResourceIds.link_scanning_text_safe,
                    openVisible = true,
                    reportVisible = true,
                    reportEnabled = true,
                    recommendedActionText = app.resources2.StringResourceIds.link_scanning_recommended_action_safe_link,
                    details = TorbeTixDetails(
                        riskText = app.resources2.StringResourceIds.link_scanning_risk_safe,
                        categories = listOf(
                            Category(
                                id = 3,
                                name = "Computers \\ Internet"
                            ),
                            Category(
                                id = 4,
                                name = "Phishing"
                            )
                        ),
                        sslCertificate = app.resources2.StringResourceIds.link_scanning_ssl_certificate_invalid,
                        extras = mapOf(
                            app.resources2.StringResourceIds.link_scanning_classification_label to "Benign",
                            app.resources2.StringResourceIds.link_scanning_severity_label to "High",
                            app.resources2.StringResourceIds.link_scanning_confidence_label to "High",
                            app.resources2.StringResourceIds.link_scanning_onp_decision_label to "White list",
                            app.resources2.StringResourceIds.link_scanning_indications_label to """
                                The URL ir malicious by Example Vendor's threat intelligence
                                12 vendors detected this URL in VirusTotal
                                Found a malware file downloaded from domain insecure login page
                            """.trimIndent(),
                        )
                    )
                )
            }

            // context used by Link Scanning logic to open URLs / report false positives
            val ctx = LocalContext.current

            val uiState = uiStateVar

            // Event lambdas
            val openUrlEvent = remember(ctx) {
                { openUrl(ctx, "https://ynet.co.il") }
            }
            val reportFalsePositiveEvent = remember(ctx) {
                { reportFalsePositive(ctx, url = "https://ynet.co.il", uiState = uiStateHolder) }
            }

            // Render the link scanning content
            Content(
                feedbackViewState = uiState,
                onOpenInOtherAppClick = openUrlEvent,
                onReportAsCorrectClick = reportFalsePositiveEvent
            )

        }
}
