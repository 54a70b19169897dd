/*
 * Carries a TraceSpan in a coroutine context under its companion Key, so traceSpan() can read it
 * back from any coroutine running in that context.
 */
package trace

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TraceSpanContextElement(
    internal val traceSpan: TraceSpan,
) : AbstractCoroutineContextElement(Key) {
    /**
     * Two elements are equal when their spans are equal. This matches hashCode, so equal elements
     * hash alike in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraceSpanContextElement) return false
        if (traceSpan != other.traceSpan) return false
        return true
    }

    override fun hashCode(): Int = traceSpan.hashCode()

    public override fun toString(): String = "TraceSpanContextElement($traceSpan)"

    companion object Key : CoroutineContext.Key<TraceSpanContextElement>
}
