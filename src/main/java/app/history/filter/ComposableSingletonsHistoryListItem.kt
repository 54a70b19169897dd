/*
 * Holds five shared composable lambdas, each drawing CustomIcon with the value a_2.a returns for
 * one ColorIds entry: threat, risk, info, safe or white. All five follow the same path.
 * shouldExecute decides from the bits of the incoming int whether to run, and skipToGroupEnd skips
 * the body when it does not. A pair of trace events brackets the CustomIcon call only while
 * tracing is in progress. Apart from the ColorIds entry, the key and the trace label, the five
 * bodies are identical.
 */
package app.history.filter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

import a3.a_2

import app.res.ColorIds

object ComposableSingletonsHistoryListItem {
    /**
     * Built once inside the object, so every caller receives this same instance. Its key,
     * 1861376037, reappears as the id of the trace event.
     */
    val threatIconLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1861376037,
        false
    ) { composer: Composer, i: Int ->
        threatIconContent(composer, i)
    } as Function2<Composer, Int, Unit>

    private fun threatIconContent(composer: Composer, i: Int) {
        // For example, i = 2 gives (2 and 3) = 2, so the changed flag is false and the composer
        // may skip. i = 0, 1 or 3 gives true. i and 1 passes only the lowest bit on as the flags.
        if (!composer.shouldExecute((i and 3) != 2, i and 1)) {
            composer.skipToGroupEnd()
        } else {
            // The start and the end event each have their own check, so no trace call is made
            // while tracing is off.
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    1861376037,
                    i,
                    -1,
                    "com.obvoza.history.fragments.ComposableSingletons\$HistoryListItemKt.lambda\$1861376037.<anonymous> (HistoryListItem.kt:184)"
                )
            }
            // a_2.a is evaluated with the same composer before CustomIcon receives its result. The
            // ColorIds entry is the only argument that varies across the five lambdas; 0L, the two
            // 0.0F values, 0 and 14 are the same in each.
            CustomIcon(
                a_2.a(
                    ColorIds.threat,
                    composer,
                    0
                ),
                0L,
                0.0F,
                0.0F,
                composer,
                0,
                14
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }

    /**
     * Same construction as threatIconLambda, with key 1182912142. The only other difference is the
     * ColorIds.risk passed below.
     */
    val riskIconLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1182912142,
        false
    ) { composer: Composer, i: Int ->
        riskIconContent(composer, i)
    } as Function2<Composer, Int, Unit>

    private fun riskIconContent(composer: Composer, i: Int) {
        // Same skip rule as in threatIconContent. A skipped call runs neither the trace events nor
        // CustomIcon.
        if (!composer.shouldExecute((i and 3) != 2, i and 1)) {
            composer.skipToGroupEnd()
        } else {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    1182912142,
                    i,
                    -1,
                    "com.obvoza.history.fragments.ComposableSingletons\$HistoryListItemKt.lambda\$1182912142.<anonymous> (HistoryListItem.kt:188)"
                )
            }
            CustomIcon(
                a_2.a(
                    ColorIds.risk,
                    composer,
                    0
                ),
                0L,
                0.0F,
                0.0F,
                composer,
                0,
                14
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }

    /**
     * Calling through the object name reaches the same private function that an unqualified call
     * would.
     */
    val infoIconLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1276212307,
        false
    ) { composer: Composer, i: Int ->
        ComposableSingletonsHistoryListItem.infoIconContent(composer, i)
    } as Function2<Composer, Int, Unit>

    private fun infoIconContent(composer: Composer, i: Int) {
        if (!composer.shouldExecute((i and 3) != 2, i and 1)) {
            composer.skipToGroupEnd()
        } else {
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventStart(
                    -1276212307,
                    i,
                    -1,
                    "com.obvoza.history.fragments.ComposableSingletons\$HistoryListItemKt.lambda\$-1276212307.<anonymous> (HistoryListItem.kt:192)"
                )
            }
            // Draws the icon with ColorIds.info. The other arguments match the threat, risk, safe
            // and white bodies.
            CustomIcon(
                a_2.a(
                    ColorIds.info,
                    composer,
                    0
                ),
                0L,
                0.0F,
                0.0F,
                composer,
                0,
                14
            )
            if (androidx.compose.runtime.isTraceInProgress()) {
                androidx.compose.runtime.traceEventEnd()
            }
        }
    }

    /**
     * Keyed 559630540. Each of the five lambdas uses its own key, which is also the id given to
     * traceEventStart.
     */
    val safeIconLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        559630540,
        false
    ) { composer: Composer, i: Int ->
        safeIconContent(composer, i)
    } as Function2<Composer, Int, Unit>

    private fun safeIconContent(composer: Composer, i: Int) {
        if (!composer.shouldExecute((i and 3) != 2, i and 1)) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    559630540,
                    i,
                    -1,
                    "com.obvoza.history.fragments.ComposableSingletons\$HistoryListItemKt.lambda\$559630540.<anonymous> (HistoryListItem.kt:196)"
                )
            }
            // Passes ColorIds.safe as the only distinguishing argument.
            CustomIcon(
                a_2.a(
                    ColorIds.safe,
                    composer,
                    0
                ),
                0L,
                0.0F,
                0.0F,
                composer,
                0,
                14
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * The last of the five, keyed -1735597266, whose body draws CustomIcon with ColorIds.white.
     */
    val whiteIconLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1735597266,
        false
    ) { composer: Composer, int: Int ->
        whiteIconContent(composer, int)
    } as Function2<Composer, Int, Unit>

    private fun whiteIconContent(composer: Composer, int: Int) {
        if (!composer.shouldExecute(
                (int and 3) != 2,
                int and 1
            )
        ) {
            // Skipping jumps to the end of the current group, so CustomIcon is not called again
            // for this pass.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1735597266,
                    int,
                    -1,
                    "com.obvoza.history.fragments.ComposableSingletons\$HistoryListItemKt.lambda\$-1735597266.<anonymous> (HistoryListItem.kt:200)"
                )
            }
            CustomIcon(
                a_2.a(
                    ColorIds.white,
                    composer,
                    0
                ),
                0L,
                0.0F,
                0.0F,
                composer,
                0,
                14
            )
            // Closes the event opened above when tracing is on, so start and end stay paired
            // around the CustomIcon call.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
