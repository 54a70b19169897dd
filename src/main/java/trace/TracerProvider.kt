/*
 * Hands out Tracers by scope name; Holder.noop() returns one shared provider whose tracers record
 * nothing.
 */
package trace

interface TracerProvider {
    fun getTracer(scope: String): Tracer

    companion object Holder {
        private val instance: TracerProvider = object : NoopTracerProvider() {}

        fun noop(): TracerProvider = instance
    }
}
