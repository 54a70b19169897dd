/*
 * Shows a link-scan screen: TorbeTixScreen gets an AndroidViewModel, starts one scan of the given
 * url and hands the current TorbeTixState plus two url-bound callbacks to Content. Content stacks
 * a status circle, the scan text, an optional recommended action, the scrollable url, a details
 * card and two action buttons, each fed from fields of that one state object. The scan text blinks
 * and the details card stays empty until the circle mode is StatusCircleState.Status, whose color
 * resource then tints the scan text and the risk value.
 */
package app.torbetix

import android.app.Application
import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.composables.HarmonyButton as AppButton
import app.composables.StatusCircle
import app.composables.StatusCircleState
import com.obvoza.security.fox.R

// The view model's state names the circle's state statusCircleMode.
private val TorbeTixState.statusCircleState: StatusCircleState get() = statusCircleMode

@Composable
fun TorbeTixScreen(url: String) {
    // The application context is cast to Application because AndroidViewModelFactory needs one to
    // build an AndroidViewModel.
    val context: Context = LocalContext.current.applicationContext
    val application: Application = context as Application

    // viewModel() scopes the instance to the current ViewModelStoreOwner, so recompositions and
    // configuration changes reuse the same view model and its scan state.
    val viewModel: TorbeTixViewModel = viewModel(
        factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    )
    // remember keeps the same delegate object across recompositions, and every read of uiState
    // goes through its getValue.
    val uiState: TorbeTixState by remember { viewModel.uiState }

    // The constant key means the effect starts only when the screen enters composition;
    // recompositions, including ones with a different url, do not start another scan.
    LaunchedEffect(null) {
        viewModel.scanLink(url)
    }

    val feedbackViewState: TorbeTixState = uiState
    // Both callbacks capture the url passed to the screen, not the url held in the state.
    val onOpenInOtherAppClick: () -> Unit = { viewModel.openInOtherApp(url) }
    val onReportAsCorrectClick: () -> Unit = { viewModel.reportFalsePositive(url) }
    Content(feedbackViewState, onOpenInOtherAppClick, onReportAsCorrectClick)
}

@Composable
@Suppress("MagicNumber")
internal fun Content(
    feedbackViewState: TorbeTixState,
    onOpenInOtherAppClick: () -> Unit,
    onReportAsCorrectClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The circle mode comes through the statusCircleState extension, the same value that
        // drives the scan text and the details card.
        StatusCircle(
            modifier = Modifier
                .padding(top = 16.dp)
                .size(dimensionResource(R.dimen.link_scanning_circle)),
            mode = feedbackViewState.statusCircleState
        )

        ScanText(
            textResId = feedbackViewState.scanText,
            statusCircleState = feedbackViewState.statusCircleState
        )

        RecommendedActionText(
            recommendedActionResId = feedbackViewState.recommendedActionText,
            bold = feedbackViewState.recommendedActionTextBold
        )

        // A null url shows as empty text; the 100dp cap with vertical scrolling keeps a very long
        // url from pushing the details and buttons off screen.
        Text(
            text = feedbackViewState.url ?: "",
            modifier = Modifier
                .heightIn(max = 100.dp)
                .verticalScroll(rememberScrollState()),
            color = Color.Gray
        )

        // Details is a ColumnScope extension that takes weight(1f), so it fills the height left
        // over and keeps Buttons at the bottom of the column.
        Details(feedbackViewState.statusCircleState, feedbackViewState.details)

        Buttons(
            openVisible = feedbackViewState.openVisible,
            reportVisible = feedbackViewState.reportVisible,
            reportEnabled = feedbackViewState.reportEnabled,
            onOpenInOtherAppClick = onOpenInOtherAppClick,
            onReportAsCorrectClick = onReportAsCorrectClick
        )
    }
}

