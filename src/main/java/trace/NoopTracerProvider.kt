/*
 * Provider that returns the shared no-op tracer for every scope.
 */
package trace

abstract class NoopTracerProvider : TracerProvider {
    override fun getTracer(scope: String): Tracer {
        return Tracer.Holder.noop()
    }
}
