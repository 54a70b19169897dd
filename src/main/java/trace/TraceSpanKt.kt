/*
 * Returns the span stored by a TraceSpanContextElement in this context, or null when none was
 * added.
 */
package trace

import kotlin.coroutines.CoroutineContext

fun CoroutineContext.traceSpan(): TraceSpan? {
    return get(TraceSpanContextElement.Key)?.traceSpan
}
