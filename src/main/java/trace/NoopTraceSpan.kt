/*
 * Base span that records nothing. Attribute, status and close calls are ignored, its context is
 * the shared empty SpanContext whose isValid is false, and it adds no coroutine context.
 */
package trace

import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.trace.StatusCode
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

abstract class NoopTraceSpan : TraceSpan {
    override val spanContext: SpanContext = SpanContext.Holder.empty()

    override fun <T : Any> setAttribute(
        key: AttributeKey<T>,
        value: T,
    ) {
    }

    override fun coroutineContext(): CoroutineContext = EmptyCoroutineContext

    override fun close() {
    }

    override fun setStatus(status: StatusCode) {
    }
}
