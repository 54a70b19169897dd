/*
 * Builds two lambdas, one for the ok text and one for the close text, each wrapped once by h_2.c
 * under a fixed integer key and kept in a static field. Each body asks the composer whether it
 * must run. It then emits a trace start when tracing is on and resolves a string resource via
 * a3.h_2.c. The resolved text goes to ra_2.j with otherwise fixed arguments, and the trace is
 * closed. If the body need not run, the composer skips the group.
 */
package app.summaryreport

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.resources2.StringResourceIds
import f1.ra_2
import g0.n2_2
import p1.h_2

// Cached composable lambdas for the text of the summary report's buttons.
object SummaryReportComposables {
    @JvmField
    val okButtonLambda = h_2.c(
        870599652,
        false,
        { scope: n2_2, composer: Composer, changed: Int ->
            okButton(scope, composer, changed)
        }
    ) as Function3<n2_2, Composer, Int, Unit>

    /**
     * Built the same way as okButtonLambda, with key 285828002, and delegates to closeButton.
     */
    @JvmField
    val closeButtonLambda = h_2.c(
        285828002,
        false,
        { scope: n2_2, composer: Composer, changed: Int ->
            closeButton(scope, composer, changed)
        }
    ) as Function3<n2_2, Composer, Int, Unit>

    private fun closeButton(scope: n2_2, composer: Composer, changed: Int) {
        // The mask is applied before the comparison. For changed = 16 the test is false and bit 0
        // is 0, so the composer may skip. For changed = 17 the test gives 17 != 16 and the body
        // runs.
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    285828002,
                    changed,
                    -1,
                    "com.obvoza.settings.fragments.ComposableSingletons\$SummaryReportFragmentKt.lambda${'$'}285828002.<anonymous> (SummaryReportFragment.kt:148)"
                )
            }
            // Only the first argument, the resolved close_text string, differs from the call in
            // okButton; every other positional value is the same in both.
            ra_2.j(
                a3.h_2.c(
                    StringResourceIds.close_text,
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
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                262142
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the composer's group structure consistent when the body does not
            // run.
            composer.skipToGroupEnd()
        }
    }

    private fun okButton(scope: n2_2, composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 0x11 != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    870599652,
                    changed,
                    -1,
                    "com.obvoza.settings.fragments.ComposableSingletons\$SummaryReportFragmentKt.lambda${'$'}870599652.<anonymous> (SummaryReportFragment.kt:157)"
                )
            }
            ra_2.j(
                a3.h_2.c(
                    StringResourceIds.ok,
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
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                262142
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
