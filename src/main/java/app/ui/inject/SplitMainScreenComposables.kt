/*
 * Holds six composable lambdas for a split main screen, each built once with
 * composableLambdaInstance under a numeric key and forwarding to a function in this object that
 * does the drawing. One lambda draws a drawer icon and one draws a text label inside a row. The
 * other four call renderSplitMainContent, each with its own fixed MalwareUiState and
 * PrivateAccessUiState. Every function follows the same order: check the changed flags, open a
 * trace section if tracing is on, emit the UI, close the trace, or else skip to the end of its
 * group.
 */
package app.ui.inject

import icons.PersistenceManager
import resources.StringResources
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import graphics.ColorValues
import material.AppTypography
import material.IconKt
import material.TextKt
import layout.RowScope
import app.theme.TypographySizesKt
import composition.ComposableLambdaKt
import ui.malware.MalwareUiState
import app.res.ColorIds
import app.resources2.StringResourceIds
import app.res.StringIds
import app.ui.main_card.PrivateAccessViewModel
import ui.connection.ConnectionState
import vectors.ImageVectors

/**
 * Singleton composable lambdas used by the split main screen.
 *
 * Each lambda is registered under its group key and delegates to the function
 * below that holds its body.
 */
internal object SplitMainScreenComposables {

    // ── Lambdas ────────────────────────────────────────────────────────────────

