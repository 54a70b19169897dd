/*
 * Identifies a span by span id and trace id strings plus a validity flag; Holder.empty() gives the
 * shared invalid context.
 */
package trace

interface SpanContext {
    val spanId: String
    val traceId: String
    val isValid: Boolean

    companion object Holder {
        fun empty(): SpanContext = EmptySpanContext
    }
}
