package app.telemetry

import kotlin.coroutines.CoroutineContext

/**
 * Null when the context holds no element under TelemetryContextElement.Key.
 */
val CoroutineContext.telemetryContext: Telemetry?
    get() = this[TelemetryContextElement.Key]?.telemetry
