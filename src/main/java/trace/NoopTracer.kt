/*
 * Tracer base whose createSpan ignores all its arguments and always returns the single shared
 * no-op span from TraceSpan.Holder.
 */
package trace

import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context

abstract class NoopTracer : Tracer {
    override fun createSpan(
        name: String,
        initialAttributes: Attributes,
        spanKind: SpanKind,
        parentContext: Context?,
    ): TraceSpan {
        return TraceSpan.Holder.noop()
    }
}
