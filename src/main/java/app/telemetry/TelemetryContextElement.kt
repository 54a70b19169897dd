package app.telemetry

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TelemetryContextElement(val telemetry: Telemetry) : AbstractCoroutineContextElement(Key), CoroutineContext.Element, ThreadContextElement<TelemetryScope> {
    companion object Key : CoroutineContext.Key<TelemetryContextElement>

    override fun updateThreadContext(context: CoroutineContext): TelemetryScope {
        return telemetry.openScope()
    }

    /**
     * Receives the scope that updateThreadContext opened and closes it, pairing each open.
     */
    override fun restoreThreadContext(context: CoroutineContext, oldState: TelemetryScope) {
        oldState.close()
    }
}
