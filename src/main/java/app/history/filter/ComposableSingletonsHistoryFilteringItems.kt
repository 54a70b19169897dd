/*
 * Holds one shared composable lambda that calls c4_2.e with the result of g_2.a(b_2.a_2.a) and the
 * fixed text "Select date range". The call sits inside the runtime's skip check and is bracketed
 * by optional trace events.
 */
package app.history.filter

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

import a1.b_2

import c1.g_2

import f1.c4_2

object ComposableSingletonsHistoryFilteringItems {

    /**
     * The lambda is built once as a member of the object, so every use receives this same
     * instance. Its key, 271564731, is also the id passed to traceEventStart below.
     */
    val filteringItemsLambda: Function2<Composer, Int, Unit> = composableLambdaInstance(
        271564731,
        false
    ) { composer: Composer, int: Int ->
        filteringItemsContent(composer, int)
    } as Function2<Composer, Int, Unit>

    private fun filteringItemsContent(composer: Composer, int: Int) {
        // (int and 3) != 2 is the changed flag handed to shouldExecute. For example, int = 2 gives
        // (2 and 3) = 2, so the flag is false and the composer may skip, while int = 3 gives true.
        // int and 1 forwards only the lowest bit.
        if (!composer.shouldExecute(
                (int and 3) != 2,
                int and 1
            )
        ) {
            // When shouldExecute returns false, this group is skipped as a whole: neither the
            // trace events nor c4_2.e run.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    271564731,
                    int,
                    -1,
                    "com.obvoza.history.fragments.ComposableSingletons\$HistoryFilteringItemsKt.lambda\$271564731.<anonymous> (HistoryFilteringItems.kt:81)"
                )
            }
            c4_2.e(
                g_2.a(b_2.a_2.a),
                "Select date range",
                null,
                0L,
                composer,
                48,
                12
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
