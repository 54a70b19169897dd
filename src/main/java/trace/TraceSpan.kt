package trace

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.trace.StatusCode
import io.opentelemetry.context.Scope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Extends Scope so a span can be closed with use { } like any other OpenTelemetry scope.
 */
interface TraceSpan: Scope {
    /** Adds an attribute to the current span. */
    fun <T : Any> setAttribute(key: AttributeKey<T>, value: T)

    /** Returns the current span context. */
    val spanContext: SpanContext

    /** Returns the coroutine context for this span. */
    fun coroutineContext(): CoroutineContext = EmptyCoroutineContext

    /** Sets the status of the current span. */
    fun setStatus(status: StatusCode)

    /** Closes the current span. */
    override fun close()

    companion object Holder {
        // One stateless instance serves every caller, since a no-op span keeps no data.
        private val instance: TraceSpan = object : NoopTraceSpan() {}

        fun noop(): TraceSpan = instance
    }
}