@Composable
@Suppress("MagicNumber")
private fun Buttons(
    openVisible: Boolean,
    reportVisible: Boolean,
    reportEnabled: Boolean,
    onOpenInOtherAppClick: () -> Unit,
    onReportAsCorrectClick: () -> Unit
) {
    // Both slots are always laid out so each button keeps its half of the row
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each slot has weight 1f, so the row splits evenly; a hidden button leaves its half empty
        // instead of letting the other button move.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            if (openVisible) {
                AppButton(
                    onClick = onOpenInOtherAppClick,
                    content = { Text(text = stringResource(R.string.link_scanning_open_button)) }
                )
            }
        }
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            if (reportVisible) {
                // The report button can be visible yet disabled, for example while reportEnabled
                // is false after a report.
                AppButton(
                    onClick = onReportAsCorrectClick,
                    enabled = reportEnabled,
                    content = { Text(text = stringResource(R.string.link_scanning_report_button)) }
                )
            }
        }
    }
}

@Composable
@Suppress("MagicNumber", "LongMethod")
private fun ColumnScope.Details(statusCircleState: StatusCircleState, details: TorbeTixDetails?) {
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.TopCenter
    ) {
        // The is-check smart casts statusCircleState, which lets the risk text below read its
        // color resource.
        if (statusCircleState is StatusCircleState.Status && details != null) {
            Card {
                // With two fixed columns and detailsItem adding two cells per call, each label
                // sits on the left and its value on the right of the same row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(16.dp)
                ) {
                    detailsItem(R.string.link_scanning_risk_label) {
                        Text(
                            text = stringResource(details.riskText),
                            color = colorResource(statusCircleState.color),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    detailsItem(R.string.link_scanning_categories_label) {
                        Text(
                            text = details.categories
                                .map { category ->
                                    when {
                                        // disabled is compared with true because it may be null; a
                                        // disabled named category uses the template, any other
                                        // keeps its name, and a null name is dropped by
                                        // filterNotNull, so categories A(disabled), B and one with
                                        // no name give the template text for A, a newline, then B.
                                        category.disabled == true && category.name != null ->
                                            stringResource(
                                                R.string.link_scanning_disabled_category_template,
                                                category.name
                                            )

                                        else -> category.name
                                    }
                                }
                                .filterNotNull()
                                .joinToString("\n"),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                    // sslCertificate is a string resource id; its row is added only when the id is
                    // non-null.
                    details.sslCertificate?.let { sslCertificate ->
                        detailsItem(R.string.link_scanning_ssl_certificate_label) {
                            Text(
                                text = stringResource(sslCertificate),
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                    // Each extra is destructured into a label resource id and a nullable text, and
                    // a null text shows as an empty value cell.
                    details.extras?.forEach { (label, text) ->
                        detailsItem(label) {
                            Text(
                                text = text.orEmpty(),
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }
        }
    }
}

// Label and value fill one row of the two-column grid
private fun LazyGridScope.detailsItem(@StringRes label: Int, content: @Composable () -> Unit) {
    item {
        Text(
            text = stringResource(label),
            style = MaterialTheme.typography.bodyLarge
        )
    }
    // The value cell runs the caller's composable, so each caller decides the value's text and
    // styling.
    item { content() }
}

@Suppress("MagicNumber")
@Composable
private fun RecommendedActionText(@StringRes recommendedActionResId: Int?, bold: Boolean) {
    // stringResource is called only for a non-null id; a null id hides the text.
    val recommendedActionText: String? = recommendedActionResId?.let { stringResource(it) }
    // During the exit animation the resolved text is already null, so the fallback empty string is
    // what fades out.
    AnimatedVisibility(visible = recommendedActionText != null) {
        Text(
            text = recommendedActionText ?: "",
            fontWeight = if (bold) FontWeight.Bold else null,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Suppress("MagicNumber")
@Composable
private fun ScanText(@StringRes textResId: Int, statusCircleState: StatusCircleState) {
    val isStatus = statusCircleState is StatusCircleState.Status
    // Blink while no result status is available yet
    val alpha = if (!isStatus) {
        rememberInfiniteTransition(label = "Scan Text Animation").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 500, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "Scan Text Blink"
        ).value
    } else {
        1f
    }
    Text(
        text = stringResource(textResId),
        modifier = Modifier.alpha(alpha),
        color = if (isStatus) {
            // The cast holds because isStatus was just checked, and the text takes the same color
            // as the result circle.
            colorResource((statusCircleState as StatusCircleState.Status).color)
        } else {
            // Unspecified lets the text use the color from the theme style instead of a result
            // color.
            Color.Unspecified
        },
        style = MaterialTheme.typography.titleMedium
    )
}
