package trace

/**
 * Shared placeholder returned by SpanContext.empty(). isValid is always false, which lets callers
 * tell it apart from a real span context.
 */
object EmptySpanContext : SpanContext {
    /**
     * Returns the all-zero span id of the empty SpanContext.
     */
    override val spanId: String
        get() = SPAN_ID

    /**
     * Returns the all-zero trace id of the empty SpanContext.
     */
    override val traceId: String
        get() = TRACE_ID

    /**
     * Returns whether this span is valid.
     *
     * @return `true` if this span is valid.
     */
    override val isValid: Boolean
        get() = VALID

    private const val VALID = false
    private const val TRACE_ID = "00000000000000000000000000000000"
    private const val SPAN_ID = "0000000000000000"
}
