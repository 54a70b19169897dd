package trace

import io.opentelemetry.api.common.Attributes
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context

/**
 * The defaults let callers pass only a name. A null parentContext leaves the choice of parent to
 * the implementation.
 */
interface Tracer {
    /**
     * Creates a new [TraceSpan] with the given [name] and [initialAttributes].
     *
     * @param name the name of the span.
     * @param initialAttributes the initial attributes of the new span.
     * @param spanKind the kind of the new span.
     * @param parentContext explicit parent context for the new span, or `null`.
     */
    fun createSpan(
        name: String,
        initialAttributes: Attributes = Attributes.empty(),
        spanKind: SpanKind = SpanKind.INTERNAL,
        parentContext: Context? = null,
    ): TraceSpan

    companion object Holder {
        /**
         * Shared stateless tracer returned by noop(); it always hands out the no-op span.
         */
        private val instance: Tracer = object : NoopTracer() {}

        fun noop(): Tracer = instance
    }
}
