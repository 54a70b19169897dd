/*
 * Keeps four composable lambdas as static fields. Each is wrapped once by h_2.c under its own
 * integer key, which its body repeats in traceEventStart. One lambda takes an n2_2 scope and
 * renders the logged-out button text through ra_2.j. The other three take no scope and render
 * PrivateAccessComposableView card content from fixed ui states. Every body first checks
 * shouldExecute and brackets its work with trace events only while tracing is on; otherwise it
 * skips to the group end.
 */
package app.ui.main_card

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.res.StringIds
import app.theme.TypographySizesKt
import f1.h4_2
import f1.ra_2
import g0.n2_2
import p1.h_2
import q3.v_2

object PrivateAccessComposableSingletons {

    /**
     * Typed as a three-argument function because its body receives an n2_2 scope, unlike the
     * two-argument lambdas below.
     */
    @JvmField
    val buttonLambda = h_2.c(
        -1288677014,
        false,
        { scope: n2_2, composer: Composer, changed: Int ->
            buttonContent(scope, composer, changed)
        }
    ) as Function3<n2_2, Composer, Int, Unit>

    /**
     * Its body renders loggedOutCardContent with a null second argument.
     */
    @JvmField
    val buttonIconLambda = h_2.c(
        -1177853424,
        false,
        { composer: Composer, changed: Int ->
            buttonIconPreview(composer, changed)
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders the logged-in card with every feature flag set to true.
     */
    @JvmField
    val cardLambda = h_2.c(
        954780689,
        false,
        { composer: Composer, changed: Int ->
            cardPreview(composer, changed)
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Renders the logged-in card with enabled set to false and features left at their defaults.
     */
    @JvmField
    val cardWithFeaturesLambda = h_2.c(
        47293728,
        false,
        { composer: Composer, changed: Int ->
            cardWithFeaturesPreview(composer, changed)
        }
    ) as Function2<Composer, Int, Unit>

    private fun cardWithFeaturesPreview(composer: Composer, changed: Int) {
        // The no-scope lambdas test (changed and 3) against 2. With changed = 2 the composer may
        // skip; with changed = 3 the test gives 3 != 2 and the body runs.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) traceEventStart(
                47293728,
                changed,
                -1,
                "com.bravetro.android.ui.main_card.ComposableSingletons\$PrivateAccessComposableViewKt.lambda${'$'}47293728.<anonymous> (PrivateAccessComposableView.kt:582)"
            )
            // The ui state is built anew on each run; the values 384 and 2 that follow are passed
            // as they are and match the call in cardPreview.
            PrivateAccessComposableView.loggedInCardContent(
                PrivateAccessViewModel.PrivateAccessUiState(
                    enabled = false,
                    isUserLoggedIn = true
                ),
                null,
                composer,
                384,
                2
            )
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    private fun cardPreview(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) traceEventStart(
                954780689,
                changed,
                -1,
                "com.bravetro.android.ui.main_card.ComposableSingletons\$PrivateAccessComposableViewKt.lambda${'$'}954780689.<anonymous> (PrivateAccessComposableView.kt:563)"
            )
            // This state sets all five FeatureUiState flags, including isConnectionAvailable, and
            // leaves enabled at its default.
            PrivateAccessComposableView.loggedInCardContent(
                PrivateAccessViewModel.PrivateAccessUiState(
                    isUserLoggedIn = true,
                    features = PrivateAccessViewModel.FeatureUiState(
                        canConnect = true,
                        canGatherDeviceLogs = true,
                        canBugReport = true,
                        canKeysDelete = true,
                        isConnectionAvailable = true
                    )
                ),
                null,
                composer,
                384,
                2
            )
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    private fun buttonIconPreview(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) traceEventStart(
                -1177853424,
                changed,
                -1,
                "com.bravetro.android.ui.main_card.ComposableSingletons\$PrivateAccessComposableViewKt.lambda${'$'}-1177853424.<anonymous> (PrivateAccessComposableView.kt:555)"
            )
            // Takes no ui state; only null, the composer and the fixed values 48 and 1 are passed.
            PrivateAccessComposableView.loggedOutCardContent(
                null,
                composer,
                48,
                1
            )
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    private fun buttonContent(scope: n2_2, composer: Composer, changed: Int) {
        // Scope-taking lambdas mask with 0x11 instead of 3. With changed = 16 a skip is allowed;
        // with changed = 0 the test gives 0 != 16 and the body runs.
        if (composer.shouldExecute((changed and 0x11) != 16, (changed and 1))) {
            if (isTraceInProgress()) traceEventStart(
                -1288677014,
                changed,
                -1,
                "com.bravetro.android.ui.main_card.ComposableSingletons\$PrivateAccessComposableViewKt.lambda${'$'}-1288677014.<anonymous> (PrivateAccessComposableView.kt:153)"
            )
            // Unlike the summary report text calls, this call also passes v_2.a.b(), the value 1
            // and a style from size16Medium applied to h4_2.a.e(composer, h4_2.b).
            ra_2.j(
                a3.h_2.c(
                    StringIds.main_logged_out_card_button_text,
                    composer,
                    0
                ),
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
                v_2.a.b(),
                false,
                1,
                0,
                null,
                TypographySizesKt.size16Medium(h4_2.a.e(composer, h4_2.b)),
                composer,
                0,
                24960,
                110590
            )
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}