    val openDrawerButtonContent: (Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(1279912518, false) { c: Composer, r: Int -> openDrawerButton(c, r) }

    /**
     * Unlike the other lambdas, this one takes a RowScope, which it passes on to
     * torbeTixButtonText unchanged. The body never reads it.
     */
    val torbeTixContent: (RowScope, Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(154808023, false) { scope: RowScope, c: Composer, r: Int -> torbeTixButtonText(scope, c, r) }

    /**
     * The key given to composableLambdaInstance here and in the lambdas below matches the key
     * passed to traceEventStart in the target function, so a trace section can be matched to its
     * lambda.
     */
    val safeCardContent: (Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(-1068353004, false) { c: Composer, r: Int -> safeCard(c, r) }

    val eventsCardContent: (Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(-641535056, false) { c: Composer, r: Int -> eventsCard(c, r) }

    val riskCardContent: (Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(-2007815254, false) { c: Composer, r: Int -> riskCard(c, r) }

    val threatCardContent: (Composer, Int) -> Unit =
        ComposableLambdaKt.composableLambdaInstance(1017468924, false) { c: Composer, r: Int -> threatCard(c, r) }

    // ── Inner funs ─────────────────────────────────────────────────────────────

    fun openDrawerButton(composer: Composer, changed: Int) {
        // The first argument is false only when the low two bits of changed are exactly 2. For
        // example, changed = 2 gives 2 and 3 = 2, so it is false, while changed = 0 or 1 gives
        // true. When shouldExecute returns false, the body is skipped.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            // Trace start and end are both guarded by the same isTraceInProgress check, so each
            // opened section is closed on the same path.
            if (isTraceInProgress()) {
                traceEventStart(
                    1279912518, changed, -1,
                    "com.example.components.fragments.ComposableSingletons\$SplitMainScreenFragmentKt.lambda\$1279912518.<anonymous> (SplitMainScreenFragment.kt:234)"
                )
            }
            // Draws the drawer vector from the PersistenceManager defaults, with "Open Drawer" as
            // its content description and the palette icon tint. The trailing integers are passed
            // through as given.
            IconKt.Icon(
                ImageVectors.drawerIcon(PersistenceManager.instance.defaults()),
                "Open Drawer",
                null,
                ColorValues.palette.iconTint(),
                composer,
                3120,
                4
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When nothing needs to run, the composer jumps past this group and keeps what it
            // emitted before.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Draws a single line of text inside the row that the caller supplies.
     */
    fun torbeTixButtonText(scope: RowScope, c: Composer, r: Int) {
        // This mask checks bits 0 and 4 rather than bits 0 and 1. For example, r = 16 gives 16 and
        // 0x11 = 16, so it is false, while r = 17 gives 17, so it is true.
        if (c.shouldExecute(r and 0x11 != 16, r and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    154808023, r, -1,
                    "com.example.components.fragments.ComposableSingletons\$SplitMainScreenFragmentKt.lambda\$154808023.<anonymous> (SplitMainScreenFragment.kt:185)"
                )
            }
            // Shows the link_scanning_dialog_scan string in the size14Normal style taken from the
            // app typography. Every other argument is left at null, zero or false.
            TextKt.Text(
                StringResources.stringResource(StringResourceIds.link_scanning_dialog_scan, c, 0),
                null,
                0L,
                null,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                TypographySizesKt.size14Normal(
                    AppTypography.instance.styles(c, AppTypography.DEFAULT_FLAGS)
                ),
                c,
                0,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            c.skipToGroupEnd()
        }
    }

    /**
     * Draws the split main content for the safe case, with a counter of 0 and the safe color.
     */
    fun safeCard(c: Composer, r: Int) {
        if (c.shouldExecute(r and 3 != 2, r and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1068353004, r, -1,
                    "com.example.components.fragments.ComposableSingletons\$SplitMainScreenFragmentKt.lambda\$-1068353004.<anonymous> (SplitMainScreenFragment.kt:290)"
                )
            }
            // The private access state holds false, null and false, so it has no suspension
            // message. The last two integers are the DEFAULT_VERSION value shifted left by 3
            // (multiplied by 8) and 28.
            SplitMainScreenKt.renderSplitMainContent(
                MalwareUiState(
                    0,
                    StringResources.stringResource(StringResourceIds.threats_detected_counter_text, c, 0),
                    ColorIds.safe
                ),
                PrivateAccessViewModel.PrivateAccessUiState(
                    false,
                    null,
                    false
                ),
                null,
                null,
                null,
                c,
                PrivateAccessViewModel.PrivateAccessUiState.DEFAULT_VERSION shl 3,
                28
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            c.skipToGroupEnd()
        }
    }

    /**
     * Draws the split main content with the events string, the info color and a counter of 2.
     */
    fun eventsCard(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -641535056, changed, -1,
                    "com.example.components.fragments.ComposableSingletons\$SplitMainScreenFragmentKt.lambda\$-641535056.<anonymous> (SplitMainScreenFragment.kt:305)"
                )
            }
            // Unlike the safe card, this private access state sets its third flag to true and adds
            // ConnectionState.Error and a network named "My Network".
            SplitMainScreenKt.renderSplitMainContent(
                MalwareUiState(2, StringResources.stringResource(StringResourceIds.events, composer, 0), ColorIds.info),
                PrivateAccessViewModel.PrivateAccessUiState(
                    false,
                    null,
                    true,
                    ConnectionState.Error,
                    null,
                    null,
                    PrivateAccessViewModel.NetworkUiState(null, "My Network")
                ),
                null,
                null,
                null,
                composer,
                PrivateAccessViewModel.PrivateAccessUiState.DEFAULT_VERSION shl 3,
                28
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Draws the split main content for the risk case, with a counter of 3 and the risk color.
     */
    fun riskCard(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2007815254, changed, -1,
                    "com.example.components.fragments.ComposableSingletons\$SplitMainScreenFragmentKt.lambda\$-2007815254.<anonymous> (SplitMainScreenFragment.kt:326)"
                )
            }
            // This is the only card that builds a FeatureUiState, with all five flags set to true.
            // It pairs that with ConnectionState.Connected and a network named "My Network2".
            SplitMainScreenKt.renderSplitMainContent(
                MalwareUiState(3, StringResources.stringResource(StringResourceIds.threats_detected_counter_text, composer, 0), ColorIds.risk),
                PrivateAccessViewModel.PrivateAccessUiState(
                    false,
                    null,
                    true,
                    ConnectionState.Connected,
                    null,
                    PrivateAccessViewModel.FeatureUiState(
                        true,
                        true,
                        true,
                        true,
                        true
                    ),
                    PrivateAccessViewModel.NetworkUiState(null, "My Network2")
                ),
                null,
                null,
                null,
                composer,
                PrivateAccessViewModel.PrivateAccessUiState.DEFAULT_VERSION shl 3,
                28
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * Draws the split main content for a single threat. It uses threat_detected_counter_text where
     * the other counters use the threats_ text, along with the threat color.
     */
    fun threatCard(c: Composer, r: Int) {
        if (c.shouldExecute(r and 3 != 2, r and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1017468924, r, -1,
                    "com.example.components.fragments.ComposableSingletons\$SplitMainScreenFragmentKt.lambda\$1017468924.<anonymous> (SplitMainScreenFragment.kt:354)"
                )
            }
            // This is the only card that passes a SuspensionMessageUiState, built from the
            // high-risk disabled-card title and subtitle strings. The same trailing arguments are
            // used as in the other three cards.
            SplitMainScreenKt.renderSplitMainContent(
                MalwareUiState(
                    1,
                    StringResources.stringResource(StringResourceIds.threat_detected_counter_text, c, 0),
                    ColorIds.threat
                ),
                PrivateAccessViewModel.PrivateAccessUiState(
                    false,
                    PrivateAccessViewModel.SuspensionMessageUiState(
                        StringIds.main_disabled_card_title_high_risk,
                        StringIds.main_disabled_card_subtitle_high_risk
                    ),
                    true
                ),
                null,
                null,
                null,
                c,
                PrivateAccessViewModel.PrivateAccessUiState.DEFAULT_VERSION shl 3,
                28
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            c.skipToGroupEnd()
        }
    }
}
